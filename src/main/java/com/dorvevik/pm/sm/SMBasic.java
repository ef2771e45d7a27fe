package com.dorvevik.pm.sm;

import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.tmi.OtiClassRef;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public abstract class SMBasic
{

	private static Hashtable JavaTypeToObjyType = new Hashtable(5);
	
	private static Hashtable QualifiedNameToSchemaName = new Hashtable(5);
	private static Hashtable SchemaNameToQualifiedName = new Hashtable(5);
	
	private static boolean sm_debug_on = false;

	static {

		// Both java.lang.Object and ooObj map forward to "ooObj", but the reverse map only returns
		// ooObj, so Object does not round-trip.
		QualifiedNameToSchemaName.put("java.lang.Object", "ooObj");
		QualifiedNameToSchemaName.put("com.dorvevik.db.app.ooObj", "ooObj");
		QualifiedNameToSchemaName.put("com.dorvevik.db.app.ooContObj", "ooContObj");
		QualifiedNameToSchemaName.put("com.dorvevik.db.app.ooDefaultContObj", "ooDefaultContObj");
		QualifiedNameToSchemaName.put("com.dorvevik.db.app.ooGCContObj", "ooGCContObj");
		// This schema name does not follow the class name ("ooGCRootsCont", not
		// "ooGCRootsContObj"); the reverse entry uses the same key, so the round trip still holds.
		QualifiedNameToSchemaName.put("com.dorvevik.db.app.ooGCRootsContObj", "ooGCRootsCont");
		QualifiedNameToSchemaName.put("com.dorvevik.db.app.ooDBObj", "ooDBObj");
		QualifiedNameToSchemaName.put("com.dorvevik.db.app.ooAPObj", "ooAPObj");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooMap", "ooMap");
		QualifiedNameToSchemaName.put("com.dorvevik.pm.ooFDObj", "ooFDObj");
		QualifiedNameToSchemaName.put("com.dorvevik.pm.ooKeyDesc", "ooKeyDesc");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooCompare", "ooCompare");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooBTree", "ooBTree");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooTreeSet", "ooTreeSet");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooTreeMap", "ooTreeMap");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooTreeList", "ooTreeList");
		
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooHashSet", "ooHashSet");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooHashMap", "ooHashMap");
		
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooCollection", "ooCollection");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooTreeBasedCollection", "ooTreeBasedCollection");
		
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooTreeSetX", "ooTreeSetX");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooTreeMapX", "ooTreeMapX");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooTreeListX", "ooTreeListX");
		
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooHashBasedCollection", "ooHashBasedCollection");
		
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooHashSetX", "ooHashSetX");
		QualifiedNameToSchemaName.put("com.dorvevik.db.util.ooHashMapX", "ooHashMapX");
		
		
		SchemaNameToQualifiedName.put("ooObj", "com.dorvevik.db.app.ooObj");
		SchemaNameToQualifiedName.put("ooContObj", "com.dorvevik.db.app.ooContObj");
		SchemaNameToQualifiedName.put("ooDefaultContObj", "com.dorvevik.db.app.ooDefaultContObj");
		SchemaNameToQualifiedName.put("ooGCContObj", "com.dorvevik.db.app.ooGCContObj");
		SchemaNameToQualifiedName.put("ooGCRootsCont", "com.dorvevik.db.app.ooGCRootsContObj");
		SchemaNameToQualifiedName.put("ooDBObj", "com.dorvevik.db.app.ooDBObj");
		SchemaNameToQualifiedName.put("ooAPObj", "com.dorvevik.db.app.ooAPObj");
		SchemaNameToQualifiedName.put("ooMap", "com.dorvevik.db.util.ooMap");
		SchemaNameToQualifiedName.put("ooFDObj", "com.dorvevik.pm.ooFDObj");
		SchemaNameToQualifiedName.put("ooKeyDesc", "com.dorvevik.pm.ooKeyDesc");
		SchemaNameToQualifiedName.put("ooCompare", "com.dorvevik.db.util.ooCompare");
		SchemaNameToQualifiedName.put("ooBTree", "com.dorvevik.db.util.ooBTree");
		SchemaNameToQualifiedName.put("ooTreeSet", "com.dorvevik.db.util.ooTreeSet");
		SchemaNameToQualifiedName.put("ooTreeMap", "com.dorvevik.db.util.ooTreeMap");		
		SchemaNameToQualifiedName.put("ooTreeList", "com.dorvevik.db.util.ooTreeList");
		
		SchemaNameToQualifiedName.put("ooCollection", "com.dorvevik.db.util.ooCollection");
		SchemaNameToQualifiedName.put("ooHashSet", "com.dorvevik.db.util.ooHashSet");
		SchemaNameToQualifiedName.put("ooHashMap", "com.dorvevik.db.util.ooHashMap");		
		SchemaNameToQualifiedName.put("ooTreeBasedCollection", "com.dorvevik.db.util.ooTreeBasedCollection");
		
		SchemaNameToQualifiedName.put("ooTreeSetX", "com.dorvevik.db.util.ooTreeSetX");
		SchemaNameToQualifiedName.put("ooTreeMapX", "com.dorvevik.db.util.ooTreeMapX");
		SchemaNameToQualifiedName.put("ooTreeListX", "com.dorvevik.db.util.ooTreeListX");
		
		SchemaNameToQualifiedName.put("ooHashBasedCollection", "com.dorvevik.db.util.ooHashBasedCollection");
		
		SchemaNameToQualifiedName.put("ooHashSetX", "com.dorvevik.db.util.ooHashSetX");
		SchemaNameToQualifiedName.put("ooHashMapX", "com.dorvevik.db.util.ooHashMapX");

		// The debug flag is read once at class load; a later change to the "sm_debug" property has
		// no effect.
		String smDebug = System.getProperty("sm_debug", "off");

		if( smDebug.equalsIgnoreCase("on") == true )
    {
			sm_debug_on = true;
    }
		else
			sm_debug_on = false;

	}

	
	/**
	 * Returns the Schema name of the given Java Class name.
	 * 
	 * <p>
	 * 
	 * If the class name has a registered mapping, the mapped schema name is
	 * returned with any hash character "#" replaced by an underscore.
	 * Otherwise every dot of the Java class name is replaced by an underscore.
	 *
	 */
	public static String schemaNameFor(String javaClassName) 
	{
		
		String value = (String) QualifiedNameToSchemaName.get(javaClassName);
		
		if( value == null )
		{
			// Unmapped names are flattened with no separator kept, so "a.b.C" becomes "a_b_C" and
			// qualifiedNameFor cannot tell package underscores from class underscores.
			return javaClassName.replace('.', '_');
		}
		
		// The '#' form produced by normalizeSchemaClassName appears here with an underscore, so
		// "a_b#C" is returned as "a_b_C".
		return value.replace('#', '_');
		
	}

	/**
	 * Returns the registered schema name of the given Java Class name, or
	 * else the package portion with dots replaced by underscores, followed by
	 * a hash character "#" and the class name.
	 *
	 */
	public static String schemaNameFor2(String javaClassName) 
	{
		String value = (String) QualifiedNameToSchemaName.get(javaClassName);
		if( value != null ) {
			return value;
		}
		
		// Only the last dot splits package from class; "a.b.C" becomes "a_b#C". A name with no dot
		// is returned unchanged.
		int dotPos = javaClassName.lastIndexOf('.');
		if( dotPos < 0 ) {
			return javaClassName;
		}
		
		String packageName = javaClassName.substring(0, dotPos);
		packageName = packageName.replace('.', '_');
		String className = javaClassName.substring(dotPos + 1);
		return packageName + "#" + className;
		
	}

	/**
	 * Returns the registered schema name with '#' replaced by '.', or else
	 * the Java class name with the first match of the given prefix replaced
	 * by the prefix with its dots turned into underscores.
	 */
	public static String schemaNameFor3( String prefix, String javaClassName ) 
	{
		
		String value = (String) QualifiedNameToSchemaName.get(javaClassName);
		if( value != null ) {
			return value.replace('#', '.');
		}
		
		// replaceFirst treats the prefix as a regular expression, so each dot in it matches any
		// character; a prefix such as "com.acme" also matches "comXacme".
		return javaClassName.replaceFirst(prefix, prefix.replace('.', '_'));
		
	}
	
	/**
	 * Assumes _ to be dot mapping, but uses :: to indicate schema vs class name separator.
	 */
	public static String schemaNameFor4(String javaClassName)
	{
		String value = (String) QualifiedNameToSchemaName.get(javaClassName);
		if( value != null )
		{
			// Only the first '#' becomes "::", matching the single separator written by
			// normalizeSchemaClassName.
			return value.replaceFirst("#", "::");
		}
		
		int dotPos = javaClassName.lastIndexOf('.');
		if( dotPos < 0 )
		{
			return javaClassName;
		}
		
		String packageName = javaClassName.substring(0, dotPos);
		packageName = packageName.replace('.', '_');
		String className = javaClassName.substring(dotPos + 1);
		return packageName + "::" + className;
		
	}
	
	/**
	 * Static, final and transient fields are never stored; every other modifier combination counts
	 * as persistent.
	 */
	public static boolean isPersistentModifier(int modifier) 
	{
		if( Modifier.isStatic(modifier) )
		{
			return false;
		}
		
		if( Modifier.isFinal(modifier) )
		{
			return false;
		}
		
		if( Modifier.isTransient(modifier) )
		{
			return false;
		}
		
		return true;
		
	}

	/**
	 * Returns the Java Class name of the given Schema name.
	 * <p>
	 * If the schema name has a registered mapping, the mapped Java class name
	 * is returned.  Otherwise every underscore of the schema name is replaced
	 * by a dot.
	 *
	 */
	public static String qualifiedNameFor(String schemaName) 
	{
		
		String name = (String) SchemaNameToQualifiedName.get(schemaName);
		
		if( name == null )
		{
			// Every underscore becomes a dot, including underscores that were part of the original
			// Java names, so "my_pkg_Foo" gives "my.pkg.Foo".
			return schemaName.replace('_', '.');
		}
		
		return name;
		
	}

	/**
	 * Returns the registered Java Class name of the given Schema name, or
	 * else the name converted from the "#" separated form.  See schemaNameFor2().
	 *
	 */
	public static String qualifiedNameFor2(String schemaName) 
	{
		
		String name = (String) SchemaNameToQualifiedName.get(schemaName);
		if( name != null ) {
			return name;
		}
		
		// The last '#' splits namespace from class, so "a_b#C" gives "a.b.C"; underscores in the
		// class part are kept.
		int dotPos = schemaName.lastIndexOf('#');
		if( dotPos < 0 ) {
			return schemaName;
		}
		
		String packageName = schemaName.substring(0, dotPos);
		packageName = packageName.replace('_', '.');
		String className = schemaName.substring(dotPos + 1);
		return packageName + "." + className;
	}
	
	/**
	 * Returns the registered Java Class name of the given Schema name, or
	 * else the name with underscores before the last dot replaced by dots.
	 */
	public static String qualifiedNameFor3( String schemaName )
	{

		String name = (String) SchemaNameToQualifiedName.get(schemaName);
		if( name != null ) {
			return name;
		}
		
		int dotPos = schemaName.lastIndexOf('.');
		if( dotPos < 0 ) {
			return schemaName;
		}
		
		String packageName = schemaName.substring(0, dotPos);
		packageName = packageName.replace('_', '.');
		String className = schemaName.substring(dotPos + 1);
		return packageName + "." + className;
		
	}

	/**
	 * Assumes _ stands for '.' and returns dot chars as necessary.
	 * Used when :: is a separator instead of dot.
	 */
	public static String qualifiedNameFor4( String schemaName )
	{

		String name = (String) SchemaNameToQualifiedName.get(schemaName);
		if( name != null ) {
			return name;
		}
		
		// The class part begins two characters after the match because "::" is two characters
		// long.
		int dotPos = schemaName.lastIndexOf("::");
		if( dotPos < 0 ) {
			// With no "::", the whole name is treated as underscore-joined, unlike
			// qualifiedNameFor3, which returns the name unchanged.
			return schemaName.replace('_', '.');
		}
		
		String packageName = schemaName.substring(0, dotPos);
		packageName = packageName.replace('_', '.');
		String className = schemaName.substring(dotPos + 2);
		return packageName + "." + className;
		
	}
	
	/**
	 * Verifies that the given string is a valid schema class name and
	 * normalizes it.  "::" is treated as a dot.  If the string includes
	 * dot(s), then the last dot char is interpreted as a '#' char, which
	 * is the name separator for namespace vs actual class name.  The dots
	 * before the name separator are converted to underscore.  For
	 * example:
	 * 
	 * Foo.Bar becomes Foo#Bar
	 * Xyz.Foo._Bar becomes Xyz_Foo#_Bar
	 * Potato becomes Potato
	 * 
	 * If the given string is null or of zero length, or the namespace or
	 * class name portion is empty, an exception is thrown.
	 * 
	 */
	static String normalizeSchemaClassName( String schemaName ) throws ObjySchemaException
	{

		if( schemaName == null  ) {
			throw new ObjySchemaException("schema name override must not be null");
		}
		
		/**
		 * Allow :: convention
		 */
		String nameString = schemaName.replaceAll("::", ".");

		/**
		 * Fix package portion of name
		 */
		int lastDotPos = nameString.lastIndexOf('.');
		if( lastDotPos < 0 )
		{
			if( nameString.length() < 1 ) {
				throw new ObjySchemaException("schema name must be at least one char long");
			}
			return nameString;
		}
		// Only the last dot separates the class name; earlier dots become underscores. For example
		// "a.b.C" gives namespace "a_b" and class "C", so the result is "a_b#C".
		String namespaceName = nameString.substring(0, lastDotPos);
		String unqualifiedClassName = nameString.substring(lastDotPos + 1);
		namespaceName = namespaceName.replace('.', '_');
		// Underscores are stripped before the length check, so a namespace made only of dots
		// (".Bar" or "..Bar") is rejected just like an empty one.
		if( namespaceName.replaceAll("_", "").length() < 1 ) {
			throw new ObjySchemaException("namespace portion of schema name must be at least one char long");
		}
		if( unqualifiedClassName.length() < 1 ) {
			throw new ObjySchemaException("classname portion of schema name must be at least one char long");
		}
		schemaName = namespaceName + '#' + unqualifiedClassName;
		
		return schemaName;
		
	}
	
	/**
	 * For a given java class, add info to hashtables to map back and forth between
	 * qualified java name and schema name.
	 */
	static void updateSchemaNameMapping( String javaClassName, String normalizedSchemaName, String className )
	{
		
		SchemaNameToQualifiedName.put(normalizedSchemaName, javaClassName);
		
		// The forward map stores className, not normalizedSchemaName, so the two tables are not
		// exact inverses unless the caller passes matching values.
		QualifiedNameToSchemaName.put(javaClassName, className);
		
	}
	
	/**
	 * Remove info from the two hashtables used to map back and forth between qualified java name
	 * and schema name.
	 */
	static void dropSchemaNameMapping( String javaClassName )
	{
		
		// schemaNameFor never returns null; for an unmapped class it returns the
		// dotted-to-underscore form, so the reverse-map removal uses that derived key.
		String schemaName = schemaNameFor(javaClassName);
		
		if( schemaName != null ) {
			QualifiedNameToSchemaName.remove(javaClassName);
			SchemaNameToQualifiedName.remove(schemaName);
		}
		
	}
	
	/**
	 * Maps Java modifiers to tmi visibility: 1 public, 2 private, 3 protected.
	 * Package access is treated as private.
	 */
	public static int tmiVisibilityFor(int javaModifier) {
		if( Modifier.isPublic(javaModifier) ) {
			return 1;
		}
		if( Modifier.isPrivate(javaModifier) ) {
			return 2;
		}
		if( Modifier.isProtected(javaModifier) ) {
			return 3;
		}
		
		// Package-private members have no flag of their own and fall through to the private value.
		return 2;
	}
	
	/**
	 * Returns the equivalent tmi type for a java.lang.Class.
	 * If there is no equivalent type, then 0 is returned.
	 *
	 */
	public static int getTmiTypeFor( Class javaClass ) {
		
		Integer returnLong = (Integer) JavaTypeToObjyType.get(javaClass);
		if( returnLong == null ) {
			// A class with no entry, including any class queried before loadTmiTypes has run,
			// yields 0.
			return 0;
		}
		
		return returnLong.intValue();
	}
	
	/**
	 * True for java.util.Date, java.sql.Date, java.sql.Time, java.sql.Timestamp,
	 * java.lang.String, java.lang.StringBuffer, ooReference and arrays of ooReference.
	 * 
	 */
	static boolean isSpecialType( Class clazz )
	{
		if( clazz.equals(java.util.Date.class) == true ) {
			return true;
		}
		if( clazz.equals(java.sql.Date.class) == true ) {
			return true;
		}
		if( clazz.equals(java.sql.Time.class) == true ) {
			return true;
		}
		if( clazz.equals(java.sql.Timestamp.class) == true ) {
			return true;
		}
		
		if( clazz.equals(java.lang.String.class) == true ) {
			return true;
		}
		if( clazz.equals(java.lang.StringBuffer.class) == true ) {
			return true;
		}
		
		//typically, for persistent references
		if( clazz.equals(ooReference.class) == true ) {
			return true;
		}
		
		//typically, for persistent references in a group
		if( clazz.isArray() && clazz.getComponentType().equals(ooReference.class) == true ) {
			return true;
		}
		
		return false;
	}

  /**
   * Returns the oti member type for a Class that is to be treated
   * as a member.  Arrays yield 0 if their ultimate component type is
   * unsupported and 8 otherwise; other classes are handled by p_otiMemberType.
   */
  static int getOtiMemberType(Class clazz)
  {

	    if( clazz.isArray() ) {
	      // Nested arrays are classified by their innermost element, so int[][] is judged by int.
	      Class componentType = getUltimateComponentType(clazz);
	      
	      int ottype = p_otiMemberType(componentType);
	      // An array of any supported element type, primitives and strings included, is reported
	      // as an object-ID member (8).
	      if( ottype == 0 ) {
	        ottype = 0;
	      }
	      else {
	        ottype = 8;
	      }
	      
	      return ottype;
	    }
	    
	    return p_otiMemberType(clazz);
  }

	public static Class getUltimateComponentType(Class clazz)
	{
		Class qClass = clazz;
		while( qClass.isArray() ) {
			qClass = qClass.getComponentType();
		}
		return qClass;
	}
	
	/**
	 * Throws an exception if the class is an interface.
	 *
	 */
	static void assertNotInterface( Class qClass ) 
	throws com.dorvevik.db.NonPersistentClassException
	{
		if( qClass.isInterface() ) {
			throw new com.dorvevik.db.NonPersistentClassException(
				"Attempt to use interface " + qClass.getName() + " where a persistent type class is required",
				qClass.getName()
			);
		}
	}

	/**
	 * Asserts that the given class is of type Persistent.
	 *
	 */
	static void assertPersistentClass( Class clazz ) throws com.dorvevik.db.NonPersistentClassException
	{
		
		if( Persistent.class.isAssignableFrom(clazz) == false )
		{
		      StringBuffer message = new StringBuffer();
		      message.append(clazz.getName()).append(" must be of type Persistent");

		      throw new com.dorvevik.db.NonPersistentClassException(message.toString(), clazz.getName());

		}
		
		return;
		
	}
	
	/**
	 * Throws an exception if the given type number denotes a basic type.
	 *
	 */
	static void assertBasicTypeN( long typeN )
	{
		// The long is narrowed to int before the switch, so only type numbers 1001 and 1002 after
		// truncation throw.
		switch( (int) typeN )
		{
		case 1001:
		case 1002:
			throw new ObjySchemaException("this is a basic type");
		}
	}
	
	/**
	 * Looks up the class by name and asserts that it is of type Persistent
	 * and not an interface.
	 *
	 */
	static Class getAssertedPersistentClass( String className )
	{
		
		Class qClass = NonSessionConnection.findClass(className);
		
		// The interface check comes first, so an interface gets the interface message and not the
		// generic "must be of type Persistent".
		assertNotInterface(qClass);
		assertPersistentClass(qClass);
		
		return qClass;
		
	}

	static void assertOverrideName( String indexNameOverride ) throws ObjySchemaException
	{
		
		if( indexNameOverride == null  ) {
			throw new ObjySchemaException("schema name override must not be null");
		}
		int nameLen = indexNameOverride.length();
		if( nameLen == 0 ) {
			throw new ObjySchemaException("schema name must be at least one char long");
		}
	}

	/**
	 * Answers a vector with those declared fields of the given class whose
	 * modifiers make them persistent.
	 * 
	 */
	static Vector getPersistentFields( Class qClass )
	{
		Vector fields = new Vector();

		/**
		 * For each class, extract the fields, but only add persistent modifier
		 * to the vector.
		 */
		Field field[] = qClass.getDeclaredFields();

		for( int i = 0; i < Array.getLength(field); i++ )
		{

			Field aField = field[i];
			
			// skip to next field if not persistent
			if( SMBasic.isPersistentModifier(aField.getModifiers()) == false ) {
				continue;
			}
			
			fields.addElement(aField);
			
		}
		
		return fields;
		
	}

	public static long getTypeNforClass(Class clazz)
	{
		
		if( clazz.isArray() ) {
			return getTypeNforArrayClass(clazz.getComponentType());
		}

		if( clazz.equals(java.lang.String.class) ) {
			return 5013L;
		}
		
		if( clazz.equals(java.lang.StringBuffer.class) ) {
			return 5013L;
		}
		
		if( clazz.equals(java.util.Date.class) ) {
			return 9108L;
		}
		if( clazz.equals(java.sql.Date.class) ) {
			return 9108L;
		}
		if( clazz.equals(java.sql.Time.class) ) {
			return 9109L;
		}
		if( clazz.equals(java.sql.Timestamp.class) ) {
			return 9110L;
		}
		
		return 0L;
		
	}

	static long getTypeNforArrayClass(Class componentType)
	{
		// nested arrays are classified by their innermost element type
		Class ultimateComponentType = getUltimateComponentType(componentType);

		// Interface element types are sorted out before the primitive checks and share the code
		// used for persistent, date and string elements.
		if( ultimateComponentType.isInterface() ) {
			return 9113L;
		}

		if( ultimateComponentType.equals(long.class) ) {
			return 9114L;
		}

		if( ultimateComponentType.equals(int.class) ) {
			return 9115L;
		}

		if( ultimateComponentType.equals(short.class) ) {
			return 9116L;
		}

		if( ultimateComponentType.equals(byte.class) ) {
			return 9117L;
		}

		if( ultimateComponentType.equals(boolean.class) ) {
			return 9118L;
		}

		if( ultimateComponentType.equals(char.class) ) {
			return 9119L;
		}

		if( ultimateComponentType.equals(float.class) ) {
			return 9120L;
		}
		
		if( ultimateComponentType.equals(double.class) ) {
			return 9121L;
		}
		
		if( Persistent.class.isAssignableFrom(ultimateComponentType) ) {
			return 9113L;
		}
		// Any Date subclass, including the java.sql date types, is accepted here through
		// assignability.
		if( Date.class.isAssignableFrom(ultimateComponentType) ) {
			return 9113L;
		}
		if( ultimateComponentType.equals(String.class) ) {
			return 9113L;
		}
		if( ultimateComponentType.equals(StringBuffer.class) ) {
			return 9113L;
		}
		
		return 0L;
		
	}

	static boolean isDynamicRelationship(SMClassHolder classHolder, Field aField)
	{
		Class declaredType = aField.getType();
		if( isRelationship(declaredType) ) {
			// Assumes classHolder has relationship info for every relationship field; a field with
			// no entry would fail at the isInline call.
			if( classHolder.getRelationshipInfo(aField.getName()).isInline() == false ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Doesn't indicate interfaces
	 *
	 */
	static boolean isRelationship( Class declaredType )
	{
		if( declaredType.equals(ToManyRelationship.class) == true ) {
			return true;
		}
		
		if( declaredType.equals(ToOneRelationship.class) == true ) {
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Answers true if the given field contains the same visibility as the one
	 * described in the tmi4 member at memberIndex.  Unknown member types match.
	 *
	 */
	static boolean fieldVisibilityMatches( OtiClassRef refClass, Field aField, int memberIndex )
	{
		
		switch( refClass.memberType(memberIndex) )
		{
		case 1:
			return refClass.basic(memberIndex).fieldVisibilityMatches(aField);
		case 2:
			return refClass.embedded(memberIndex).fieldVisibilityMatches(aField);
		case 3:
			return refClass.varrayBasic(memberIndex).fieldVisibilityMatches(aField);
		case 4:
			return refClass.varrayStruct(memberIndex).fieldVisibilityMatches(aField);
		case 5:
			return refClass.varrayOid(memberIndex).fieldVisibilityMatches(aField);
		case 6:
			return refClass.uniAssoc(memberIndex).fieldVisibilityMatches(aField);
		case 7:
			return refClass.biAssoc(memberIndex).fieldVisibilityMatches(aField);
		case 8:
			return refClass.oid(memberIndex).fieldVisibilityMatches(aField);
		}

		// Member types outside 1 to 8 are not checked and count as matching.
		return true;
		
	}

	/**
	 * Returns:
	 * <br>
	 * 0 if a Class cannot be treated as a member of any sort of type
	 * <br>
	 * 1 if a Class can be treated as a member of a basic/primitive member type
	 * <br>
	 * 2 if a Class can be treated as a member of a variable string type
	 * <br>
	 * 8 if a Class can be treated as a member referenced by object ID.
	 *
	 */
	private static int p_otiMemberType( Class forType )
	{
		
		if( forType.isPrimitive() ) {
			return 1;
		}
		
		/**
		 * Interfaces are treated as references
		 */
		if( forType.isInterface() ) {
			// Interfaces count as references because the concrete persistent class behind them is
			// only known at run time.
			return 8;
		}
		
		/**
		 * Persistent classes
		 */
		if( Persistent.class.isAssignableFrom(forType) ) {
			return 8;
		}
		
		if( forType.equals(java.util.Date.class) ) {
			return 8;
		}
		
		if( forType.equals(java.sql.Date.class) ) {
			return 8;
		}
		
		if( forType.equals(java.sql.Time.class) ) {
			return 8;
		}
		
		if( forType.equals(java.sql.Timestamp.class) ) {
			return 8;
		}
		
		/**
		 * String is treated as a variable string.
		 */
		if( forType.equals(java.lang.String.class) ) {
			return 2;
		}
		
		/**
		 * StringBuffer is treated as a variable string.
		 */
		if( forType.equals(java.lang.StringBuffer.class) ) {
			return 2;
		}
		
		return 0;

	}

	private static long cpp_typeNforFieldType( String className, String fieldName ) 
	{
		
		Class qClass = null;
		
		try {
			// The name is looked up as given, unlike the signature helpers, which first map it
			// through qualifiedNameFor.
			qClass = NonSessionConnection.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			out("Couldn't find Class: "+className);
			return 0L;
		}
		
		Field[] field = qClass.getDeclaredFields();
		
		for( int i = 0; i < Array.getLength(field); i++ )
		{
			
			Field aField = field[i];
			if( aField.getName().equals(fieldName) == false ) {
				continue;
			}
			
			// Array fields are reduced to their innermost element type, so an int[] field gets the
			// scalar code for int, which is 0.
			return SMBasic.getTypeNforClass(SMBasic.getUltimateComponentType(aField.getType()));
			
		}
		
		/**
		 * If can't find the field, then repeat for the superclass until all
		 * the superclasses have been exhausted
		 */
		
		Class superClass = qClass.getSuperclass();
		
		if( superClass != null ) {
			// Recursion walks up to java.lang.Object, whose superclass is null, so a missing field
			// ends with 0.
			return cpp_typeNforFieldType(superClass.getName(), fieldName);
		}
		
		return 0L;
		
	}
	
	private static String cpp_getFieldSignature( String className, String fieldName ) 
	{
		
		Class qClass = null;
		
		try {
			qClass = NonSessionConnection.forName(qualifiedNameFor(className));
		}
		catch (ClassNotFoundException e)
		{
			out("Couldn't find Class: "+className);
			return null;
		}
		
		Field[] field = qClass.getDeclaredFields();
		
		for( int i = 0; i < Array.getLength(field); i++ )
		{
			
			Field aField = field[i];
			if( aField.getName().equals(fieldName) == false ) {
				continue;
			}
			
			// Slashes replace dots, so "java.lang.String" is returned as "java/lang/String".
			return aField.getType().getName().replace('.','/');
			
		}
		
		return null;
		
	}
	
	private static String cpp_getInterfaceSignatureOrNull( String className, String fieldName ) 
	{
		
		Class qClass = null;
		
		try {
			qClass = NonSessionConnection.forName(qualifiedNameFor(className));
		}
		catch (ClassNotFoundException e)
		{
			out("Couldn't find Class: "+className);
			return null;
		}
		
		Field[] field = qClass.getDeclaredFields();
		
		for( int i = 0; i < Array.getLength(field); i++ )
		{
			
			Field aField = field[i];
			if( aField.getName().equals(fieldName) == false ) {
				continue;
			}
			
			if( aField.getType().isInterface() == true )
			{
				return aField.getType().getName().replace('.','/');
			}
			
			// A field declared exactly as ooObj is reported like an interface; subclasses of ooObj
			// yield null.
			if( aField.getType().getName().equals(ooObj.class.getName()) == true )
			{
				return aField.getType().getName().replace('.','/');
			}
			
			// The first field with this name decides the result, and fields that are neither
			// interfaces nor ooObj give null.
			return null;
			
		}
		
		return null;
		
	}
	
	/**
	 * Fills the table of tmi types for the primitive types and String.
	 * The flag selects the alternative boolean and char mapping.
	 */
	protected static void loadTmiTypes( boolean isDotNET1 ) {
		// Values are autoboxed Integers, which getTmiTypeFor casts back; storing any other boxed
		// type would fail that cast.
		JavaTypeToObjyType.put(Long.TYPE, 15);
		JavaTypeToObjyType.put(Integer.TYPE, 6);
		JavaTypeToObjyType.put(Short.TYPE, 4);
		JavaTypeToObjyType.put(Float.TYPE, 8);
		JavaTypeToObjyType.put(Double.TYPE, 9);
		JavaTypeToObjyType.put(Byte.TYPE, 2);
		
		// Only boolean and char differ between the two mappings; every other entry is the same
		// either way.
		if( isDotNET1 == true )
		{
			JavaTypeToObjyType.put(Boolean.TYPE, 19);
			JavaTypeToObjyType.put(Character.TYPE, 17);
		}
		else
		{
			JavaTypeToObjyType.put(Boolean.TYPE, 3);
			JavaTypeToObjyType.put(Character.TYPE, 5);
		}
		
		//special Class String in Java
		try {
			// This lookup always succeeds for a core class, so the empty catch block never runs.
			Class aClass = Class.forName("java.lang.String");
			JavaTypeToObjyType.put(aClass, 10);
		}
		catch( ClassNotFoundException e ) {
		}
		
	}
	
	private static void out( Object anObject )
	{
		
		// Output is written only when the "sm_debug" system property was "on", ignoring case, when
		// the class loaded.
		if( isSMDebugOn() == true )
		{
			Access.connectionOut().println(anObject);
		}
		
	}
	
	public static boolean isSMDebugOn() {
		return sm_debug_on;
	}
	
}
