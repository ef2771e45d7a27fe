package com.dorvevik.as;

/**
*A VArray attribute declared persistent has a class typed component.
*/
public final class ProposeVArrayPersistentError extends asException
  {
  /**
   * The proposed VArray attribute that was rejected is returned from the persistor.
   */
  public ProposeVArrayPersistentError(com.dorvevik.pm.asexcep.ProposeVArrayPersistentError_persistor p)
    {
    super(p);
    }

  public com.dorvevik.as.app.Proposed_VArray_Attribute proposed_attribute_of() { return ((com.dorvevik.pm.asexcep.ProposeVArrayPersistentError_persistor)getPersistor()).proposed_attribute_of(); }
  }
