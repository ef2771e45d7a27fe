/*
 * Describes a variable-array collection type. kind and element_base_type each read an integer code
 * from the persistor and translate it through the matching kernelEnum2 mapper, so callers get
 * shared constants instead of raw codes.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.VArray_Basic_Type_persistor;

public final class VArray_Basic_Type extends d_Collection_Type
{
    
    public VArray_Basic_Type(VArray_Basic_Type_persistor persistor)
    {
        super(persistor);
    }
    
    
    public d_Kind kind()
    {
        return d_Kind.kernelEnum2d_Kind(((VArray_Basic_Type_persistor)getPersistor()).kind());
    }
    
    public ooBaseType element_base_type()
    {
        return ooBaseType.kernelEnum2ooBaseType(((VArray_Basic_Type_persistor)getPersistor()).element_base_type());
    }
    
}
