/*
 * Describes a schema VArray member whose elements are object references, backed by a native
 * descriptor reached through the session's connection. Constructors attach the descriptor to its
 * owning class ref and session, then either adopt an existing handle or create a new native
 * descriptor. compare checks a Java array field against the schema by resolving the Java element
 * class to a schema class and matching its name and class number. Mismatches are recorded on the
 * MemberComparison rather than thrown, and isConvertAllowed always throws.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SMBasic;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

/* 
<pre>
CLASS OtiVArrayOidDesc extends OtiVArrayDesc
</pre>
-- Oid-type VArray descriptor.

<p>Instances of this class describe Oid-type VArray members.
@see OtiVArrayDesc
@see <i>Objectivity/C++ Schema Evolution Programmer's Guide</i>
@see <i>Objectivity/C++ Programmer's Guide</i>
*/

public class OtiVArrayOidDesc extends OtiVArrayDesc
{
  public OtiVArrayOidDesc (OtiClassRef classRef)
  {
    super();
    owner(classRef);
    session(classRef.session());
  }

  public OtiVArrayOidDesc(OtiClassRef classRef, long contextObject)
  {
    this(classRef);
    connectionId(contextObject);
  }

  /**
   * Creates the native descriptor and keeps its returned handle as this object's connection id.
   */
  public OtiVArrayOidDesc(OtiClassRef classRef, String name, long levels, boolean isLvArray, long size, boolean shortOid, long typeObj, int index, long inverseType,boolean mode)
  {
    this(classRef);
    connectionId(connection().OtiVArrayOidDesc_create(this, name, levels, isLvArray, size,
      shortOid, typeObj, index, inverseType, mode));
  }

  /** The class number of the referenced class.
   * @return the referenced class number. */
  public long referencedClass()
  {
    return connection().OtiVArrayOidDesc_referencedClass(connectionId());
  }

  /** @return true if the elements are short oids. */
  public boolean isShortOid()
  {
    return connection().OtiVArrayOidDesc_isShortOid(connectionId());
  }

  /**
   * Releases the native descriptor before invalidating the id, so the handle is still valid for
   * that call.
   */
  public void close()
  {
    connection().OtiVArrayOidDesc_close(connectionId());
    invalidateConnectionId();
  }

  public void compare(Field field, MemberComparison reason)
  {
    OtiClassRef refClassRef;
    Class javaType = field.getType();

    if (!javaType.isArray()) {
      reason.addReason((byte) 1,
        "Schema member is an array, Java member is not");
      return;
    }

    javaType = SMBasic.getUltimateComponentType(javaType);
    // An interface element type is checked as ooObj.
    if (javaType.isInterface())
      javaType = ooObj.class;

    long classObjectNumber = referencedClass();
    String javaClassName = javaType.getName();
    manager();
    String iClassName = SchemaManager.schemaNameFor(javaClassName);
    OtiClassRef iClass;
    // Mode 1 equals otiClassRead; a missing class name throws here, so a reason is added and the
    // method returns before any class ref is left open.
    try {
      iClass = schema().findClass(iClassName,1);
    } catch(ObjyRuntimeException re ) {
      reason.addReason((byte) 1,
        "Referenced class not found in schema");
      return;
    }
    refClassRef = schema().findClass(classObjectNumber, 1);
    try {
      String javaClassName1 = refClassRef.qualifiedName();
      String convertedJavaClassName = SchemaManager.qualifiedNameFor4(javaClassName1);
      if (!javaClassName.equals(convertedJavaClassName))
        reason.addReason((byte) 1,
          "Referenced class name does not match--schema: " +
          convertedJavaClassName + " Java: " + javaClassName);

      if (iClass.classNumber() != classObjectNumber)
        reason.addReason((byte) 1,
          "Referenced class classNumber does not match--schema: "+classObjectNumber+
          " Java: "+iClass.shapeNumber());
    } finally {
      refClassRef.close();
      iClass.close();
    }

    return;
  }

  public boolean isConvertAllowed(Field field) {
    throw new ObjyRuntimeException(
      "Java language binding does not support member type: 'OtiVArrayOidDesc'");
  }
}
