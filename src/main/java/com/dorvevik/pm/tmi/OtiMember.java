/*
 * Untyped wrapper for a class member that stores an existing native member id and inherits the
 * rest of its behaviour from OtiAbstractMember.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;

import java.lang.reflect.Field;

public class OtiMember extends OtiAbstractMember {

	public OtiMember() {
	}

	/**
	 * The id is stored unchecked; owner and session come from the class.
	 */
	public OtiMember(OtiClassRef theClass, long memberId)
	/***********************************************************************/ {
		owner(theClass);
		session(theClass.session());
		connectionId(memberId);
	}

	/*--------------------------------------------------------------------*/
	/* isConvertAllowed */
	/* not supported for a plain member */
	public boolean isConvertAllowed(Field myField)
	/*--------------------------------------------------------------------*/

	{
		// Throws on every call, so callers must use a typed descriptor for conversion checks.
		throw new ObjyRuntimeException("not valid for this object");
	}

}
