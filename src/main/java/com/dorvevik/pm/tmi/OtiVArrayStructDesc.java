package com.dorvevik.pm.tmi;

import com.dorvevik.pm.sm.MemberComparison;

import java.lang.reflect.Field;

/* 
<pre>
CLASS OtiVArrayStructDesc extends OtiVArrayDesc
</pre>
-- Struct-type VArray member descriptor.

<p>Instances of this class describe Struct-type VArray members.
@see OtiVArrayDesc
@see <i>Objectivity/C++ Schema Evolution Programmer's Guide</i>
@see <i>Objectivity/C++ Programmer's Guide</i>
*/

public class OtiVArrayStructDesc extends OtiVArrayDesc
{
  public OtiVArrayStructDesc (OtiClassRef classRef)
  {
    super();
    owner(classRef);
    session(classRef.session());
  }

  public OtiVArrayStructDesc(OtiClassRef classRef, long contextObject)
  {
    this(classRef);
    connectionId(contextObject);
  }

  public OtiVArrayStructDesc(OtiClassRef classRef, String name, long levels, long size, boolean isLvArray, long typeObj, int index, long inverseType,boolean mode)
  {
    this(classRef);
    // The parameter order differs from OtiVArrayOidDesc: here size comes before isLvArray.
    connectionId(connection().OtiVArrayStructDesc_create(this, name, levels, size, isLvArray,
      typeObj, index, inverseType, mode));
  }

  /** The class number of the embedded element class.
   * @return the element class number. */
  public long elementClass()
  {
    return connection().OtiVArrayStructDesc_elementClass(connectionId());
  }

  public void close()
  {
    connection().OtiVArrayStructDesc_close(connectionId());
    invalidateConnectionId();
  }

  public void compare(Field field, MemberComparison reason)
  {
    /* Element classes 2071 and 2072 are accepted without further checks. */
    if (elementClass() == 2071L) {
      return;
    }

    if (elementClass() == 2072L) {
      return;
    }

    // Any other element class yields exactly one mismatch reason.
    reason.addReason((byte) 1,
      "Member element type does not match");
  }

  public boolean isConvertAllowed(Field field) {
    // Conversion is never allowed for struct VArray members.
    return false;
  }

}
