package com.dorvevik.pm.tmi;

import com.dorvevik.db.app.Relationship;

/* 
<pre>
CLASS OtiUniAssocDesc extends OtiAssocDesc
</pre>
-- Unidirectional association member descriptor.

<p>Instances of this class describe unidirectional associations.
@see <i>Objectivity/C++ Schema Evolution Programmer's Guide</i>
@see <i>Objectivity/C++ Programmer's Guide</i>
@see Relationship Relationship
*/
public class OtiUniAssocDesc extends OtiAssocDesc
{
  /**
   * Owner and session are set before any native call so that connection() resolves through this
   * class's session.
   */
  public OtiUniAssocDesc (OtiClassRef classRef)
  {
    super();
    owner(classRef);
    session(classRef.session());
  }

  /**
   * Wraps an existing native member handle instead of creating a new one.
   */
  public OtiUniAssocDesc(OtiClassRef classRef, long contextObject)
  {
    this(classRef);
    connectionId(contextObject);
  }

  public OtiUniAssocDesc(OtiClassRef classRef, String name, long type, long inverseType, boolean shared, boolean updateableFlag, byte copyMode, byte versionMode, byte propagateMode, byte inlineMode, byte accessMode, int indexLevel, long referencedClass, boolean sharedFlag)
  {
    this(classRef);
    // The updateableFlag argument is accepted but not passed on to the native create call.
    connectionId(connection().OtiUniAssocDesc_create(this, name, type,
      inverseType, shared, copyMode, versionMode,
      propagateMode, inlineMode, accessMode, indexLevel, referencedClass, sharedFlag));
  }

  public void close()
  {
    connection().OtiUniAssocDesc_close(connectionId());
    invalidateConnectionId();
  }

  public boolean isBidirectional()
  {
    return false;
  }

  /**
   * Unidirectional associations always accept conversion, whatever the two fields are.
   */
  public boolean isConvertAllowed(Relationship persistField,
    Relationship transientField)
  {
    return true;
  }

}
