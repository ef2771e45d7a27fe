/*
 * Carries out to-many operations on an inline relationship of a persistent object. Each call is
 * forwarded to the connection's ToManyRelationshipInlineManager_ native operations, keyed by the
 * source object's connection id, the target's connection id where there is one, and the
 * relationship id set at construction. Every method but the constructor locks the session monitor
 * and calls assertJoinedAndActiveForLockedSession before any other work, then unlocks in a finally
 * block, so a failed check or native error still releases the monitor. Methods that take a target
 * check it for null and a persistent class before its id is used. Ids coming back are turned into
 * objects through the source object's persistor.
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

public final class ToManyRelationshipInlineManager extends RelationshipManager implements PToManyRelationshipManager, Serializable {
    /**
     * The session is read from the source persistor once, here; later calls use it rather than the
     * session of the object passed in. rPrivateField becomes the relationship id sent with every
     * native call and iterator.
     */
    public ToManyRelationshipInlineManager(boolean isbidi, long rPrivateField, ooObjPersistor from) {
        isBidirectional(isbidi);
        session(from.session());
        relationMap(rPrivateField);
    }
    public boolean exists(PooObj o) {
    	try {
    	    session().lockMonitor();
	        session().assertJoinedAndActiveForLockedSession();
	        // Passes 0 where the two-argument overload and includes pass a target's connection id.
	        return connection().ToManyRelationshipInlineManager_existAssoc(o.connectionId(), 0/*SysId*/, relationMap());
    	}
    	finally {
    	    session().unlockMonitor();
    	}
    }

    public boolean exists(PooObj o, Object t) {
    	try {
	        session().lockMonitor();
	        session().assertJoinedAndActiveForLockedSession();
	        assertNotNull(t, "exists argument");
	        assertPersistentClass(t);
	        Persistent p = (Persistent)t;
	        // The target must belong to this manager's session before its connection id is passed.
	        session().assertInSameSession(target_getSession(p));
	        return connection().ToManyRelationshipInlineManager_existAssoc(o.connectionId(), target_connectionId(p), relationMap());
	    }
		finally {
		    session().unlockMonitor();
		}
    }

    public boolean includes(PooObj o, Object t) {
    	try {
    	    session().lockMonitor();
    	    session().assertJoinedAndActiveForLockedSession();
    	    assertNotNull(t, "includes argument");
    	    assertPersistentClass(t);
    	    Persistent p = (Persistent)t;
    	    // A target with no persistor is answered with false before the same-session check or
    	    // the native call is reached.
    	    if (p.getPersistor() == null) {
    	        return false;
    	    }
    	    session().assertInSameSession(target_getSession(p));
            return connection().ToManyRelationshipInlineManager_existAssoc(o.connectionId(),
                target_connectionId(p), relationMap());
    	}
    	finally {
    	    session().unlockMonitor();
    	}
    }

    public void add(PooObj o, Object t) {
    	try {
	        session().lockMonitor();
	        session().assertJoinedAndActiveForLockedSession();
	        assertNotNull(t, "add argument");
	        assertPersistentClass(t);
	        Object p = null;
	        p = t;
	        // A transient target is first offered to the session's clustering, together with the
	        // source object and clusterReason(3). If it is still not persistent afterwards, the
	        // add fails before any association is written.
	        if (!target_isPersistent((Persistent)p)) {
	            session().requestCluster(o.getTarget(), clusterReason(3), (Persistent)p);
	            if (!target_isPersistent((Persistent)p))
	                throw new ObjectNotPersistentException("Cluster strategy by relationship did not make object persistent.");    
	        }
	        session().assertInSameSession(target_getSession((Persistent)p));
	        // Bidirectional relationships use the addAssoc native call and unidirectional ones use
	        // addUssoc; remove mirrors this with subAssoc and subUssoc.
	        if (isBidirectional())
	            connection().ToManyRelationshipInlineManager_addAssoc(o.connectionId(), target_connectionId((Persistent)p), relationMap());
	        else
	            connection().ToManyRelationshipInlineManager_addUssoc(o.connectionId(), target_connectionId((Persistent)p), relationMap());
    	}
    	finally {
    	    session().unlockMonitor();
    	}
    }

    public void remove(PooObj o, Object t) {
    	try {
	        session().lockMonitor();
	        session().assertJoinedAndActiveForLockedSession();
	        assertNotNull(t, "remove argument");
	        assertPersistentClass(t);
	        Persistent p = (Persistent)t;
	        session().assertInSameSession(target_getSession(p));
	        // Existence is checked first, so removing a target that is not in the relationship
	        // raises an error instead of reaching the drop call.
	        if (!connection().ToManyRelationshipInlineManager_existAssoc(o.connectionId(), target_connectionId(p), relationMap()))
	            throw new ObjyRuntimeException("No relationship to drop");
	        if (isBidirectional())
	            connection().ToManyRelationshipInlineManager_subAssoc(o.connectionId(), target_connectionId(p), relationMap());
	        else
	            connection().ToManyRelationshipInlineManager_subUssoc(o.connectionId(), target_connectionId(p), relationMap());
    	}
    	finally {
    	    session().unlockMonitor();
    	}
    }

    public void clear(PooObj o) {
    	try {
	        session().lockMonitor();
	        session().assertJoinedAndActiveForLockedSession();
	        // Clears the relationship with one native call keyed only by the source and
	        // relationship ids; no target is checked.
	        connection().ToManyRelationshipInlineManager_delAssoc(o.connectionId(), relationMap());
    	}
    	finally {
    	    session().unlockMonitor();
    	}
    }

    public Iterator scan(PooObj o) {
    	try {
    	    session().lockMonitor();
    	    session().assertJoinedAndActiveForLockedSession();
    	    // Unlike the predicate scans, this one does not flush the session before the iterator
    	    // is created.
    	    return new Iterator(new ToManyInlineScanItr((ooObjPersistor)o, relationMap()));
    	}
        finally {
            session().unlockMonitor();
        }
    }

    public Iterator scan(PooObj o, String predicate) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            // The session is flushed before the predicate iterator is created. The 0 passed below
            // is one of the two visibility values the three-argument overload accepts.
            session().flushForScanWithPredicate();
            return new Iterator(new ToManyInlineScanPredItr((ooObjPersistor)o, 
                                                                   0, predicate, relationMap()));
        }
        finally {
            session().unlockMonitor();
        }
    }
    
    public Iterator scan(PooObj o, int creatorVisibility, String predicate) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            // Only visibility values 0 and 1 pass. Any other value, for example 2, throws before
            // the flush, so no session work is done.
            if ((creatorVisibility != 1 &&  creatorVisibility != 0))
                throw new ObjyRuntimeException("access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");
            session().flushForScanWithPredicate();
            return new Iterator(new ToManyInlineScanPredItr((ooObjPersistor)o, 
                                                                   creatorVisibility, predicate, relationMap()));
        }
        finally {
            session().unlockMonitor();
        }
    }
    
    public void ensureCapacity(PooObj o, int size) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            // size goes to the native call as given; this method does not check for zero or
            // negative values.
            connection().ToManyRelationshipInlineManager_ensureCapacity(o.connectionId(), relationMap(), size);
        }
        finally {
            session().unlockMonitor();
        }
    }
    
    public Object get(PooObj o, int index) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            long result = connection().ToManyRelationshipInlineManager_get(o.connectionId(), relationMap(), index);
            if (result == -1 /* no valid id at index */) {
                return null;
            }
            else {
                // A valid id is provided as an object or container through the source persistor,
                // and that persistor's target is returned.
                return ((ooObjPersistor)o).provideObjOrCont(result).getTarget();
            }
        }
        finally {
            session().unlockMonitor();
        }
    }
    
    public int indexOf(PooObj o, Object p) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            assertNotNull(p, "indexOf argument");
            assertPersistentClass(p);
            Object q = null;
            q = p;
            session().assertInSameSession(target_getSession((Persistent)q));
            // The index comes straight from the native indexOf for the target's connection id. The
            // target first passes the same null, class and session checks as remove.
            return connection().ToManyRelationshipInlineManager_indexOf(o.connectionId(), target_connectionId((Persistent)q), relationMap());
        }
        finally {
            session().unlockMonitor();
        }
    }
    
    public int size(PooObj o) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            // The count is fetched from the native size call on every invocation.
            return connection().ToManyRelationshipInlineManager_size(o.connectionId(), relationMap());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public Object[] toArray(PooObj o, Object[] t, boolean includeNonPublic) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            // tids holds one connection id per element, with -1 marking a slot that has no valid
            // id.
            long[] tids = connection().ToManyRelationshipInlineManager_toArray(o.connectionId(), relationMap());
            Object result;
            Object p = null;
            if (t != null) {
                Class targetClass = t.getClass().getComponentType();
                // The caller's array is reused when it is long enough. Otherwise a new array of
                // its component type is made with exactly tids.length slots, so a String[2] given
                // five ids becomes a String[5].
                if (t.length < tids.length)
                    t = (Object[])Array.newInstance(targetClass, tids.length);
            }
            else {
                // With no array given, a plain Object array sized to the id count is created.
                t = new Object[tids.length];
            }
            Object[] target = t;
            // Only the first tids.length entries are written; entries of a longer reused array
            // keep their earlier values.
            for (int i = 0; i < tids.length; i++) {
                if (tids[i] == -1 /* no valid id at index */)
                    target[i] = null;
                else {
                    // Without includeNonPublic, any failure to provide an element propagates and
                    // ends the whole call. With it, an ObjyRuntimeException leaves that slot
                    // unwritten and the loop goes on.
                    if (!includeNonPublic) {
                        target[i] = ((ooObjPersistor)o).provideObjOrCont(tids[i]).getTarget();
                    }
                    else {
                        // objects that cannot be provided are left as null
                        try {
                            target[i] = ((ooObjPersistor)o).provideObjOrCont(tids[i]).getTarget();
                        }
                        catch (ObjyRuntimeException err) {
                        }
                    }
                }
            }
            return target;
        }
        finally {
            session().unlockMonitor();
        }
    }       
    
    public void trimToSize(PooObj o) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            // Trimming is done entirely by the native call for this source and relationship.
            connection().ToManyRelationshipInlineManager_trimToSize(o.connectionId(), relationMap());
        }
        finally {
            session().unlockMonitor();
        }
    }       
}
