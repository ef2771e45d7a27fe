/*
 * Variable-array collection type whose element is described by a d_Class. kind translates the
 * persistor's code into a d_Kind constant, while element_class_type returns the persistor's
 * d_Class directly.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.VArray_Embedded_Class_Type_persistor;

public final class VArray_Embedded_Class_Type extends d_Collection_Type
{
    
    public VArray_Embedded_Class_Type(VArray_Embedded_Class_Type_persistor persistor)
    {
        super(persistor);
    }
    
    
    public d_Kind kind()
    {
        return d_Kind.kernelEnum2d_Kind(((VArray_Embedded_Class_Type_persistor)getPersistor()).kind());
    }
    
    public d_Class element_class_type()
    {
        return ((VArray_Embedded_Class_Type_persistor)getPersistor()).element_class_type();
    }
    
}
