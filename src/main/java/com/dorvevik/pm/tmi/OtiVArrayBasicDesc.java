package com.dorvevik.pm.tmi;

import com.dorvevik.pm.sm.MemberComparison;
import com.dorvevik.pm.sm.SMBasic;
import com.dorvevik.pm.sm.SchemaManager;

import java.lang.reflect.Field;

/* 
<pre>
CLASS OtiVArrayBasicDesc extends OtiVArrayDesc
</pre>
-- Basic type VArray descriptor.

<p>Instances of this class describe VArray members of a basic type.
@see OtiVArrayDesc
@see <i>Objectivity/C++ Schema Evolution Programmer's Guide</i>
@see <i>Objectivity/C++ Programmer's Guide</i>
*/

public class OtiVArrayBasicDesc extends OtiVArrayDesc {
  public OtiVArrayBasicDesc(OtiClassRef classRef) 
  {
    super();
    owner(classRef);
    session(classRef.session());
  }

  public OtiVArrayBasicDesc(OtiClassRef classRef, long contextObject) 
  {
    this(classRef);
    connectionId(contextObject);
  }

  /**
   * Creates a new native member; the owner and session come from this(classRef) before
   * connection() is called.
   */
  public OtiVArrayBasicDesc(OtiClassRef classRef, String memberName, int baseType, long levels, boolean isLvArray, long size, int index, long typeObj, boolean isVT) 
  {
    this(classRef);
    connectionId(connection().OtiVArrayBasicDesc_create(this,memberName, baseType, levels, isLvArray, size, index, typeObj, isVT));
  }

  /** The basic elementType.
   * @return one of the otiType* constants. */
    public int elementType() {
      return connection().OtiVArrayBasicDesc_elementType(connectionId());
    }

  public void close() {
    connection().OtiVArrayBasicDesc_close(connectionId());
    invalidateConnectionId();
  }

  public void compare(Field field, MemberComparison reason)
  {
    Class javaElementType;
    Class javaType = field.getType();

    // Returns early, so a non-array field yields exactly one reason.
    if (!javaType.isArray()) {
      reason.addReason((byte) 1,
        "Schema member is an array, Java member is not");
      return;
    }

    // For nested arrays the element type is the innermost component, e.g. int[][] gives int.
    javaElementType = SMBasic.getUltimateComponentType(javaType);
    manager();
    // An exact type match needs no further check.
    if (SchemaManager.getTmiTypeFor(javaElementType) == elementType())
      return;

    // Otherwise only the wider Java holders of unsigned types pass: short for UINT8, int for
    // UINT16, long for UINT32 and UINT64.
    if (!isAllowedType(javaElementType))
      reason.addReason((byte) 1,
        "Member element type does not match");
  }

  /* Unsigned schema types are held in the next wider Java type. */
  private boolean isAllowedType(Class type) {
    switch (elementType()) {
    case TMIConstants.otiTypeUINT8:
    return type.equals(short.class);

    case TMIConstants.otiTypeUINT16:
    return type.equals(int.class);

    case TMIConstants.otiTypeUINT32:
    return type.equals(long.class);

    case TMIConstants.otiTypeUINT64:
    return type.equals(long.class);

    default: return false;
    }
  }

  public boolean isConvertAllowed(Field field) {

    if (!field.getName().equals(memberName())) {
      return false;
    }

    if (!field.getType().isArray()) {
      return false;
    }

    Class javaElementType = SMBasic.getUltimateComponentType(field.getType());

    manager();
    // As in compare(), an exact type match is allowed; otherwise the isAllowedType check must
    // pass.
    if (SchemaManager.getTmiTypeFor(javaElementType) == elementType()) {
      return true;
    }

    if (!isAllowedType(javaElementType)) {
      return false;
    }

    return true;
  }

}
