package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Relationship_persistor;

/** 
 * d_Relationship defines the d_Meta_Object Wrapper Class for relationships within a Schema.
 */
public final class d_Relationship extends d_Attribute { 
    /**
     * This constructor is used to create a d_Relationship by passing 
     * it the Persistence (PM) object that holds its state.
     * @param relationship_persistor is the internal object used to actually 
     * interface to the PM implementation.
     */ 
    public d_Relationship(d_Relationship_persistor relationship_persistor) {
        // Each accessor below casts to d_Relationship_persistor, so the persistor must be of that
        // kind or the call throws ClassCastException.
        super(relationship_persistor);
    }    
    /** return inverse relationship, if any
     * @return inverse d_Relationship
     */   
    public d_Relationship inverse() {
        return ((d_Relationship_persistor)getPersistor()).inverse();            
    }   
    /** return true if this is a relationship,
     * false otherwise
     * @return boolean 
     */
    public boolean is_relationship() {
        // Asks the persistor rather than returning a constant, so the answer follows whatever the
        // persistor reports.
        return ((d_Relationship_persistor)getPersistor()).is_relationship();            
    }
     
    /** return is_bidirectional 
     * @return boolean 
     */
    public boolean is_bidirectional() {
        return ((d_Relationship_persistor)getPersistor()).is_bidirectional();            
    }
    /** is_inline 
     * @return boolean 
     */
    public boolean is_inline() {
        return ((d_Relationship_persistor)getPersistor()).is_inline();            
    }
    /** is_short
     * @return boolean 
     */
    public boolean is_short() {
        return ((d_Relationship_persistor)getPersistor()).is_short();            
    }
    /** is_to_many
     * @return boolean 
     */
    public boolean is_to_many() {
        return ((d_Relationship_persistor)getPersistor()).is_to_many();            
    }
    /** return other_class 
     * @return other_class 
     */
    public d_Class other_class() {
        return ((d_Relationship_persistor)getPersistor()).other_class();            
    }
    /** return encoded_assoc_number 
     * @return encoded_assoc_number 
     */
    public long encoded_assoc_number() {
        return ((d_Relationship_persistor)getPersistor()).encoded_assoc_number();            
    }
    /** return versioning 
     * @return Rel_Versioning
     */
    public Rel_Versioning versioning() {
        // The persistor returns kernel integers. Rel_Versioning, Rel_Propagation and Rel_Copy each
        // convert them to their own constants.
        return Rel_Versioning.kernelEnum2Rel_Versioning(((d_Relationship_persistor)getPersistor()).versioning());            
    }
    /** return rel_propagation 
     * @return Rel_Propagation
     */
    public Rel_Propagation propagation() {
        return Rel_Propagation.kernelEnum2Rel_Propagation(((d_Relationship_persistor)getPersistor()).propagation());            
    }
    /** return rel_copy mode
     * @return Rel_Copy
     */
    public Rel_Copy copy_mode() {
        return Rel_Copy.kernelEnum2Rel_Copy(((d_Relationship_persistor)getPersistor()).copy_mode());            
    }
}
