/*
 * Forwards the operations of tree-based, scalable collections to the native connection, keyed by
 * this persistor's connectionId(). Most public operations lock the session monitor, assert the
 * session is joined and active, make one connection call and unlock in a finally block;
 * comparator() and depth() skip these steps. When _comparator is null, elements are identified
 * only by their persistent object id. Otherwise the persistor passes itself and the raw element,
 * so native code can call back into the cpp_ methods, which compare and hash through the
 * comparator. getTarget loads that comparator the first time the target is fetched.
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
 * Implements pseudo-persistence (i.e. persistent storage behavior) for SDK-internal
 * tree-based classes.  All such collections are scalable.
 *
 */
public abstract class ooTreeBasedCollectionsPersistor extends ooScalableCollectionsPersistor
{
	public boolean add( Object o, int[] tempResult )
	{
		// Null is rejected before the monitor is taken, so no native call is made for it.
		if (o == null)
			throw new NullPointerException("This collection does not support null elements.");

		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// Without a comparator, an element is known only by its persistent id, so
			// makePersistent persists o if needed. With a comparator, a Persistent o is also made
			// persistent and its id is passed. Any other object passes id 0, and native code
			// compares the Java object itself through cpp_compare and cpp_hash.
			if (_comparator == null)
				return connection().ooScalableCollectionsPersistor_add(connectionId(), makePersistent(o).connectionId());
			else if (o instanceof Persistent )
			{
				// but still might not be persistent target (o)
				return connection().ooTreeBasedCollectionsPersistor_add(this, connectionId(), o, makePersistent(o).connectionId(),tempResult);
			}
			else
				return connection().ooTreeBasedCollectionsPersistor_add(this, connectionId(), o, 0,tempResult);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public boolean addAll( ooCollection collection )
	{
		if (collection == null)
			throw new NullPointerException("The specified collection is null.");

		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// The argument collection is made persistent, and both the object and its id are
			// handed to native code together with this persistor.
			return connection().ooTreeBasedCollectionsPersistor_addAll(this, connectionId(), collection, makePersistent(collection).connectionId());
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
			connection().ooTreeBasedCollectionsPersistor_compact(connectionId());
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public ooCompare comparator()
	{
		// getTarget assigns this when it first loads the target and the kernel reports a
		// comparator id above zero.
		return _comparator;
	}

	public void refresh( int openMode )
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// The open mode passes through asCheckedOpenMode before it reaches the connection.
			connection().ooTreeBasedCollectionsPersistor_refresh(connectionId(), asCheckedOpenMode(openMode));
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public void clear()
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooTreeBasedCollectionsPersistor_clear(connectionId());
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
			connection().ooTreeBasedCollectionsPersistor_removeAllDeleted(connectionId());
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public boolean contains( Object o , int[] tempResult)
	{
		if (o == null)
			throw new NullPointerException("This collection does not support null elements.");

		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// Unlike add and remove, a Persistent probe is sent by id only if it is already
			// persistent, so a lookup never persists its argument. A transient probe is sent with
			// id 0 and compared through the cpp_ callbacks.
			if (_comparator == null)
				return connection().ooScalableCollectionsPersistor_contains(connectionId(), makePersistent(o).connectionId());
			else if (o instanceof Persistent && target_isPersistent((Persistent)o))
				return connection().ooTreeBasedCollectionsPersistor_contains(this, connectionId(), o, ((Persistent)o).getPersistor().connectionId(),tempResult);
			else
				return connection().ooTreeBasedCollectionsPersistor_contains(this, connectionId(), o, 0,tempResult);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public boolean containsAll( ooCollection collection )
	{
		if (collection == null)
			throw new NullPointerException("The specified collection is null.");

		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooTreeBasedCollectionsPersistor_containsAll(this,connectionId(),collection,makePersistent(collection).connectionId());
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public Object first()
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			long connId = connection().ooTreeBasedCollectionsPersistor_first(connectionId());
			// A result of 0 means there is no element, for example when the collection is empty,
			// and maps to null. Any other id is resolved through provideObjOrCont to its target
			// object.
			if (connId == 0)
				return null;
			else
				return session().provideObjOrCont(connId).getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public int depth()
	{
		// Unlike the other operations, this call takes no monitor lock and does not check the
		// session state first.
		return connection().ooTreeBasedCollectionsPersistor_depth(connectionId());
	}

	public Object get( int index )
	{
		try
		{
			// The inner finally releases the monitor before the outer catch runs, so the exception
			// translation happens unlocked.
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				long connId = connection().ooTreeBasedCollectionsPersistor_get(this,connectionId(),index);
				if (connId == 0)
					return null;
				else
					return session().provideObjOrCont(connId).getTarget();
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch( ObjyRuntimeException internalExceptionCaught )
		{
			// Index errors reported by the kernel are re-thrown as IndexOutOfBoundsException;
			// any other exception is passed on to the caller.
			if( !ExceptionInfo.isNamedException(internalExceptionCaught,92) &&
					!ExceptionInfo.isNamedException(internalExceptionCaught,91) )
				throw internalExceptionCaught;
			else
				throw new IndexOutOfBoundsException( internalExceptionCaught.getMessage() );
		}
	}

	public boolean isEmpty()
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return connection().ooTreeBasedCollectionsPersistor_isEmpty(connectionId());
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
			// The iterator is built while the monitor is held and receives the connection, the
			// session and this persistor.
			return new ooCollectionIteratorX(connection(),session(),this,true,0);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public Object last()
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			long connId = connection().ooTreeBasedCollectionsPersistor_last(connectionId());
			// As in first(), an id of 0 becomes null, and any other id is resolved to its target.
			if (connId == 0)
				return null;
			else
				return session().provideObjOrCont(connId).getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public boolean retainAll( ooCollection collection )
	{
		if (collection == null)
			throw new NullPointerException("The specified collection is null.");

		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// As in addAll, the retained set is made persistent before the native call.
			return connection().ooTreeBasedCollectionsPersistor_retainAll(this, connectionId(), collection, makePersistent(collection).connectionId());
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public boolean remove( Object o , int[] tempResult)
	{
		if (o == null)
			throw new NullPointerException("This collection does not support null elements.");

		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// As in add, a Persistent element is made persistent even when it is being removed.
			// Only non-Persistent elements go by value with id 0.
			if (_comparator == null)
				return connection().ooScalableCollectionsPersistor_remove(connectionId(),makePersistent(o).connectionId());
			else if (o instanceof Persistent)
				return connection().ooTreeBasedCollectionsPersistor_remove(this, connectionId(), o, makePersistent(o).connectionId(),tempResult);
			else
				return connection().ooTreeBasedCollectionsPersistor_remove(this, connectionId(), o, 0,tempResult);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public boolean removeAll( ooCollection collection )
	{
		if (collection == null)
			throw new NullPointerException("The specified collection is null.");

		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// The collection of elements to remove is made persistent and passed with its id.
			return connection().ooTreeBasedCollectionsPersistor_removeAll(this, connectionId(), collection, makePersistent(collection).connectionId());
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
			return connection().ooTreeBasedCollectionsPersistor_size(connectionId());
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Interposing on setTarget
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	void linkToTargetAndCreateKernelRepresentation( ooObj target , ooObjPersistor containerPersistor , int openMode )
	{
		// setTarget comes first so that createExternalObject can read the target. The target then
		// points back to this persistor, fetching is turned off because the in-memory state is the
		// current one, and the object is flagged as modified.
		setTarget(target);
		createExternalObject(containerPersistor, openMode);
		target.setPersistor(this);
		setFetchRequired(false);
		setModified(true);
	}

	@Override
	void linkToTargetAndCreateKernelRepresentation( ooObj target , ooContObjPersistor containerPersistor , int openMode )
	{
		// Same steps as the ooObjPersistor overload, for a container persistor.
		setTarget(target);
		createExternalObject(containerPersistor, openMode);
		target.setPersistor(this);
		setFetchRequired(false);
		setModified(true);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Interposing on getTarget
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Overriding the superclass method to fetch the instantiated comparator singleton to the client in the case of
	 * sorted collections.
	 */
	@Override
	public Object getTarget()
	{
		// The comparator is looked up only when the raw target is first loaded. An id of 0 or less
		// leaves _comparator unchanged, and later calls return the cached target without another
		// native call.
		if (getRawTarget()== null)
		{
			super.getTarget();

			long comparatorId = connection().ooTreeBasedCollectionsPersistor_getComparator(connectionId());
			if (comparatorId > 0)
				_comparator = (ooCompare)session().provideObjOrCont(comparatorId).getTarget();
		}
		return getRawTarget();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Called from oo-native code only.
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public int cpp_compare( java.lang.Object a, long b )
	{
		// Native code supplies a Java object a and an object id b. The result is compare(target of
		// b, a), with the stored element first. For example, a negative result means the element
		// for b sorts before a.
		ooCollection collection = (ooCollection)getTarget();
		ooObjPersistor objPersistor = session().provideObjOrCont(b);
		return collection.comparator().compare(objPersistor.getTarget(), a);
	}

	public int cpp_compare2( long a, long b )
	{
		ooCollection collection = (ooCollection)getTarget();
		ooObjPersistor aPersistor = session().provideObjOrCont(a);
		ooObjPersistor bPersistor = session().provideObjOrCont(b);
		// The arguments are passed to compare in swapped order: compare(target of b, target of a).
		return collection.comparator().compare(bPersistor.getTarget(), aPersistor.getTarget());
	}

	public int cpp_hash(Object a)
	{
		ooCollection collection = (ooCollection)getTarget();
		// Hashes a Java object that has no persistent id; cpp_hash2 first resolves an id to its
		// target.
		return collection.comparator().hash(a);
	}

	public int cpp_hash2(long a)
	{
		ooCollection collection = (ooCollection)getTarget();
		ooObjPersistor objPersistor = session().provideObjOrCont(a);
		return collection.comparator().hash(objPersistor.getTarget());
	}

	static long cpp_newContainer( ErrorManager errManager , long dbConnection )
	{
		// Native code calls this to get a new container. The session's cluster strategy creates it
		// using the object that dbConnection identifies.
		SessionPersistor sess = errManager.session();
		ooObjPersistor tempObj = sess.provideObjOrCont(dbConnection);
		ClusterStrategy strategy = sess.getClusterStrategy();
		ooContObj cont = null;
		try
		{
			cont = strategy.newContainer( tempObj.getTarget() );
		} catch(ObjyRuntimeException cnfex)
		{
			// Fall back to creating the container in a new database.
			Object o = null;
			// The retry, which creates a new database and then a container in it, is not guarded,
			// so a second failure propagates to the caller.
			cont = strategy.newContainer( strategy.newDB(tempObj.getTarget()) );
		}

		// Native code receives the connection id of the new container's persistor.
		return ((ooContObjPersistor)cont.getPersistor()).connectionId();
	}
}
