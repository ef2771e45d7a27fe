package com.dorvevik.as;

/**
A descriptor or class object operation was performed on an object found to be non-persistent.
*/
public final class NonPersistentClassObject extends asException
  {
  /**
   * Only the class of the non-persistent object is exposed, and it comes from the persistor.
   */
  public NonPersistentClassObject(com.dorvevik.pm.asexcep.NonPersistentClassObject_persistor p)
    {
    super(p);
    }

  public com.dorvevik.as.app.d_Class class_of() { return ((com.dorvevik.pm.asexcep.NonPersistentClassObject_persistor)getPersistor()).class_of(); }
  }
