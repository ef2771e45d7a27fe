package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Namespace_Iterator_persistor;

/** from: _define Namespace_Iterator : Iterator
Implementation of iterator for iterating thru namespaces.
*/
public class Namespace_Iterator extends asIterator {
	  public Namespace_Iterator(Namespace_Iterator_persistor persistor) {
			super(persistor);
		}

		@Override
		public boolean hasNext() {
			return getPersistor().hasNext(); 
		}

		@Override
		public Object next() {
			return getPersistor().next(); 
		}

		@Override
		public void remove() {
			// Iteration is read-only, so remove always throws UnsupportedOperationException.
			throw new UnsupportedOperationException();
		}
}
