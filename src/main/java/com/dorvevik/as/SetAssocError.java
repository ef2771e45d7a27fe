package com.dorvevik.as;

/** Setting an association on a relationship object failed. */
public final class SetAssocError extends asException
  {
  public SetAssocError(com.dorvevik.pm.asexcep.SetAssocError_persistor p)
    {
    super(p);
    }

  /**
   * Relationship object on which setting the association failed.
   */
  public com.dorvevik.as.app.Relationship_Object relationship_object() { return ((com.dorvevik.pm.asexcep.SetAssocError_persistor)getPersistor()).relationship_object(); }
  }
