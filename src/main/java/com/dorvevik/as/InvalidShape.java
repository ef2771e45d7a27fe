/*
 * Exception carrying an object id, a shape number and a class; each accessor casts the base
 * persistor to InvalidShape_persistor on every call.
 */
package com.dorvevik.as;

public final class InvalidShape extends asException
  {
  public InvalidShape(com.dorvevik.pm.asexcep.InvalidShape_persistor p)
    {
    super(p);
    }

  /**
   * A persistor of another type, installed through setPersistor, makes these accessors throw
   * ClassCastException.
   */
  public com.dorvevik.db.app.ooId object_id() { return ((com.dorvevik.pm.asexcep.InvalidShape_persistor)getPersistor()).object_id(); }

  public long shape_number() { return ((com.dorvevik.pm.asexcep.InvalidShape_persistor)getPersistor()).shape_number(); }

  public com.dorvevik.as.app.d_Class class_of() { return ((com.dorvevik.pm.asexcep.InvalidShape_persistor)getPersistor()).class_of(); }
  }
