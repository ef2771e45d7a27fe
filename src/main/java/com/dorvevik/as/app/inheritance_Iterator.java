package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.inheritance_Iterator_persistor;

/** 
 * Internal (not stored) iterator for inheritance.  
 */
public class inheritance_Iterator extends asIterator {
	
	/**
	 * Constructor for persistor object
	 * @param persistor
	 * @see com.dorvevik.pm.asapp.inheritance_Iterator_persistor
	 */
	public inheritance_Iterator(inheritance_Iterator_persistor persistor) {
		// The persistor holds the iteration position, so this wrapper keeps no cursor of its own.
		super(persistor);
	}

	/**
	 * Returns if there is more d_Inheritance object returning by next()
	 * @return if there is more d_Inheritance objects
	 */
	@Override
	public boolean hasNext() {
    	// Delegates to the persistor, so asking twice without calling next() does not advance the
    	// iteration.
    	return getPersistor().hasNext();		
	}

	/**
	 * Returns the next d_Inheritance
	 * @return next d_Inheritance in the iteration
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
		// Iteration is read-only, so the underlying schema cannot be changed through this
		// iterator.
		throw new UnsupportedOperationException();
	}

}
