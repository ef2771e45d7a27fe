/*
 * Wraps a method member of a schema class. It can be created detached, bound to an existing native
 * id, or created natively from a name and types. compare() always reports a mismatch,
 * isConvertAllowed() always throws, and close() frees the native descriptor.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.sm.MemberComparison;

import java.lang.reflect.Field;

public class OtiMethodDesc extends OtiAbstractMember {

	/**
	 * Sets only owner and session; connectionId stays unset until another constructor assigns it.
	 */
	public OtiMethodDesc(OtiClassRef theClass)
	/***********************************************************************/
	{
		owner(theClass);
		session(theClass.session());
	}

	public OtiMethodDesc(OtiClassRef theClass, long memberId)
	/***********************************************************************/
	{
		this(theClass);
		connectionId(memberId);
	}

	public OtiMethodDesc(OtiClassRef theClass, String memberName, int methodType, int memberType, long constructorNum,
			boolean isExternal)
	/***********************************************************************/
	{
		this(theClass);
		// The wrapper passes itself to the native create call, then stores the id that call
		// returns.
		long conId = connection().OtiMethodDesc_create(this, memberName, methodType, memberType, constructorNum,
				isExternal);
		connectionId(conId);
	}

	/***********************************************************************/

	public int methodType()
	/***********************************************************************/
	{
		// Read from the native descriptor on each call.
		return connection().OtiMethodDesc_methodType(connectionId());
	}

	/***********************************************************************/

	public void close()
	/***********************************************************************/
	{
		// Neither the current id nor a result is checked before the native close; the id is then
		// invalidated.
		connection().OtiMethodDesc_close(connectionId());
		invalidateConnectionId();
	}

	/*--------------------------------------------------------------------*/
	/* compare */
	/* method members are always reported as unsupported */
	public MemberComparison compare(Field myField)
	/*--------------------------------------------------------------------*/

	{
		// The field is ignored, so every comparison for a method member carries one reason of code
		// 1.
		MemberComparison theComparison = new com.dorvevik.pm.sm.MemberComparison();
		theComparison.addReason((byte) 1,
				"Java language binding does not support member type: 'OtiMethodDesc'");
		return theComparison;
	}

	/*--------------------------------------------------------------------*/
	/* isConvertAllowed */
	/* not supported for method members */
	public boolean isConvertAllowed(Field myField)
	/*--------------------------------------------------------------------*/

	{
		throw new ObjyRuntimeException("not valid for this object");
	}

}
