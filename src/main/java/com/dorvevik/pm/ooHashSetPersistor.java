/*
 * Connects an in-memory ooHashSet to an external object on the server and forwards set operations
 * to it through the session's connection. The first constructor creates that external object from
 * the set's comparator, bucket sizes and optional admin and bucket containers. The second adopts
 * an existing connection id. add, contains, get and remove lock the session monitor, check the
 * session, then take one of two paths. With no comparator they use the scalable-collection calls
 * keyed on the element's connection id. With a comparator they use hash-set calls that also
 * receive the element, this persistor and, for lookups, the comparator's hash.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.util.ooHashSet;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
 * External object for ooHashSet.
 */
public class ooHashSetPersistor extends ooScalableCollectionsPersistor {
	ooHashSetPersistor() {
	}

	/**
	 * The target and class info are set before createExternalObject because it reads the
	 * comparator and sizing fields through targetSet(). The set then gets a back-reference to this
	 * persistor.
	 */
	ooHashSetPersistor(Object pc, ooObjPersistor pom, PersistentClassInfo pci, int specialCont) {
		session(pom.session());
		setTarget(pc);
		setPersistentClassInfo(pci);
		createExternalObject(pom, specialCont);
		((ooHashSet) pc).setPersistor(this);
		cont().markContainer(true);
		setFetchRequired(false);
		setModified(true);
	}

	/**
	 * Adopts an existing external object identified by connId. Class info is looked up through
	 * this class's type number, and the object state is left empty.
	 */
	ooHashSetPersistor(SessionPersistor session, long connId) {
		session(session);
		connectionId(connId);
		setPersistentClassInfo(session.providePersistentClassInfo(getTypeNumber()));
		setFetchRequired(false);
		setObjStateEmpty();
	}

	// overrides ooObjPersistor.createExternalObject(); specialCont is not used here
	void createExternalObject(ooObjPersistor pom, int specialCont) {
		// The cached comparator decides, in add, contains, get and remove, whether the default
		// scalable-collection path or the comparator path is used.
		_comparator = targetSet()._comparator;

		// Zero is sent for any comparator, admin container or bucket container that is absent.
		long comparatorId = 0;
		ooContObj _adminContainer = targetSet()._adminContainer;
		ooContObj _bucketContainer = targetSet()._bucketContainer;
		long adminContId = 0;
		long bucketContId = 0;
		if (_adminContainer != null)
			adminContId = _adminContainer.getPersistor().connectionId();

		if (_bucketContainer != null)
			bucketContId = _bucketContainer.getPersistor().connectionId();

		if (_comparator != null) {
			// The comparator is referenced by its connection id, so it must already be persistent.
			// Otherwise ObjectNotPersistentException is thrown before any external object is
			// created.
			if (!_comparator.isPersistent()) {
				throw new ObjectNotPersistentException(
						"ooCompare subclass instance must be persistent before using it in a collection");
			}
			comparatorId = _comparator.getPersistor().connectionId();
		}

		// The id returned by the server becomes this persistor's connection id.
		connectionId(
				connection().ooHashSetPersistor_createExternalObjectObj(pom.connectionId(), comparatorId,
				        targetSet()._bucketSize,
				        targetSet()._initialBuckets,
				        adminContId, bucketContId));
	}

	// container variant of createExternalObject(); specialCont is not used here
	void createExternalObject(ooContObjPersistor pom, int specialCont) {
		// Same steps as the object variant, except that the final call creates the external object
		// under a container parent.
		_comparator = targetSet()._comparator;

		long comparatorId = 0;
		ooContObj _adminContainer = targetSet()._adminContainer;
		ooContObj _bucketContainer = targetSet()._bucketContainer;
		long adminContId = 0;
		long bucketContId = 0;
		if (_adminContainer != null)
			adminContId = _adminContainer.getPersistor().connectionId();

		if (_bucketContainer != null)
			bucketContId = _bucketContainer.getPersistor().connectionId();

		if (_comparator != null) {
			if (!_comparator.isPersistent()) {
				throw new ObjectNotPersistentException(
						"ooCompare subclass instance must be persistent before using it in a collection");
			}
			comparatorId = _comparator.getPersistor().connectionId();
		}

		connectionId(
				connection().ooHashSetPersistor_createExternalObjectCont(pom.connectionId(), comparatorId,
				        targetSet()._bucketSize,
				        targetSet()._initialBuckets,
				        adminContId, bucketContId));
	}

	/* (non-Javadoc)
	 * @see com.dorvevik.pm.ooObjPersistor#add(java.lang.Object)
	 */
	public boolean add(Object e) {
		boolean modStatus;
		// Null elements are refused with false before the session is locked.
		if (e == null) {
			return false;
		}
		try {
			// The finally block releases the monitor on every exit, including a failed session
			// assertion or a failed connection call.
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (_comparator == null) {
				//call ooScalableCollectionsPersistor.add()
				com.dorvevik.db.iapp.PHasSession childPersistor = makePersistent(e);
				modStatus =  connection().ooScalableCollectionsPersistor_add(connectionId(), childPersistor.connectionId());
			} else {
				// The comparator path passes the element's connection id together with this
				// persistor and the element object itself.
				modStatus = connection().ooHashSetPersistor_add(connectionId(), makePersistent(e).connectionId(), this,
				                                                e);
			}
		} finally {
			session().unlockMonitor();
		}
		return modStatus;
	}

	/* (non-Javadoc)
	 * @see com.dorvevik.pm.ooObjPersistor#contains(java.lang.Object)
	 */
	public boolean contains(Object o) {
		if (o == null)
			return false;
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// Without a comparator, membership is decided by the superclass's contains.
			if (_comparator == null)
				return super.contains(o);
			// The comparator's hash of o is sent along with o itself.
			return connection().ooHashSetPersistor_contains(connectionId(), _comparator.hash(o), this, o);
		} finally {
			session().unlockMonitor();
		}
	}

	/* (non-Javadoc)
	 * @see com.dorvevik.pm.ooObjPersistor#get(java.lang.Object)
	 */
	public Object get(Object key) {
		if (key == null) {
			return null;
		}
		Object obj = null;
		long objPersistorId = 0;

		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (_comparator == null) {
				// Without a comparator there is no separate stored value, so a contained key is
				// returned as the result itself.
				if (contains(key)) {
                    return key;
                } else {
                    return null;
                }
			} else {
				// A returned id of 0 means there is no match. Any other id is resolved through the
				// session to its in-memory target.
				objPersistorId = connection().ooHashMapPersistor_get(connectionId(), _comparator.hash(key), this, key);
				if (objPersistorId == 0) {
                    return null;
                }

				ooObjPersistor objPersistor = session().provideObjOrCont(objPersistorId);
				obj = objPersistor.getTarget();
			}
		} finally {
			session().unlockMonitor();
		}
		return obj;
	}

	/* (non-Javadoc)
	 * @see com.dorvevik.pm.ooObjPersistor#remove(java.lang.Object)
	 */
	public boolean remove(Object o) {
		boolean modStatus = false;
		if (o == null) {
			return false;
		}
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (_comparator == null) {
				//call ooScalableCollectionsPersistor.remove()
				com.dorvevik.db.iapp.PHasSession childPersistor = makePersistent(o);
				modStatus =  connection().ooScalableCollectionsPersistor_remove(connectionId(), childPersistor.connectionId());
			} else{
				// Unlike add and contains, the comparator remove call sends no hash and no element
				// connection id, only this persistor and o.
				modStatus = connection().ooHashSetPersistor_remove(connectionId(), this, o);
			}
		} finally {
			session().unlockMonitor();
		}
		return modStatus;
	}

	public long getTypeNumber() {
		// The second constructor uses this number to look up class info.
		return ooPM.ooHashSetTypeN;
	}

	/**
	 * Set maximum buckets allowed per container.
	 * @param bucketsPerCont maximum buckets allowed per ooHashSet container
	 */
	public void maxBucketsPerContainer(int bucketsPerCont) {
		try {
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// The limit is passed straight to the server; no range check is made here.
			connection().ooHashSetPersistor_maxBucketsPerContainer(connectionId(), bucketsPerCont);
		} finally {
			session().unlockMonitor();
		}

	}

	ooHashSet targetSet() {
		// Throws ClassCastException if the target is not an ooHashSet.
		return (ooHashSet) getTarget();
	}

}
