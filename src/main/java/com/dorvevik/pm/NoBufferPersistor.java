package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.iapp.PHasSession;
import com.dorvevik.db.iapp.Persistent;

/**
 * Persistor for objects that are not buffered on the Java side.
 * 
 */
abstract class NoBufferPersistor extends ooObjPersistor {

    // ****************************************************************** //
	// Reading and loading
    // ****************************************************************** //

	/**
	 * locks the object for the current transaction if a fetch is required
	 */
	public synchronized void read() {
		try {
			session().lockMonitor();

			p_read(0); 
		}
		finally {
			session().unlockMonitor();
		}

	}

	/**
	 * locks the object for the current transaction in the given lock mode if a fetch is required
	 */
	public synchronized void read(int lockMode) {
		try {
			session().lockMonitor();

			p_read( asCheckedLockMode(lockMode) ); 
		}
		finally {
			session().unlockMonitor();
		}
	}
	
	/**
	 * Null yields null and ooDBObj yields its own persistor; any other object must be of a
	 * persistent class, is clustered through the session if still transient, and must belong to
	 * this session.
	 */
	PHasSession makePersistent(Object pObj) {
		if( pObj == null ) {
			return null;
		}

		if (pObj instanceof ooDBObj) {
			return ((ooDBObj)pObj).persistor();
		}

		assertPersistentClass(pObj);
		Persistent pCust = null;
		pCust = (Persistent)pObj;
		if( !target_isPersistent(pCust) ) {
			// Clustering may leave the object transient, so persistence is checked again before
			// use.
			getSession().requestCluster(getTarget(), clusterReason(5), pCust);
			if (!target_isPersistent(pCust)) {
				throw new ObjectNotPersistentException("Cluster strategy by map did not make object persistent.");
			}
		}
		if( pCust != null ) {
			assertInSameSession(target_getSession(pCust));
		}
		return pCust.getPersistor();
	}
	
	// ****************************************************************** //
	// Markers for modification
	// ****************************************************************** //

	/**
	 * indicates that an object has been changed
	 */
	public synchronized void markModified() {
		// An object already marked modified returns without taking the monitor or checking the
		// session state.
		if (isModified()) {
			return;
		}
		try {
			session().lockMonitor();

			assertJoinedAndActiveForLockedSession();
			p_markModified();			
		}
		finally {
			session().unlockMonitor();
		}
	}

	/**
	 * Nothing is buffered to write, so writing only clears the modified flag.
	 */
	void p_write(int i) {
		setModified(false); 
	}
	void nullRelationships() {}

    // ============================== //
    // Internal methods
    // ============================== //

	void p_markModified() {
		if (isModified()) {
			return;
		}
		p_update();
		// Clearing fetchRequired here makes later read calls skip the kernel lock.
		setFetchRequired(false);
		makeDirty();
	}

	/**
	 * Locks in the kernel only while a fetch is required; after that, later calls return at once
	 * whatever mode is passed.
	 */
	private void p_read(int mode) {
		if (!isFetchRequired() ) {
			return;
		}
		assertJoinedAndActive();
		connection().ooObj_lockNoProp( connectionId(), mode );
		setFetchRequired(false);
	}
}
