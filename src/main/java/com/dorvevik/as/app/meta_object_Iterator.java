package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.meta_object_Iterator_persistor;

/** 
 * Internal (not stored) iterator for meta_object.
 */

public class meta_object_Iterator extends asIterator {
	
	/**
	 * Constructor for persistor object
	 * @param persistor
	 * @see com.dorvevik.pm.asapp.meta_object_Iterator_persistor
	 */
	public meta_object_Iterator(meta_object_Iterator_persistor persistor) {
		// All iteration state lives in the persistor passed here. This class only forwards calls
		// to it.
		super(persistor);
	}

	/**
	 * Returns if there is more d_Meta_Object returning by next()
	 * @return if there is more d_Meta_Object
	 */
	@Override
	public boolean hasNext() {
    	// Forwards to the persistor and does not move the position.
    	return getPersistor().hasNext(); 		
	}

	/**
	 * Returns the next d_Meta_Object
	 * @return next d_Meta_Object in the iteration
	 */
	@Override
	public Object next() {
		return getPersistor().next();	
	}

	/**
	 * This operation is not supported
	 */
	@Override
	public void remove() {
		// Removal is rejected, so callers cannot alter the stored meta objects while iterating.
		throw new UnsupportedOperationException();
	}

}
