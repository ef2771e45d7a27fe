package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * d_Ref_Kind is a Java enumeration for kinds of references.
 */
public class d_Ref_Kind {
  
    /** REF */
    public static final  d_Ref_Kind REF = new d_Ref_Kind("REF", 0);
  
    /** POINTER */
    public static final d_Ref_Kind POINTER = new d_Ref_Kind("POINTER", 1);  

    /**
     * Returned by toString, and matches the constant's field name.
     */
    private final String enum_name;

    /**
     * Internal implementation enumeration reference.
     */
    private final int enum_kernel_value;

    /** Private constructor */
    private d_Ref_Kind (String i_name, int val) {
        enum_name = i_name;
        // The kernel value is what kernelEnum2d_Ref_Kind matches on, so it must stay unique.
        enum_kernel_value = val;
    }

    /**
     * Returns the string name of the enumerated type value.
     * @return the string name of the enumerated value.
     */
    public String toString() { return enum_name; }

    /** Returns internal kernel value of enum type. */
    int intValue() { return enum_kernel_value; }

    /**
     *  Maps the Kernel Enumerated Type to the d_Ref_Kind equivalent
     *
     * @param x Kernel Enum value
     * @return Mapped d_Ref_Kind enumerated type value.
     */
    static d_Ref_Kind kernelEnum2d_Ref_Kind(int x) {
	    // Value 0 maps to REF and 1 to POINTER. Any other value throws ObjyRuntimeException
	    // instead of returning null.
	    if (x == d_Ref_Kind.REF.intValue()) {
	        return d_Ref_Kind.REF;
	    } else if (x == d_Ref_Kind.POINTER.intValue()) {
            return d_Ref_Kind.POINTER;
	    } else {
            // unknown kernel value
            throw new ObjyRuntimeException("Bad enum value returned from kernel");
	    }
    }
}
