/*
 * Client-side persistor for hash-based persistent collections. It forwards each collection
 * operation to the kernel through connection(), using this persistor's connection id. Most of the
 * public operations follow the same order: lock the session monitor, assert the session is joined
 * and active, make one kernel call, and unlock in a finally block. When a comparator is present,
 * element operations hash the element on the client and pass the element, this persistor and the
 * hash, so the kernel can reach the cpp_ callbacks. Without a comparator, elements are matched by
 * the connection id of their persistent form. The comparator is cached in _comparator, which
 * getTarget fills when the target is first fetched.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ClusterStrategy;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooCompare;

/**
 * Persistor instances represent persistent state on behalf of parent Objects.
 * They also perform actions on behalf of the parent objects, e.g.,
 * synchronize the in-memory and persistent state, invoke stored functions,
 * perform the container operations defined by the stored interface.
 */

public abstract class ooHashBasedCollectionsPersistor extends ooScalableCollectionsPersistor
{

    /**
     * Returns the cached comparator, which stays null until something assigns it, such as
     * getTarget. The add, contains, remove and removeObject methods branch on whether it is null.
     */
    public com.dorvevik.db.util.ooCompare comparator()
    {
        return _comparator;
    }

    public void refresh(int openMode)
    {
        try
        {
            // Taking the monitor before the assertion keeps the check and the kernel call under
            // one hold. The finally block releases the monitor even when the assertion or the
            // kernel call throws.
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooHashBasedCollectionsPersistor_refresh(connectionId(), asCheckedOpenMode(openMode));
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public void removeAllDeleted()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooHashBasedCollectionsPersistor_removeAllDeleted(connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public boolean add(Object obj)
    {
        // Nulls are rejected before any lock is taken or kernel call is made.
        if(obj == null)
        {
            throw new NullPointerException(
                "This collection does not support null elements.");
        }
        boolean anyChangeMade;
        // Without a comparator, the element is made persistent and matched by its connection id
        // through the scalable-collection add. This branch does not go through the monitor and
        // assertion sequence used in the comparator branch.
        if(_comparator == null)
        {
            anyChangeMade = connection().ooScalableCollectionsPersistor_add(connectionId(), makePersistent(obj).connectionId());
        }
        else
        {
            // The comparator's hash is computed before the monitor is taken, so user hash code
            // runs unlocked here.
            int hashCode = _comparator.hash(obj);
            try
            {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();

                // A Persistent element is made persistent and also sent by connection id. Any
                // other object is sent only as the object, with 0 in place of a connection id.
                if(obj instanceof Persistent)
                {
                    anyChangeMade = connection().ooHashBasedCollectionsPersistor_add(this, connectionId(), obj,
                        makePersistent( obj).connectionId(), hashCode);
                }
                else
                {
                    anyChangeMade = connection().ooHashBasedCollectionsPersistor_add(this, connectionId(), obj,
                        0, hashCode);
                }
            }
            finally
            {
                session().unlockMonitor();
            }
        }
        return anyChangeMade;
    }

    public boolean contains(Object element)
    {
        if(element == null)
        {
            throw new NullPointerException(
                "This collection does not support null elements.");
        }

        if(_comparator == null)
        {
            return connection().ooScalableCollectionsPersistor_contains(connectionId(),
                makePersistent(element).connectionId());
        }
        else
        {
            int hashCode = _comparator.hash(element);

            try
            {
                session().lockMonitor();
                assertJoinedAndActiveForLockedSession();

                if(element instanceof Persistent)
                {
                    // target_isPersistent is tested first. For a Persistent element that is not
                    // yet stored, the && short-circuits, so the method returns false and
                    // makePersistent is never called for it.
                    return target_isPersistent((Persistent)element) &&
                        connection().ooHashBasedCollectionsPersistor_contains(this, connectionId(), element,
                        makePersistent(element).connectionId(), hashCode);
                }
                else
                {
                    return connection().ooHashBasedCollectionsPersistor_contains(this, connectionId(), element,
                        0, hashCode);
                }
            }
            finally
            {
                session().unlockMonitor();
            }
        }
    }

    public void clear()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooHashBasedCollectionsPersistor_clear(connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public boolean containsAll(ooCollection c)
    {
        if(c == null)
        {
            throw new NullPointerException(
                "The specified collection is null.");
        }

        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The other collection goes to the kernel both as the object and as the connection id
            // of its persistent form.
            return connection().ooHashBasedCollectionsPersistor_containsAll(this, connectionId(),
                c, makePersistent(c).connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public boolean isEmpty()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_isEmpty(connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public com.dorvevik.db.util.ooCollectionIterator iterator()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The iterator is built while the monitor is held, but the monitor is released when
            // this method returns, not when iteration ends.
            return new ooCollectionIteratorX(connection(), session(), this, true,
                2);
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public boolean retainAll(ooCollection c)
    {
        if(c == null)
        {
            throw new NullPointerException(
                "The specified collection is null.");
        }

        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_retainAll(this, connectionId(),
               c, makePersistent( c).connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public boolean remove(Object obj)
    {
        if(obj == null)
        {
            throw new NullPointerException(
                "This collection does not support null elements.");
        }

        boolean hasBeenRemoved;
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();

            // Unlike add and contains, remove takes the monitor before choosing a branch, so both
            // branches and the hash computation run locked.
            if(_comparator == null)
            {
                hasBeenRemoved = connection().ooScalableCollectionsPersistor_remove(connectionId(),
                    makePersistent(obj ).connectionId());
            }
            else
            {
                int hashCode = _comparator.hash(obj);
                // The split is the same as in add: a Persistent element is sent by connection id,
                // and any other object is sent as an object with id 0.
                if(obj instanceof Persistent)
                {
                    hasBeenRemoved = connection().ooHashBasedCollectionsPersistor_remove(this, connectionId(), obj,
                        makePersistent( obj).connectionId(), hashCode);
                }
                else
                {
                    hasBeenRemoved = connection().ooHashBasedCollectionsPersistor_remove(this, connectionId(), obj,
                        0, hashCode);
                }
            }
        }
        finally
        {
            session().unlockMonitor();
        }

        return hasBeenRemoved;
    }

    public Object removeObject(Object obj)
    {
        if(obj == null)
        {
            throw new NullPointerException(
                "This collection does not support null elements.");
        }

        Object removedObject;
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The kernel returns the connection id of the removed element, where 0 means nothing
            // matched. A match is resolved back to its Java object below, so an id of 0 yields
            // null. The default-compare branch uses its own kernel call, separate from the two
            // comparator branches.
            long removedObjectId = 0;
            if(_comparator == null)
            {
                removedObjectId = connection().ooHashBasedCollectionsPersistor_removeObjectDefaultCompare(connectionId(),
                    makePersistent(obj).connectionId());
            }
            else
            {
                if(obj instanceof Persistent)
                {
                    removedObjectId = connection().ooHashBasedCollectionsPersistor_removeObject(this, connectionId(), obj,
                        makePersistent(obj).connectionId(), _comparator.hash(obj));
                }
                else
                {
                    removedObjectId = connection().ooHashBasedCollectionsPersistor_removeObject(this, connectionId(), obj,
                        0, _comparator.hash(obj));
                }
            }
            removedObject = null;
            if(removedObjectId != 0)
            {
                // The removed element is looked up through the session so that the caller gets the
                // Java object, not the raw id.
                removedObject = session().provideObjOrCont(removedObjectId).getTarget();
            }
        }
        finally
        {
            session().unlockMonitor();
        }

        return removedObject;
    }

    public boolean removeAll(ooCollection c)
    {
        if(c == null)
        {
            throw new NullPointerException(
                "The specified collection is null.");
        }

        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_removeAll(this, connectionId(),
                c, makePersistent( c).connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public void statistics()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Nothing is returned to the caller. Whatever the kernel produces for this call stays
            // on the kernel side.
            connection().ooHashBasedCollectionsPersistor_statistics(connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    
    public int size()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooHashBasedCollectionsPersistor_size(connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    } 

    public int directorySize()
    {
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // This is a separate kernel query from size() and reports a different count.
            return connection().ooHashBasedCollectionsPersistor_directorySize(connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
    } 


    /* Links this persistor to the target and creates its kernel twin
    inside the given container. */
    void linkToTargetAndCreateKernelRepresentation(
        ooObj          target, 
        ooObjPersistor containerPersistor,
        int            openMode   )
    {
        // Create the kernel twin
        setTarget(target);
        
        // The static type of containerPersistor selects the ooObjPersistor overload of
        // createExternalObject. setTarget must come first, because implementations such as
        // ooHashMapPersistor.createExternalObject read the target through targetMap() while
        // building the kernel object.
        createExternalObject(containerPersistor, openMode); 
        
        // Treat as if just created
        target.setPersistor(this);
        // The persistent state was just built from the in-memory target, so no fetch is needed.
        // The object is flagged modified.
        setFetchRequired(false);
        setModified(true);
    }

    void linkToTargetAndCreateKernelRepresentation(
        ooObj             target,
        ooContObjPersistor containerPersistor,
        int                openMode)
    {
        // Create the kernel twin
        setTarget(target);
        
        // This follows the same sequence as the ooObjPersistor overload. Only the container
        // persistor's type differs, and that type picks the container variant of
        // createExternalObject.
        createExternalObject(containerPersistor, openMode); 
        
        // Treat as if just created
        target.setPersistor(this);
        setFetchRequired(false);
        setModified(true);
    }

    public Object getTarget()
    {
        // The comparator is loaded only on the first call, when no target is attached yet. Later
        // calls return the cached raw target without asking the kernel again.
        if(getRawTarget() == null)
        {
            super.getTarget();

            // The kernel reports the comparator's connection id. Only a positive id is resolved
            // and cached, so an id of 0 leaves _comparator as it was.
            long comparatorId = connection().ooHashBasedCollectionsPersistor_getComparator(connectionId());
            if(comparatorId > 0)
            {
                _comparator = (ooCompare)(session().provideObjOrCont(comparatorId).getTarget());
            }
        }

        return getRawTarget();
    }

    /** comparator-based compare call from server to client */
    public int cpp_compare(Object arg, long controlId)
    {
        int result = 0;
        // The callbacks read the comparator from the target collection, obtained through
        // getTarget, which fetches the target first if none is attached.
        java.util.Comparator comparator = ((ooCollection) getTarget()).comparator();
        ooObjPersistor wrappedArgPersistor = session().provideObjOrCont(controlId);
        // The stored object for controlId is the left operand and arg is the right one. For
        // example, a negative result means the stored object orders before arg.
        result = comparator.compare(wrappedArgPersistor.getTarget(), arg);
        return result;
    }

    /** comparator-based compare call from server to client */
    public int cpp_compare2(long controlId1, long controlId2)
    {
        int result = 0;
        java.util.Comparator comparator = ((ooCollection) getTarget()).comparator();
        ooObjPersistor wrappedArgPersistor1 = session().provideObjOrCont(controlId1);
        ooObjPersistor wrappedArgPersistor2 = session().provideObjOrCont(controlId2);
        // The operands are in reverse of parameter order: the object for controlId2 is compared
        // against the object for controlId1. A positive result therefore means the second object
        // orders after the first.
        result = comparator.compare(wrappedArgPersistor2.getTarget(), wrappedArgPersistor1.getTarget());
        return result;
    }

    /** comparator-based hash call from server to client */
    public int cpp_hash(Object arg)
    {
        int result = 0;
        ooCompare comparator = (ooCompare)((ooCollection) getTarget()).comparator();
        // arg is hashed as given, whereas cpp_hash2 first resolves a stored object from its
        // connection id.
        result = comparator.hash(arg);
        return result;
    }

    /** comparator-based hash call from server to client */
    public int cpp_hash2(long controlId)
    {
        int result = 0;
        ooCompare comparator = ((ooCollection) getTarget()).comparator();
        ooObjPersistor wrappedArgPersistor = session().provideObjOrCont(controlId);
        result = comparator.hash(wrappedArgPersistor.getTarget());
        return result;
    }

    /** Creates a new container near the object with the given id, inside a
    new database if that fails, and returns the container's id. */
    static long cpp_newContainer(ErrorManager em, long idForDBLocation)
    {
        SessionPersistor sc = em.session();
        ooObjPersistor dummyWrapper = sc.provideObjOrCont(idForDBLocation);
        ClusterStrategy clusterStrategy = sc.getClusterStrategy();
        ooContObj newContainer;
        try
        {
            // The first attempt places a new container relative to the object with the given id,
            // using the session's cluster strategy.
            newContainer = clusterStrategy.newContainer(dummyWrapper.getTarget());
        }
        catch(ObjyRuntimeException e)
        {
            // If that attempt throws ObjyRuntimeException, a new database is created relative to
            // the same object and the container is made inside it. A failure on this second
            // attempt propagates to the caller.
            newContainer = clusterStrategy.newContainer(clusterStrategy.newDB(dummyWrapper.getTarget()));
        }
        ooContObjPersistor containerPersistor = (ooContObjPersistor)(newContainer.getPersistor());
        // The caller receives the new container's connection id, not the Java object.
        return containerPersistor.connectionId();
    }
}
