/*
 * Closed set of four access kinds, d_PUBLIC, d_PROTECTED, d_PRIVATE and d_INVALID, each with a
 * name shown by toString and a kernel code from 0 to 3. Both constructors are private, so these
 * constants are the only instances and compare by identity.
 */
package com.dorvevik.as.app;

public class d_Access_Kind
{
    
    private d_Access_Kind()
    {
        enum_name = null;
        enum_kernel_value = 0;
    }
    
    private d_Access_Kind(String name, int kernel_value)
    {
        this.enum_name = name;
        this.enum_kernel_value = kernel_value;
        
    }
    
    public String toString()
    {
        return enum_name;
    }
    
    int intValue()
    {
        return enum_kernel_value;
    }
    
    /**
     * Public, unlike the mappers of the relationship constant sets. It checks each code in turn,
     * e.g. 3 gives d_INVALID, and any value outside 0 to 3 throws.
     */
    public static d_Access_Kind kernelEnum2d_Access_Kind(int kernelEnum)
    {
        if (kernelEnum == d_PUBLIC.intValue()) return d_PUBLIC;
        if (kernelEnum == d_PROTECTED.intValue()) return d_PROTECTED;
        if (kernelEnum == d_PRIVATE.intValue()) return d_PRIVATE;
        if (kernelEnum == d_INVALID.intValue()) return d_INVALID;
        throw new com.dorvevik.db.ObjyRuntimeException("Bad enum value returned from kernel");
    }
    
    public static final d_Access_Kind d_PUBLIC          = new d_Access_Kind("d_PUBLIC", 0);
    public static final d_Access_Kind d_PROTECTED       = new d_Access_Kind("d_PROTECTED", 1);
    public static final d_Access_Kind d_PRIVATE         = new d_Access_Kind("d_PRIVATE", 2);
    public static final d_Access_Kind d_INVALID         = new d_Access_Kind("d_INVALID", 3);
    
    
    private final String enum_name;
    private final int enum_kernel_value;
    
    
    
}
