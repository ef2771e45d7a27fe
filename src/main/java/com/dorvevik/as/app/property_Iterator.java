package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.property_Iterator_persistor;

/**
* Internal (not stored) iterator for properties.  
*/
public class property_Iterator extends asIterator {
	
	/**
	 * Constructor for persistor object
	 * @param persistor
	 * @see com.dorvevik.pm.asapp.property_Iterator_persistor
	 */
	public property_Iterator(property_Iterator_persistor persistor) {
		// The persistor holds the iteration position. This class only forwards calls to it.
		super(persistor);
	}

	/**
	 * Returns if there is more d_Property returning by next()
	 * @return if there is more d_Property
	 */
	@Override
	public boolean hasNext() {
		// Forwards to the persistor and does not consume an element.
		return getPersistor().hasNext();			
	}

	/**
	 * Returns the next d_Property
	 * @return next d_Property in the iteration
	 */
	@Override
	public Object next() {
		return getPersistor().next();	}

	/**
	 * This operation is not supported
	 */
	@Override
	public void remove() {
		// Properties cannot be removed while iterating, so the iteration is read-only.
		throw new UnsupportedOperationException();
	}

}
