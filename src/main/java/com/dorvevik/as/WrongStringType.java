/*
 * Exception for a mismatch of string types in an assignment, reporting the assigned value and the
 * expected type from its persistor.
 */
package com.dorvevik.as;

/**
String types do not match in assignment.
*/
public final class WrongStringType extends asException
  {
  public WrongStringType(com.dorvevik.pm.asexcep.WrongStringType_persistor p)
    {
    super(p);
    }

  public com.dorvevik.as.app.String_Value string_value() { return ((com.dorvevik.pm.asexcep.WrongStringType_persistor)getPersistor()).string_value(); }

  /**
   * The persistor's kernel value is converted to ooAsStringType on each call through
   * kernelEnum2ooAsStringType.
   */
  public com.dorvevik.as.app.ooAsStringType formal_type() { return com.dorvevik.as.app.ooAsStringType.kernelEnum2ooAsStringType(((com.dorvevik.pm.asexcep.WrongStringType_persistor)getPersistor()).formal_type()); }
  }
