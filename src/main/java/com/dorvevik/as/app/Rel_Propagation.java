/*
 * Closed set of four constants, each pairing a name with the integer code the kernel uses for it.
 * The constructor is private, so these are the only instances. The kernelEnum2 mapper can hand
 * back the shared object, and callers may compare by identity.
 */
package com.dorvevik.as.app;

public class Rel_Propagation
{
    
    private final String enum_name;
    private final int enum_kernel_value;
    
    
    private Rel_Propagation(String name, int kernel_value)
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
     * Checks the code against each constant in turn, e.g. 4 gives LOCK_NO_DELETE_YES. Codes
     * outside 0, 1, 4 and 5, such as 2, throw ObjyRuntimeException.
     */
    static Rel_Propagation kernelEnum2Rel_Propagation(int kernelEnum)
    {
        if (kernelEnum == LOCK_NO_DELETE_NO.intValue())
            return LOCK_NO_DELETE_NO;
        if (kernelEnum == LOCK_YES_DELETE_NO.intValue())
            return LOCK_YES_DELETE_NO;
        if (kernelEnum == LOCK_NO_DELETE_YES.intValue())
            return LOCK_NO_DELETE_YES;
        if (kernelEnum == LOCK_YES_DELETE_YES.intValue())
            return LOCK_YES_DELETE_YES;
        throw new com.dorvevik.db.ObjyRuntimeException("Bad enum value returned from kernel");
    }
    
    
    
    /**
     * Codes are 0, 1, 4 and 5, not consecutive, and the mapper above accepts exactly these values.
     */
    public static final Rel_Propagation LOCK_NO_DELETE_NO       = new Rel_Propagation("LOCK_NO_DELETE_NO", 0);
    public static final Rel_Propagation LOCK_YES_DELETE_NO      = new Rel_Propagation("LOCK_YES_DELETE_NO", 1);
    public static final Rel_Propagation LOCK_NO_DELETE_YES      = new Rel_Propagation("LOCK_NO_DELETE_YES", 4);
    public static final Rel_Propagation LOCK_YES_DELETE_YES     = new Rel_Propagation("LOCK_YES_DELETE_YES", 5);
    
    
    
}
