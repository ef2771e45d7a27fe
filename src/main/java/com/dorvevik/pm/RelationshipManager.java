/*
 * Answers membership questions for one relationship, named by the native association id held in
 * relationMap. Each public query takes the session monitor, asserts that the session is joined and
 * active, and validates the target. It then asks the connection's native
 * RelationshipManager_existAssoc with the source's id, the target's id and relationMap. The
 * monitor is released in finally even when a check throws. relationMap stays 0 until
 * relationMap(long) sets it.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;

abstract class RelationshipManager
        extends HasSessionPersistor {
    /**
     * Package-visible. It is also read and written through the isBidirectional accessors, and no
     * query in this class uses it.
     */
    boolean isBidirectional; //defaults to false
    private long relationMap;

//:: PUBLIC METHODS : ///////////////////////////////////////////////////

    public boolean includes(PooObj thisPersistor, Object target) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            if (target == null)
                throw new ObjyRuntimeException("Attempted persistent operation on null object");
            assertPersistentClass(target);
            Persistent p = (Persistent) target;
            PooObj tPersistor = p.getPersistor();
            // includes returns false for a transient target (no persistor). exists instead goes on
            // to target_connectionId, which throws for such a target.
            if (tPersistor == null) {
                return false;
            }
            session().assertInSameSession(target_getSession(p));
            return connection().RelationshipManager_existAssoc(
                    thisPersistor.connectionId(), target_connectionId(p), relationMap());
        } finally {
            session().unlockMonitor();
        }
    }

    public boolean exists(PooObj thisPersistor) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            // Passes 0 in place of a target id, so the native call gets no target object.
            return connection().RelationshipManager_existAssoc(
                    thisPersistor.connectionId(), 0, relationMap());
        } finally {
            session().unlockMonitor();
        }
    }

    public boolean exists(PooObj thisPersistor, Object target) {
        try {
            session().lockMonitor();
            session().assertJoinedAndActiveForLockedSession();
            if (target == null)
                throw new ObjyRuntimeException("Attempted persistent operation on null object");
            assertPersistentClass(target);
            Persistent p = (Persistent) target;
            session().assertInSameSession(target_getSession(p));
            return connection().RelationshipManager_existAssoc(
                    thisPersistor.connectionId(), target_connectionId(p), relationMap());
        } finally {
            session().unlockMonitor();
        }
    }

//:: LOCAL TO PACKAGE : /////////////////////////////////////////////////

    boolean isBidirectional() {
        return isBidirectional;
    }

    void isBidirectional(boolean flag) {
        isBidirectional = flag;
    }

    void relationMap(long assocId) {
        relationMap = assocId;
    }

    long relationMap() {
        return relationMap;
    }

//:: TEST METHODS : /////////////////////////////////////////////////////

    /**
     * test_assocID - association id, for debugging only.
     */

    public int test_assocID() {
        // The narrowing cast keeps only the low 32 bits of the long id, e.g. 0x100000005L becomes
        // 5.
        int assocId = (int) relationMap();
        return (assocId);
    }
}  //--- class RelationshipManager ---------------------------------
