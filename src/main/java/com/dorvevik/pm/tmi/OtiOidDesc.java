/*
 * Wraps a reference (object id) member of a schema class and checks whether a Java field can map
 * to it. compare() records mismatch reasons on a MemberComparison, while isConvertAllowed()
 * returns a yes or no answer. Both try a quick class-number match first, then look up two classes
 * in the schema: one from the field's type name and one from the referenced class number. Each
 * opened OtiClassRef is closed again before the method returns.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

public class OtiOidDesc extends OtiAbstractMember {

	/**
	 * Sets owner and session only; no native id yet.
	 */
	public OtiOidDesc(OtiClassRef theClass)
	/***********************************************************************/

	{
		owner(theClass);
		session(theClass.session());
	}

	public OtiOidDesc(OtiClassRef theClass, long memberId)
	/***********************************************************************/

	{
		this(theClass);
		connectionId(memberId);
	}

	public OtiOidDesc(OtiClassRef theClass, String memberName, long memberId, boolean isExternal, long classNumber,
			int accessRights, long arraySize, boolean isShortOid)
	/***********************************************************************/

	{
		this(theClass);
		// The native create receives this wrapper and returns the id that binds it.
		connectionId(connection().OtiOidDesc_create(this, memberName, memberId, isExternal, classNumber, accessRights,
				arraySize, isShortOid));
	}

	/***********************************************************************/

	public boolean isShortOid()
	/***********************************************************************/
	{
		return connection().OtiOidDesc_isShortOid(connectionId());
	}

	/***********************************************************************/

	public long referencedClass()
	/***********************************************************************/
	{
		return connection().OtiOidDesc_referencedClass(connectionId());
	}

	/***********************************************************************/

	public long arraySize()
	/***********************************************************************/
	{
		return connection().OtiOidDesc_arraySize(connectionId());
	}

	/***********************************************************************/

	public void close()
	/***********************************************************************/
	{
		// Frees the native descriptor and invalidates the id without checking it first.
		connection().OtiOidDesc_close(connectionId());
		invalidateConnectionId();
	}

	/*--------------------------------------------------------------------*/
	/* compare */
	/* compares the member type to the field type */
	public void compare(Field myField, MemberComparison theComparison)

	/*--------------------------------------------------------------------*/

	{
		Class fieldType = myField.getType();
		String sFieldTypeName;
		String sRefTypeSName;
		OtiClassRef pOtiClassRef = null;
		OtiClassRef pRefClass = null;
		long somClassN;

		// See if field type is an interface. If so, use ooObj.

		if (fieldType.isInterface())
			fieldType = ooObj.class;

		// The most common case is where the field type is the target of the
		// OtiOidDesc
		// (the reference) and we only need to compare the class #'s.

		somClassN = referencedClass();
		// Fast path: a nonzero type number equal to the referenced class number means the types
		// match and no reason is added. A zero number never takes this path, even when the
		// referenced class is also 0.
		long fieldNumber = SchemaManager.getTypeNforClass(fieldType);
		if (fieldNumber != 0 && somClassN == fieldNumber) {
			return;
		}

		sFieldTypeName = fieldType.getName();
		// Default case: the schema name is derived from the Java type name.
		sRefTypeSName = SchemaManager.schemaNameFor(sFieldTypeName);

		// For a field of java class ooReference, the referenced class name
		// comes from the reference map

		if (fieldType.equals(ooReference.class)) {
			// For ooReference fields the target cannot be read from the Java type, so the schema
			// name is looked up by field name in the manager's map, and the expected Java name is
			// rebuilt from it.
			sRefTypeSName = (String) manager().ooReferenceMap().get(myField.getName());
			sFieldTypeName = SchemaManager.qualifiedNameFor(sRefTypeSName);
		}

		try {
			// If the field's type is not in the schema there is nothing to compare against, so one
			// reason is added and the method returns; array types get a more general message.
			pOtiClassRef = schema().findClass(sRefTypeSName, 1);
		} catch (ObjyRuntimeException e) {

			if (fieldType.isArray())
				theComparison.addReason((byte) 1, "Referenced class does not match");
			else
				theComparison.addReason((byte) 1, "Referenced class " + sFieldTypeName + " not found in schema");

			return;
		}

		// Opened outside the try, so it is already set when the finally closes it; the earlier
		// lookup has also succeeded by this point.
		pRefClass = schema().findClass(somClassN, 1);

		try {
			String name;
			String classNamespaceName = pRefClass.namespaceName();

			if (classNamespaceName.length() != 0) {
				// Builds the name as namespace, underscore and class name: namespace "ns" with
				// class "Foo" gives "ns_Foo", and an empty namespace gives just "Foo".
				name = classNamespaceName + '_' + pRefClass.className();
			} else {
				name = pRefClass.className();
			}

			if (!sFieldTypeName.equals(SchemaManager.qualifiedNameFor(name))) {
				theComparison.addReason((byte) 1, "Referenced class name does not match");
			}
			// Both checks run on their own, so one field can collect both reasons.
			if (pOtiClassRef.classNumber() != somClassN) {
				theComparison.addReason((byte) 1, "Referenced class classNumber does not match");
			}
		} catch (Exception myException) {
			// Any failure while reading the class data is reported with the same text as a missing
			// class.
			if (fieldType.isArray())
				theComparison.addReason((byte) 1, "Referenced class does not match");
			else
				theComparison.addReason((byte) 1, "Referenced class " + sFieldTypeName + " not found in schema");

		} finally {
			// Both references are always closed here, whichever path the try takes, so no native
			// class handles stay open.
			pRefClass.close();
			pOtiClassRef.close();
		}
	}

	/*--------------------------------------------------------------------*/
	/* isConvertAllowed */
	public boolean isConvertAllowed(Field myField)
	/*--------------------------------------------------------------------*/

	{
		myField.getDeclaringClass();
		Class fieldType;
		String sFieldTypeName;
		String sRefTypeSName;
		OtiClassRef pOtiClassRef = null;
		OtiClassRef pRefClass = null;

		long somClassN;

		// Conversion needs the same member name; a renamed field is refused at once.
		if (!myField.getName().equals(memberName())) {
			return false;
		}

		fieldType = myField.getType();
		sFieldTypeName = fieldType.getName();

		// The most common case is where the field type is the target of
		// OtiOidDesc (the reference) and we only need to compare the class #'s.
		if ((somClassN = referencedClass()) != 0 && somClassN == manager().getTypeNforClass(fieldType)) {
			// A zero referenced class never matches here and falls through to the name-based
			// checks.
			return true;
		}

		// An interface field type is accepted for a reference to ooObj (1001).
		if (fieldType.isInterface() && somClassN == 1001) {
			return true;
		}

		sRefTypeSName = SchemaManager.schemaNameFor(sFieldTypeName);
		try {
			// A field type missing from the schema means no conversion.
			pOtiClassRef = schema().findClass(sRefTypeSName, 1);
		} catch (ObjyRuntimeException e) {
			return false;
		}

		pRefClass = schema().findClass(somClassN, 1);

		// The referenced class's qualified name must map back to exactly the field's Java type
		// name.
		if (!sFieldTypeName.equals(SchemaManager.qualifiedNameFor4(pRefClass.qualifiedName()))) {
			pOtiClassRef.close();
			pRefClass.close();
			return false;
		}

		if (pOtiClassRef.classNumber() != somClassN) {
			pOtiClassRef.close();
			pRefClass.close();
			return false;
		}

		// On success, as on each refusal after both lookups, both class references are closed
		// before returning.
		pOtiClassRef.close();
		pRefClass.close();

		return true;
	}

}
