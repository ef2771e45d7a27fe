package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.module_Iterator_persistor;

/**
 * Read-only iterator over d_Module objects that forwards every call to its persistor.
 */
public class module_Iterator extends asIterator {
	
	/**
	 * Constructor for persistor object
	 * @param persistor
	 * @see com.dorvevik.pm.asapp.module_Iterator_persistor
	 */
	public module_Iterator(module_Iterator_persistor persistor) {
		super(persistor);
	}

	/**
	 * Returns if there is more d_Module returning by next()
	 * @return if there is more d_Module
	 */
	@Override
	public boolean hasNext() {
		// Does not advance the iteration, so repeated calls give the same answer.
		return getPersistor().hasNext();			
	}

	/**
	 * Returns the next d_Module
	 * @return next d_Module in the iteration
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
		// Modules cannot be removed through iteration.
		throw new UnsupportedOperationException();
	}

}
