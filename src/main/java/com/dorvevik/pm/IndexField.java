/*
 * Parses one index field spec, either a bare field name or "Class::field", and checks it against
 * the index class c when constructed. setInformation splits and trims the spec and loads the
 * qualifying class. validate then takes one of two paths. A bare name must be declared in c or one
 * of its superclasses. A qualified name's class must be c or an ancestor of c and must declare the
 * field itself. Either way the field needs a persistent modifier and a type that CheckFieldType
 * accepts. kernelRegistrationName gives the name the field is registered under.
 */
package com.dorvevik.pm;

import com.dorvevik.db.JavaClassNotFoundException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.sm.SMBasic;

import java.lang.reflect.Field;

/**
 * Package internal class for mapping index field specifications.
 * 
 */
final class IndexField {
	/**
	 * Separates the qualifying class name from the field name in a spec.
	 */
	private static final String ColonColon = "::";
	private String userGivenString;
	/**
	 * Stays null for a bare field name.
	 */
	private String qualifiedClassName = null;
	private String fieldName;
	/**
	 * Non-null only for a qualified spec, and that is what isQualifiedFieldReference tests.
	 */
	private Class qualifiedClass = null;
	
	IndexField( Class c, String  fieldSpec)
	{
		// Must run before validate, which reads qualifiedClass and fieldName set here.
		setInformation( fieldSpec );
		validate( c );
	}
	
	String getFieldName() {
		return fieldName;
	}

	String getQualifiedClassName() {
		return qualifiedClassName;
	}

	Class getQualifiedClass() {
		return qualifiedClass;
	}
	
	boolean isQualifiedFieldReference()
	{
		return qualifiedClass != null;
	}
	
	String kernelRegistrationName()
	{
		if (isQualifiedFieldReference()) {
			// A qualified field is registered as the class's schema name, "::", then the field; a
			// bare field is registered by name alone.
			return SMBasic.schemaNameFor4( qualifiedClassName ) + ColonColon + fieldName;
		}
		else {
			return fieldName;
		}
	}

	void validate(Class c)
	{
		if( isQualifiedFieldReference() ) {
			qualifiedReferenceValidate(c);
		} else {
			simpleReferenceValidate(c);
		}
	}

	////////////////////////////////////////////////
	//Private methods
	////////////////////////////////////////////////
	private void setInformation(String fieldSpec) {
		// The trimmed spec is kept whole for use in error messages.
		this.userGivenString = fieldSpec.trim();

		int pos = userGivenString.indexOf( ColonColon );

		// Position 0 means the spec starts with the separator, as in "::age", so no class is
		// given.
		if (pos == 0) {
			throw new ObjyRuntimeException( "missing class name for index field specification: "+ fieldSpec );
		}

		if (pos == -1) {
			fieldName = userGivenString;	
		} else {
			qualifiedClassName = userGivenString.substring(0, pos).trim();
			// pos + 2 skips the two separator characters: for "a.B::x", pos is 3, giving class
			// "a.B" and field "x".
			fieldName = userGivenString.substring( pos + 2, userGivenString.length() ).trim();
			
			if (fieldName.equals("")) {
				throw new ObjyRuntimeException( "missing field name for index field specification: "+ fieldSpec );
			}
			
			try {
				this.qualifiedClass = NonSessionConnection.findClass(qualifiedClassName );
			}
			catch(JavaClassNotFoundException jcne) {
				// Rethrown with a message that names the whole spec.
				throw new JavaClassNotFoundException(
						"class: " + qualifiedClassName + " not found for index field specification: " + userGivenString, qualifiedClassName );
			}
			if (qualifiedClass.isInterface()) {
				throw new NonPersistentClassException(
						"class " + qualifiedClassName + " can not be an interface for index field specification: " + userGivenString, qualifiedClassName );
			}
		}
	}

	/**
	 * Accepts by type name only byte, char, boolean, int, short, float, double, long, String and
	 * StringBuffer; wrapper types such as java.lang.Integer and any other class or array are
	 * rejected.
	 */
	private static boolean CheckFieldType(String typeName) {
		if (typeName.equals("byte") ) {
			return true;
		}
		if (typeName.equals("char") ) {
			return true;
		}
		if (typeName.equals("boolean") ) {
			return true;
		}
		if (typeName.equals("int") ) {
			return true;
		}
		if (typeName.equals("short") ) {
			return true;
		}
		if (typeName.equals("float") ) {
			return true;
		}
		if (typeName.equals("double") ) {
			return true;
		}
		if (typeName.equals("java.lang.String") ) {
			return true;
		}
		if (typeName.equals("java.lang.StringBuffer") ) {
			return true;
		}
		if (typeName.equals("long") ) {
			return true;
		}
		return false;
	}

	/**
	 * Climbs recursively from c. An error is raised only after java.lang.Object itself has been
	 * probed and lacks the field.
	 */
	private void simpleReferenceValidate(Class c)
	{
		try {
			assertField(c);
		} catch (NoSuchFieldException e) {
			// until we are at the top of the class hierarchy continue to probe
			if (c.getName().equals("java.lang.Object") ) {
				throw new ObjyRuntimeException( "could not find index field: "+userGivenString );
			}
			simpleReferenceValidate(c.getSuperclass() );
		}
	}

	private void qualifiedReferenceValidate(Class c) {
		// The qualifying class is registered before the hierarchy and field checks run.
		ConnectionPersistor.currentPersistor().registerClass(qualifiedClass.getName() );
		// The qualifying class must be c or an ancestor, so that instances of c carry the field.
		assertSameOrSuperclassOf(c);
		try {
			// Only fields declared directly in the qualifying class are searched, not those of its
			// superclasses.
			assertField(qualifiedClass);
		}
		catch (NoSuchFieldException e) {
			throw new ObjyRuntimeException("could not find index field: "+fieldName );
		}
	}

	private void assertField(Class c) throws NoSuchFieldException {
		try {
			// getDeclaredField sees only fields declared in c itself, so an inherited field raises
			// NoSuchFieldException, which simpleReferenceValidate uses to move up a level.
			Field field = c.getDeclaredField(fieldName);
			int mod = field.getModifiers();
			if (!SMBasic.isPersistentModifier(mod)) {
				throw new ObjyRuntimeException("unsupported field modifier for index field: "+fieldName );
			}
			String typeName = field.getType().getName();
			if (!CheckFieldType(typeName)) {
				throw new ObjyRuntimeException("unsupported field type for index field: "+fieldName );
			}
		}
		catch (NoSuchFieldException e) {
			// Passed on unchanged so that the caller can try the superclass.
			throw e;
		}
		catch (SecurityException e) {
			throw new ObjyRuntimeException("security error processing index field: "+fieldName);
		}
	}

	/**
	 * Classes are compared by name. The loop stops before java.lang.Object, so naming Object as
	 * the qualifier fails unless c is Object.
	 */
	private void assertSameOrSuperclassOf(Class c) {
		if (c.getName().equals(qualifiedClass.getName())) {
			return;
		}
		Class d = c.getSuperclass();
		while (! d.getName().equals("java.lang.Object")) {
			// check equality
			if (d.getName().equals(qualifiedClass.getName())) {
				return;
			}
			d = d.getSuperclass();
		}
		throw new ObjyRuntimeException( "index field: "+userGivenString+" class portion is not a superclass of: "+c.getName() );
	}
}
