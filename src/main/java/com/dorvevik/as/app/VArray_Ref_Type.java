/*
 * Variable-array collection type whose element type is a d_Ref_Type. kind maps the persistor's
 * code into a d_Kind constant, and element_ref_type returns the persistor's d_Ref_Type as is.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.VArray_Ref_Type_persistor;

public final class VArray_Ref_Type extends d_Collection_Type
{
    
    public VArray_Ref_Type(VArray_Ref_Type_persistor persistor)
    {
        super(persistor);
    }
    
    
    public d_Kind kind()
    {
        return d_Kind.kernelEnum2d_Kind(((VArray_Ref_Type_persistor)getPersistor()).kind());
    }
    
    public d_Ref_Type element_ref_type()
    {
        return ((VArray_Ref_Type_persistor)getPersistor()).element_ref_type();
    }
    
}
