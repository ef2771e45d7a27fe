package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Inheritance_persistor;

/**
 * Unlike the schema wrappers, this class does not extend d_Meta_Object. It holds its own
 * persistor, and every accessor delegates to it.
 */
public final class d_Inheritance {

    /**
    * PERSISTOR object that implementation interacts with to use
    * to read/write to the database using the d_Inheritance_persistor API.
     */
    private d_Inheritance_persistor _persistor = null;

    // must provide a Persistor
    private d_Inheritance()
    {};

    /**
     * This constructor is used to create a d_Inheritance by passing 
     * it the Persistence (PM) object (from DB) that holds its state.
     * @param inheritance_persistor is the internal object used to actually 
     * interface to the PM implementation.
     */ 
    public d_Inheritance( d_Inheritance_persistor inheritance_persistor ) {
        // A null persistor is accepted here, but every accessor then throws NullPointerException
        // until setPersistor supplies one.
        _persistor = inheritance_persistor;
    }

    /**
     * This method returns the "Access Kind" enumerated type value.
     * @return access kind enumerated type.
     */
    public d_Access_Kind access_kind() {
        // The persistor returns a kernel integer, and d_Access_Kind converts it to its matching
        // constant.
        return d_Access_Kind.kernelEnum2d_Access_Kind(getPersistor().access_kind());
    }

    /**
     * This method returns the "Is It Virtual" predicate.
     * @return true if inheritance is virtual, false otherwise.
     */
    public boolean is_virtual() {
        return getPersistor().is_virtual();
    }

    /**
     * This method returns the "Derives From" class, an inheritance target object.
     * @return d_Class that is derived from.
     */
    public d_Class derives_from() {
        return getPersistor().derives_from();
    }

    /**
     * This method returns the "Inherits To" class that is an inheritance source object.
     * @return inheriting class.
     */
    public d_Class inherits_to() {
        return getPersistor().inherits_to();
    }

    /**
     * This method returns the "position" of this object within the inheritance hierarchy.
     * @return inheritance position.
     */
    public int position() {
        return getPersistor().position();
    }


    /**
     * This method retrieves the "Persistor" object used internally by
     * "implementation" functions to wrap objects.
     * @return the instance Persistor (wrapped) object.
     */
    public d_Inheritance_persistor getPersistor(){
        return _persistor;
    } // getPersistor

    /**
     * This method sets the "Persistor" object used internally by
     * "implementation" functions to wrap objects.
     * @param inheritance_persistor Persistor class instance used to reference PM.
     */
     public void setPersistor(d_Inheritance_persistor inheritance_persistor){
         // Replacing the persistor redirects every later accessor call to the new one.
         _persistor = inheritance_persistor;
    } // setPersistor


}
