package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Persistent_Data_Object_persistor;

/** from: _define Persistent_Data_Object {}
 *
 * Object Store Persistent Object
 */
public abstract class Persistent_Data_Object {
	/**
	 * Internal reference to OS persistor object.  
	 */
	private Persistent_Data_Object_persistor _persistor;

	/**
	 * Internal use only.<br>
	 * Construct a Persistent_Data_Object instance from a given persistor.
	 * 
	 * @param persistor - instance of kernel persistor object that implements native behavior for this object
	 */
	Persistent_Data_Object(Persistent_Data_Object_persistor persistor) {
		// Package-private, so only classes in this package can wrap a persistor this way.
		_persistor = persistor;
	}

	/**
	 * For use by sub-classes of Persistent_Data_Object only.  This constructor 
	 * does not create an underlying persistor, so a setPersistor()
	 * call is required to complete initialization if this constructor called.
	 */
	protected Persistent_Data_Object() {
		// Until setPersistor is called, getPersistor returns null and the is_* methods throw
		// NullPointerException.
		_persistor = null;
	}

	/**
	 * For internal use only.<br>
	 * Get the persistor object instance that represents the native object representation.
	 */
	public Persistent_Data_Object_persistor getPersistor() {
		return _persistor;
	}

	/**
	 * Associate the given persistor instance to the current object.
	 * 
	 * @param obj_persistor - native object being wrapped
	 */
	public void setPersistor(Persistent_Data_Object_persistor obj_persistor) {
		// Replaces any previous persistor. Nothing is done with the old one here.
		_persistor = obj_persistor;
	} 
	
	public boolean is_class_object() {
		return getPersistor().is_class_object();
	}


	public boolean is_varray_object() {
		return getPersistor().is_varray_object();
	}
	
	public boolean is_relationship_object() {
		return getPersistor().is_relationship_object();
	}
	
	/**
	 * Enable the auto update of all updatable objects.
	 */
	public static void enable_auto_update(){
		// Static: affects every updatable object, not only this instance.
		Persistent_Data_Object_persistor.enable_auto_update();
	}

	/**
	 * Disable the auto update of all updatable objects.
	 */
	public static void disable_auto_update(){
		Persistent_Data_Object_persistor.disable_auto_update();
	}

	/**
	 * Returns true if the auto-update mode of all objects is enabled.
	 */
	public static boolean auto_update_is_enabled() {
		return Persistent_Data_Object_persistor.auto_update_is_enabled();
	}
	
} // end Persistent_Data_Object
