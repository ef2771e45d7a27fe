/*
 * Helpers that act on a Persistent target through its persistor. Most of them pass the persistor
 * through checkedPersistor, which throws before the requested operation runs. The shared
 * clusterReasons table holds one ClusterReason for each index 0 to 6.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;

/**
 * The target helpers reject transient and dead persistors, except that isDead, isPersistent and
 * getSession return false or null when there is no persistor, and isDead reports a dead persistor.
 */
abstract class RootPersistor {

    //:: PUBLIC INTERFACE METHODS ://///////////////////////////////////////

    public static final com.dorvevik.db.app.ClusterReason[] clusterReasons =
            {
                    new ClusterReason(0),
                    new ClusterReason(1),
                    new ClusterReason(2),
                    new ClusterReason(3),
                    new ClusterReason(4),
                    new ClusterReason(5),
                    new ClusterReason(6),
            };

    /**
     * Returns a shared instance from the static table. An index outside 0..6 throws
     * ArrayIndexOutOfBoundsException.
     */
    public com.dorvevik.db.app.ClusterReason clusterReason(int index) {
        return clusterReasons[index];
    }

    /**
     * Appends " must not be null" to the caller's text, so pass just the name: for example,
     * "target" gives "target must not be null".
     */
    protected void assertNotNull(Object checkObject, String errorMessage) {
        if (checkObject == null)
            throw new ObjyRuntimeException(errorMessage + " must not be null");
    }

    /**
     * target itself must be non-null, because getPersistor is called on it without a check.
     */
    public void target_lock(Persistent target, int mode) {
        checkedPersistor(target.getPersistor()).lock(mode);
    }

    public boolean target_isDead(Persistent target) {
        // The persistor is asked directly, so a dead persistor returns true rather than throwing.
        return target.getPersistor() == null
                ?
                false
                :
                target.getPersistor().isDead();
    }

    public boolean target_isPersistent(Persistent target) {
        return target.getPersistor() == null
                ?
                false
                :
                checkedPersistor(target.getPersistor()).isPersistent();
    }

    public Session target_getSession(Persistent target) {
        return target.getPersistor() == null
                ?
                null
                :
                checkedPersistor(target.getPersistor()).getSession();
    }

    /**
     * Unlike the query helpers, this throws for a transient target. RelationshipManager.includes
     * therefore checks for a persistor before reaching it.
     */
    public long target_connectionId(Persistent target) {
        return checkedPersistor(target.getPersistor()).connectionId();
    }

//:: PRIVATE METHODS : //////////////////////////////////////////////////

    private PooObj checkedPersistor(PooObj thePersistor) {
        // Null is tested first, so isDead is never called on a missing persistor.
        if (thePersistor == null)
            throw new ObjectNotPersistentException("Attempted persistent operation on transient object");
        if (thePersistor.isDead())
            throw new ObjectIsDeadException("Attempted persistent operation on dead object");
        return thePersistor;
    }
}
