/*
 * Exception for an index outside an optimized string; it reports the string, the offending index
 * and the string's length, each read from the persistor cast to StringBoundsError_persistor.
 */
package com.dorvevik.as;

/**
* Attempted access of string component beyond optimized string bounds.
*/
public final class StringBoundsError extends asException
  {
  public StringBoundsError(com.dorvevik.pm.asexcep.StringBoundsError_persistor p)
    {
    super(p);
    }

  public com.dorvevik.as.app.Optimized_String_Value optimized_string_of() { return ((com.dorvevik.pm.asexcep.StringBoundsError_persistor)getPersistor()).optimized_string_of(); }

  public long actual_index() { return ((com.dorvevik.pm.asexcep.StringBoundsError_persistor)getPersistor()).actual_index(); }

  public long string_length() { return ((com.dorvevik.pm.asexcep.StringBoundsError_persistor)getPersistor()).string_length(); }
  }
