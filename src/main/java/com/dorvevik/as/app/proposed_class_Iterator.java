package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.proposed_class_Iterator_persistor;

/**
 * Read-only iterator over proposed classes, with its state held in the persistor.
 */
public class proposed_class_Iterator extends asIterator {
	
	/**
	 * Constructor for persistor object
	 * @param persistor
	 * @see com.dorvevik.pm.asapp.proposed_class_Iterator_persistor
	 */
	public proposed_class_Iterator(proposed_class_Iterator_persistor persistor) {
		super(persistor);
	}

	/**
	 * Returns if there is more proposed class returning by next()
	 * @return if there is more proposed class
	 */
	@Override
	public boolean hasNext() {
		// Does not move the position, so repeated calls give the same answer.
		return getPersistor().hasNext();			
	}

	/**
	 * Returns the next proposed class
	 * @return next proposed class in the iteration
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
		// Removal is rejected, so proposed classes are not altered through iteration.
		throw new UnsupportedOperationException();
	}

}
