package com.dorvevik.as.app;

import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;

import java.math.BigInteger;

/** from: _class Numeric_Value : Object_Thing {}
**
** The class responsible for storing numeric values in the Objectivity system.
** It is used to exchange numbers between Java and the kernel, where it is
** converted to an int, a double, etc.
*/
public final class Numeric_Value  {

  public Numeric_Value(Numeric_Value_persistor persistor) {
    _persistor = persistor;
  }

  /**
   * Each primitive constructor picks the persistor overload for its Java type, so a literal's
   * declared type decides which one runs.
   */
  public Numeric_Value(byte fromByte) {
    setPersistor(Access.new_Numeric_Value_persistor(this,fromByte));
  }

  public Numeric_Value(short fromShort) {
    setPersistor(Access.new_Numeric_Value_persistor(this,fromShort));
  }

  public Numeric_Value(int fromInt) {
    setPersistor(Access.new_Numeric_Value_persistor(this,fromInt));
  }

  public Numeric_Value(long fromLong) {
    setPersistor(Access.new_Numeric_Value_persistor(this,fromLong));
  }

  public Numeric_Value(float fromFloat) {
    setPersistor(Access.new_Numeric_Value_persistor(this,fromFloat));
  }

  public Numeric_Value(double fromDouble) {
    setPersistor(Access.new_Numeric_Value_persistor(this,fromDouble));
  }

  public Numeric_Value(char fromChar) {
    setPersistor(Access.new_Numeric_Value_persistor(this,fromChar));
  }

  public Numeric_Value(boolean fromBool) {
    setPersistor(Access.new_Numeric_Value_persistor(this,fromBool));
  }

  /**
   * Create a new Numeric_Value from a given base 10 String representation.
   *
   * @param numericLiteral - String containing the value to be converted.
   * @param baseType - The ooBaseType to be used for storing
   */
  public Numeric_Value(String numericLiteral, ooBaseType baseType) {
    // Always parses in base 10. Use the three-argument form for other bases.
    setPersistor(Access.new_Numeric_Value_persistor(this, numericLiteral, 10, baseType.intValue()));
  }

  /**
   * Create a new Numeric_Value from a given String representation.
   *
   * @param numericLiteral - String containing the value to be converted.
   * @param base - The base of the given value.
   * @param baseType - The ooBaseType to be used for storing
   */
  public Numeric_Value( String numericLiteral, int base, ooBaseType baseType) {
    setPersistor(Access.new_Numeric_Value_persistor(this,numericLiteral, base, baseType.intValue()));
  }

  //typecasting operators
  public byte byteValue() {
    return getPersistor().byteValue();
  }

  public short shortValue() {
    return getPersistor().shortValue();
  }

  /** Typecast operator to int.
   */
  public int intValue() {
    return getPersistor().intValue();
  }

  public long longValue() {
    return getPersistor().longValue();
  }

  public float floatValue() {
    return getPersistor().floatValue();
  }

  public double doubleValue() {
    return getPersistor().doubleValue();
  }

  public char charValue() {
    return getPersistor().charValue();
  }

  public boolean booleanValue() {
    return getPersistor().booleanValue();
  }

  public BigInteger unsigned64BitIntegerValue() {
    // BigInteger(String, 16) treats the text as unsigned unless it starts with a minus sign. Hex
    // text "ffffffffffffffff" therefore yields 18446744073709551615, not -1.
    return new BigInteger(getPersistor().toHexString(),16);
  }

  /**
   * This is an overload, not an override of Object.equals. hashCode is not overridden either, so
   * hash-based collections compare by identity.
   */
  public boolean equals(Numeric_Value otherNumericValue) {
    return getPersistor().equals(otherNumericValue.getPersistor());
  }

  /**
   * The class does not implement Comparable, so sorting utilities cannot use this method without a
   * Comparator.
   */
  public int compareTo(Numeric_Value otherNumericValue) {
    return getPersistor().compareTo(otherNumericValue.getPersistor());
  }

  @Override
  public String toString() {
    // Always base 10. Use toString(int) for other bases.
    return getPersistor().toString(10);
  }

  public String toString(int base) {
    return getPersistor().toString(base);
  }

  public boolean is_valid() {
    return getPersistor().is_valid();
  }

  public ooBaseType type() {
    return ooBaseType.kernelEnum2ooBaseType(getPersistor().type());
  }

  private Numeric_Value_persistor _persistor; //Internal handle to native ode object

  //Framework added methods to propogate persistor object between constructors and setter/getters
  public void setPersistor(Numeric_Value_persistor persistor) {
    _persistor = persistor;
  }

  public Numeric_Value_persistor getPersistor() {
    return _persistor;
  }

} // end Numeric_Value
