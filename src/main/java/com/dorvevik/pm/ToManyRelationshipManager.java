/*
 * Implements the to-many side of a persistent relationship by forwarding each operation to native
 * connection calls. The calls are keyed by the owner's connection id and the relation map id set
 * at construction. Each operation that reaches the connection takes the session monitor, checks
 * that the session is joined and active, and releases the monitor in finally, so the checks and
 * the native call run under one lock. The bidirectional flag picks the Assoc or Ussoc variant of
 * add, remove and clear. Scans wrap ToManyScanItr or ToManyScanPredItr in an Iterator, and get and
 * toArray resolve returned ids into objects through the owner's persistor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * 1:N relationships.
 */
public final class ToManyRelationshipManager extends RelationshipManager
		implements PToManyRelationshipManager, Serializable {
	// *************************************************************************
	// CONSTRCTORS
	// *************************************************************************
	public ToManyRelationshipManager(boolean isBidirectional, long relationMapID,
			ooObjPersistor obj) {
		isBidirectional(isBidirectional);
		relationMap(relationMapID);
		session(obj.session());
	}

	// *************************************************************************
	// DEFINITIONS OF THE SEMI-INTERFACE
	// *************************************************************************

	/**
	 * Currently add() is represented by an association for bidrectional
	 * relationships and by a unidirectional association for
	 * unidrectional ones.
	 */
	public void add(PooObj obj, Object target) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			assertNotNull(target, "add argument");
			assertPersistentClass(target);
			ClusterStrategy_Interface cs = null;
			Persistent persistentTarget = (Persistent) target;
			// A transient target is first handed to the session's cluster strategy with the owner
			// as the anchor. If it is still not persistent afterwards, the add fails rather than
			// linking an object that has no connection id.
			if (!target_isPersistent(persistentTarget)) {
				// 3: cluster by relationship
				session().requestCluster(obj.getTarget(),
						clusterReason(3), persistentTarget);
				if (!target_isPersistent(persistentTarget))
					throw new ObjectNotPersistentException(
							"Cluster strategy by relationship did not make object persistent.");
			}
			// The same-session check comes after clustering, so it is made against the target once
			// it has been made persistent.
			session().assertInSameSession(
					target_getSession(persistentTarget));
			// The flag chosen at construction decides which native call is used; both receive the
			// same owner id, target id and relation map.
			if (isBidirectional()) {
				connection().ToManyRelationshipManager_addAssoc(
						obj.connectionId(),
						target_connectionId(persistentTarget),
						relationMap());
			}
			else {
				connection().ToManyRelationshipManager_addUssoc(
						obj.connectionId(),
						target_connectionId(persistentTarget),
						relationMap());
			}
		}
		finally {
			session().unlockMonitor();
		}
	}

	/**
	 * Currently remove() is represented by a disassociation for
	 * bidrectional relationships and by removing the unidirectional
	 * association for unidrectional ones.
	 */
	public void remove(PooObj obj, Object target) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			assertNotNull(target, "remove argument");
			// Unlike add, remove does not cluster a transient target; it goes straight to the
			// session check and the existence check.
			assertPersistentClass(target);
			Persistent persistentTarget = (Persistent) target;
			session().assertInSameSession(
					target_getSession(persistentTarget));
			// The existence check comes first, so dropping a link that is not present raises
			// ObjyRuntimeException before any native sub call.
			if (!connection().RelationshipManager_existAssoc(
					obj.connectionId(), target_connectionId(persistentTarget),
					relationMap())) {
				throw new ObjyRuntimeException(
						"No relationship to drop");
			}

			if (isBidirectional()) {
				connection().ToManyRelationshipManager_subAssoc(
						obj.connectionId(),
						target_connectionId(persistentTarget),
						relationMap());
			}
			else {
				connection().ToManyRelationshipManager_subUssoc(
						obj.connectionId(),
						target_connectionId(persistentTarget),
						relationMap());
			}
		}
		finally {
			session().unlockMonitor();
		}
	}

	/**
	 * Removes all associations of this relationship from obj.
	 */
	public void clear(PooObj obj) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// No target is involved, so there are no target checks; a single native del call
			// removes this relation map's links from obj.
			if (isBidirectional()) {
				connection().ToManyRelationshipManager_delAssoc(
						obj.connectionId(), relationMap());
			}
			else {
				connection().ToManyRelationshipManager_delUssoc(
						obj.connectionId(), relationMap());
			}
		}
		finally {
			session().unlockMonitor();
		}
	}

	public Iterator scan(PooObj obj) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// The iterator is built while the monitor is held, so the native relationship iterator
			// is opened under the same lock as the session check.
			return new Iterator(new ToManyScanItr((ooObjPersistor) obj, relationMap()));
		}
		finally {
			session().unlockMonitor();
		}
	}


	public Iterator scan(PooObj obj, String predicate) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// Predicate scans flush the session before opening the iterator; the plain scan above
			// does not. This overload always passes access mode 0.
			session().flushForScanWithPredicate();
			return new Iterator(new ToManyScanPredItr((ooObjPersistor) obj,
					0, predicate, relationMap()));
		}
		finally {
			session().unlockMonitor();
		}
	}

	public Iterator scan(PooObj obj, int accessMode, String predicate) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// Only access modes 0 and 1 are accepted, and a bad mode fails before the flush, so
			// the session is left unflushed.
			if (accessMode != 1 && accessMode != 0) {
				throw new ObjyRuntimeException(
						"access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");
			}
			session().flushForScanWithPredicate();
			return new Iterator(new ToManyScanPredItr((ooObjPersistor) obj,
					accessMode, predicate, relationMap()));
		}
		finally {
			session().unlockMonitor();
		}
	}

	public Object get(PooObj obj, int index) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// The native call returns an object id, or -1 when there is none at that index; -1 is
			// returned as null.
			long id = connection().ToManyRelationshipManager_get(obj.connectionId(),
					relationMap(), index);
			if (id == -1L)
				return null;
			else
				return ((ooObjPersistor) obj).provideObjOrCont(id).getTarget();
		}
		finally {
			session().unlockMonitor();
		}
	}

	/**
	 * Returns the position of target in this relationship of obj.
	 */
	public int indexOf(PooObj obj, Object target) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			assertNotNull(target, "indexOf argument");
			assertPersistentClass(target);
			Persistent persistentTarget = (Persistent) target;
			session().assertInSameSession(
					target_getSession(persistentTarget));
			return connection().ToManyRelationshipManager_indexOf(
					obj.connectionId(),
					target_connectionId(persistentTarget),
					relationMap());
		}
		finally {
			session().unlockMonitor();
		}
	}

	/**
	 * Copies the related objects into targetArray, or into a new array of
	 * the same component type when targetArray is too small.
	 */
	public Object[] toArray(PooObj obj, Object[] targetArray,
			boolean noDoaThrow) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// All related ids are fetched in one native call before a destination is chosen, so
			// the needed size is known up front.
			long[] idArray = connection().ToManyRelationshipManager_toArray(obj.connectionId(),
					relationMap());
			Object[] destArray = null;
			Class component = null;

			// A null array gives a plain Object[] of exactly idArray.length. A too-small array
			// gives a new array of the caller's component type, and otherwise the caller's array
			// is filled in place. Example: with 3 ids, a String[2] yields a new String[3], while
			// for a String[5] slots 0 to 2 are written and slots 3 and 4 keep their old contents.
			if (targetArray == null) {
				destArray = new Object[idArray.length];
			}
			else {
				component = targetArray.getClass().getComponentType();
				if (targetArray.length < idArray.length) {
					destArray = (Object[]) Array.newInstance(component,
							idArray.length);
				}
				else {
					destArray = targetArray;
				}
			}

			for (int i = 0; i < idArray.length; i++) {
				// An id of -1 stores null. Without noDoaThrow a failed lookup propagates and ends
				// the copy; with it, the failure is caught for that slot and the loop moves on to
				// the next id.
				if (idArray[i] == -1L)
					destArray[i] = null;
				else if (!noDoaThrow)
					destArray[i] = ((ooObjPersistor) obj).provideObjOrCont(
							idArray[i]).getTarget();
				else {
					try {
						destArray[i] = ((ooObjPersistor) obj)
								.provideObjOrCont(idArray[i]).getTarget();
					}
					catch (ObjyRuntimeException re) {
						// Suppressed when noDoaThrow is set; the slot is left unchanged.
					}

				}
			}

			return destArray;
		}
		finally {
			session().unlockMonitor();
		}
	}

	public void ensureCapacity(PooObj obj, int capacitySizeMin) {
		return;
	}

	public int size(PooObj obj) {
		return 0;
	}

	public void trimToSize(PooObj obj) {
		return;
	}
}
