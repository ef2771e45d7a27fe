package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.ref_type_Iterator_persistor;

/**
 * Read-only iterator over d_Ref_Type objects, with its state held in the persistor.
 */
public class ref_type_Iterator extends asIterator {
	
	/**
	 * Constructor for persistor object
	 * @param persistor
	 * @see com.dorvevik.pm.asapp.ref_type_Iterator_persistor
	 */
	public ref_type_Iterator(ref_type_Iterator_persistor persistor) {
		super(persistor);
	}

	/**
	 * Returns if there is more d_Ref_Type returning by next()
	 * @return if there is more d_Ref_Type
	 */
	@Override
	public boolean hasNext() {
		// Does not advance the iteration.
		return getPersistor().hasNext();			
	}

	/**
	 * Returns the next d_Ref_Type
	 * @return next d_Ref_Type in the iteration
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
		// Reference types cannot be removed through this iterator.
		throw new UnsupportedOperationException();
	}

}
