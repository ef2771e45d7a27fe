package com.dorvevik.as;

/**
* A class object that is not a handle was used.
*/
public final class NonHandleClassObject extends asException
  {
  /**
   * The offending class object is kept by the persistor and returned on request.
   */
  public NonHandleClassObject(com.dorvevik.pm.asexcep.NonHandleClassObject_persistor p)
    {
    super(p);
    }

  /**
   * Class object that was used but is not a handle.
   */
  public com.dorvevik.as.app.Class_Object class_object_of() { return ((com.dorvevik.pm.asexcep.NonHandleClassObject_persistor)getPersistor()).class_object_of(); }
  }
