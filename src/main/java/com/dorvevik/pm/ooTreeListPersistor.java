package com.dorvevik.pm;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.util.ooTreeList;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
 * Implements pseudo-persistence (i.e. persistent storage behavior) for ooTreeList.
 */
public final class ooTreeListPersistor extends ooScalableCollectionsPersistor
{
	/**
	 * Constructor called when association of a preexisting tree list is being created as part of a persist.
	 *
	 * @param target the target object to connect to this persistor's external object (via "connectionId")
	 * @param containerPersistor the container in which the target object is being persisted
	 * @param target_pci the persistent class info of the target object
	 * @param openMode the target object's open mode
	 */
	ooTreeListPersistor( Object target , ooObjPersistor containerPersistor , PersistentClassInfo target_pci , int openMode )
	{
		// The session is set first because the steps below, including the external object
		// creation, use it.
		session( containerPersistor.session() );
		setTarget( target );
		setPersistentClassInfo( target_pci );
		createExternalObject( containerPersistor , openMode );
		((ooTreeList)target).setPersistor( this );
		// The container is marked after the external object exists, since cont() depends on it.
		cont().markContainer(true);
		setFetchRequired(false);
		setModified(true);
	}

	/**
	 * Constructor called when an unregistered or un-activated tree list persistor is being created
	 * as a result of fetching the corresponding persistent tree list to the client.
	 *
	 * @param sessionPersistor the session persistor which owns this activation unit's representative
	 * 			external object
	 * @param connId the connection id for this activation unit's representative external object
	 */
	ooTreeListPersistor( SessionPersistor sessionPersistor , long connId )
	{
		// Built for a fetched list: the external object already exists, so only its id and class
		// info are recorded and the object state starts empty.
		session(sessionPersistor);
		connectionId(connId);
		setPersistentClassInfo( sessionPersistor.providePersistentClassInfo(getTypeNumber()) );
		setFetchRequired(false);
		setObjStateEmpty();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Abstract method implementations
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	void createExternalObject( ooObjPersistor containerPersistor , int openMode )
	{
		// Admin and array containers are optional; a missing one is passed to the kernel as id 0.
		ooContObj adminCont = targetList()._adminContainer;
		ooContObj arrayCont = targetList()._arrayContainer;

		long connIdAdminCont = 0;
		long connIdArrayCont = 0;

		if (adminCont != null)
			connIdAdminCont = adminCont.getPersistor().connectionId();
		if (arrayCont != null)
			connIdArrayCont = arrayCont.getPersistor().connectionId();

		int maxElementsPerNode = targetList()._maxUsedSizePerNode;
		// A node size below 2 is treated as unset and derived from the page size; for an 8192-byte
		// page, (8192 - 94) / 8 gives 1012 elements per node.
		if (maxElementsPerNode < 2)
		{
			maxElementsPerNode = (int)(session().getFD().getPageSize()- 94L) / 8;
		}

		long connId = connection().ooTreeListPersistor_createExternalObjectObj(containerPersistor.connectionId()
							,maxElementsPerNode
							,connIdAdminCont
							,connIdArrayCont);
		connectionId(connId);
	}

	/**
	 * Same as the object-container overload except for the kernel entry point used.
	 */
	void createExternalObject( ooContObjPersistor containerPersistor , int openMode )
	{
		ooContObj adminCont = targetList()._adminContainer;
		ooContObj arrayCont = targetList()._arrayContainer;

		long connIdAdminCont = 0;
		long connIdArrayCont = 0;

		if (adminCont != null)
			connIdAdminCont = adminCont.getPersistor().connectionId();
		if (arrayCont != null)
			connIdArrayCont = arrayCont.getPersistor().connectionId();

		int maxElementsPerNode = targetList()._maxUsedSizePerNode;
		if (maxElementsPerNode < 2)
		{
			maxElementsPerNode = (int)(session().getFD().getPageSize()- 94L) / 8;
		}

		long connId = connection().ooTreeListPersistor_createExternalObjectCont(containerPersistor.connectionId()
							,maxElementsPerNode
							,connIdAdminCont
							,connIdArrayCont);
		connectionId(connId);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Interposing on the pseudo-persistence methods (i.e. communication with C++ object
	// representing the Objectivity-implemented persistent collection implementation).
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean add( Object o )
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// Unlike the tree-based collections, this list accepts null elements, stored as id 0.
			if (o == null)
				return connection().ooScalableCollectionsPersistor_add(connectionId(), 0);
			else
				return connection().ooScalableCollectionsPersistor_add(connectionId(), makePersistent(o).connectionId());
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public void add( int index , Object o )
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (o == null)
				connection().ooTreeListPersistor_add(connectionId(), index, 0);
			else
				connection().ooTreeListPersistor_add(connectionId(), index, makePersistent(o).connectionId());
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public int indexOf( Object o , int startIndex )
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// A null o searches for id-0 entries; a non-null o is made persistent before the
			// search, even though this is only a lookup.
			if (o == null)
				return connection().ooScalableCollectionsPersistor_indexOf(connectionId(), 0, startIndex);
			else
				return connection().ooScalableCollectionsPersistor_indexOf(connectionId(), makePersistent(o).connectionId(), startIndex);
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
			// Built under the monitor, like the other collection iterators.
			return new ooCollectionIterator(connection(),session(),this, 3);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public int lastIndexOf( Object o , int startIndex )
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (o == null)
				return connection().ooScalableCollectionsPersistor_lastIndexOf(connectionId(), 0, startIndex);
			else
				return connection().ooScalableCollectionsPersistor_lastIndexOf(connectionId(), makePersistent(o).connectionId(), startIndex);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public long getTypeNumber()
	{
		// Fixed type number used to look up this class's persistent class info when a stored list
		// is fetched.
		return ooPM.ooTreeListTypeN;
	}

	public boolean remove( Object o )
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// Null removes an id-0 entry; a non-null o is made persistent first so it can be
			// matched by id.
			if (o == null)
				return connection().ooScalableCollectionsPersistor_remove(connectionId(), 0);
			else
				return connection().ooScalableCollectionsPersistor_remove(connectionId(), makePersistent(o).connectionId());
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public void remove( int index )
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			connection().ooTreeListPersistor_remove(connectionId(), index);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public void set( int index , Object o )
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (o == null)
				connection().ooTreeListPersistor_set(connectionId(), index, 0);
			else
				connection().ooTreeListPersistor_set(connectionId(), index, makePersistent(o).connectionId());
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Fetches the target if needed; the createExternalObject methods rely on it to read the list's
	 * container and node-size fields.
	 */
	ooTreeList targetList()
	{
		return (ooTreeList)getTarget();
	}

}
