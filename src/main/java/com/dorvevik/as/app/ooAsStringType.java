/*
 * Converts the kernel's integer string-kind code into one of five shared constants, NONE through
 * ST, and intValue turns a constant back into its code. The constructor is private and each
 * constant is created once, so callers may compare results with ==.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class ooAsStringType {

   private final String enum_name;
   private final int enum_kernel_value;

   private ooAsStringType(String enum_name, int enum_kernel_value){
      this.enum_name = enum_name;
      this.enum_kernel_value = enum_kernel_value;
   }

   public String toString() { return enum_name; }
   
   int intValue() { return enum_kernel_value; }

   /**
    * A code of 2 returns UTF8; codes outside 0 to 4 throw a runtime exception instead of returning
    * null.
    */
   public static ooAsStringType kernelEnum2ooAsStringType(int kernel_value)
   {
      if( kernel_value == NONE.intValue() ) return NONE;
      if( kernel_value == VSTRING.intValue() ) return VSTRING;
      if( kernel_value == UTF8.intValue() ) return UTF8;
      if( kernel_value == OPTIMIZED.intValue() ) return OPTIMIZED;
      if( kernel_value == ST.intValue() ) return ST;
      throw new ObjyRuntimeException("Bad enum value returned from kernel");
   }

   public final static ooAsStringType NONE = new ooAsStringType("NONE",0);
   public final static ooAsStringType VSTRING = new ooAsStringType("VSTRING",1);
   public final static ooAsStringType UTF8 = new ooAsStringType("UTF8",2);
   public final static ooAsStringType OPTIMIZED = new ooAsStringType("OPTIMIZED",3);
   public final static ooAsStringType ST = new ooAsStringType("ST",4);
}
