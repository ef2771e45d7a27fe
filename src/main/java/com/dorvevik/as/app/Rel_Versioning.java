/*
 * Four constants NONE, DELETE, MOVE and COPY, built through a private constructor. Each holds a
 * name returned by toString and a kernel code returned by the package-private intValue, so they
 * are the only instances and compare by identity.
 */
package com.dorvevik.as.app;

public class Rel_Versioning
{
    
    private final String enum_name;
    private final int enum_kernel_value;
    
    
    private Rel_Versioning(String name, int kernel_value)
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
     * Maps a kernel code to its constant by comparing against each in turn, e.g. 0 gives NONE and
     * 3 gives COPY; anything else throws ObjyRuntimeException.
     */
    static Rel_Versioning kernelEnum2Rel_Versioning(int kernelEnum)
    {
        if (kernelEnum == NONE.intValue())
            return NONE;
        if (kernelEnum == DELETE.intValue())
            return DELETE;
        if (kernelEnum == MOVE.intValue())
            return MOVE;
        if (kernelEnum == COPY.intValue())
            return COPY;
        throw new com.dorvevik.db.ObjyRuntimeException("Bad enum value returned from kernel");
    }
    
    public static final Rel_Versioning NONE            = new Rel_Versioning("NONE", 0);
    public static final Rel_Versioning DELETE          = new Rel_Versioning("DELETE", 1);
    public static final Rel_Versioning MOVE            = new Rel_Versioning("MOVE", 2);
    public static final Rel_Versioning COPY            = new Rel_Versioning("COPY", 3);
    
    
}
