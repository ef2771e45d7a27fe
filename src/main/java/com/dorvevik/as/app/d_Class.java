package com.dorvevik.as.app;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.asapp.d_Attribute_persistor;
import com.dorvevik.pm.asapp.d_Class_persistor;

import java.util.Iterator;

/** 
 * d_Class defines a Thin Class Adapter layer that abstracts some commonly used Class methods.
 *
 */
public final class d_Class extends d_Type implements d_Scope {
    /** This constructor uses a Persistor for a Class.
     * @param class_persistor to act as a Wrapper for.
     */
    public d_Class(d_Class_persistor class_persistor) {
        // Every method below casts getPersistor() to d_Class_persistor, so the persistor held for
        // this object must stay a d_Class_persistor. Any other kind makes those calls throw
        // ClassCastException.
        super(class_persistor);
    }  
    /** Retrieve the sub classes.
     *  @return sub classes.
     */
    public Iterator sub_class_list() {
        // This wrapper holds no state besides its persistor, so each call asks the persistor anew
        // for an iterator and nothing is cached between calls.
        return ((d_Class_persistor) getPersistor()).sub_class_list_begin();
    }      
    /** Retrieve the base classes.
     *  @return base classes.
     */
    public Iterator base_class_list() {
        return ((d_Class_persistor) getPersistor()).base_class_list_begin();
    }
    /** Retrieve the defined attributes
     *  @return Iterator of attributes.
     */
    public Iterator defines_attribute() {
        return ((d_Class_persistor) getPersistor()).defines_attribute_begin();
    }
    /** Retrieve the defined relationships
     *  @return Iterator of relationships.
     */
    public Iterator defines_relationship() {
        return ((d_Class_persistor) getPersistor()).defines_relationship_begin();
    }
    /** Resolve d_Class Attribute by name
     * @return d_Attribute with name or null 
     */
    
    public d_Attribute resolve_attribute(String name) {
        // The persistor does the lookup. A miss yields null, so callers must check the result
        // before use.
        return ((d_Class_persistor) getPersistor()).resolve_attribute(name);
    }
    /** Resolve d_Class relationship by name
     * @return d_Relationship with name or null 
     */ 
    public d_Relationship resolve_relationship(String name) {
        return ((d_Class_persistor) getPersistor()).resolve_relationship(name);
    }    
    /** Return true if the d_Class is persistent 
     * @return true if the d_Class is persistent 
     */ 
    public boolean persistent_capable() {
        return ((d_Class_persistor) getPersistor()).persistent_capable();
    }
    /** Return true if the d_Class has an extent 
     * @return true if the d_Class has an extent
     */ 
    public boolean has_extent() {
        return ((d_Class_persistor) getPersistor()).has_extent();
    }
    /** Retrieve the attributes of this class plus the inherited from base classes.
     *  @return Iterator of attributes.
     */
    public Iterator attributes_plus_inherited() {
        return ((d_Class_persistor) getPersistor()).attributes_plus_inherited_begin();
    }
    /** Retrieve the base classes of this class plus the inherited from base classes.
     *  @return Iterator of base classes.  
     */
    public Iterator base_classes_plus_inherited() {
        return ((d_Class_persistor) getPersistor()).base_classes_plus_inherited_begin();
    }
    /** Return d_Attribute using the Class relative position 
     * @return d_Attribute using the Class relative position 
     */ 
    public d_Attribute attribute_at_position(Class_Position position ) { 
        // The position is unwrapped to its persistor first, so a null position throws
        // NullPointerException here before the persistor is reached.
        return ((d_Class_persistor) getPersistor()).attribute_at_position(position.getPersistor());
    }
    /** Return d_Attribute using the Class relative position 
     * @return d_Attribute using the Class relative position 
     */ 
    public d_Attribute attribute_at_position(int position) {        
        // The int form hands the index straight to the persistor. This class does no range check.
        return ((d_Class_persistor) getPersistor()).attribute_at_position(position);
    }    
    /** Return d_Attribute with matching id 
     * @return d_Attribute with matching id 
     */ 
    public d_Attribute attribute_with_id(long id) {
        return ((d_Class_persistor) getPersistor()).attribute_with_id(id);
    }
    /** Return the number of attributes of this class.
     * @return number of attributes.
     */ 
    public int number_of_attributes() {
        return ((d_Class_persistor) getPersistor()).number_of_attributes();
    }
    /** Return Class relative position by name 
     * @return Class relative position for the name 
     */ 
    public Class_Position position_in_class(String name) {        
        return ((d_Class_persistor) getPersistor()).position_in_class(name);
    }
    /** Return Class relative position of a d_Attribute 
     * @return Class relative position of the d_Attribute 
     */ 
    public Class_Position position_in_class(d_Attribute d_Attribute) {        
        // The argument's persistor is cast to d_Attribute_persistor. A null d_Attribute throws
        // NullPointerException, and a persistor of another kind throws ClassCastException.
        return ((d_Class_persistor) getPersistor()).position_in_class((d_Attribute_persistor) d_Attribute.getPersistor());
    } 
    /** Return true if d_Class is internal  
     *  @return internal
     */
    public boolean is_internal() {
        return ((d_Class_persistor) getPersistor()).is_internal();
    }     
    /** Return true if d_Class is deleted  
     *  @return deleted
     */
    public boolean is_deleted() {
        return ((d_Class_persistor) getPersistor()).is_deleted();
    } 
    /** Return true if d_Class has base class by name  
     *  @return has_base_class
     */
    public boolean has_base_class(String name) {
        return ((d_Class_persistor) getPersistor()).has_base_class(name);
    } 
    /** Return true if d_Class has a public table  
     *  @return has public table
     */
    public boolean has_public_table() {
        return ((d_Class_persistor) getPersistor()).has_public_table();
    } 
    /** Return the shape number for this class.  
     *  @return shape number
     */
    public long shape_number() {        
        return ((d_Class_persistor) getPersistor()).shape_number();
    }      
    /** Return the next shape for this class.  
     *  @return the next shape
     */
    public d_Class next_shape() {        
        return ((d_Class_persistor) getPersistor()).next_shape();
    }    
    /** Return the previous shape for this class.  
     *  @return the previous shape
     */
    public d_Class previous_shape() {       
        return ((d_Class_persistor) getPersistor()).previous_shape();
    } 
    /** Return the version number for this class.  
     *  @return the version number
     */
    public int version_number() {       
        return ((d_Class_persistor) getPersistor()).version_number();
    } 
    /** Return the latest version for this class.  
     *  @return the latest version
     */
    public d_Class latest_version() {      
        return ((d_Class_persistor) getPersistor()).latest_version();
    }    
    /** Enable root descent.  
     */
    public void enable_root_descent() {      
        ((d_Class_persistor) getPersistor()).enable_root_descent();
    }  
    /** Disable root descent.  
     */
    public void disable_root_descent() {      
        ((d_Class_persistor) getPersistor()).disable_root_descent();
    }
    /** Return true if root descent is enabled.  
     */
    public boolean root_descent_is_enabled() {      
        return ((d_Class_persistor) getPersistor()).root_descent_is_enabled();
    }
   /* implementation of interface */
      
    /** Resolve by name
     * Calls resolve(name, 0, null);
     */
    public d_Meta_Object resolve(String name) {
        // LAST_VERSION is 0, so this is resolve(name, 0, null). The null namespace lets name be
        // plain or fully qualified.
        return resolve(name, d_Scope.LAST_VERSION, null);
    }
    /** Resolve by name and version
     * @return first matching d_Meta_Object  
     */
    public d_Meta_Object resolve(String name, int version) {
        // Passes a null namespace straight to the persistor, which gives the same call as
        // resolve(name, version, null).
        return ((d_Class_persistor) getPersistor()).resolve(name, version, null);
    }
    /** Return first type in the class that matches name, version and namespace name or null.
     *  If namespace_name == null, name only or fully qualified name may be used. If ns_name is  
     *  non-null only the name may be fully qualified (namespace omitted) in the name argument.
     * @param namespace_name name of namespace
     * @return type associated with name else null
     */
    public d_Meta_Object resolve(String name, int version, String namespace_name) {
            // Forwarded unchanged. Both shorter overloads end in this same persistor method.
            return ((d_Class_persistor) getPersistor()).resolve(name, version, namespace_name);
    }  
    /** Return iterator of defined types.
     */
    public final Iterator defines() {
        // This is the d_Scope method. d_Module implements the same interface, so callers can walk
        // either scope through it.
        return ((d_Class_persistor) getPersistor()).defines_begin();
    }
    /** Return the namespace for the defined type
     * @return  namespace within which defined
     */ 
    public Namespace defined_in_namespace() {
        return ((d_Class_persistor) getPersistor()).defined_in_namespace();
    }  
    /** Return the name of the namespace defined in.
     */
    public String namespace_name() {
        return ((d_Class_persistor) getPersistor()).namespace_name();
    }
    /** Return the raw class name.
     */
    public String raw_class_name() {
        return ((d_Class_persistor) getPersistor()).raw_class_name();
    }
    /** Return the Class ooId 
     * @return Class ooId 
     */ 
    public ooId get_static_ooId() {        
        // The ooId lives in the persistor, so set_static_ooId below changes what this returns.
        return ((d_Class_persistor) getPersistor()).get_static_ooId();
    }
    /** Set the Class ooId 
      */ 
    public void set_static_ooId(ooId ooid) {        
        ((d_Class_persistor) getPersistor()).set_static_ooId(ooid);
    }
}
