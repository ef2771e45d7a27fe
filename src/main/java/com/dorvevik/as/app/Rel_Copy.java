/*
 * Closed set of four constants, each pairing a display name with the integer code exchanged with
 * the kernel. The constructor is private, so NONE, DELETE, MOVE and COPY are the only instances,
 * and callers may compare them with ==. toString gives the name; intValue gives the code and is
 * visible only inside the package.
 */
package com.dorvevik.as.app;

public class Rel_Copy
{
    
    private final String enum_name;
    private final int enum_kernel_value;
    
    
    private Rel_Copy(String name, int kernel_value)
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
     * Turns a kernel code back into its shared constant, e.g. 2 gives MOVE; any code other than 0
     * to 3 throws.
     */
    static Rel_Copy kernelEnum2Rel_Copy(int kernelEnum)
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
    
    public static final Rel_Copy NONE            = new Rel_Copy("NONE", 0);
    public static final Rel_Copy DELETE          = new Rel_Copy("DELETE", 1);
    public static final Rel_Copy MOVE            = new Rel_Copy("MOVE", 2);
    public static final Rel_Copy COPY            = new Rel_Copy("COPY", 3);
    
    
}
