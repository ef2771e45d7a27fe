/*
 * Client persistor for ooHashMap that adds key/value operations on top of the hash-set persistor.
 * One constructor creates a new kernel map from an in-memory ooHashMap, passing the map's
 * comparator, its optional admin and bucket containers, and its sizing fields to the kernel. The
 * other constructor wraps an existing kernel object known only by its connection id. Most map
 * operations lock the session monitor, check the session and exchange connection ids with the
 * kernel. Returned ids are turned back into Java objects with provideObjOrCont, and 0 stands for
 * null or absent on both sides.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.util.ooHashMap;
import com.dorvevik.db.util.ooHashSet;
import com.dorvevik.db.util.ooTreeList;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
 * Persistor instances represent persistent state on behalf of parent Objects.
 * They also perform actions on behalf of the parent objects, e.g.,
 * synchronize the in-memory and persistent state, invoke stored functions,
 * perform the container operations defined by the stored interface.
 * It implements the ooHashMap client object.
 */
public final class ooHashMapPersistor extends ooHashSetPersistor
{
    ooHashMapPersistor(
        Object target,
        ooObjPersistor parentPersistor,
        PersistentClassInfo persistentClassInfo,
        int openMode)
    {
        // The session and target are set before createExternalObject, because that method reads
        // the map through targetMap().
        session(parentPersistor.session());
        setTarget(target);
        setPersistentClassInfo(persistentClassInfo);

        createExternalObject(parentPersistor, openMode);
        ((ooHashMap)target).setPersistor(this);

        // This runs only after createExternalObject has given the persistor its connection id.
        cont().markContainer(true);

        setFetchRequired(false);
        setModified(true);

    }

    ooHashMapPersistor(SessionPersistor sc, long connectionId)
    {
        session(sc);
        connectionId(connectionId);
        // The class info is looked up with this class's fixed type number. The object state starts
        // empty and no fetch is flagged.
        setPersistentClassInfo(sc.providePersistentClassInfo(getTypeNumber()));
        setFetchRequired(false);
        setObjStateEmpty();
    }

    void createExternalObject(ooObjPersistor containerPersistor, int openMode)
    {
        // Create the kernel twin
        long id1 = 0;
        long idA = 0;
        long idB = 0;

        // _comparator is copied from the map so that later get and put calls can branch on it. A
        // missing admin or bucket container leaves its id at 0.
        _comparator = targetMap()._comparator;
        ooContObj adminCont = targetMap()._adminContainer;
        ooContObj bucketCont = targetMap()._bucketContainer;

        if(adminCont != null)
            idA = adminCont.getPersistor().connectionId();
        if(bucketCont != null)
            idB = bucketCont.getPersistor().connectionId();
        if(_comparator != null)
        {
            // The kernel receives only the comparator's connection id, so the comparator must
            // already be persistent. A transient comparator makes creation fail with
            // ObjectNotPersistentException before any kernel object is made.
            if(_comparator.isPersistent())
                id1 = _comparator.getPersistor().connectionId();
            else
                throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
        }

        // The Obj and Cont overloads build identical arguments and differ only in this kernel
        // call. Which overload runs is decided by the container persistor's type.
        connectionId(connection().ooHashMapPersistor_createExternalObjectObj
        (
            containerPersistor.connectionId(),
            id1, targetMap()._bucketSize, 
            targetMap()._initialBuckets, 
            idA,
            idB
        ));
    }

    void createExternalObject(ooContObjPersistor containerPersistor, int openMode)
    {
        // Create the kernel twin
        long id1 = 0;
        long idA = 0;
        long idB = 0;

        _comparator = targetMap()._comparator;
        ooContObj adminCont = targetMap()._adminContainer;
        ooContObj bucketCont = targetMap()._bucketContainer;

        if(adminCont != null)
            idA = adminCont.getPersistor().connectionId();
        if(bucketCont != null)
            idB = bucketCont.getPersistor().connectionId();
        if(_comparator != null)
        {
            if(_comparator.isPersistent())
                id1 = _comparator.getPersistor().connectionId();
            else
                throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
        }

        connectionId(connection().ooHashMapPersistor_createExternalObjectCont
        (
            containerPersistor.connectionId(),
            id1, targetMap()._bucketSize, 
            targetMap()._initialBuckets, 
            idA,
            idB
        ));
    }

    public boolean containsKey(Object wrappedKey)
    {
        // Key lookup reuses the inherited set membership test.
        return contains(wrappedKey); 
    }

    public boolean containsValue(Object wrappedValue)
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // A null value is sent as connection id 0, so the kernel can be asked whether a null
            // value is present.
            if(wrappedValue == null)
                return connection().ooHashMapPersistor_containsValue(connectionId(), 0);
            else
                return connection().ooHashMapPersistor_containsValue(connectionId(),
                    makePersistent(wrappedValue).connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public Object get(Object wrappedKey)
    {
        // A null key returns null without taking the lock or calling the kernel, whereas
        // ooHashMapXPersistor.get throws for a null key.
        if(wrappedKey == null)
            return null;

        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            long id = 0;
            // Without a comparator, the key is made persistent and looked up by connection id.
            // With a comparator, the key object, its hash and this persistor go to the kernel, and
            // the key is not made persistent.
            if(_comparator == null)
            {
                id = connection().ooHashMapPersistor_get(connectionId(),
                    makePersistent(wrappedKey).connectionId());
            }
            else
            {
                id = connection().ooHashMapPersistor_get(connectionId(),
                    _comparator.hash(wrappedKey), this, wrappedKey);
            }
            // The kernel answers with the value's connection id, where 0 means no entry and yields
            // null.
            if(id == 0)
                return null;
            else
                return session().provideObjOrCont(id).getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public long getTypeNumber()
    {
        return ooPM.ooHashMapTypeN;
    }

    public void put(Object wrappedKey, Object wrappedValue)
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long id2 = 0;
            // A null value is stored as id 0. The key is made persistent in both branches, and the
            // comparator branch also passes this persistor and the key object but no hash.
            if(wrappedValue != null)
                id2 = makePersistent(wrappedValue).connectionId();

            if(_comparator == null)
                connection().ooHashMapPersistor_put(connectionId(),
                    makePersistent(wrappedKey).connectionId(), id2);
            else
                connection().ooHashMapPersistor_put(connectionId(),
                    makePersistent(wrappedKey).connectionId(), id2, this, wrappedKey);
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public com.dorvevik.db.util.ooCollectionIterator keyIterator()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The iterator is created under the monitor but used after the monitor is released.
            // valueIterator differs only in its final argument.
            return new ooCollectionIterator(connection(), session(), this,
                2);
        }
        finally
        {
            session().unlockMonitor();
        }
    }
        
    public ooHashSet keySet()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The kernel returns the connection id of a key collection, where 0 yields null. The
            // cast means any kernel object that is not an ooHashSet causes a ClassCastException.
            long setId = connection().ooHashMapPersistor_keySet(connectionId());
            if(setId == 0)
                return null;
            return (ooHashSet)(session().provideObjOrCont(setId).getTarget());
        }
        finally
        {
            session().unlockMonitor();
        }
    }        

    public com.dorvevik.db.util.ooCollectionIterator valueIterator()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new ooCollectionIterator(connection(), session(), this,
                3);
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    
    public ooTreeList values()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // This works like keySet: 0 yields null, and the resolved object must be an ooTreeList
            // or the cast throws.
            long listId = connection().ooHashMapPersistor_values(connectionId());
            if(listId == 0)
                return null;
            return (ooTreeList)(session().provideObjOrCont(listId).getTarget());
        }
        finally
        {
            session().unlockMonitor();
        }
    }          

    final ooHashMap targetMap()
    {
        // The target must be an ooHashMap, or this cast throws ClassCastException. Both
        // createExternalObject overloads rely on this method.
        return (ooHashMap)getTarget();
    }

}
