package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooCollection;
import com.dorvevik.db.util.ooTreeListX;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
 * Persistor for an ooTreeListX; every public operation takes the session monitor, checks the
 * collection is joined and active, and forwards to the connection by this persistor's connection
 * id.
 */
final public class ooTreeListXPersistor extends ooTreeBasedCollectionsPersistor
{
	/**
	 * Creates a new persistent list for an in-memory ooTreeListX placed near root; the external
	 * object must exist before the list is linked to this persistor, so the list never points at a
	 * persistor without a connection id.
	 */
	ooTreeListXPersistor(Object treeList,ooObjPersistor root,PersistentClassInfo classInfo,int psClassNumber)
	{
		session(root.session());
		setTarget(treeList);
		setPersistentClassInfo(classInfo);
		createExternalObject(root,psClassNumber);
		((ooTreeListX)treeList).setPersistor(this);
		// The list is new, so its container is marked and no fetch is needed; setModified(true)
		// makes the new state count as a change.
		cont().markContainer(true);
		setFetchRequired(false);
		setModified(true);
	}

	/**
	 * Wraps a list that already exists in the database; no target is set here and the object state
	 * starts empty.
	 */
	ooTreeListXPersistor(SessionPersistor sessionPersistor,long connectionId)
	{
		session(sessionPersistor);
		connectionId(connectionId);
		// Class info is looked up by this type's fixed number, so getTypeNumber must not depend on
		// the target.
		setPersistentClassInfo(sessionPersistor.providePersistentClassInfo(getTypeNumber()));
		setFetchRequired(false);
		setObjStateEmpty();
	}

	/**
	 * Node size and reference width come from the target list's own fields, so the target must be
	 * set before this is called.
	 */
	void createExternalObject(ooObjPersistor root,int psClassNumber)
	{
		boolean useShortRefs;
		int nodeSize = targetList()._numberOfElements;
		useShortRefs = targetList()._useShortRefs;
			connectionId(connection().ooTreeListXPersistor_createExternalObjectObj(root.connectionId(),nodeSize,useShortRefs));
	}

	/**
	 * Same as the root form but places the list in the given container persistor.
	 */
	void createExternalObject(ooContObjPersistor contObjPersistor,int psClassNumber)
	{
		boolean useShortRefs;
		int nodeSize = targetList()._numberOfElements;
		useShortRefs = ((ooTreeListX)getTarget())._useShortRefs;
			connectionId(connection().ooTreeListXPersistor_createExternalObjectCont(contObjPersistor.connectionId(),nodeSize,useShortRefs));
	}

	/**
	* <p>The element is appended to this list.</p>
	* <p>A non-null element is made persistent before it is added.</p>
	* @param element - The element to add to the list.
	* @throws ObjyRuntimeException - if this collection
	* 	 * is not joined or not active.
	* @see #contains( Object )
	* @see #add( int , Object )
	*/
	public boolean add(Object element)
	{
		// The unlock in finally runs even if the joined check or makePersistent throws, so the
		// monitor is never left held.
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// A null element is passed with id 0; a non-null element is made persistent first so
			// its connection id can be stored.
			if (element == null)
				return connection().ooTreeListXPersistor_add(this,connectionId(),element,0);
			else
			{
				long id;
				id = makePersistent(element).connectionId();
				return connection().ooTreeListXPersistor_add(this,connectionId(),element,id);
			}
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	* <p>The elements in the specified collection <BR>
	* are added to this list at the specified index.</p>
	* <p>The specified collection is made persistent before
	* 	 * its elements are added.</p>
	* @param index - The index of the list
	* 	 * before which the elements are added.
	* @param collection - The collection of elements to add to the list.
	* @throws ObjyRuntimeException - if this collection 
	* 	 * is not joined or not active.
	* @throws IndexOutOfBoundsException - if the index is not a valid 
	* 	 * index of the list.
	* @throws NullPointerException - if the collection is null.
	* @see #add(int, Object)
	*/
	public boolean addAll(int index,ooCollection collection)
	{
		// Checked before taking the monitor, so a null collection never locks the session.
		if (collection == null)
			throw new NullPointerException("The specified collection is null.");
		try
		{
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				long id;
				id = makePersistent(collection).connectionId();
				return connection().ooTreeListXPersistor_addAll(this,connectionId(),collection,id,index);
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch (ObjyRuntimeException be)
		{
			if (ExceptionInfo.isNamedException(be,92) || ExceptionInfo.isNamedException(be,91))
				throw new IndexOutOfBoundsException(be.getMessage());
			throw be;
		}
	}

	/**
	* <p>The element is appended to the end of this list.</p>
	* <p>A non-null element is made persistent before it is added.</p>
	* @param element - The element to add to the list.
	* @see #contains( Object )
	* @see #add( int , Object )
	*/
	public boolean addLast(Object element)
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (element == null)
				return connection().ooTreeListXPersistor_addLast(this,connectionId(),element,0);
			long id;
			id = makePersistent(element).connectionId();
			return connection().ooTreeListXPersistor_addLast(this,connectionId(),element,id);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	* <p>The element is inserted before the element at the specified index.</p>
	* <p>A non-null element is made persistent before it is inserted.</p>
	* @param index - The index of the list, 
	* 	 * before which the element is inserted.
	* @param element - The element to insert in the list.
	* @throws ObjyRuntimeException - if this collection 
	* 	 * is not joined or not active.
	* @throws IndexOutOfBoundsException - if the index is not a valid 
	* 	 * index of the list.
	* @see #contains( Object )
	* @see #add( Object )
	*/
	public boolean add(int index,Object element)
	{
		try
		{
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				if (element == null)
					return connection().ooTreeListXPersistor_add(this,connectionId(),index,element,0);
				else
				{
					long id;
					id = makePersistent(element).connectionId();
					return connection().ooTreeListXPersistor_add(this,connectionId(),index,element,id);
				}
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch (ObjyRuntimeException be)
		{
			if (ExceptionInfo.isNamedException(be,92) || ExceptionInfo.isNamedException(be,91))
				throw new IndexOutOfBoundsException(be.getMessage());
			throw be;
		}
	}

	public boolean contains(Object element)
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// A Persistent element that is not yet persistent cannot be in the list, so false is
			// returned without making it persistent; other elements are looked up with id 0.
			if (element instanceof Persistent)
			{
				if (target_isPersistent((Persistent)element))
					return connection().ooTreeListXPersistor_contains(this,connectionId(),element,makePersistent(element).connectionId());
				else
					return false;
			}
			else
				return connection().ooTreeListXPersistor_contains(this,connectionId(),element,0);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * With throwIndexionException false, bad-index errors give -1 instead of an exception.
	 */
	public int lastIndexOf(Object element,int startIndex,boolean throwIndexionException)
	{
		try
		{
			int idx;
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				if (element instanceof Persistent)
					idx = connection().ooTreeBasedCollectionsPersistor_lastIndexOf(this,connectionId(),element,makePersistent(element).connectionId(),startIndex);
				else
					idx = connection().ooTreeBasedCollectionsPersistor_lastIndexOf(this,connectionId(),element,0,startIndex);
				// An empty list with a non-negative start index reports an out-of-range index
				// rather than plain not found.
				if (throwIndexionException && idx == -1 && targetList().isEmpty() && startIndex >= 0)
					throw new IndexOutOfBoundsException("The collection is empty.");
				return idx;
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch (ObjyRuntimeException be)
		{
			if (ExceptionInfo.isNamedException(be,92) || ExceptionInfo.isNamedException(be,91))
			{
				if (throwIndexionException)
					throw new IndexOutOfBoundsException(be.getMessage());
				else
					return -1;
			}
			throw be;
		}
	}

	/**
	 * Same rules as lastIndexOf, searching forward from startIndex.
	 */
	public int indexOf(Object element,int startIndex,boolean throwIndexionException)
	{
		try
		{
			int idx;
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				if (element instanceof Persistent)
					idx = connection().ooTreeBasedCollectionsPersistor_indexOf(this,connectionId(),element,makePersistent(element).connectionId(),startIndex);
				else
					idx = connection().ooTreeBasedCollectionsPersistor_indexOf(this,connectionId(),element,0,startIndex);
				if (throwIndexionException && idx == -1 && targetList().isEmpty() && startIndex >= 0)
					throw new IndexOutOfBoundsException("The collection is empty.");
				return idx;
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch (ObjyRuntimeException be)
		{
			if (ExceptionInfo.isNamedException(be,92) || ExceptionInfo.isNamedException(be,91))
			{
				if (throwIndexionException)
					throw new IndexOutOfBoundsException(be.getMessage());
				else
					return -1;
			}
			throw be;
		}
	}

	public com.dorvevik.db.util.ooCollectionIterator iterator()
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			// The monitor only guards creating the iterator; iterating later runs outside this
			// lock.
			return new ooCollectionIteratorX(connection(),session(),this,true,1);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	/**
	 * Fixed type number used to look up the persistent class info of this list type.
	 */
	public long getTypeNumber()
	{
		return ooPM.ooTreeListXTypeN;
	}

	public boolean remove(Object element)
	{
		try
		{
			session().lockMonitor();
			assertJoinedAndActiveForLockedSession();
			if (element == null)
				return connection().ooTreeListXPersistor_remove(this,connectionId(),element,0);
			long id;
			id = makePersistent(element).connectionId();
			return connection().ooTreeListXPersistor_remove(this,connectionId(),element,id);
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public void remove(int index)
	{
		try
		{
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				connection().ooTreeListXPersistor_remove(this,connectionId(),index);
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch (ObjyRuntimeException be)
		{
			if (ExceptionInfo.isNamedException(be,92) || ExceptionInfo.isNamedException(be,91))
				throw new IndexOutOfBoundsException(be.getMessage());
			throw be;
		}
	}

	/**
	 * The connection returns the removed element's id; 0 means the slot held null, so null is
	 * returned.
	 */
	public Object removeObject(int index)
	{
		try
		{
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				Object removedObject = null;
				long removedObjectId = connection().ooTreeListXPersistor_remove(this,connectionId(),index);
				if (removedObjectId != 0)
					removedObject = session().provideObjOrCont(removedObjectId).getTarget();
				return removedObject;
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch (ObjyRuntimeException be)
		{
			if (ExceptionInfo.isNamedException(be,92) || ExceptionInfo.isNamedException(be,91))
				throw new IndexOutOfBoundsException(be.getMessage());
			throw be;
		}
	}

	public void removeRange(int indexBegin,int indexEnd)
	{
		try
		{
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				connection().ooTreeListXPersistor_removeRange(this,connectionId(),indexBegin,indexEnd);
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch (ObjyRuntimeException be)
		{
			if (ExceptionInfo.isNamedException(be,92) || ExceptionInfo.isNamedException(be,91))
				throw new IndexOutOfBoundsException(be.getMessage());
			throw be;
		}
	}

	public void set(int index,Object element)
	{
		try
		{
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				if (element == null)
					connection().ooTreeListXPersistor_set(this,connectionId(),index,element,0);
				else
					connection().ooTreeListXPersistor_set(this,connectionId(),index,element,makePersistent(element).connectionId());
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch (ObjyRuntimeException be)
		{
			if (ExceptionInfo.isNamedException(be,92) || ExceptionInfo.isNamedException(be,91))
				throw new IndexOutOfBoundsException(be.getMessage());
			throw be;
		}
	}

	/**
	 * Returns the element that was replaced, or null when the replaced slot held null (id 0).
	 */
	public Object setObject(int index,Object element)
	{
		try
		{
			try
			{
				session().lockMonitor();
				assertJoinedAndActiveForLockedSession();
				long resultId = 0;
				Object result = null;
				if (element == null)
					resultId = connection().ooTreeListXPersistor_set(this,connectionId(),index,element,0);
				else
					resultId = connection().ooTreeListXPersistor_set(this,connectionId(),index,element,makePersistent(element).connectionId());
				if (resultId != 0)
					result = session().provideObjOrCont(resultId).getTarget();
				return result;
			}
			finally
			{
				session().unlockMonitor();
			}
		}
		catch (ObjyRuntimeException be)
		{
			if (ExceptionInfo.isNamedException(be,92) || ExceptionInfo.isNamedException(be,91))
				throw new IndexOutOfBoundsException(be.getMessage());
			throw be;
		}
	}

	/**
	 * Assumes the target is an ooTreeListX; a ClassCastException follows otherwise.
	 */
	ooTreeListX targetList()
	{
		return ((ooTreeListX)getTarget());
	}
}
