package com.dorvevik.as;

/** Removing an association from a relationship object failed. */
public final class SubAssocError extends asException
  {
  public SubAssocError(com.dorvevik.pm.asexcep.SubAssocError_persistor p)
    {
    super(p);
    }

  /**
   * Relationship object from which removing the association failed.
   */
  public com.dorvevik.as.app.Relationship_Object relationship_object() { return ((com.dorvevik.pm.asexcep.SubAssocError_persistor)getPersistor()).relationship_object(); }
  }
