/*
 * Exception for an invalid index into a VArray attribute. It reports the attribute, the VArray
 * object, the offending index and the VArray's size, each read from the persistor cast to
 * VArrayBoundsError_persistor.
 */
package com.dorvevik.as;

/** Attempted to access VArray attribute using invalid index. */
public final class VArrayBoundsError extends asException
  {
  public VArrayBoundsError(com.dorvevik.pm.asexcep.VArrayBoundsError_persistor p)
    {
    super(p);
    }

  public com.dorvevik.as.app.d_Attribute attribute_of() { return ((com.dorvevik.pm.asexcep.VArrayBoundsError_persistor)getPersistor()).attribute_of(); }

  /**
   * Both actual_index and varray_size are long, so they compare directly without widening or
   * casting.
   */
  public long actual_index() { return ((com.dorvevik.pm.asexcep.VArrayBoundsError_persistor)getPersistor()).actual_index(); }

  public com.dorvevik.as.app.VArray_Object varray_object() { return ((com.dorvevik.pm.asexcep.VArrayBoundsError_persistor)getPersistor()).varray_object(); }

  public long varray_size() { return ((com.dorvevik.pm.asexcep.VArrayBoundsError_persistor)getPersistor()).varray_size(); }
  }
