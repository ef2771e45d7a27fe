package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.Access;

import java.math.BigInteger;

/** Persistor for the lightweight class Numeric_Value; holds its
  * encoded value and base type.
  */
public class  Numeric_Value_persistor
  {
  // constant values for base type of UNION.
  public static final int NTYPE_NONE = 0;
  /**
   * These codes are not contiguous: INT64 is 23, UINT64 is 24, PTR is 13 and the floats are 8 and
   * 9. Go by the constant, never by position.
   */
  public static final int NTYPE_CHAR = 1;
  public static final int NTYPE_INT8 = 2;
  public static final int NTYPE_UINT8 = 3;
  public static final int NTYPE_INT16 = 4;
  public static final int NTYPE_UINT16 = 5;
  public static final int NTYPE_INT32 = 6;
  public static final int NTYPE_UINT32 = 7;
  public static final int NTYPE_INT64 = 23;
  public static final int NTYPE_CHAR16 = 25;
  public static final int NTYPE_CHAR32 = 26;
  public static final int NTYPE_BOOLEAN = 27;
  public static final int NTYPE_PTR = 13;
  public static final int NTYPE_UINT64 = 24;
  public static final int NTYPE_FLOAT32 = 8;
  public static final int NTYPE_FLOAT64 = 9;

  private Object target;
  /**
   * All kinds share one long. Integers are stored sign-extended, a float as its 32 int bits and a
   * double as its 64 long bits.
   */
  private long value = 0;
  private int type = 0;

  /** Zero-argument constructor.
    */
  public Numeric_Value_persistor()
    {
    }

  /** Construct a Numeric_Value_persistor from a long and an integer.
    * @param p_value its initial Java long value (an encoded primitive
    * value)
    * @param p_type its initial Java int type
    */
  public Numeric_Value_persistor( long p_value, int p_type)
    {
    value = p_value;
    type = p_type;
    }

  /** Create a Value from a Byte
    * @param p_target the Numeric_Value that owns this persistor
    * @param p_value the value of this Value
    */
  public Numeric_Value_persistor( Object p_target, byte p_value )
    {
    target = p_target;
    value = p_value;
    type = NTYPE_INT8;
    }

 /**
  * Create a Value from a Short
  * @param p_target the Numeric_Value that owns this persistor
  * @param p_value the value of this Value
  */
  public Numeric_Value_persistor( Object p_target, short p_value )
    {
    target = p_target;
    value = p_value;
    type = NTYPE_INT16;
    }

/**
  * Create a Value from a Integer
  * @param p_target the Numeric_Value that owns this persistor
  * @param p_value the value of this Value
  */
  public Numeric_Value_persistor( Object p_target, int p_value )
    {
    target = p_target;
    value = p_value;
    type = NTYPE_INT32;
    }

/**
  * Create a Value from a Long
  * @param p_target the Numeric_Value that owns this persistor
  * @param p_value the value of this Value
  */
  public Numeric_Value_persistor(Object p_target, long p_value)
    {
    target = p_target;
    value = p_value;
    type = NTYPE_INT64;
    }

/**
  * Create a Value from a Float
  * @param p_target the Numeric_Value that owns this persistor
  * @param p_value the value of this Value
  */
  public Numeric_Value_persistor(Object p_target, float p_value)
    {
    target = p_target;
    // Only the float's bits are kept, so floatValue() gives back exactly this value. For example,
    // 1.0f is stored as 0x3F800000.
    value = Float.floatToIntBits(p_value);
    type = NTYPE_FLOAT32;
    }

/**
  * Create a Value from a Double
  * @param p_target the Numeric_Value that owns this persistor
  * @param p_value the value of this Value
  */
  public Numeric_Value_persistor(Object p_target, double p_value)
    {
    target = p_target;
    value = Double.doubleToLongBits(p_value);
    type = NTYPE_FLOAT64;
    }

/**
  * Create a Value from a Char
  * @param p_target the Numeric_Value that owns this persistor
  * @param p_value the value of this Value
  */
  public Numeric_Value_persistor(Object p_target, char p_value)
    {
    target = p_target;
    value = p_value;
    type = NTYPE_CHAR;
    }

 /**
  * Create a Value from a Boolean
  * @param p_target the Numeric_Value that owns this persistor
  * @param p_value the value of this Value
  */
  public Numeric_Value_persistor(Object p_target, boolean p_value)
    {
    target = p_target;
    // Booleans are stored as 1 or 0, and booleanValue() treats only 1 as true.
    value = p_value ? 1 : 0;
    type = NTYPE_BOOLEAN;
    }


 /**
  * Construct a Numeric_Value from a String and two integers.
  * Uses the parse methods of the Java wrapper classes
  * to convert from string to value.
  * @param p_target Numeric_Value that owns this persistor
  * @param p_s the string to be converted to a Numeric_Value
  * @param p_radix the radix of the string
  * @param p_type the base type of the Numeric_Value
  * @exception NumberFormatException promoted from the Java parse methods
  */
  public Numeric_Value_persistor(Object p_target, String p_s, int p_radix, int p_type)
    {
    BigInteger bigTemp;
    BigInteger bigMax;
    target = p_target;
    switch (p_type)
      {
      case NTYPE_NONE :
        // NONE is refused because is_valid() treats that type as "no value".
        throw new ObjyRuntimeException("Can't create a Numeric_Value of " +
                                       "ooBaseType.ooNONE.");

      // signed types

      case NTYPE_CHAR:
        int charTemp=0;
        // The character must be at most one character long; the empty string passes this check.
        if (p_s.length() > 1)
          throw new ObjyRuntimeException("String length too long for " +
                                         "ooCHAR creation.");
        if (p_s.length() == 1)
        charTemp = (short) p_s.charAt(0);
        // This range check reads the character itself, whose code is the value stored below.
        if (charTemp > 127)
          throw new ObjyRuntimeException("String value must be 8-bit ASCII "+
                                         "char type.");
        // The character code is stored as is; p_radix is not used.
        value = charTemp;
       type = p_type;
        break;

      case NTYPE_INT8:
        value = Byte.parseByte(p_s,p_radix);
        type = p_type;
        break;

      case NTYPE_INT16:
       value = Short.parseShort(p_s,p_radix);
       type = p_type;
        break;

      case NTYPE_INT32:
        value = Integer.parseInt(p_s,p_radix);
        type = p_type;
        break;

      case NTYPE_INT64:
        value = Long.parseLong(p_s,p_radix);
        type = p_type;
        break;

      // unsigned types

      case NTYPE_CHAR16:
          int charTemp16;
          // Parsing as int and then checking the range rejects out-of-range input. For example,
          // "70000" parses but is above 65535 and throws.
          charTemp16 = Integer.parseInt(p_s,p_radix);
          if ((charTemp16 < 0) || (charTemp16 > 65535))
            throw new NumberFormatException("Value " + p_s +
                                            " not in range of type ooCHAR16");
          value = charTemp16;
          type = p_type;
          break;

      case NTYPE_CHAR32:
        long longTemp;
        longTemp = Long.parseLong(p_s,p_radix);
        if ((longTemp < 0) || (longTemp > 4294967295L))
          throw new NumberFormatException("Value " + p_s +
                                          " not in range of type ooCHAR32");
       value =  longTemp;
       type = p_type;
       break;

     case NTYPE_BOOLEAN:
       short shortTemp;
       shortTemp = Short.parseShort(p_s,p_radix);
       // A boolean accepts any value from 0 to 255 here, yet booleanValue() reports true only for
       // 1.
       if ((shortTemp < 0) || (shortTemp > 255))
         throw new NumberFormatException("Value " + p_s +
                                         " not in range of type ooBOOLEAN");
       value = shortTemp;
       type = p_type;
       break;

      case NTYPE_UINT8:
        short shortTemp2;
        // Each unsigned type is parsed into the next wider signed type, so its full range fits
        // before the bounds check.
        shortTemp2 = Short.parseShort(p_s,p_radix);
        if ((shortTemp2 < 0) || (shortTemp2 > 255))
          throw new NumberFormatException("Value " + p_s +
                                          " not in range of type ooUINT8");
        value = shortTemp2;
        type = p_type;
        break;

      case NTYPE_UINT16:
        int intTemp;
        intTemp = Integer.parseInt(p_s,p_radix);
        if ((intTemp < 0) || (intTemp > 65535))
          throw new NumberFormatException("Value " + p_s +
                                          " not in range of type ooUINT16");
        value = intTemp;
        type = p_type;
        break;

      case NTYPE_UINT32:
        long longTemp32;
        longTemp32 = Long.parseLong(p_s,p_radix);
        if ((longTemp32 < 0) || (longTemp32 > 4294967295L))
          throw new NumberFormatException("Value " + p_s +
                                          " not in range of type ooUINT32");
        value = longTemp32;
        type = p_type;
        break;

      case NTYPE_UINT64:
        // Test range of string.
        try
          {
          // Values up to Long.MAX_VALUE parse directly. A negative result is thrown and then
          // caught below along with overflow, so it is rechecked by BigInteger there.
          longTemp = Long.parseLong(p_s,p_radix);
          if ( longTemp < 0)
            throw new NumberFormatException ("Value " + p_s +
                                             " not in range of type ooUINT64");
          value = longTemp;
          }
        catch (NumberFormatException e)
          {
          // Too large for a signed long: check against the unsigned 64-bit range.
          try
            {
            // Values from 2^63 to 2^64-1 get here; longValue() keeps their low 64 bits, so they
            // are stored as negative longs. For example, 2^64-1 is stored as -1.
            bigTemp = new BigInteger(p_s,p_radix);
            // Set upper limit.
            bigMax = new BigInteger("FFFFFFFFFFFFFFFF",16);
            if ((bigTemp.compareTo(BigInteger.ZERO) < 0) ||
                (bigTemp.compareTo(bigMax) > 0))
              throw new NumberFormatException ("Value " + p_s +
                            " not in range of type ooUINT64");
            value = bigTemp.longValue();
           }
          catch (NumberFormatException f)
            {
            // Every failure, whether a bad string or out of range, comes out with this one
            // message.
            throw new NumberFormatException ("Improper value for conversion " +
                                             "to ooUINT64: " + p_s);
            }
          }
       type = p_type;
       break;

      // floating point types

     case NTYPE_FLOAT32:
       // Float and double strings are always parsed in base 10; p_radix is not used for them.
       value = Float.floatToIntBits(Float.parseFloat(p_s));
       type = p_type;
       break;

     case NTYPE_FLOAT64:
       value = Double.doubleToLongBits(Double.parseDouble(p_s));
       type = p_type;
       break;

     // Any type code not listed falls through the switch, leaving value and type at 0, which is an
     // invalid NONE value.
     case NTYPE_PTR:
       throw new ObjyRuntimeException("ooPTR not implemented.");

      }
    }

  /** Set the raw value of this Value.
    * @param p_value its new Java long value (an encoded primitive value)
    */
  public void setValue( long p_value )
    {
     value = p_value;
    }


  /** Set the type of this Value.
    * @param p_type its new Java int type
    */
  public void setType(int p_type)
    {
    type = p_type;
    }

   /** Return the value of this Numeric_Value as a byte.
    * @return the value of this Numeric_Value as a byte
    */
  public byte byteValue()
    {
    return (byte)value;
    }

/** Return the value of this Numeric_Value as a short.
  * @return the value of this Numeric_Value as a short
  */
  public short shortValue()
    {
    return (short)value;
    }

    /** Return the value of this Numeric_Value as an integer.
    * @return the value of this Numeric_Value as an integer
    */
   public int intValue()
    {
    return (int)value;
    }

   /** Return the value of this Numeric_Value as a long.
    * @return the value of this Numeric_Value as a long
    */
   public long longValue()
    {
    return value;
    }

   /** Return the value of this Numeric_Value as a float.
    * @return the value of this Numeric_Value as a float
    */
   public float floatValue()
    {
    return Float.intBitsToFloat((int)value);
    }

   /** Return the value of this Numeric_Value as a double.
    * @return the value of this Numeric_Value as a double
    */
   public double doubleValue()
    {
    return Double.longBitsToDouble(value);
    }

   /** Return the value of this Numeric_Value as a char.
    * @return the value of this Numeric_Value as a char
    */
   public char charValue()
    {
    return (char)value;
    }

   /** Return the value of this Numeric_Value as a boolean.
    * @return the value of this Numeric_Value as a boolean
    */
  public boolean booleanValue()
    {
      // Only exactly 1 counts as true; 2 to 255, which the string constructor accepts, all read as
      // false.
      return value == 1 ? Boolean.TRUE.booleanValue() : Boolean.FALSE.booleanValue();
    }

   /** Return the value of this Numeric_Value as a String.
    * @param p_radix the radix of the integer representation
    * @return the value of this Numeric_Value as a String
    */
   public String toString(int p_radix)
    {
    int el_type = type();
    switch(el_type)
      {
      case NTYPE_NONE :
                    return "";
      case NTYPE_CHAR:
                    char slot_charValue = charValue();
                    return String.valueOf( slot_charValue );
      case NTYPE_INT8:
      case NTYPE_UINT8:
      case NTYPE_INT16:
      case NTYPE_UINT16:
      case NTYPE_INT32:
      case NTYPE_UINT32:
      case NTYPE_INT64:
      case NTYPE_CHAR16:
      case NTYPE_CHAR32:
      case NTYPE_BOOLEAN:
      case NTYPE_PTR:
                   long slot_longValue = longValue();
                   // Signed formatting is right here because every listed type was stored
                   // sign-extended or is within long range.
                   return Long.toString( slot_longValue, p_radix );
      case NTYPE_UINT64:
                   // Read the 64 bits as an unsigned hexadecimal number.
                   String slot_hexString = toHexString();
                   // The hex form of the raw bits is read back as a positive number. For example,
                   // a stored -1 becomes "ffffffffffffffff", which prints as 18446744073709551615.
                   BigInteger slot_value = new BigInteger( slot_hexString, 16 );
                   return slot_value.toString( p_radix );
      case NTYPE_FLOAT32:
                  float slot_floatValue = floatValue();
                  return Float.toString( slot_floatValue );
      case NTYPE_FLOAT64:
                   double slot_doubleValue = doubleValue();
                   return Double.toString( slot_doubleValue );
      default: throw new ObjyRuntimeException( "Unknown ooBaseType type: " + el_type );
      }
    }

  /**
   * This overloads equals rather than overriding equals(Object), so collections and other
   * Object-typed callers will not use it.
   */
  public boolean equals( Numeric_Value_persistor p_persistor ) { return( compareTo( p_persistor ) == 0 ); }

  /** Compare this Numeric_Value to another.
    * @param p_persistor the Numeric_Value to compare this to
    * @return 0 if equal, < 0 if less than, otherwise greater than
    */
  public int compareTo( Numeric_Value_persistor p_persistor )
    {
    return Access.Numeric_Value_compare( this, p_persistor );
    }

  /** Return true if this is a valid Numeric_Value.
    * @return true if this is a valid Numeric_Value
    */
  public boolean is_valid()
    {
    return type != NTYPE_NONE;
    }

  /** Get the type of this Numeric_Value
    * @return the Java int type of this Numeric_Value
    */
  public int type() { return type; }

  /** Get the Target of this Numeric_Value
    * @return the Java Target of this Numeric_Value
    */
  public Object getTarget() { return target; }

  /** Set the Target of this Numeric_Value
    * @param p_target the owning Target of this Numeric_Value
    */
  public void setTarget( Object p_target ) { target = p_target; }

  /** Return a hexadecimal representaion of the Numeric value
    * @return a hexadecimal string
    */
  public String toHexString()
    {
    return Long.toHexString( value );
    }
  }
