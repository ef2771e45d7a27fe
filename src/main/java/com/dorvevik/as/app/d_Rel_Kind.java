package com.dorvevik.as.app;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * d_Rel_Kind is a Java enumeration for kinds of Relationship Collections.
 */
public class d_Rel_Kind {
  
    /** REL_REF */
    public static final d_Rel_Kind REL_REF = new d_Rel_Kind("REL_REF", 0);
  
    /** REL_SET */
    public static final d_Rel_Kind REL_SET = new d_Rel_Kind("REL_SET", 1); 

    /** REL_LIST */
    public static final d_Rel_Kind REL_LIST = new d_Rel_Kind("REL_LIST", 2);  

    /**
     * Returned by toString, and matches the constant's field name.
     */
    private final String enum_name;

    /**
     * Internal implementation enumeration reference.
     */
    private final int enum_kernel_value;

    /** Private constructor */
    private d_Rel_Kind (String i_name, int val) {
        enum_name = i_name;
        // The kernel value is what kernelEnum2d_Rel_Kind matches on, so each constant's value must
        // stay unique.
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
     *  Maps the Kernel Enumerated Type to the d_Rel_Kind equivalent
     *
     * @param x Kernel Enum value
     * @return Mapped d_Rel_Kind enumerated type value.
     */
    static d_Rel_Kind kernelEnum2d_Rel_Kind(int x) {
	    // Values 0, 1 and 2 map to REL_REF, REL_SET and REL_LIST. Anything else, such as 3 or -1,
	    // throws ObjyRuntimeException instead of returning null.
	    if (x == d_Rel_Kind.REL_REF.intValue()) {
	        return d_Rel_Kind.REL_REF;
	    } else if (x == d_Rel_Kind.REL_SET.intValue()) {
            return d_Rel_Kind.REL_SET;
	    } else if (x == d_Rel_Kind.REL_LIST.intValue()) {
            return d_Rel_Kind.REL_LIST;
	    } else {
            // unknown kernel value
            throw new ObjyRuntimeException("Bad enum value returned from kernel");
	    }
    }    
}
