/*
 * Binds one ooTreeSetX to a set object reached through connection(), and serves as the superclass
 * of ooTreeMapXPersistor. Construction follows the same two paths as the map: either create a new
 * external object from the target set's comparator, size and flags, or attach to an existing
 * connection id with empty state. Only the comparator-based lookup is offered, and it runs under
 * the session monitor like the map operations.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooTreeSetX;
import com.dorvevik.pm.sm.PersistentClassInfo;

public  
class ooTreeSetXPersistor
extends ooTreeBasedCollectionsPersistor {

    /**
     * Used by the id constructors of this class and of ooTreeMapXPersistor. It is also run
     * implicitly by the map's other constructor, which calls no super constructor explicitly.
     */
    ooTreeSetXPersistor() {
        super();
    }

    /**
     * The session and target are set before createExternalObject, because that method reads the
     * set's fields through targetSet(). A subclass instance runs its own override of
     * createExternalObject here.
     */
    ooTreeSetXPersistor(Object obj, ooObjPersistor pm, PersistentClassInfo pci,
            int how) {
        this.session(pm.session());
        this.setTarget(obj);
        this.setPersistentClassInfo(pci);
        this.createExternalObject(pm, how);
        ((ooTreeSetX)obj).setPersistor(this);
        this.cont().markContainer(true);
        this.setFetchRequired(false);
        this.setModified(true);
    }

    /**
     * @param containedBy com.dorvevik.pm.SessionPersistor
     * @param id long
     */
    ooTreeSetXPersistor(SessionPersistor containedBy, long id) {
        super();
        this.session(containedBy);
        this.connectionId(id);
        // The class info is looked up by getTypeNumber(), which a subclass overrides. A map
        // created through the map's own id constructor therefore gets the map's class info.
        this.setPersistentClassInfo(containedBy
                .providePersistentClassInfo(this.getTypeNumber()));
        this.setFetchRequired(false);
        this.setObjStateEmpty();
    }

    /**
     * A comparator, if present, must already be persistent, or ObjectNotPersistentException is
     * thrown before creation. With none, comparator and comparisonArraySize both stay 0.
     */
    void createExternalObject(ooObjPersistor pm, int how) {
        // setTheComparator first, then create the object.
        this._comparator = targetSet()._comparator;
        int initialSize = targetSet()._numberOfElements;
        boolean shortrefs = targetSet()._useShortRefs;
        boolean iscompletekey = targetSet()._comparisonArrayIsCompleteKey;
        long comparator = 0;
        int comparisonArraySize = 0;
        if (this._comparator != null) {
            if (!this._comparator.isPersistent()) {
                throw new ObjectNotPersistentException(
                        "ooCompare subclass instance must be persistent before using it in a collection");
            }
            comparisonArraySize = this._comparator.comparisonArraySize();
            comparator = this._comparator.getPersistor().connectionId();
        }
        // Unlike the map version, comparisonArraySize goes after shortrefs here, and the returned
        // id is stored as connectionId.
        this.connectionId(connection().ooTreeSetXPersistor_createExternalObjectObj(pm
                .connectionId(), comparator, initialSize, shortrefs,
                comparisonArraySize, iscompletekey));
    }

    /**
     * Container-parent variant of the method above. It performs the same comparator check and
     * calls the Cont connection method.
     */
    void createExternalObject(ooContObjPersistor pm, int how) {
        // setTheComparator here
        this._comparator = targetSet()._comparator;
        int initialSize = targetSet()._numberOfElements;
        boolean shortrefs = targetSet()._useShortRefs;
        boolean iscompletekey = targetSet()._comparisonArrayIsCompleteKey;
        int comparisonArraySize = 0;
        long comparator = 0;
        if (this._comparator != null) {
            if (!this._comparator.isPersistent()) {
                throw new ObjectNotPersistentException(
                        "ooCompare subclass instance must be persistent before using it in a collection");
            }
            comparisonArraySize = this._comparator.comparisonArraySize();
            comparator = this._comparator.getPersistor().connectionId();
        }
        this.connectionId(connection().ooTreeSetXPersistor_createExternalObjectCont(pm
                .connectionId(), comparator, initialSize, shortrefs,
                comparisonArraySize, iscompletekey));
    }

    /**
     * Rejects a null key with NullPointerException. It also rejects a set that has no comparator
     * with ObjyRuntimeException. Both checks happen before the monitor is locked, so a rejected
     * call never locks.
     */
    public Object get(Object key, final int[] paths) {
        Object result;
        long found;
        if (key == null) {
            throw new NullPointerException(
                "This collection does not support null elements/keys.");
        }
        if (this._comparator == null) {
            throw new ObjyRuntimeException(
                "get method invalid with the default comparator");
        }

        try {
            this.session().lockMonitor();
            this.assertJoinedAndActiveForLockedSession();
            // A Persistent key is sent with its connection id. Any other key is sent as the object
            // with id 0. A returned 0 yields null.
            if (key instanceof Persistent) {
                found = this.connection().ooTreeBasedCollectionsPersistor_get(this, this
                    .connectionId(), key, this.makePersistent(key).connectionId(),
                    paths);
            } else {
                found = this.connection().ooTreeBasedCollectionsPersistor_get(this, this
                    .connectionId(), key, 0, paths);
            }
            if (found == 0) {
                result = null;
            } else {
                result = this.session().provideObjOrCont(found).getTarget();
            }
        } finally {
            this.session().unlockMonitor();
        }
        return result;
    }

    @Override
    public long getTypeNumber() {
        return ooPM.ooTreeSetXTypeN;
    }

    /**
     * Casts the target, so a target that is not an ooTreeSetX fails with ClassCastException.
     */
    ooTreeSetX targetSet() {
        return ((ooTreeSetX) this.getTarget());
    }
}
