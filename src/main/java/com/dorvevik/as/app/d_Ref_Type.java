package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Ref_Type_persistor;

/**
 * This Thin Class Adapter defines an d_Meta_Object Wrapper Class for an d_Ref_Type within a Schema.
 */
public final class d_Ref_Type extends Attribute_Type {
    
    /**
     * Each accessor below casts to d_Ref_Type_persistor, so the persistor must be of that kind.
     */
    public d_Ref_Type(d_Ref_Type_persistor type_persistor) {
        super(type_persistor);
    }    
    
    /** return reference kind  
     * @return reference kind
     */
    public d_Ref_Kind ref_kind() {
        // A kernel value other than 0 or 1 makes the conversion throw ObjyRuntimeException.
        return d_Ref_Kind.kernelEnum2d_Ref_Kind(((d_Ref_Type_persistor)getPersistor()).ref_kind());            
    }    
    /** return referenced type  
     * @return referenced type
     */
    public d_Type referenced_type() {
        return ((d_Ref_Type_persistor)getPersistor()).referenced_type();            
    }    
    /** return referenced is short  
     * @return referenced is short
     */
    public boolean is_short() {
        return ((d_Ref_Type_persistor)getPersistor()).is_short();            
    }
}
