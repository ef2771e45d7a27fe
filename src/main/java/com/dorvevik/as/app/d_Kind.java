package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * A fixed set of instances that the private constructor guarantees. Compare them with ==. Kernel
 * values run from 1 to 11.
 */
public class d_Kind {

     /** LIST */
    public static final d_Kind LIST = new d_Kind("LIST", 1);
    /** ARRAY */
    public static final d_Kind ARRAY = new d_Kind("ARRAY",  2);
    /** BAG */
    public static final d_Kind BAG = new d_Kind("BAG", 3);
    /** SET */
    public static final d_Kind SET = new d_Kind("SET", 4);
    /** DICTIONARY */
    public static final d_Kind DICTIONARY = new d_Kind("DICTIONARY", 5);
    /** STL LIST */
    public static final d_Kind STL_LIST = new d_Kind("STL_LIST", 6);
    /** STL SET */
    public static final d_Kind STL_SET = new d_Kind("STL_SET", 7);
    /** STL MULTISET */
    public static final d_Kind STL_MULTISET = new d_Kind("STL_MULTISET", 8);
    /** STL VECTOR */
    public static final d_Kind STL_VECTOR = new d_Kind("STL_VECTOR", 9);
    /** STL MAP */
    public static final d_Kind STL_MAP = new d_Kind("STL_MAP", 10);
    /** STL MULTIMAP */
    public static final d_Kind STL_MULTIMAP = new d_Kind("STL_MULTIMAP", 11); 
    

    /**
     * Returned by toString, so the text matches the constant's field name.
     */
    private final String enum_name;

    /**
     * Internal implementation enumeration reference.
     */
    private final int enum_kernel_value;

    /** Private constructor */
    private d_Kind (String i_name, int kernelValue) {
        enum_name = i_name;
        // The kernel value is what kernelEnum2d_Kind matches on, so each constant's value must be
        // unique and must agree with the kernel.
        enum_kernel_value = kernelValue;
    }

    /**
    * Returns the string name of the enumerated type value.
    * @return the string name of the enumerated value.
     */
    public String toString() { return enum_name; }

    /** Returns internal kernel value of enum type. */
    int intValue() { return enum_kernel_value; }

    /**
     *  Maps the Kernel Enumerated Type to the d_Kind equivalent
     *
     * @param collectionKindToMap Kernel Enum value
     * @return Mapped d_Kind enumerated type value.
     */
    static d_Kind kernelEnum2d_Kind(int collectionKindToMap) {
        // The constants are checked in order. Any value outside 1 to 11, such as 0, throws
        // ObjyRuntimeException instead of returning null.
        if (collectionKindToMap == d_Kind.LIST.intValue()) {
	        return d_Kind.LIST;
        } else if (collectionKindToMap == d_Kind.ARRAY.intValue()) {
            return d_Kind.ARRAY;
        } else if (collectionKindToMap == d_Kind.BAG.intValue()) {
	        return d_Kind.BAG;
	    } else if (collectionKindToMap == d_Kind.SET.intValue()) {
	        return d_Kind.SET;
	    } else if (collectionKindToMap == d_Kind.DICTIONARY.intValue()) {
            return d_Kind.DICTIONARY;
	    } else if (collectionKindToMap == d_Kind.STL_LIST.intValue()) {
            return d_Kind.STL_LIST;
	    } else if (collectionKindToMap == d_Kind.STL_SET.intValue()) {
            return d_Kind.STL_SET;
        } else if (collectionKindToMap == d_Kind.STL_MULTISET.intValue()) {
            return d_Kind.STL_MULTISET;
        } else if (collectionKindToMap == d_Kind.STL_VECTOR.intValue()) {
            return d_Kind.STL_VECTOR;
        } else if (collectionKindToMap == d_Kind.STL_MAP.intValue()) {
            return d_Kind.STL_MAP;
        } else if (collectionKindToMap == d_Kind.STL_MULTIMAP.intValue()) {
            return d_Kind.STL_MULTIMAP;
	    } else {
            // unknown kernel value
            throw new ObjyRuntimeException("Bad enum value returned from kernel");
	    }
    }

} // end class d_Kind
