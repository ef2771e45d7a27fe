/*
 * Binds one ooTreeMapX to a map object reached through connection(), and forwards each map
 * operation to it using this persistor's connection id. A new map is created through
 * createExternalObject. An existing one is attached by id with its state left empty. Every public
 * operation locks the session monitor, checks the session is joined and active, calls the
 * connection, and unlocks in a finally block even if the call throws. Keys and values go over as
 * connection ids obtained from makePersistent. A returned id of 0 means no entry; any other id is
 * turned back into its Java object with session().provideObjOrCont(found).getTarget().
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooTreeMapX;
import com.dorvevik.pm.sm.PersistentClassInfo;

public final 
class ooTreeMapXPersistor
extends ooTreeSetXPersistor {

    /**
     * Builds the persistor for a map that has no stored counterpart yet. The target must be set
     * before createExternalObject, because that method reads the comparator, size and flags
     * through targetMap().
     */
    ooTreeMapXPersistor(Object obj, ooObjPersistor pm, PersistentClassInfo pci,
            int how) {
        this.session(pm.session());
        this.setTarget(obj);
        this.setPersistentClassInfo(pci);
        this.createExternalObject(pm, how);
        ((ooTreeMapX)obj).setPersistor(this);
        this.cont().markContainer(true);
        this.setFetchRequired(false);
        this.setModified(true);
    }

    /**
     * @param containedBy com.dorvevik.pm.SessionPersistor
     * @param id long
     */
    ooTreeMapXPersistor(SessionPersistor containedBy, long id) {
        // Attaches to a map that already exists under the given connection id.
        super();
        this.session(containedBy);
        this.connectionId(id);
        // The class info is looked up by getTypeNumber(), which here returns ooPM.ooTreeMapXTypeN.
        this.setPersistentClassInfo(containedBy
                .providePersistentClassInfo(this.getTypeNumber()));
        this.setFetchRequired(false);
        // Marked empty instead of loaded, and no fetch is flagged as required at this point.
        this.setObjStateEmpty();
    }

    /**
     * Creates the map under an object persistor. If the map has a comparator, that comparator must
     * already be persistent, or ObjectNotPersistentException is thrown before anything is created.
     * Its connection id and comparisonArraySize are passed along. With no comparator, both are
     * sent as 0. The id that comes back becomes this persistor's connectionId.
     */
    void createExternalObject(ooObjPersistor pm, int how) {
        // setTheComparator here
        this._comparator = targetMap()._comparator;
        int initialSize = targetMap()._numberOfElements;
        boolean shortrefs = targetMap()._useShortRefs;
        boolean iscompletekey = targetMap()._comparisonArrayIsCompleteKey;
        long comparator = 0;
        int comparisonArraySize = 0;
        if (this._comparator != null) {
            if (!this._comparator.isPersistent()) {
                throw new ObjectNotPersistentException(
                        "ooCompare subclass instance must be persistent before using it in a collection");
            }
            comparator = this._comparator.getPersistor().connectionId();
            comparisonArraySize = this._comparator.comparisonArraySize();
        }
        // The argument order here puts comparisonArraySize before initialSize, unlike the set
        // version, which passes it after shortrefs.
        this.connectionId(connection().ooTreeMapXPersistor_createExternalObjectObj(
                pm.connectionId(), comparator, comparisonArraySize,
                initialSize, shortrefs, iscompletekey));
    }

    /**
     * Same steps as the overload above, but for a container parent, so it calls the Cont variant
     * of the connection method.
     */
    void createExternalObject(ooContObjPersistor pm, int how) {
        // setTheComparator here
        this._comparator = targetMap()._comparator;
        int initialSize = targetMap()._numberOfElements;
        boolean shortrefs = targetMap()._useShortRefs;
        boolean iscompletekey = targetMap()._comparisonArrayIsCompleteKey;
        int comparisonArraySize = 0;
        long comparator = 0;
        if (this._comparator != null) {
            if (!this._comparator.isPersistent()) {
                throw new ObjectNotPersistentException(
                        "ooCompare subclass instance must be persistent before using it in a collection");
            }
            comparator = this._comparator.getPersistor().connectionId();
            comparisonArraySize = this._comparator.comparisonArraySize();
        }
        this.connectionId(connection().ooTreeMapXPersistor_createExternalObjectCont(
                pm.connectionId(), comparator, comparisonArraySize,
                initialSize, shortrefs, iscompletekey));
    }

    /**
     * A null value is passed as null with id 0. Any other value is first passed through
     * makePersistent so that its connection id can be sent.
     */
    public boolean containsValue(final Object value) {
        try {
            this.session().lockMonitor();
            this.assertJoinedAndActiveForLockedSession();
            if (value == null) {
                return connection().ooTreeMapXPersistor_containsValue(this, this
                        .connectionId(), null, 0);
            } else {
                return connection().ooTreeMapXPersistor_containsValue(this, this
                        .connectionId(), value, this.makePersistent(value).connectionId());
            }
        } finally {
            this.session().unlockMonitor();
        }
    }

    public long getTypeNumber() {
        return ooPM.ooTreeMapXTypeN;
    }

    /**
     * A null key returns false without taking the lock. A Persistent key is sent with its
     * connection id. Any other key is sent as the object itself with id 0, leaving the comparison
     * to the connection side.
     */
    public boolean remove(Object oo, final int[] paths) {
        if (oo == null) {
            return false;
        }
        try {
            this.session().lockMonitor();
            this.assertJoinedAndActiveForLockedSession();
            if (oo instanceof Persistent) {
                return connection().ooTreeBasedCollectionsPersistor_remove(this, this.connectionId(),
                        oo, this.makePersistent(oo).connectionId(), paths);
            } else {
                return connection().ooTreeBasedCollectionsPersistor_remove(this, this.connectionId(),
                        oo, 0, paths);
            }
        } finally {
            this.session().unlockMonitor();
        }
    }

    /**
     * Unlike remove, a null key throws NullPointerException. The long returned by the connection
     * is resolved to an object when it is non-zero, so a result of null means nothing matched.
     */
    public Object removeObject(Object oo, final int[] paths) {
        Object result;
        long found;
        if (oo == null) {
            throw new NullPointerException(
                "This collection does not support null elements/keys.");
        }
        try {
            this.session().lockMonitor();
            this.assertJoinedAndActiveForLockedSession();
            if (oo instanceof Persistent) {
                found = connection().ooTreeMapXPersistor_remove(this, this.connectionId(), oo, this
                        .makePersistent(oo).connectionId(), paths);
            } else {
                found = connection().ooTreeMapXPersistor_remove(this, this.connectionId(), oo, 0,
                        paths);
            }
            if (found != 0) {
                result = this.session().provideObjOrCont(found).getTarget();
            } else {
                result = null;
            }
        } finally {
            this.session().unlockMonitor();
        }
        return result;
    }

    /**
     * A null key returns null here, whereas the paths overload throws. Without a comparator, the
     * default-compare call is used, and every key goes through makePersistent, including keys that
     * are not Persistent. With a comparator, only Persistent keys get an id, and the others are
     * sent with 0.
     */
    public Object get(Object key) {
        Object result;
        long found;

        if  (key == null) {
            return null;
        }

        try {
            this.session().lockMonitor();
            this.assertJoinedAndActiveForLockedSession();
            if (this._comparator == null) {
                found = connection().ooTreeBasedCollectionsPersistor_getDefaultCompare(this
                        .connectionId(), this.makePersistent(key).connectionId());
             } else {
                 if (key instanceof Persistent) {
                     found = connection().ooTreeBasedCollectionsPersistor_get(this,
                         this.connectionId(), key, this.makePersistent(key)
                         .connectionId());
                 } else {
                     found = connection().ooTreeBasedCollectionsPersistor_get(this,
                         this.connectionId(), key, 0);
                 }  
             }
            if (found == 0) {
                result = null;
            } else {
                // For example, a found id of 42 yields the target object of the persistor the
                // session provides for 42, while 0 yields null.
                result = this.session().provideObjOrCont(found).getTarget();
            }
        } finally {
            this.session().unlockMonitor();
        }
        return result;
    }

    /**
     * Same lookup as get(key), but the paths array is passed to the comparator-based call and a
     * null key throws NullPointerException. The default-compare branch does not use paths.
     */
    public Object get(Object key, final int[] paths) {
        Object result;
        long found;
        if (key == null) {
            throw new NullPointerException(
                "This collection does not support null elements/keys.");
        }

        try {
            this.session().lockMonitor();
            this.assertJoinedAndActiveForLockedSession();
            if (this._comparator == null) {
                found = connection().ooTreeBasedCollectionsPersistor_getDefaultCompare(this
                    .connectionId(), this.makePersistent(key).connectionId());
            } else {
                if (key instanceof Persistent) {
                    found = connection().ooTreeBasedCollectionsPersistor_get(this, this
                        .connectionId(), key, this.makePersistent(key).connectionId(), paths);
                } else {
                    found = connection().ooTreeBasedCollectionsPersistor_get(this, this
                        .connectionId(), key, 0, paths);
                }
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

    /**
     * @param oo
     *            java.lang.Object
     */
    public Object put(final Object oo, final Object value, final int[] paths) {
        // The key always goes through makePersistent. The value does too unless it is null, in
        // which case it is sent as null with id 0. A non-zero returned id is resolved to an
        // object. Otherwise the method returns null.
        Object result = null;
        long found = 0;
        try {
            this.session().lockMonitor();
            this.assertJoinedAndActiveForLockedSession();
            
            if (value == null) {
                found = connection().ooTreeMapXPersistor_put(this, this.connectionId(), oo, this
                .makePersistent(oo).connectionId(), null, 0, paths);
            } else {
                found = connection().ooTreeMapXPersistor_put(this, this.connectionId(), oo, this
                        .makePersistent(oo).connectionId(), value, this
                        .makePersistent(value).connectionId(), paths);
            }
            if (found != 0) {
                result = this.session().provideObjOrCont(found).getTarget();
            }
        } finally {
            this.session().unlockMonitor();
        }
        return result;
    }

    /**
     * ooCollectionIteratorX
     */
    public com.dorvevik.db.util.ooCollectionIterator valueIterator() {
        // The iterator is built while the monitor is held, and the finally block unlocks as soon
        // as it is returned. The false flag here and the true flag in keyIterator are the only
        // arguments that differ between the two iterators.
        try {
            this.session().lockMonitor();
            this.assertJoinedAndActiveForLockedSession();
            // Note: using session as transaction .
            return new ooCollectionIteratorX(connection(), this
                .session(), this, false, 0);
        } finally {
            this.session().unlockMonitor();
        }
    }

    /**
     * ooCollectionIteratorX
     */
    public com.dorvevik.db.util.ooCollectionIterator keyIterator() {
        try {
            this.session().lockMonitor();
            this.assertJoinedAndActiveForLockedSession();
            // Note: using session as transaction .
            return new ooCollectionIteratorX(connection(), this
                .session(), this, true, 0);
        } finally {
            this.session().unlockMonitor();
        }
    }

    /**
     * Casts the target, so a target that is not an ooTreeMapX fails with ClassCastException. Both
     * createExternalObject overloads read their settings through it.
     */
    ooTreeMapX targetMap() {
        return ((ooTreeMapX) this.getTarget());
    }
}
