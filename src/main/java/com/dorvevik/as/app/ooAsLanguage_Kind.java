/*
 * Maps integer language codes returned by the kernel to six shared constants, forming a type-safe
 * enumeration written as a class. Every constructor is private, so callers get instances only
 * through the public static fields or kernelEnum2ooAsLanguage_Kind. The package-private intValue
 * gives the code back.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class ooAsLanguage_Kind {

   /**
    * Both fields are final, so this constructor must still assign them; it gives a null name and
    * code 0, the same code as ooAsLanguageNone.
    */
   private ooAsLanguage_Kind() { enum_name = null ; enum_kernel_value = 0;}; // Empty private constructor
   private final String enum_name;
   private final int enum_kernel_value;

   private ooAsLanguage_Kind(String enum_name, int enum_kernel_value){
      this.enum_name = enum_name;
      this.enum_kernel_value = enum_kernel_value;
   }

   public String toString() { return enum_name; }
   
   int intValue() { return enum_kernel_value; }

   /**
    * Tests the constants in order and returns the first one whose code matches, so 3 gives
    * ooAsLanguageSmalltalk; any value outside 0 to 5 throws a runtime exception.
    */
   public static ooAsLanguage_Kind kernelEnum2ooAsLanguage_Kind(int kernel_value)
   {
      if( kernel_value == ooAsLanguageNone.intValue() ) return ooAsLanguageNone;
      if( kernel_value == ooAsLanguageCpp.intValue() ) return ooAsLanguageCpp;
      if( kernel_value == ooAsLanguageJava.intValue() ) return ooAsLanguageJava;
      if( kernel_value == ooAsLanguageSmalltalk.intValue() ) return ooAsLanguageSmalltalk;
      if( kernel_value == ooAsLanguagePython.intValue() ) return ooAsLanguagePython;
      if( kernel_value == ooAsLanguageActiveSchema.intValue() ) return ooAsLanguageActiveSchema;
      throw new ObjyRuntimeException("Bad enum value returned from kernel");
   }

   public final static ooAsLanguage_Kind ooAsLanguageNone = new ooAsLanguage_Kind("ooAsLanguageNone",0);
   public final static ooAsLanguage_Kind ooAsLanguageCpp = new ooAsLanguage_Kind("ooAsLanguageCpp",1);
   public final static ooAsLanguage_Kind ooAsLanguageJava = new ooAsLanguage_Kind("ooAsLanguageJava",2);
   public final static ooAsLanguage_Kind ooAsLanguageSmalltalk = new ooAsLanguage_Kind("ooAsLanguageSmalltalk",3);
   public final static ooAsLanguage_Kind ooAsLanguagePython = new ooAsLanguage_Kind("ooAsLanguagePython",4);
   public final static ooAsLanguage_Kind ooAsLanguageActiveSchema = new ooAsLanguage_Kind("ooAsLanguageActiveSchema",5);
}
