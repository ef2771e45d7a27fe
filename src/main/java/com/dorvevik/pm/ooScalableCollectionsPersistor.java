/*
 * Forwards collection operations on a persistent collection to a native connection, identifying
 * the collection by its connectionId and each element by the connectionId that makePersistent
 * returns. Each public operation takes the session monitor lock, asserts that the session is
 * joined and active, makes a connection call and releases the lock in a finally block. When an
 * ooCompare comparator is set, add, remove and get pass this persistor and the raw object instead,
 * and the C++ layer calls back into cpp_compare, cpp_compare2, cpp_hash and cpp_hash2. Those
 * callbacks use the target collection's comparator, which getTarget loads lazily.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ClusterStrategy;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooCompare;

public abstract class ooScalableCollectionsPersistor extends NoBufferPersistor
{
    /**
     * Null means elements are matched by persistent identity. Non-null switches add, remove and
     * get to the comparator paths. It is set by getTarget when the target is first loaded.
     */
    ooCompare		_comparator;
    
	/**
	 * A null element returns false without taking the lock. Any other element is made persistent
	 * first, so that its connectionId can be passed.
	 */
	public boolean add(Object obj)
	{ 
	    if(obj == null)
	        return false;
	    try
        {
	        session().lockMonitor();
	        assertJoinedAndActiveForLockedSession();
	        if(_comparator == null)
	            return connection().ooScalableCollectionsPersistor_add(connectionId(), makePersistent(obj).connectionId());
	        else
	            return connection().ooScalableCollectionsPersistor_add(connectionId(), makePersistent(obj).connectionId(), this, obj);
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	public void compact()
	{ 
	    try
	    {
	        session().lockMonitor();
	    	assertJoinedAndActiveForLockedSession();
	        connection().ooScalableCollectionsPersistor_compact(connectionId());
	    }
	    finally
	    {
	        session().unlockMonitor();
	    }
	}

	public ooCompare comparator()
    { 
	    return _comparator;
	}

	/**
	 * Keyed lookup through the tree-map call, which is rejected without a comparator. The native
	 * layer matches the key through the cpp_compare callbacks.
	 */
	public Object get(Object key)
	{ 
	    if(key == null)
	        return null;
	    try
        {
	        session().lockMonitor();
	    	assertJoinedAndActiveForLockedSession();
	    	if(_comparator == null)
            {
                throw new ObjyRuntimeException("get method invalid with the default comparator");
            }
	    	long item = connection().ooTreeMapPersistor_get(connectionId(), this, key);
	    	// An id of 0 means no match and yields null. A non-zero id is resolved to a persistor
	    	// and then to its target object.
	    	if(item == 0)
	    	    return null;
	    	else 
	    	    return session().provideObjOrCont(item).getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	/**
	 * A null element returns -1, the same value as not found. The index is passed through
	 * unchanged as the search start.
	 */
	public int lastIndexOf(Object e, int index)
    {  
	    if(e == null)
	        return -1;
	    try
        {
	        session().lockMonitor();
	        assertJoinedAndActiveForLockedSession();
	        return connection().ooScalableCollectionsPersistor_lastIndexOf(connectionId(), makePersistent(e).connectionId(), index);
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	public void maxNodesPerContainer(int max)
	{ 
	    try
        {
	        session().lockMonitor();
	    	assertJoinedAndActiveForLockedSession();
	    	// The connection method is called by its name as spelled; max is passed through
	    	// without checks.
	    	connection().ooScalableCollectionsPersistor_maxNodesPerCountainer(connectionId(), max);
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	public void maxVArraysPerContainer(int max)
    { 
	    try
        {
	        session().lockMonitor();
	    	assertJoinedAndActiveForLockedSession();
	    	connection().ooScalableCollectionsPersistor_maxVArraysPerCountainer(connectionId(), max);
        }
        finally
        {
            session().unlockMonitor();
        }
	}
	
	public int indexOf(Object i, int index)
	{ 
	    if(i == null)
	        return -1;
	    try
        {
	        session().lockMonitor();
	        assertJoinedAndActiveForLockedSession();
	        return connection().ooScalableCollectionsPersistor_indexOf(connectionId(), makePersistent(i).connectionId(), index);
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	/**
	 * The open mode is checked by asCheckedOpenMode before it reaches the connection.
	 */
	public void refresh(int openMode)
	{ 
	    try
        {
	        session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooScalableCollectionsPersistor_refresh(connectionId(), asCheckedOpenMode(openMode));
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	/**
	 * Without a comparator, removal matches by persistent identity. With one, the raw object goes
	 * to the native layer, which compares through cpp_compare.
	 */
	public boolean remove(Object obj)
	{ 
	    if(obj == null)
	        return false;
	    try
        {
	        session().lockMonitor();
	        assertJoinedAndActiveForLockedSession();
	        if(_comparator == null)
	           return connection().ooScalableCollectionsPersistor_remove(connectionId(), makePersistent(obj).connectionId());
	        else
	           return connection().ooScalableCollectionsPersistor_remove(connectionId(), this, obj);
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
	    	connection().ooScalableCollectionsPersistor_removeAllDeleted(connectionId());
        }
	    finally
	    {
	        session().unlockMonitor();
	    }
	}

	/**
	 * Only a persistent object can be a member, so a non-persistent one returns false without a
	 * connection call. The argument is cast to Persistent before that test.
	 */
	public boolean contains(Object obj)
	{ 
	    try
        {
	        session().lockMonitor();
	        assertJoinedAndActiveForLockedSession();
	        if(target_isPersistent((Persistent)obj))
	            return connection().ooScalableCollectionsPersistor_contains(connectionId(), makePersistent(obj).connectionId());
	        else
	        	return false;
        }
        finally
        {
            session().unlockMonitor();
        }
	}
	
	/**
	 * A null collection counts as contained and returns true, like an empty one.
	 */
	public boolean containsAll(ooCollection c)
	{ 
	    if(c == null)
	        return true;
	    try
        {
	        session().lockMonitor();
	        assertJoinedAndActiveForLockedSession();
	        return connection().ooScalableCollectionsPersistor_containsAll(connectionId(), makePersistent(c).connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	/**
	 * A returned id of 0 means the collection is empty, and the method returns null.
	 */
	public Object first()
	{ 
	    try
        {
	        session().lockMonitor();
	    	assertJoinedAndActiveForLockedSession();
	    	long id = connection().ooScalableCollectionsPersistor_first(connectionId());
	    	if(id != 0L)
	    		return session().provideObjOrCont(id).getTarget();
            else
                return null;
        }
	    finally
	    {
	        session().unlockMonitor();
	    }
	}

	/**
	 * Position i is passed through as is. An id of 0 from the connection becomes null instead of
	 * an exception.
	 */
	public Object get(int i)
	{ 
	    try
        {
	        session().lockMonitor();
	    	assertJoinedAndActiveForLockedSession();
	    	long id = connection().ooScalableCollectionsPersistor_get(connectionId(), i);
	    	if(id != 0L)
	    		return session().provideObjOrCont(id).getTarget();
            else
                return null;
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
	        return connection().ooScalableCollectionsPersistor_isEmpty(connectionId());
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	/**
	 * The iterator is created while the lock is held and starts at position 0.
	 */
	public com.dorvevik.db.util.ooCollectionIterator iterator()
	{ 
	    try
        {
	        session().lockMonitor();
	        assertJoinedAndActiveForLockedSession();
	        return new ooCollectionIterator(connection(), session(), this, 0);
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	/**
	 * Mirrors first: an id of 0 means empty and yields null.
	 */
	public Object last()
	{
	    try
        {
	        session().lockMonitor();
	        assertJoinedAndActiveForLockedSession();
	        long id = connection().ooScalableCollectionsPersistor_last(connectionId());
	        if(id != 0L)
	            return session().provideObjOrCont(id).getTarget();
	        else
	            return null;
	    }
        finally
        {
            session().unlockMonitor();
        }
	}

	/**
	 * A null key is ignored silently. Key and value are both made persistent so that both
	 * connectionIds can be passed to the tree-map call.
	 */
	public void put(Object key, Object value)
	{
	    if(key == null)
	        return;
	    try
        {
	        session().lockMonitor();
	    	assertJoinedAndActiveForLockedSession();
	    	connection().ooTreeMapPersistor_put(connectionId(), makePersistent(key).connectionId(), 
	    			makePersistent(value).connectionId());
        }
		finally
		{
		    session().unlockMonitor();
		}
	}

	/**
	 * A null collection returns false, meaning this collection was not changed.
	 */
	public boolean retainAll(ooCollection c)
	{ 
	    if(c == null)
	        return false;
	    try
        {
	        session().lockMonitor();
	        assertJoinedAndActiveForLockedSession();
			return connection().ooScalableCollectionsPersistor_retainAll(connectionId(), makePersistent(c).connectionId());
        }
		finally
		{
		    session().unlockMonitor();
		}
	}
	
	/**
	 * As in retainAll, a null argument returns false and leaves the collection unchanged.
	 */
	public boolean removeAll(ooCollection c)
	{
        if(c == null)
            return false;
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooScalableCollectionsPersistor_removeAll(connectionId(), makePersistent(c).connectionId());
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
	        return connection().ooScalableCollectionsPersistor_size(connectionId());
        }
		finally
		{
		    session().unlockMonitor();
		}
	}

	/**
	 * Binds an ooObj target to this persistor. The target is set before createExternalObject
	 * because ooSetPersistor's version reads its comparator and containers through targetSet().
	 * The persistor is then marked as not needing a fetch and as modified, so the new native
	 * object counts as changed.
	 */
	void linkToTargetAndCreateKernelRepresentation(ooObj target, ooObjPersistor persistor, int openMode)
	{
		setTarget(target);
		createExternalObject(persistor, openMode);
		target.setPersistor(this);
		setFetchRequired(false);
		setModified(true);
	}
	
	/**
	 * Container variant of the same binding, in the same order of steps.
	 */
	void linkToTargetAndCreateKernelRepresentation(ooObj target, ooContObjPersistor persistor, int openMode)
	{
		setTarget(target);
		createExternalObject(persistor, openMode);
		target.setPersistor(this);
		setFetchRequired(false);
		setModified(true);
	}
	
	/**
	 * Only the first load, with no raw target yet, reads the comparator id from the connection. A
	 * positive id is resolved and cast to ooCompare; 0 or below leaves _comparator unchanged.
	 * Later calls return the cached target without a connection call.
	 */
	public Object getTarget()
	{
		if(getRawTarget() == null)
		{
			super.getTarget();
			
			long comparatorObjectPersistorConnectionID = connection().ooScalableCollectionsPersistor_getComparator(connectionId());
			
			if(comparatorObjectPersistorConnectionID > 0)
			{
				_comparator = (ooCompare)session().provideObjOrCont(comparatorObjectPersistorConnectionID).getTarget();
			}
		}
			
		return getRawTarget();
	}	
		
	//method called from the C++ layer that does a comparison on behalf of a collection therein
		public int cpp_compare(Object anchor, long suspectPersistor)
		{
			// Compares the stored element behind suspectPersistor with an in-memory anchor. The
			// argument order is (suspect, anchor), so the sign places the suspect relative to the
			// anchor under the comparator's convention.
			ooCollection col = (ooCollection) getTarget();
			ooObjPersistor comparedPersistor = session().provideObjOrCont(suspectPersistor);
			
			return col.comparator().compare(comparedPersistor.getTarget(), anchor);
		}
		
		/**
		 * Same as cpp_compare, except that both sides are persistor ids resolved through the
		 * session.
		 */
		public int cpp_compare2(long anchorPersistor, long suspectPersistor)
		{

			ooCollection col = (ooCollection) getTarget();
			
			ooObjPersistor anchor = session().provideObjOrCont(anchorPersistor);
			ooObjPersistor suspect = session().provideObjOrCont(suspectPersistor);
			
			return col.comparator().compare(suspect.getTarget(), anchor.getTarget());
		}
		
		//method called from the C++ layer that does a comparison on behalf of a hash-based collection therein (a map or set)
		public int cpp_hash(Object anchor)
		{
			// Hashes an in-memory object with the collection's comparator. cpp_hash2 does the same
			// for an object given by persistor id.
			ooCollection col = (ooCollection) getTarget();
			return col.comparator().hash(anchor);
		}
		
		public int cpp_hash2(long anchorPersistor)
		{
			ooCollection col = (ooCollection) getTarget();
			ooObjPersistor anchor = session().provideObjOrCont(anchorPersistor);
			
			return col.comparator().hash(anchor.getTarget());
		}
		
		//method called from the C++ layer that needs to get a container on behalf of a collection therein
		static long cpp_newContainer(ErrorManager errorManager, long colPersistor)
		{
		    // The session is reached through the error manager, because this static callback has
		    // no persistor instance.
		    SessionPersistor sessionPersistor = errorManager.session();
			ooObjPersistor sessionPersistorConn = sessionPersistor.provideObjOrCont(colPersistor);
			ClusterStrategy cluster = sessionPersistor.getClusterStrategy();
			
			ooContObj contObj = null;
			
			try
			{
				// The cluster strategy first tries to place a new container near the collection.
				contObj = cluster.newContainer(sessionPersistorConn.getTarget());	
			}
			catch(ObjyRuntimeException e)
			{		
				// If that throws ObjyRuntimeException, a new database is created for the
				// collection and the container is placed there. The container's connectionId is
				// returned to the native layer.
				contObj = cluster.newContainer(cluster.newDB(sessionPersistorConn.getTarget()));
			}
			
			return ((ooContObjPersistor) contObj.getPersistor()).connectionId();
		}
}
