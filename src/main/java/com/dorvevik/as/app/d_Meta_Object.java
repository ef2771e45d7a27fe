package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Meta_Object_persistor;

/** 
 * d_Meta_Object defines the Thin Class Adapter superclass for all types of ADL objects such as Namespaces, Modules, Classes.
 *
 */
public abstract class d_Meta_Object {
	/**
	 * Default "not set" or "no id" flag used to define that the
     * object is not an association or no valid associatin id.
     */
    public static final int NO_ID = -1;
 
    /**
     * PERSISTOR object that implementation interacts with to use
     * to read/write to the database.
     */ 
    private d_Meta_Object_persistor _persistor = null;

    /**
     * This constructor builds a Java object wrapper around the definition
     * for the Meta Object with the Persistor set to null.
     */
    protected d_Meta_Object() {
        // The persistor stays null, and every accessor throws NullPointerException until
        // setPersistor is called.
        _persistor = null;
    }

    /**
     * This constructor is used to create a d_Meta_Object by passing 
     * it the Persistence (PM) object (from DB) that holds its state.
     * @param meta_object_persistor is the internal object used to actually 
     * interface to the PM implementation.
     */ 
    public d_Meta_Object( d_Meta_Object_persistor meta_object_persistor) {
        // The reference is stored as given, and null is accepted.
        _persistor = meta_object_persistor;
    }

    /**
     * This method returns the "Name" of this d_Meta_Object.
     * All Meta Objects have a name property.
     * @return string name of d_Meta_Object.
     */    
    public String name() {
        return getPersistor().name();
    }

    /**
     * This method returns the "Comment" of this d_Meta_Object.
     * All Meta Objects have a comment property, which may be null.
     * @return string comment of d_Meta_Object.
     */    
    public String comment() {
        // The result may be null, so callers must check it before use.
        return getPersistor().comment();
    }

    /**
     * This method returns the "Type" of whatever object defines this d_Meta_Object.
     * It is a convenience function and again is inherited by all d_Meta_Objects.
     * @return the object that defined the d_Meta_Object.
     */    
    public d_Meta_Object defined_in() {
        return getPersistor().defined_in();
    }

    /**
     * This method is used to retrieve the DB ID for the d_Meta_Object.
     * @return d_Meta_Object DB ID.
     */
    public long id() {
        return getPersistor().id();
    }

    /**
     * This method sets the comment of this d_Meta_Object.
     * All Meta Objects have a comment property, which may be null.
     * @param com is a string reference to the comment in unicode
     */    
    public void set_comment(String com) {
        getPersistor().set_comment(com);
    }

    /**
     * This predicate returns true if this is a d_Type sub-type.
     * All Meta Objects have this as a predicate to determine if they can
     * be passed into the d_Type methods.
     * @return predicate true if d_Type is true, false otherwise.
     */
    public boolean is_type() {
        // Use these predicates before treating the object as a subtype. Subclasses cast the
        // persistor to their own kind, and a wrong kind throws ClassCastException.
        return getPersistor().is_type();
    }

    /**
     * This predicate returns true if this is a d_Class sub-type.
     * All Meta Objects have this as a predicate to determine if they can
     * be passed into the d_Class methods.
     * @return predicate true if d_Class, false otherwise.
     */
    public boolean is_class() {
        return getPersistor().is_class();
    }

    /**
     * This predicate returns true if this is a d_Module sub-type.
     * All Meta Objects have this as a predicate to determine if they can
     * be passed into the d_Module methods.
     * @return predicate true if d_Module, false otherwise.
     */
    public boolean is_module() {
        return getPersistor().is_module();
    }

    /**
     * This predicate returns true if this is a Namespace sub-type.
     * All Meta Objects have this as a predicate to determine if they can
     * be passed into the Namespace methods.
     * @return predicate true if Namespace, false otherwise.
     */
    public boolean is_namespace() {
        return getPersistor().is_namespace();
    }

    /**
     * This method retrieves the "Persistor" object used internally by
     * "implementation" functions to wrap objects.
     * @return the instance Persistor (wrapped) object.
     */
    public d_Meta_Object_persistor getPersistor(){
        // Subclass methods cast this result to their specific persistor class.
        return _persistor;
    } // getPersistor

    /**
     * This method sets the "Persistor" object used internally by
     * "implementation" functions to wrap objects.
     * @param meta_object_persistor Persistor class instance used to reference PM.
     */
    public void setPersistor(d_Meta_Object_persistor meta_object_persistor){
        // The new persistor must match the subclass's expected persistor class, or that subclass's
        // methods throw ClassCastException.
        _persistor = meta_object_persistor;
    } // setPersistor

} // d_Meta_Object
