package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.proposed_base_class_Iterator_persistor;

/**
 * Read-only iterator over proposed base classes that forwards every call to its persistor.
 */
public class proposed_base_class_Iterator extends asIterator {
	
	/**
	 * Constructor for persistor object
	 * @param persistor
	 * @see com.dorvevik.pm.asapp.proposed_base_class_Iterator_persistor
	 */
	public proposed_base_class_Iterator(proposed_base_class_Iterator_persistor persistor) {
		super(persistor);
	}

	/**
	 * Returns if there is more proposed base class returning by next()
	 * @return if there is more proposed base class
	 */
	@Override
	public boolean hasNext() {
		// Does not advance the iteration, so it may be called repeatedly before next().
		return getPersistor().hasNext();			
	}

	/**
	 * Returns the next proposed base class
	 * @return next proposed base class in the iteration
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
		// Removal is rejected, so proposed base classes change only through other operations.
		throw new UnsupportedOperationException();
	}

}
