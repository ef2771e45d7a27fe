/*
 * Translates integer codes from the kernel into a closed set of thirty-nine named constants that
 * classify schema objects. The constants cover meta-object kinds, finer type categories such as
 * relationship and varray variants, value-object kinds, and proposed schema elements. The class
 * works as an enumeration. Its fields hold a display name and a code. The private constructor lets
 * only the static fields create instances, and kernelEnum2ooAsType is the only route from a raw
 * code to an instance.
 */
package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

public class ooAsType {

   /**
    * Text returned by toString; for every constant here it equals the name of the field that holds
    * it.
    */
   private final String enum_name;
   /**
    * Code exchanged with the kernel; it is unique per constant and runs from 0 through 38 without
    * gaps.
    */
   private final int enum_kernel_value;

   private ooAsType(String enum_name, int enum_kernel_value){
      this.enum_name = enum_name;
      this.enum_kernel_value = enum_kernel_value;
   }

   public String toString() { return enum_name; }
   
   /**
    * Package-private, so only classes in this package can read the raw code of a constant.
    */
   int intValue() { return enum_kernel_value; }

   /**
    * Walks the constants in declaration order and compares one code at a time, so a lookup takes
    * up to thirty-nine comparisons. Each code occurs once, so the order does not change the
    * result. For example, 24 matches VARRAY_REF_TYPE on the twenty-fifth test.
    */
   public static ooAsType kernelEnum2ooAsType(int kernel_value)
   {
      if( kernel_value == NONE.intValue() ) return NONE;
      if( kernel_value == D_SCOPE.intValue() ) return D_SCOPE;
      if( kernel_value == D_META_OBJECT.intValue() ) return D_META_OBJECT;
      if( kernel_value == D_CLASS.intValue() ) return D_CLASS;
      if( kernel_value == D_MODULE.intValue() ) return D_MODULE;
      if( kernel_value == D_TYPE.intValue() ) return D_TYPE;
      if( kernel_value == D_CONSTANT.intValue() ) return D_CONSTANT;
      if( kernel_value == D_OPERATION.intValue() ) return D_OPERATION;
      if( kernel_value == D_COLLECTION_TYPE.intValue() ) return D_COLLECTION_TYPE;
      if( kernel_value == D_ALIAS_TYPE.intValue() ) return D_ALIAS_TYPE;
      if( kernel_value == D_KEYED_COLLECTION_TYPE.intValue() ) return D_KEYED_COLLECTION_TYPE;
      if( kernel_value == D_REF_TYPE.intValue() ) return D_REF_TYPE;
      if( kernel_value == D_PROPERTY.intValue() ) return D_PROPERTY;
      if( kernel_value == D_EXCEPTION.intValue() ) return D_EXCEPTION;
      if( kernel_value == D_PARAMETER.intValue() ) return D_PARAMETER;
      if( kernel_value == D_ATTRIBUTE.intValue() ) return D_ATTRIBUTE;
      if( kernel_value == D_RELATIONSHIP.intValue() ) return D_RELATIONSHIP;
      if( kernel_value == D_INHERITANCE.intValue() ) return D_INHERITANCE;
      if( kernel_value == BASIC_TYPE.intValue() ) return BASIC_TYPE;
      if( kernel_value == RELATIONSHIP_TYPE.intValue() ) return RELATIONSHIP_TYPE;
      if( kernel_value == UNIDIRECTIONAL_RELATIONSHIP_TYPE.intValue() ) return UNIDIRECTIONAL_RELATIONSHIP_TYPE;
      if( kernel_value == BIDIRECTIONAL_RELATIONSHIP_TYPE.intValue() ) return BIDIRECTIONAL_RELATIONSHIP_TYPE;
      if( kernel_value == VARRAY_BASIC_TYPE.intValue() ) return VARRAY_BASIC_TYPE;
      if( kernel_value == VARRAY_EMBEDDED_CLASS_TYPE.intValue() ) return VARRAY_EMBEDDED_CLASS_TYPE;
      if( kernel_value == VARRAY_REF_TYPE.intValue() ) return VARRAY_REF_TYPE;
      if( kernel_value == SHORT_REF_TYPE.intValue() ) return SHORT_REF_TYPE;
      if( kernel_value == NUMERIC_VALUE.intValue() ) return NUMERIC_VALUE;
      if( kernel_value == CLASS_OBJECT.intValue() ) return CLASS_OBJECT;
      if( kernel_value == VARRAY_OBJECT.intValue() ) return VARRAY_OBJECT;
      if( kernel_value == RELATIONSHIP_OBJECT.intValue() ) return RELATIONSHIP_OBJECT;
      if( kernel_value == CLASS_OR_REF_TYPE.intValue() ) return CLASS_OR_REF_TYPE;
      if( kernel_value == VARRAY_CLASS_OR_REF_TYPE.intValue() ) return VARRAY_CLASS_OR_REF_TYPE;
      if( kernel_value == PROPOSED_CLASS.intValue() ) return PROPOSED_CLASS;
      if( kernel_value == PROPOSED_BASE_CLASS.intValue() ) return PROPOSED_BASE_CLASS;
      if( kernel_value == PROPOSED_BASIC_ATTRIBUTE.intValue() ) return PROPOSED_BASIC_ATTRIBUTE;
      if( kernel_value == PROPOSED_EMBEDDED_CLASS_ATTRIBUTE.intValue() ) return PROPOSED_EMBEDDED_CLASS_ATTRIBUTE;
      if( kernel_value == PROPOSED_RELATIONSHIP.intValue() ) return PROPOSED_RELATIONSHIP;
      if( kernel_value == PROPOSED_REF_ATTRIBUTE.intValue() ) return PROPOSED_REF_ATTRIBUTE;
      if( kernel_value == PROPOSED_VARRAY_ATTRIBUTE.intValue() ) return PROPOSED_VARRAY_ATTRIBUTE;
      // Reached only when no constant matched, that is, for a negative code or one above 38; the
      // method never returns null.
      throw new ObjyRuntimeException("Bad enum value returned from kernel");
   }

   /**
    * Each constant is built once during class initialization, so instances can be compared with
    * ==. Adding a constant needs both a field here with an unused code and a matching test in
    * kernelEnum2ooAsType; without the test, its code will throw.
    */
   public final static ooAsType NONE = new ooAsType("NONE",0);
   public final static ooAsType D_SCOPE = new ooAsType("D_SCOPE",1);
   public final static ooAsType D_META_OBJECT = new ooAsType("D_META_OBJECT",2);
   public final static ooAsType D_CLASS = new ooAsType("D_CLASS",3);
   public final static ooAsType D_MODULE = new ooAsType("D_MODULE",4);
   public final static ooAsType D_TYPE = new ooAsType("D_TYPE",5);
   public final static ooAsType D_CONSTANT = new ooAsType("D_CONSTANT",6);
   public final static ooAsType D_OPERATION = new ooAsType("D_OPERATION",7);
   public final static ooAsType D_COLLECTION_TYPE = new ooAsType("D_COLLECTION_TYPE",8);
   public final static ooAsType D_ALIAS_TYPE = new ooAsType("D_ALIAS_TYPE",9);
   public final static ooAsType D_KEYED_COLLECTION_TYPE = new ooAsType("D_KEYED_COLLECTION_TYPE",10);
   public final static ooAsType D_REF_TYPE = new ooAsType("D_REF_TYPE",11);
   public final static ooAsType D_PROPERTY = new ooAsType("D_PROPERTY",12);
   public final static ooAsType D_EXCEPTION = new ooAsType("D_EXCEPTION",13);
   public final static ooAsType D_PARAMETER = new ooAsType("D_PARAMETER",14);
   public final static ooAsType D_ATTRIBUTE = new ooAsType("D_ATTRIBUTE",15);
   public final static ooAsType D_RELATIONSHIP = new ooAsType("D_RELATIONSHIP",16);
   public final static ooAsType D_INHERITANCE = new ooAsType("D_INHERITANCE",17);
   /**
    * From BASIC_TYPE at 18 onward the codes name finer categories than the D_ kinds at 1 to 17,
    * and the PROPOSED_ group takes the last codes, 32 to 38.
    */
   public final static ooAsType BASIC_TYPE = new ooAsType("BASIC_TYPE",18);
   public final static ooAsType RELATIONSHIP_TYPE = new ooAsType("RELATIONSHIP_TYPE",19);
   public final static ooAsType UNIDIRECTIONAL_RELATIONSHIP_TYPE = new ooAsType("UNIDIRECTIONAL_RELATIONSHIP_TYPE",20);
   public final static ooAsType BIDIRECTIONAL_RELATIONSHIP_TYPE = new ooAsType("BIDIRECTIONAL_RELATIONSHIP_TYPE",21);
   public final static ooAsType VARRAY_BASIC_TYPE = new ooAsType("VARRAY_BASIC_TYPE",22);
   public final static ooAsType VARRAY_EMBEDDED_CLASS_TYPE = new ooAsType("VARRAY_EMBEDDED_CLASS_TYPE",23);
   public final static ooAsType VARRAY_REF_TYPE = new ooAsType("VARRAY_REF_TYPE",24);
   public final static ooAsType SHORT_REF_TYPE = new ooAsType("SHORT_REF_TYPE",25);
   public final static ooAsType NUMERIC_VALUE = new ooAsType("NUMERIC_VALUE",26);
   public final static ooAsType CLASS_OBJECT = new ooAsType("CLASS_OBJECT",27);
   public final static ooAsType VARRAY_OBJECT = new ooAsType("VARRAY_OBJECT",28);
   public final static ooAsType RELATIONSHIP_OBJECT = new ooAsType("RELATIONSHIP_OBJECT",29);
   public final static ooAsType CLASS_OR_REF_TYPE = new ooAsType("CLASS_OR_REF_TYPE",30);
   public final static ooAsType VARRAY_CLASS_OR_REF_TYPE = new ooAsType("VARRAY_CLASS_OR_REF_TYPE",31);
   public final static ooAsType PROPOSED_CLASS = new ooAsType("PROPOSED_CLASS",32);
   public final static ooAsType PROPOSED_BASE_CLASS = new ooAsType("PROPOSED_BASE_CLASS",33);
   public final static ooAsType PROPOSED_BASIC_ATTRIBUTE = new ooAsType("PROPOSED_BASIC_ATTRIBUTE",34);
   public final static ooAsType PROPOSED_EMBEDDED_CLASS_ATTRIBUTE = new ooAsType("PROPOSED_EMBEDDED_CLASS_ATTRIBUTE",35);
   public final static ooAsType PROPOSED_RELATIONSHIP = new ooAsType("PROPOSED_RELATIONSHIP",36);
   public final static ooAsType PROPOSED_REF_ATTRIBUTE = new ooAsType("PROPOSED_REF_ATTRIBUTE",37);
   public final static ooAsType PROPOSED_VARRAY_ATTRIBUTE = new ooAsType("PROPOSED_VARRAY_ATTRIBUTE",38);
}
