package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
 * Same contract as the other iterator persistors: zero id means exhausted, and the native cursor
 * is destroyed in finalize.
 */
public class collection_type_Iterator_persistor extends asIterator_persistor {
	public collection_type_Iterator_persistor(SessionPersistor s, long connectionId) {
		super(s, connectionId);
	}

	/**
	* Returns TRUE if next() will return another element. This does not advance the next position.
	*/
	public boolean hasNext() {
		return connection().collection_type_Iterator_hasNext(connectionId());
	}

	/** 
	* Return the next element in the Iterator. 
	* Returns null if there are no more elements to return.
	*/
	public Object next() {
		try {
            // Held across the native call and the lookup; finally unlocks on every path, including
            // the early null return.
            session().lockMonitor();
			long d_Meta_Object_id = connection().collection_type_Iterator_next(connectionId());
			if (d_Meta_Object_id == 0) return null;

			return session().provide_d_Meta_Object(d_Meta_Object_id).getTarget();
		}
		finally {
            session().unlockMonitor();
        }
	}
	
	public void finalize() {
		// Rebinds to the session from asjJoin() when the owning session has ended, so the destruct
		// call below still has a session to go through.
		if (session().isTerminated()) {
			session(SessionPersistor.asjJoin());
		}
	connection().collection_type_Iterator_destruct(connectionId());
	}
}
