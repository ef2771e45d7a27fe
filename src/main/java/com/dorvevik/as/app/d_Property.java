package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Property_persistor;

/**
 * d_Property defines a Thin Class Adapter superclass for all types of ADL Attributes and Relationships.
 */

public class d_Property extends d_Meta_Object {  
    
    /**
     * This constructor is used to create a d_Property by passing 
     * it the Persistence (PM) object (from DB) that holds its state.
     * @param property_persistor is the internal object used to actually 
     * interface to the PM implementation.
     */ 
    public d_Property(d_Property_persistor property_persistor) {
        // Methods below cast getPersistor() to d_Property_persistor, so the persistor must be of
        // that kind.
        super(property_persistor);
    }    
    /** return type  
     * @return type of this d_Property
     */
    public d_Type type_of() {
        return ((d_Property_persistor) getPersistor()).type_of();            
    }
     
    /** return access kind  
     * @return access kind of this d_Property
     */
    public d_Access_Kind access_kind() {
        // The kernel integer from the persistor is converted by d_Access_Kind to its matching
        // constant.
        return d_Access_Kind.kernelEnum2d_Access_Kind(((d_Property_persistor) getPersistor()).access_kind());            
    }   
    /** return the class this d_Property is defined in  
     * @return defining d_Class
     */
    public d_Class defined_in_class() {
        // The defining class comes from the persistor, not from the defined_in() chain of
        // d_Meta_Object.
        return ((d_Property_persistor) getPersistor()).defined_in_class();            
    }    
    /** return if this is a relationship  
     * @return is_relationship boolean
     */
    public boolean is_relationship() {
        return ((d_Property_persistor) getPersistor()).is_relationship();            
    }    
     
}
