/*
 * Implements a one-to-one relationship through the inline family of native calls, keyed by the
 * owner's connection id and the relation map id. Each method takes the session monitor, checks
 * that the session is joined and active, and releases the monitor in finally. form links a target,
 * first clustering a transient one through the session's cluster strategy. drop removes the link
 * after confirming it points to the given target, clear removes it unconditionally, and get
 * resolves the stored id back into an object. The bidirectional flag picks the Assoc or Ussoc
 * variant of set and delete.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;

import java.io.Serializable;

/**
 * 1:1 relationship.
 */
final class ToOneRelationshipInlineManager extends RelationshipManager
		implements PToOneRelationshipManager, Serializable {
	// *************************************************************************
	// CONSTRCTORS
	// *************************************************************************
	ToOneRelationshipInlineManager(boolean isBidirectional, long relationMapID, PooObj obj) {
		isBidirectional(isBidirectional);
		session(((ooObjPersistor)obj).session());
		relationMap(relationMapID);
	}

	// *************************************************************************
	// DEFINITIONS OF THE NON-PUBLIC INTERFACE
	// *************************************************************************

	public boolean exists(PooObj obj) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// Passes 0L where the two-argument overloads pass the target's connection id, so no
			// particular target is checked here.
			return connection().ToOneRelationshipInlineManager_existAssoc(obj.connectionId(),
					0L, relationMap());
		}
		finally {
			session().unlockMonitor();
		}
	}

	public boolean exists(PooObj obj, Object target) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			assertNotNull(target, "exists argument");
			assertPersistentClass(target);
			Persistent persistentTarget = (Persistent) target;
			session().assertInSameSession(
					target_getSession(persistentTarget));
			return connection().ToOneRelationshipInlineManager_existAssoc(obj.connectionId(),
					target_connectionId(persistentTarget),
					relationMap());
		}
		finally {
			session().unlockMonitor();
		}
	}

	public boolean includes(PooObj obj, Object target) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			assertNotNull(target, "includes argument");
			assertPersistentClass(target);
			Persistent persistentTarget = (Persistent) target;
			// This early return is what sets includes apart from exists: a target with no
			// persistor yields false instead of reaching the session check.
			if (persistentTarget.getPersistor() == null)
				return false;
			session().assertInSameSession(
					target_getSession(persistentTarget));
			return connection().ToOneRelationshipInlineManager_existAssoc(obj.connectionId(),
					target_connectionId(persistentTarget),
					relationMap());
		}
		finally {
			session().unlockMonitor();
		}
	}

	public void form(PooObj obj, Object target) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// A null target means clearing the relationship; clear is called while this method
			// still holds the monitor.
			if (target == null) {
				clear(obj);
				return;
			}

			assertPersistentClass(target);
			Persistent persistentTarget = (Persistent) target;
			// A transient target is offered to the cluster strategy with the owner as anchor; if
			// it is still not persistent, forming fails with ObjectNotPersistentException.
			if (!target_isPersistent(persistentTarget)) {
				// 3: cluster by relationship
				session().requestCluster(obj.getTarget(),
						clusterReason(3), persistentTarget);
				if (!target_isPersistent(persistentTarget))
					throw new ObjectNotPersistentException(
							"Cluster strategy by relationship did not make object persistent.");
			}

			// The same-session check follows clustering, so it applies to the target once it is
			// persistent.
			session().assertInSameSession(
					target_getSession(persistentTarget));
			if (isBidirectional()) {
				connection().ToOneRelationshipInlineManager_setAssoc(obj.connectionId(),
						target_connectionId(persistentTarget),
						relationMap());
			}
			else {
				connection().ToOneRelationshipInlineManager_setUssoc(obj.connectionId(),
						target_connectionId(persistentTarget),
						relationMap());
			}

		}
		finally {
			session().unlockMonitor();
		}

	}

	public void drop(PooObj obj, Object target) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			assertNotNull(target, "drop argument");
			assertPersistentClass(target);
			session().assertInSameSession(
					target_getSession((Persistent) target));
			PooObj targetPooObj = ((Persistent) target).getPersistor();
			// The target is used only for this existence check; the delete below takes just the
			// owner and relation map and removes whatever link obj holds.
			if (!connection().ToOneRelationshipInlineManager_existAssoc(obj.connectionId(),
					targetPooObj.connectionId(),
					relationMap())) {
				throw new ObjyRuntimeException(
						"No relationship to drop is found");
			}

			if (isBidirectional()) {
				connection().ToOneRelationshipInlineManager_delAssoc(obj.connectionId(), relationMap());
			}
			else {
				connection().ToOneRelationshipInlineManager_delUssoc(obj.connectionId(),
						relationMap());
			}
		}
		finally {
			session().unlockMonitor();
		}
	}

	public void clear(PooObj obj) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			if (isBidirectional()) {
				connection().ToOneRelationshipInlineManager_delAssoc(obj.connectionId(), relationMap());
			}
			else {
				connection().ToOneRelationshipInlineManager_delUssoc(obj.connectionId(),
						relationMap());
			}

		}
		finally {
			session().unlockMonitor();
		}
	}

	public Object get(PooObj obj) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// -1 means no link and becomes null; any other id is resolved through the owner's
			// persistor into its target object.
			long id = connection().ToOneRelationshipInlineManager_getAssoc(obj.connectionId(), relationMap());
			if (id == -1L)
				return null;
			else
				return ((ooObjPersistor)obj).provideObjOrCont(id).getTarget();
		}
		finally {
			session().unlockMonitor();
		}
	}

}
