/*
 * Client persistor for ooHashMapX that adds key/value operations on top of the hash-set-X
 * persistor. Creating a new kernel map passes only the comparator's connection id and the map's
 * pages-per-bucket setting. containsKey, get, put and putObject reject null keys with
 * NullPointerException. When a comparator is set, key operations hash the key on the client and
 * send the objects along with their ids. get and containsValue can send non-Persistent arguments
 * as plain objects with connection id 0. Ids returned by the kernel are resolved through
 * provideObjOrCont, and 0 yields null.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooHashMapX;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
 * Persistor instances represent persistent state on behalf of parent Objects.
 * They also perform actions on behalf of the parent objects, e.g.,
 * synchronize the in-memory and persistent state, invoke stored functions,
 * perform the container operations defined by the stored interface.
 * It implements the ooHashMapX client object.
 */
public final class ooHashMapXPersistor extends ooHashSetXPersistor
{
    ooHashMapXPersistor(
        Object target,
        ooObjPersistor parentPersistor,
        PersistentClassInfo persistentClassInfo,
        int openMode)
    {
        // The session and target are set first, because createExternalObject reads the map through
        // targetMap().
        session(parentPersistor.session());
        setTarget(target);
        setPersistentClassInfo(persistentClassInfo);

        createExternalObject(parentPersistor, openMode);
        ((ooHashMapX)target).setPersistor(this);

        cont().markContainer(true);

        setFetchRequired(false);
        setModified(true);

    }

    ooHashMapXPersistor(SessionPersistor sc, long connectionId)
    {
        session(sc);
        connectionId(connectionId);
        // The class info comes from this class's fixed type number. The state starts empty with no
        // fetch flagged.
        setPersistentClassInfo(sc.providePersistentClassInfo(getTypeNumber()));
        setFetchRequired(false);
        setObjStateEmpty();
    }

    void createExternalObject(ooObjPersistor containerPersistor, int openMode)
    {
        // Create the kernel twin
        long id1 = 0;
        // Only the comparator is copied from the map. Unlike ooHashMapPersistor, no admin or
        // bucket containers are involved.
        _comparator = targetMap()._comparator;

        if(_comparator != null)
        {
            // A transient comparator stops creation with ObjectNotPersistentException, since the
            // kernel receives only its connection id.
            if(_comparator.isPersistent())
                id1 = _comparator.getPersistor().connectionId();
            else
                throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
        }

        // The Cont overload sends the same arguments through a different kernel call, chosen by
        // the container persistor's type.
        connectionId(connection().ooHashMapXPersistor_createExternalObjectObj
        (
            containerPersistor.connectionId(),
            id1, targetMap()._pagesPerBucket
        ));
    }

    void createExternalObject(ooContObjPersistor containerPersistor, int openMode)
    {
        // Create the kernel twin
        long id1 = 0;
        _comparator = targetMap()._comparator;

        if(_comparator != null)
        {
            if(_comparator.isPersistent())
                id1 = _comparator.getPersistor().connectionId();
            else
                throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
        }
                
        connectionId(connection().ooHashMapXPersistor_createExternalObjectCont
        (
            containerPersistor.connectionId(),
            id1, targetMap()._pagesPerBucket
        ));
    }    

    public boolean containsKey(Object key)
    {
        // Null is rejected here so that the exception message names keys rather than elements.
        if(key == null)
        {
            throw new NullPointerException(
                "This collection does not support null keys.");
        }
        return contains(key); 
    }

    public boolean containsValue(Object wrappedValue)
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            // A null or non-Persistent value is sent as the object with id 0. Only a Persistent
            // value is made persistent and sent by connection id. This persistor is passed in both
            // cases.
            if (wrappedValue == null || !(wrappedValue instanceof Persistent))
                return connection().ooHashMapXPersistor_containsValue(this, connectionId(),
                    wrappedValue, 0);
            else
                return connection().ooHashMapXPersistor_containsValue(this, connectionId(),
                    wrappedValue, makePersistent(wrappedValue).connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public Object get(Object wrappedKey)
    {
        if(wrappedKey == null)
        {
            throw new NullPointerException(
                "This collection does not support null keys.");
        }
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long id = 0;
            // The default-compare lookup uses its own kernel call, keyed only by the connection id
            // of the persistent key.
            if(_comparator == null)
            {
                id = connection().ooHashMapXPersistor_getDefaultCompare(connectionId(),
                    makePersistent(wrappedKey).connectionId());
            }
            else
            {
                // Unlike the base add, the hash here is computed while the monitor is held.
                int hashCode = _comparator.hash(wrappedKey);
                // A Persistent key is also sent by connection id. Any other key is sent as the
                // object with id 0.
                if(wrappedKey instanceof Persistent)
                {
                    id = connection().ooHashMapXPersistor_get(this, connectionId(),
                        wrappedKey,
                        makePersistent(wrappedKey).connectionId(),
                        hashCode);                            
                }
                else
                {
                    id = connection().ooHashMapXPersistor_get(this, connectionId(),
                        wrappedKey,
                        0,
                        hashCode);
                }
            }
            // The kernel returns the value's connection id, where 0 means no entry and yields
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
        return ooPM.ooHashMapXTypeN;
    }

    public void put(Object key, Object value)
    {
        if(key == null)
        {
            throw new NullPointerException(
                "This collection does not support null keys.");
        }
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            
            // Both key and value are turned into connection ids before either branch runs.
            long id1 = makePersistent(key).connectionId();
            long id2 = makePersistent(value).connectionId();

            if(_comparator == null)
            {
                connection().ooHashMapXPersistor_putDefaultCompare(connectionId(),
                    id1, id2);
            }
            else
            {
                int hashCode = _comparator.hash(key);
                // The comparator branch passes the key and value objects, their ids, and the key's
                // hash.
                connection().ooHashMapXPersistor_put(this, connectionId(), key, id1,
                    value, id2, hashCode);
            }
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public Object putObject(Object key, Object value)
    {
        if(key == null)
        {
            throw new NullPointerException(
                "This collection does not support null keys.");
        }
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            long removedObjectId = 0;
            Object removedObject = null;

            long key_pid_1 = makePersistent(key).connectionId();
            // A null value is sent as connection id 0.
            long value_pid_2 = 0;
            
            if(value != null)
                value_pid_2 = makePersistent(value).connectionId();

            if(_comparator == null)
            {
                // Both kernel calls return the id of a removed object. An id of 0 yields null; any
                // other id is resolved to its Java object and returned.
                removedObjectId = connection().ooHashMapXPersistor_putDefaultCompare
                (
                    connectionId(),
                    key_pid_1, value_pid_2
                );
            }
            else
            {
                int hashCode = _comparator.hash(key);
                removedObjectId = connection().ooHashMapXPersistor_put
                (   
                    this, connectionId(),
                    key, key_pid_1,
                    value, value_pid_2,
                    hashCode
                );
            }
            if(removedObjectId != 0)
                removedObject = session().provideObjOrCont(removedObjectId).getTarget();

            return removedObject;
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
            // valueIterator differs from this method only in the boolean argument.
            return new ooCollectionIteratorX(connection(), session(), this, true,
                2);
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
            return new ooCollectionIteratorX(connection(), session(), this, false,
                2);
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    final ooHashMapX targetMap()
    {
        // The target must be an ooHashMapX, or this cast throws ClassCastException. Both
        // createExternalObject overloads read their settings through this method.
        return (ooHashMapX)getTarget();
    }

}
