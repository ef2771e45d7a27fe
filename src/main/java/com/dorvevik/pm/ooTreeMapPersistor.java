package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.util.ooTreeList;
import com.dorvevik.db.util.ooTreeMap;
import com.dorvevik.db.util.ooTreeSet;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
* <p>
* A collections persistor for tree maps.</p>
* @see com.dorvevik.db.util.ooTreeMap
*/
final public class ooTreeMapPersistor extends ooSetPersistor
{
	/**
	 * Creates a new persistent tree map for the in-memory ooTreeMap; the external object must
	 * exist before the map is linked to this persistor.
	 */
	ooTreeMapPersistor(Object treeMap,ooObjPersistor root,PersistentClassInfo classInfo,int psClassNumber)
	{
		session(root.session());
		setTarget(treeMap);
		setPersistentClassInfo(classInfo);
		createExternalObject(root,psClassNumber);
		((ooTreeMap)treeMap).setPersistor(this);
		cont().markContainer(true);
		setFetchRequired(false);
		setModified(true);
	}

	ooTreeMapPersistor(SessionPersistor sessionPersistor,long connectionId)
	{
		session(sessionPersistor);
		connectionId(connectionId);
		setPersistentClassInfo(sessionPersistor.providePersistentClassInfo(getTypeNumber()));
		setFetchRequired(false);
		setObjStateEmpty();
	}

	/**
	 * Builds the external map from the target's settings; a missing admin or array container is
	 * passed as id 0.
	 */
	void createExternalObject(ooObjPersistor root,int psClassNumber)
	{
		ooContObj adminContainer = targetMap()._adminContainer,
				arrayContainer = targetMap()._arrayContainer;
		long adminContainerId = 0, arrayContainerId = 0;
		if (adminContainer != null)
			adminContainerId = adminContainer.getPersistor().connectionId();
		if (arrayContainer != null)
			arrayContainerId = arrayContainer.getPersistor().connectionId();
		long comparatorId = 0;
		// The comparator is cached here because put and get choose their connection call by
		// whether it is null.
		_comparator = targetMap()._comparator;
		int maxUsedSize = targetMap()._maxUsedSizePerNode;
		// Node size derived from the page size when none was given
		if (maxUsedSize < 2)
			maxUsedSize = (int)(session().getFD().getPageSize() - 94l) / 8;
		if (_comparator != null)
		{
			// The comparator's connection id is stored with the map, so it must already be
			// persistent.
			if (!_comparator.isPersistent())
				throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
			comparatorId = _comparator.getPersistor().connectionId();
		}
		connectionId(connection()
				.ooTreeMapPersistor_createExternalObjectObj(root.connectionId(),comparatorId,maxUsedSize,adminContainerId,arrayContainerId));
	}

	void createExternalObject(ooContObjPersistor root,int psClassNumber)
	{
		ooContObj adminContainer = targetMap()._adminContainer,
				arrayContainer = targetMap()._arrayContainer;
		long adminContainerId = 0, arrayContainerId = 0;
		if (adminContainer != null)
			adminContainerId = adminContainer.getPersistor().connectionId();
		if (arrayContainer != null)
			arrayContainerId = arrayContainer.getPersistor().connectionId();
		long comparatorId = 0;
		_comparator = targetMap()._comparator;
		int maxUsedSize = targetMap()._maxUsedSizePerNode;
		// Node size derived from the page size when none was given
		if (maxUsedSize < 2)
			maxUsedSize = (int)(session().getFD().getPageSize() - 94l) / 8;
		if (_comparator != null)
		{
			if (!_comparator.isPersistent())
				throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
			comparatorId = _comparator.getPersistor().connectionId();
		}
		connectionId(connection().ooTreeMapPersistor_createExternalObjectCont(root.connectionId(),comparatorId,maxUsedSize,adminContainerId,arrayContainerId));
	}

	/**
	* <p>
	* Returns true if the specified object is a value in this map, 
	* 	 * false otherwise.</p>
	* @param value - The object to be tested for content.
	* @return True if the specified object is a value in this map, 
	* 	 * false otherwise.
	*/
	public boolean containsValue(Object value)
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// A null value is searched for as id 0; other values are made persistent first.
			if (value == null)
				return connection().ooTreeMapPersistor_containsValue(connectionId(),0);
			long id = makePersistent(value).connectionId();
			return connection().ooTreeMapPersistor_containsValue(connectionId(),id);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public long getTypeNumber()
	{
		return ooPM.ooTreeMapTypeN;
	}

	/**
	* <p>
	* Stores the value under the key; a null key is ignored.</p>
	* @param key - The key to be stored in this map.
	* @param value - The value associated with the key.
	* @see java.util.Map#put(java.lang.Object, java.lang.Object)
	*/
	public void put(Object key,Object value)
	{
		// A null key is silently ignored; nothing is locked or stored.
		if (key != null)
		{
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				long valueId = 0;
				if (value != null)
					valueId = makePersistent(value).connectionId();
				// With a comparator, the map and key object are passed too, so ordering can be
				// decided by the comparator.
				if (_comparator == null)
					connection().ooTreeMapPersistor_put(connectionId(),makePersistent(key).connectionId(),valueId);
				else
					connection().ooTreeMapPersistor_put(connectionId(),makePersistent(key).connectionId(),valueId,this,key);
			}
			finally
			{
				session().unlockMonitor();
			}
		}
	}

	/**
	* <p>
	* Returns a set of the keys of this map.</p>
	* @return A set of the keys of this map, or null if there is none.
	*/
	public ooTreeSet keySet()
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			long keySetId = connection().ooTreeMapPersistor_keySet(connectionId());
			// An id of 0 means the connection gave no key set, and null is returned.
			if (keySetId == 0)
				return null;
			else
				return (ooTreeSet)session().provideObjOrCont(keySetId).getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	* @return A new iterator over the values of this map.
	*/
	public com.dorvevik.db.util.ooCollectionIterator valueIterator()
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			return new ooCollectionIterator(connection(),session(),this,1);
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
			long listId = connection().ooTreeMapPersistor_values(connectionId());
			if (listId == 0)
				return null;
			else
				return (ooTreeList)session().provideObjOrCont(listId).getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	* <p>
	* Returns the value of the mapping 
	* 	 with the specified key, or null if there is none.</p>
	* @param key - The key whose associated value is to be returned.
	* @return The value of the mapping with the specified key, or null if there is none.
	*/
	public Object get(Object key)
	{
		// A null key returns null without locking the session.
		if (key == null)
			return null;
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			long valueId;
			// Without a comparator the key is made persistent and looked up by id; with one, the
			// key object itself is passed and is not made persistent here.
			if (_comparator == null)
				valueId = connection().ooTreeMapPersistor_get(connectionId(),makePersistent(key).connectionId());
			else
				valueId = connection().ooTreeMapPersistor_get(connectionId(),this,key);
			if (valueId == 0)
				return null;
			return session().provideObjOrCont(valueId).getTarget();
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	ooTreeMap targetMap()
	{
		return (ooTreeMap)getTarget();
	}
}
