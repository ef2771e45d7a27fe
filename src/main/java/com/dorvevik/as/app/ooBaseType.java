/*
 * Maps the kernel's integer codes for primitive storage types to sixteen shared constants, from
 * ooNONE to ooBOOLEAN, and intValue returns a constant's code. Instances exist only as the static
 * fields, because the constructor is private.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class ooBaseType {

   private final String enum_name;
   private final int enum_kernel_value;

   private ooBaseType(String enum_name, int enum_kernel_value){
      this.enum_name = enum_name;
      this.enum_kernel_value = enum_kernel_value;
   }

   public String toString() { return enum_name; }
   
   int intValue() { return enum_kernel_value; }

   /**
    * The codes are not contiguous: 0 to 9, then 13, then 23 to 27. So the lookup compares against
    * each constant rather than indexing an array by code. For example, 23 returns ooINT64, while
    * 10, 14 or 22 fall through every test and throw a runtime exception.
    */
   public static ooBaseType kernelEnum2ooBaseType(int kernel_value)
   {
      if( kernel_value == ooNONE.intValue() ) return ooNONE;
      if( kernel_value == ooCHAR.intValue() ) return ooCHAR;
      if( kernel_value == ooINT8.intValue() ) return ooINT8;
      if( kernel_value == ooUINT8.intValue() ) return ooUINT8;
      if( kernel_value == ooINT16.intValue() ) return ooINT16;
      if( kernel_value == ooUINT16.intValue() ) return ooUINT16;
      if( kernel_value == ooINT32.intValue() ) return ooINT32;
      if( kernel_value == ooUINT32.intValue() ) return ooUINT32;
      if( kernel_value == ooFLOAT32.intValue() ) return ooFLOAT32;
      if( kernel_value == ooFLOAT64.intValue() ) return ooFLOAT64;
      if( kernel_value == ooPTR.intValue() ) return ooPTR;
      if( kernel_value == ooINT64.intValue() ) return ooINT64;
      if( kernel_value == ooUINT64.intValue() ) return ooUINT64;
      if( kernel_value == ooCHAR16.intValue() ) return ooCHAR16;
      if( kernel_value == ooCHAR32.intValue() ) return ooCHAR32;
      if( kernel_value == ooBOOLEAN.intValue() ) return ooBOOLEAN;
      throw new ObjyRuntimeException("Bad enum value returned from kernel");
   }

   /**
    * Every constant must also appear in kernelEnum2ooBaseType, or its code is rejected there.
    */
   public final static ooBaseType ooNONE = new ooBaseType("ooNONE",0);
   public final static ooBaseType ooCHAR = new ooBaseType("ooCHAR",1);
   public final static ooBaseType ooINT8 = new ooBaseType("ooINT8",2);
   public final static ooBaseType ooUINT8 = new ooBaseType("ooUINT8",3);
   public final static ooBaseType ooINT16 = new ooBaseType("ooINT16",4);
   public final static ooBaseType ooUINT16 = new ooBaseType("ooUINT16",5);
   public final static ooBaseType ooINT32 = new ooBaseType("ooINT32",6);
   public final static ooBaseType ooUINT32 = new ooBaseType("ooUINT32",7);
   public final static ooBaseType ooFLOAT32 = new ooBaseType("ooFLOAT32",8);
   public final static ooBaseType ooFLOAT64 = new ooBaseType("ooFLOAT64",9);
   /**
    * Codes jump here from 9 to 13 and then to 23; give any new constant a code distinct from all
    * of these, because the lookup returns the first match.
    */
   public final static ooBaseType ooPTR = new ooBaseType("ooPTR",13);
   public final static ooBaseType ooINT64 = new ooBaseType("ooINT64",23);
   public final static ooBaseType ooUINT64 = new ooBaseType("ooUINT64",24);
   public final static ooBaseType ooCHAR16 = new ooBaseType("ooCHAR16",25);
   public final static ooBaseType ooCHAR32 = new ooBaseType("ooCHAR32",26);
   public final static ooBaseType ooBOOLEAN = new ooBaseType("ooBOOLEAN",27);
}
