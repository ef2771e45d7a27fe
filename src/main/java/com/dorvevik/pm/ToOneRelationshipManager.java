/*
 * Implements a one-to-one relationship through the ToOneRelationshipManager native calls, with the
 * same shape as the inline manager. Each method holds the session monitor for its body. form links
 * a target, clustering a transient one first; drop checks and then deletes; clear deletes; get
 * resolves the stored id. The bidirectional flag picks the Assoc or Ussoc variant.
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
final class ToOneRelationshipManager extends RelationshipManager implements PToOneRelationshipManager, Serializable {
	// *************************************************************************
	// CONSTRCTORS
	// *************************************************************************
	ToOneRelationshipManager(boolean isBidirectional, long relationMapID, PooObj obj) {
		isBidirectional(isBidirectional);
		relationMap(relationMapID);
		session(((ooObjPersistor)obj).session());
	}

	// *************************************************************************
	// DEFINITIONS OF THE NON-PUBLIC INTERFACE
	// *************************************************************************

	public void form(PooObj obj, Object target) {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			// A null target clears the link instead of forming one.
			if (target == null) {
				clear(obj);
				return;
			}
			
			assertPersistentClass(target);
			Persistent persistentTarget = (Persistent) target;
			// A transient target is offered to the session's cluster strategy with the owner as
			// anchor; if it is still not persistent, forming fails with
			// ObjectNotPersistentException.
			if (!target_isPersistent(persistentTarget)) {
				// 3: cluster by relationship
				session().requestCluster(obj.getTarget(),
											clusterReason(3),
											persistentTarget);
				if (!target_isPersistent(persistentTarget))
					throw new ObjectNotPersistentException(
							"Cluster strategy by relationship did not make object persistent.");
			}
			// This check comes after clustering, so it applies to the target once it is
			// persistent.
			session().assertInSameSession(target_getSession(persistentTarget));
			if (isBidirectional()) {
				connection().ToOneRelationshipManager_setAssoc(obj.connectionId(),
															target_connectionId(persistentTarget),
															relationMap());
			}
			else {
				connection().ToOneRelationshipManager_setUssoc(obj.connectionId(),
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
			session().assertInSameSession(target_getSession((Persistent) target));
			PooObj targetPooObj = ((Persistent) target).getPersistor();
			// Existence is checked through the shared RelationshipManager_existAssoc call, not a
			// ToOne-specific one. A missing link to this target throws before anything is deleted.
			if (!connection().RelationshipManager_existAssoc(obj.connectionId(),
					targetPooObj.connectionId(), relationMap())) {
				throw new ObjyRuntimeException(
						"No relationship to drop is found");
			}
			// The delete names no target: it removes obj's link in this relation map, which the
			// check above has shown to be the given target.
			if (isBidirectional()) {
				connection().ToOneRelationshipManager_delAssoc(obj.connectionId(), relationMap());
			}
			else {
				connection().ToOneRelationshipManager_delUssoc(obj.connectionId(), relationMap());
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
				connection().ToOneRelationshipManager_delAssoc(obj.connectionId(), relationMap());
			}
			else {
				connection().ToOneRelationshipManager_delUssoc(obj.connectionId(), relationMap());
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
			// -1 means the link is unset and yields null.
			long id = connection().ToOneRelationshipManager_getAssoc(obj.connectionId(), relationMap());
			if (id == -1L)
				return null;
			else
				return ((ooObjPersistor) obj).provideObjOrCont(id).getTarget();
		}
		finally {
			session().unlockMonitor();
		}
	}

}
