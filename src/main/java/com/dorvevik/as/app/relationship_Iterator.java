package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.relationship_Iterator_persistor;

/**
 * Read-only iterator over d_Relationship objects that forwards every call to its persistor.
 */
public class relationship_Iterator extends asIterator {
	
	/**
	 * Constructor for persistor object
	 * @param persistor
	 * @see com.dorvevik.pm.asapp.relationship_Iterator_persistor
	 */
	public relationship_Iterator(relationship_Iterator_persistor persistor) {
		super(persistor);
	}

	/**
	 * Returns if there is more d_Relationship returning by next()
	 * @return if there is more d_Relationship
	 */
	@Override
	public boolean hasNext() {
		// Querying does not advance the iteration.
		return getPersistor().hasNext();			
	}

	/**
	 * Returns the next d_Relationship
	 * @return next d_Relationship in the iteration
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
		// Relationships cannot be removed while iterating.
		throw new UnsupportedOperationException();
	}

}
