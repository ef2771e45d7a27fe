package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
 * Iterator handle whose native cursor is named by the connection id given at construction; the
 * native cursor is released only in finalize.
 */
public class base_class_plus_inherited_Iterator_persistor extends asIterator_persistor {
	public base_class_plus_inherited_Iterator_persistor(SessionPersistor s, long connectionId) {
		super(s, connectionId);
	}

	/**
	* Returns TRUE if next() will return another element. This does not advance the next position.
	*/
	public boolean hasNext() {
		return connection().base_class_plus_inherited_Iterator_hasNext(connectionId());
	}

	/** 
	* Return the next element in the Iterator. 
	* Returns null if there are no more elements to return.
	*/
	public Object next() {
		try {
            // The monitor is held while the id is turned into a Java meta object so the session's
            // lookup is not interleaved with another thread; finally releases it even when
            // provide_d_Meta_Object throws.
            session().lockMonitor();
			long d_Meta_Object_id = connection().base_class_plus_inherited_Iterator_next(connectionId());
			// A zero id is the end-of-iteration marker, so next() returns null instead of
			// throwing.
			if (d_Meta_Object_id == 0) return null;

			return session().provide_d_Meta_Object(d_Meta_Object_id).getTarget();
		}
		finally {
            session().unlockMonitor();
        }
	}
	
	public void finalize() {
		// A terminated session cannot carry the destruct call, so the handle is rebound to the
		// session returned by SessionPersistor.asjJoin() first.
		if (session().isTerminated()) {
			session(SessionPersistor.asjJoin());
		}
	connection().base_class_plus_inherited_Iterator_destruct(connectionId());
	}
}
