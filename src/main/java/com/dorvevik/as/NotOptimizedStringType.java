package com.dorvevik.as;

/**
*  A string type is not an optimized string type.
*/
public final class NotOptimizedStringType extends asException
  {
  /**
   * The type that was expected to be an optimized string type is read from the persistor.
   */
  public NotOptimizedStringType(com.dorvevik.pm.asexcep.NotOptimizedStringType_persistor p)
    {
    super(p);
    }

  public com.dorvevik.as.app.d_Type type_of() { return ((com.dorvevik.pm.asexcep.NotOptimizedStringType_persistor)getPersistor()).type_of(); }
  }
