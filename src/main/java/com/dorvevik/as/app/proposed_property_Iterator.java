package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.proposed_property_Iterator_persistor;

/**
 * Read-only iterator over proposed properties that forwards every call to its persistor.
 */
public class proposed_property_Iterator extends asIterator {
	
	/**
	 * Constructor for persistor object
	 * @param persistor
	 * @see com.dorvevik.pm.asapp.proposed_property_Iterator_persistor
	 */
	public proposed_property_Iterator(proposed_property_Iterator_persistor persistor) {
		super(persistor);
	}

	/**
	 * Returns if there is more proposed property returning by next()
	 * @return if there is more proposed property
	 */
	@Override
	public boolean hasNext() {
		// Querying does not consume an element, so it may be called repeatedly.
		return getPersistor().hasNext();			
	}

	/**
	 * Returns the next proposed property
	 * @return next proposed property in the iteration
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
		// Removal is rejected, so proposed properties are not altered through iteration.
		throw new UnsupportedOperationException();
	}

}
