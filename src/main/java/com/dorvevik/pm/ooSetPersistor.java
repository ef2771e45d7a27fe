package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.util.ooTreeSet;
import com.dorvevik.pm.sm.PersistentClassInfo;

public class ooSetPersistor extends ooScalableCollectionsPersistor
{

	ooSetPersistor() { }
	
	ooSetPersistor(Object target, ooObjPersistor persistor, PersistentClassInfo classInfo, int openMode)
	{
   		session(persistor.session());
   		setTarget(target);
   		setPersistentClassInfo(classInfo);

		createExternalObject(persistor, openMode);

		((ooTreeSet) target).setPersistor(this);
		
	    // Set as container - Mark as container
    	cont().markContainer(true);
	   		
   		setFetchRequired(false);
		setModified(true);	
	}

	ooSetPersistor(SessionPersistor sessionPersistor, long pID)
	{
		session(sessionPersistor);
		connectionId(pID);
		setPersistentClassInfo(sessionPersistor.providePersistentClassInfo(getTypeNumber()));
		setFetchRequired(false);
		setObjStateEmpty();		
	}

	public long getTypeNumber()
	{
		return ooPM.ooTreeSetTypeN;
	}

	public boolean contains(Object obj)
	{
		// A null element is never stored, so it returns false without locking.
		if(obj == null)
			return false;

		//if there is no comparator active we can rely on the default behavior as inherited from the ooScalableCollectionsPersistor java layer.
        //Otherwise, we have to have the C++ layer call into here via cpp_compare/2 to get comparisons which obey the custom comparator to be made
        try
        {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // With a comparator, membership is tested by value through the cpp_compare callbacks
            // rather than by persistent identity.
            if(_comparator == null)
        		return super.contains(obj);
        	else
                return connection().ooScalableCollectionsPersistor_contains(connectionId(), this, obj);
        }
        finally
        {
            session().unlockMonitor();
        }
	}

	void createExternalObject(ooObjPersistor persistor, int openMode)
	{		
		// The comparator is taken from the target set before the kernel object exists; it has to
		// be persistent so its id can be stored.
		_comparator = targetSet()._comparator;
		int estimatedCollectionSize = targetSet()._maxUsedSizePerNode;
			
		// A node size below 2 means none was given, so it is derived from the page size: with
		// 8192-byte pages, (8192 - 94) / 8 = 1012 entries per node.
		if(estimatedCollectionSize < 2)
		{
			int pageSize = (int) session().getFD().getPageSize(); 
		
			int nodePreemption = 94;

			estimatedCollectionSize = (pageSize - nodePreemption) / 8  /*pointerSize*/ ;
		}
			
		long comparatorConnection = 0;
		ooContObj arrayContObj = null, nodeContObj = null;
		long arrayContConnection = 0, nodeContConnection = 0;
		
		//get both the conns to targetSet (if they exist)
		nodeContObj = targetSet()._adminContainer;
		arrayContObj = targetSet()._arrayContainer;
		
		// A missing container is passed as connection id 0, leaving its placement to the native
		// layer.
		if(nodeContObj != null)
			nodeContConnection = nodeContObj.getPersistor().connectionId();
		if(arrayContObj != null)
			arrayContConnection = arrayContObj.getPersistor().connectionId();
			
		//get the conn to the comparator if it exists (and is persistent)
		if (_comparator != null)
		{
			if(!_comparator.isPersistent())
			{
				// A transient comparator has no connection id to store, so it is rejected before
				// the kernel object is created.
				throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
			}
			else
			{
				comparatorConnection = _comparator.getPersistor().connectionId();
			}
		}
			
		connectionId(connection().ooSetPersistor_createExternalObjectObj(persistor.connectionId(), 
				comparatorConnection, estimatedCollectionSize, nodeContConnection, arrayContConnection));
	}

	void createExternalObject(ooContObjPersistor persistor, int openMode)
	{
		_comparator = targetSet()._comparator;
		int estimatedCollectionSize = targetSet()._maxUsedSizePerNode;
		
		// Same node-size default as the object-persistor overload, e.g. 4096-byte pages give (4096
		// - 94) / 8 = 500.
		if(estimatedCollectionSize < 2)
		{
			int pageSize = (int) session().getFD().getPageSize();

			int nodePreemption = 94;

			estimatedCollectionSize = (pageSize - nodePreemption) / 8  /*pointerSize*/ ;
		}
		
		long comparatorConnection = 0;
		ooContObj arrayContObj = null, nodeContObj = null;
		long arrayContConnection = 0, nodeContConnection = 0;
		
		//get both the conns to targetSet (if they exist)
		nodeContObj = targetSet()._adminContainer;
		arrayContObj = targetSet()._arrayContainer;
		
		if(nodeContObj != null)
			nodeContConnection = nodeContObj.getPersistor().connectionId();
		if(arrayContObj != null)
			arrayContConnection = arrayContObj.getPersistor().connectionId();
			
		//get the conn to the comparator if it exists (and is persistent)
		if (_comparator != null)
		{
			if(!_comparator.isPersistent())
			{
				throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
			}
			else
			{
				comparatorConnection = _comparator.getPersistor().connectionId();
			}
		}
			
		// Differs from the other overload only in building the kernel object under a container
		// persistor.
		connectionId(connection().ooSetPersistor_createExternalObjectCont(persistor.connectionId(), 
				comparatorConnection, estimatedCollectionSize, nodeContConnection, arrayContConnection));
	}

	// Target methods
	ooTreeSet targetSet() { return (ooTreeSet) getTarget(); }

}
