package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Describes an embedded member of a class, or a superclass when isSuperClass is set; all state
 * lives in the native handle.
 */
public class OtiEmbeddedDesc extends OtiAbstractMember {

	private long _classNumber;

	/**
	 * use: creates a dangling embedded descriptor
	 */
	public OtiEmbeddedDesc(OtiClassRef theClass)
	/***********************************************************************/ {
		// The dangling form has no native handle until connectionId is set, so every native query
		// needs one of the other constructors first.
		_classNumber = 0;

		owner(theClass);
		session(theClass.session());
	}

	/**
	 * use: creates an instance of OtiEmbeddedDesc referencing an embedded descriptor
	 * identified by ourId if that member is already created
	 */
	public OtiEmbeddedDesc(OtiClassRef theClass, long ourId)
	/***********************************************************************/ {
		this(theClass);
		connectionId(ourId);
	}

	public OtiEmbeddedDesc(OtiClassRef theClass, String memberName, long memberId, boolean isExternal, long classNumber,
			int accessRights, long arraySize, boolean isSuperClass)
	/***********************************************************************/ {
		this(theClass);
		// The native create receives this object itself, not a handle, and returns the new
		// member's handle.
		long conId = connection().OtiEmbeddedDesc_create(this, memberName, memberId, isExternal, classNumber,
				accessRights, arraySize, isSuperClass);
		connectionId(conId);
	}

	/**
	 * use: indicates the status of the descriptor if super class returns true else
	 * returns false
	 **/
	public boolean isSuperClass() {
		return connection().OtiEmbeddedDesc_isSuperClass(connectionId());
	}

	/**
	 * use: returns the class number of the embedded
	 * class***********************************************************************/
	public long embeddedClass() {
		return connection().OtiEmbeddedDesc_embeddedClass(connectionId());
	}

	/**
	 * use: returns the shape number of the embedded class
	 * (AceShapeKey::classNumber)
	 ***********************************************************************/
	public long embeddedShape() {
		return connection().OtiEmbeddedDesc_embeddedShape(connectionId());
	}

	/**
	 * use: returns 0 for vary member and size of array otherwise
	 */
	public long arraySize() {
		return connection().OtiEmbeddedDesc_arraySize(connectionId());
	}

	public void close()
	/***********************************************************************/ {
		// A second close throws instead of freeing the native handle twice.
		if (connectionIdInvalid()) {
			throw new ObjyRuntimeException("embeddedDesc has already been closed...");
		}
		connection().OtiEmbeddedDesc_close(connectionId());
		invalidateConnectionId();
	}

	/*--------------------------------------------------------------------*/
	/* compare */
	/* compares the member type to the field type */
	/* */

	public void compare(Field field, MemberComparison theComparison)
	/*--------------------------------------------------------------------*/
	{
		Class fieldType = field.getType();

		// In case the user "overloaded" the field with their own
		// custom/wrapper class (such as String),
		// see if the field can be converted to the underlying type.

		if (embeddedClass() != manager().getTypeNforClass(fieldType) // type numbers do not match
				&& !isAllowedType(fieldType)) { // and not explicitly allowed ?
			theComparison.addReason((byte) 1, "Member type does not match"); // reconciliation needed
		}
	}

	public boolean isConvertAllowed(Field myField) {
		if (!memberName().equals(myField.getName())) {
			// names differ
			// field names must be the same to evolve.
			return false;
		}
		Class fieldType = myField.getType();

		if (embeddedClass() != manager().getTypeNforClass(fieldType)) {
			// type numbers do not match and not explicitly allowed ?
			if (!(embeddedClass() == 5005L
					&& (fieldType.equals(String.class) || fieldType.equals(StringBuffer.class)))) {
				return false;
			}
		}

		return true;
	}

	/* Java types accepted in place of the embedded class. */
	boolean isAllowedType(Class myClassType) {
		// Class numbers are cast to int; each group of cases accepts only the Java types listed
		// for it.
		switch ((int) embeddedClass()) {
		case 5005:
		case 5013:
			if (myClassType.equals(String.class) || myClassType.equals(StringBuffer.class))
				return true;
			else
				return false;
		case 5036:
		case 9072:
		case 9087:
			if (myClassType.equals(Timestamp.class))
				return true;
			else
				return false;
		case 5037:
		case 9070:
		case 9085:
			if (myClassType.equals(Date.class) || myClassType.equals(java.sql.Date.class))
				return true;
			else
				return false;
		case 5038:
		case 9071:
		case 9086:
			if (myClassType.equals(Time.class))
				return true;
			else
				return false;
		default:
			return false;
		}
	}
}
