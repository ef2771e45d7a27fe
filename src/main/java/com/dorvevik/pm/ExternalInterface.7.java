package com.dorvevik.pm;

import com.dorvevik.db.app.ooObj;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Synchronous bridge from Java to native persistence calls. Every wrapper takes this instance's
 * lock, passes slot() as the native handle, and releases the lock in a finally block, so a native
 * exception or an error raised by the check still frees the lock.
 */
public final class ExternalInterface extends Binding
{
	private ErrorManager errorManager;
	private static final Object global_sync = new Object();
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Stays at -1 until a slot is assigned elsewhere; native calls made before that receive -1 as
	 * their handle.
	 */
	private int slot = -1;

	/**
	 * Iterator wrappers return the raw native result and only then call localErrorCheck, so a
	 * pending native error throws before the value reaches the caller.
	 */
	public long ooCollectionIterator_next(final long theIterator)
	{
		try
		{
			lock();
			final long returnValue = jooCollectionIterator_next(this.slot(), theIterator);
            localErrorCheck();
			return returnValue;
		}
		finally
		{
			unlock();
		}
	}

	public int ooCollectionIterator_nextIndex(final long theIterator)
	{
		try
		{
			lock();
			final int returnValue = jooCollectionIterator_nextIndex(this.slot(), theIterator);
            localErrorCheck();
			return returnValue;
		}
		finally
		{
			unlock();
		}
	}

	public long ooCollectionIterator_previous(final long theIterator)
	{
		try
		{
			lock();
			final long returnValue = jooCollectionIterator_previous(this.slot(), theIterator);
            localErrorCheck();
			return returnValue;
		}
		finally
		{
			unlock();
		}
	}

	public int ooCollectionIterator_previousIndex(final long theIterator)
	{
		try
		{
			lock();
			final int returnValue = jooCollectionIterator_previousIndex(this.slot(), theIterator);
            localErrorCheck();
			return returnValue;
		}
		finally
		{
			unlock();
		}
	}

	public void ooCollectionIterator_remove(final long theIterator)
	{
		try
		{
			lock();
			jooCollectionIterator_remove(this.slot(), theIterator);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	public void ooCollectionIterator_reset(final long theIterator)
	{
		try
		{
			lock();
			jooCollectionIterator_reset(this.slot(), theIterator);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	public void ooCollectionIterator_set(final long theIterator, final long theITemOID)
	{
		try
		{
			lock();
			jooCollectionIterator_set(this.slot(), theIterator, theITemOID);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The persistor and target object go to native code as is; the boolean result is returned only
	 * if the error check passes.
	 */
	public boolean ooHashIterator_goTo(final long theIterator, final int goToPosition, final ooScalableCollectionsPersistor thePersistor,
            final Object theObject)
	{
		try
		{
			lock();
			final boolean returnValue = jooHashIterator_goTo(this.slot(), theIterator, goToPosition, thePersistor, theObject);
            localErrorCheck();
			return returnValue;
		}
		finally
		{
			unlock();
		}
	}

	public boolean ooTreeIterator_goTo(final long theIterator, final ooScalableCollectionsPersistor thePersistor, final Object theObject)
	{
		try
		{
			lock();
			final boolean returnValue = jooTreeIterator_goTo(this.slot(), theIterator, thePersistor, theObject);
            localErrorCheck();
			return returnValue;
		}
		finally
		{
			unlock();
		}
	}

	private native long jooFDObj(final int jHandle);
	long ooFDObj()
	{
		try
		{
			lock();
			// Value-returning wrappers use the checked* helpers instead of a separate
			// localErrorCheck; each helper stands in for the error check on its return type.
			return checkedLong(jooFDObj(this.slot()));
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Open must succeed before the other ooFDObj_* calls that take theFDObjNum; a failure is
	 * raised by the following check.
	 */
	private native void jooFDObj_open(final int jHandle, final long theFDObjNum, final String theFDPath, final int theFDFlag, final boolean isDaemonMode);
	void ooFDObj_open(final long theFDObjNum, final String theFDPath, final int theFDFlag, final boolean isDaemonMode)
	{
		try
		{
			lock();
			jooFDObj_open(this.slot(), theFDObjNum, theFDPath, theFDFlag, isDaemonMode);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native int jooFDObj_openMode(final int jHandle, final long theFDObjNum);
	int ooFDObj_openMode(final long theFDObjNum)
	{
		try
		{
			lock();
			return checkedInt(jooFDObj_openMode(this.slot(), theFDObjNum));
		}
		finally
		{
			unlock();
		}
	}

	private native long jooFDObj_number(final int jHandle, final long theFDObjNum);
	long ooFDObj_number(final long theFDObjNum)
	{
		try
		{
			lock();
			return checkedLong(jooFDObj_number(this.slot(), theFDObjNum));
		}
		finally
		{
			unlock();
		}
	}

	private native String jooFDObj_lockServerName(final int jHandle, final long theFDObjNum);
	String ooFDObj_lockServerName(final long theFDObjNum)
	{
		try
		{
			lock();
			return checkedString(jooFDObj_lockServerName(this.slot(), theFDObjNum));
		}
		finally
		{
			unlock();
		}
	}

	private native void jooFDObj_lock(final int jHandle, final long theFDObjNum, final int theFDLockMode);
	void ooFDObj_lock(final long theFDObjNum, final int theFDLockMode)
	{
		try
		{
			lock();
			jooFDObj_lock(this.slot(), theFDObjNum, theFDLockMode);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native String jooFDObj_name(final int jHandle, final long theFDObjNum);
	String ooFDObj_name(final long theFDObjNum)
	{
		try
		{
			lock();
			return checkedString(jooFDObj_name(this.slot(), theFDObjNum));
		}
		finally
		{
			unlock();
		}
	}

	private native void jooFDObj_dumpCatalog(final int jHandle, final long theFDObjNum);
	void ooFDObj_dumpCatalog(final long theFDObjNum)
	{
		try
		{
			lock();
			jooFDObj_dumpCatalog(this.slot(), theFDObjNum);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native long jooFDObj_pageSize(final int jHandle, final long theFDObjNum);
	long ooFDObj_pageSize(final long theFDObjNum)
	{
		try
		{
			lock();
			return checkedLong(jooFDObj_pageSize(this.slot(), theFDObjNum));
		}
		finally
		{
			unlock();
		}
	}

	private native long jooFDObj_hasDB(final int jHandle, final long theFDObjNum, final String theResourceName);
	/**
	 * Two overloads find a database by resource name or by owner; both return a native long
	 * handle.
	 */
	long ooFDObj_hasDB(final long theFDObjNum, final String theResourceName)
	{
		try
		{
			lock();
			return checkedLong(jooFDObj_hasDB(this.slot(), theFDObjNum, theResourceName));
		}
		finally
		{
			unlock();
		}
	}

	private native long jooFDObj_hasDB(final int jHandle, final long theFDObjNum, final int theOwner);
	long ooFDObj_hasDB(final long theFDObjNum, final int theOwner)
	{
		try
		{
			lock();
			return checkedLong(jooFDObj_hasDB(this.slot(), theFDObjNum, theOwner));
		}
		finally
		{
			unlock();
		}
	}

	private native long jooFDObj_hasAP(final int jHandle, final long theFDObjNum, final String theResourceName);
	long ooFDObj_hasAP(final long theFDObjNum, final String theResourceName)
	{
		try
		{
			lock();
			return checkedLong(jooFDObj_hasAP(this.slot(), theFDObjNum, theResourceName));
		}
		finally
		{
			unlock();
		}
	}

	private native void jooFDObj_convertObjects(final int jHandle, final long theFDObjNum, final boolean toNative);
	void ooFDObj_convertObjects(final long theFDObjNum, final boolean toNative)
	{
		try
		{
			lock();
			jooFDObj_convertObjects(this.slot(), theFDObjNum, toNative);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jooFDObj_upgradeObjects(final int jHandle, final long theFDObjNum, final boolean includeOIDTable);
	void ooFDObj_upgradeObjects(final long theFDObjNum, final boolean includeOIDTable)
	{
		try
		{
			lock();
			jooFDObj_upgradeObjects(this.slot(), theFDObjNum, includeOIDTable);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jooFDObj_update(final int jHandle, final long theFDObjNum);
	void ooFDObj_update(final long theFDObjNum)
	{
		try
		{
			lock();
			jooFDObj_update(this.slot(), theFDObjNum);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native long jooFDObj_lookupObj(final int jHandle, final long theFDObjNum, final String thePath, final int sourceType);
	long ooFDObj_lookupObj(final long theFDObjNum, final String thePath, final int sourceType)
	{
		try
		{
			lock();
			return checkedLong(jooFDObj_lookupObj(this.slot(), theFDObjNum, thePath, sourceType));
		}
		finally
		{
			unlock();
		}
	}

	private native long jooFDObj_bootAP(final int jHandle, final long theFDObjNum);
	long ooFDObj_bootAP(final long theFDObjNum)
	{
		try
		{
			lock();
			return checkedLong(jooFDObj_bootAP(this.slot(), theFDObjNum));
		}
		finally
		{
			unlock();
		}
	}

	private native void jooFDObj_free(final int jHandle, final long theFDObjNum);
	/**
	 * Releases the native federation object; theFDObjNum should not be passed to any other call
	 * afterwards.
	 */
	void ooFDObj_free(final long theFDObjNum)
	{
		try
		{
			lock();
			jooFDObj_free(this.slot(), theFDObjNum);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native long jooAPObj(final int jHandle, final long theFDNum, final String thePath);
	long ooAPObj(final long theFDNum, final String thePath)
	{
		try
		{
			lock();
			return checkedLong(jooAPObj(this.slot(), theFDNum, thePath));
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Three ooAPObj overloads: path only, boot file and journal host/path, or a full layout with
	 * lock server, system file and component type.
	 */
	private native long jooAPObj(final int jHandle, final long theFDNum, final String theBFHost, final String theBFPath, final String theJDHost, final String theJDPath);
	long ooAPObj(final long theFDNum, final String theBFHost, final String theBFPath, final String theJDHost,
            final String theJDPath)
	{
		try
		{
			lock();
			return checkedLong(jooAPObj(this.slot(), theFDNum, theBFHost, theBFPath, theJDHost, theJDPath));
		}
		finally
		{
			unlock();
		}
	}

	private native long jooAPObj(final int jHandle, final long theFDNum, final String theDBName, final String theBFHost, final String theBFPath, final String theJDHost,
            final String theJDPath, final String theLSHost, final String theSCFHost, final String theSCFPath, final int theComponentType);
	long ooAPObj(final long theFDNum, final String theDBName, final String theBFHost, final String theBFPath, final String theJDHost,
            final String theJDPath, final String theLSHost, final String theSCFHost, final String theSCFPath,
            final int theComponentType)
	{
		try
		{
			lock();
			return checkedLong(jooAPObj(this.slot(), theFDNum, theDBName, theBFHost, theBFPath, theJDHost, theJDPath, theLSHost, theSCFHost, theSCFPath, theComponentType));
		}
		finally
		{
			unlock();
		}
	}

	private native void jooAPObj_delete(final int jHandle, final long theAPNum);
	/**
	 * After delete, theAPNum is not valid for later ooAPObj_* calls.
	 */
	void ooAPObj_delete(final long theAPNum)
	{
		try
		{
			lock();
			jooAPObj_delete(this.slot(), theAPNum);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native String jooAPObj_bootFileHost(final int jHandle, final long theAPNum);
	String ooAPObj_bootFileHost(final long theAPNum)
	{
		try
		{
			lock();
			return checkedString(jooAPObj_bootFileHost(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native String jooAPObj_bootFilePath(final int jHandle, final long theAPNum);
	String ooAPObj_bootFilePath(final long theAPNum)
	{
		try
		{
			lock();
			return checkedString(jooAPObj_bootFilePath(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native boolean jooAPObj_isAvailable(final int jHandle, final long theAPNum);
	boolean ooAPObj_isAvailable(final long theAPNum)
	{
		try
		{
			lock();
			return checkedBoolean(jooAPObj_isAvailable(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native boolean jooAPObj_isAccessible(final int jHandle, final long theAPNum);
    boolean ooAPObj_isAccessible(final long theAPNum)
    {
        try
        {
            lock();
            return checkedBoolean(jooAPObj_isAccessible(this.slot(), theAPNum));
        }
        finally
        {
            unlock();
        }
    }

    private native void jooAPObj_ensureAllImagesInQuorums(final int jHandle, final long theAPNum);
    void ooAPObj_ensureAllImagesInQuorums(final long theAPNum)
    {
	    try
	    {
	        lock();
	        jooAPObj_ensureAllImagesInQuorums(this.slot(), theAPNum);
            localErrorCheck();
	    }
	    finally
	    {
	        unlock();
	    }
    }

	private native boolean jooAPObj_isOffline(final int jHandle, final long theAPNum);
	boolean ooAPObj_isOffline(final long theAPNum)
	{
		try
		{
			lock();
			return checkedBoolean(jooAPObj_isOffline(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native String jooAPObj_jnlDirHost(final int jHandle, final long theAPNum);
	String ooAPObj_jnlDirHost(final long theAPNum)
	{
		try
		{
			lock();
			return checkedString(jooAPObj_jnlDirHost(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native String jooAPObj_jnlDirPath(final int jHandle, final long theAPNum);
	String ooAPObj_jnlDirPath(final long theAPNum)
	{
		try
		{
			lock();
			return checkedString(jooAPObj_jnlDirPath(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native String jooAPObj_lockServerHost(final int jHandle, final long theAPNum);
	String ooAPObj_lockServerHost(final long theAPNum)
	{
		try
		{
			lock();
			return checkedString(jooAPObj_lockServerHost(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native String jooAPObj_name(final int jHandle, final long theAPNum);
	String ooAPObj_name(final long theAPNum)
	{
		try
		{
			lock();
			return checkedString(jooAPObj_name(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native String jooAPObj_sysDBFileHost(final int jHandle, final long theAPNum);
	String ooAPObj_sysDBFileHost(final long theAPNum)
	{
		try
		{
			lock();
			return checkedString(jooAPObj_sysDBFileHost(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native String jooAPObj_sysDBFilePath(final int jHandle, final long theAPNum);
	String ooAPObj_sysDBFilePath(final long theAPNum)
	{
		try
		{
			lock();
			return checkedString(jooAPObj_sysDBFilePath(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native int jooAPObj_getPartitionWeight(final int jHandle, final long theAPNum);
	int ooAPObj_getPartitionWeight(final long theAPNum)
	{
		try
		{
			lock();
			return checkedInt(jooAPObj_getPartitionWeight(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native void jooAPObj_setPartitionWeight(final int jHandle, final long theAPNum, final int weight);
	void ooAPObj_setPartitionWeight(final long theAPNum, final int weight)
	{
		try
		{
			lock();
			jooAPObj_setPartitionWeight(this.slot(), theAPNum, weight);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jooAPObj_markOnline(final int jHandle, final long theAPNum);
	void ooAPObj_markOnline(final long theAPNum)
	{
		try
		{
			lock();
			jooAPObj_markOnline(this.slot(), theAPNum);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jooAPObj_markOffline(final int jHandle, final long theAPNum);
	void ooAPObj_markOffline(final long theAPNum)
	{
		try
		{
			lock();
			jooAPObj_markOffline(this.slot(), theAPNum);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jooAPObj_returnAll(final int jHandle, final long theAPNum);
	void ooAPObj_returnAll(final long theAPNum)
	{
		try
		{
			lock();
			jooAPObj_returnAll(this.slot(), theAPNum);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native long jooAPObj_lookupObj(final int jHandle, final long theAPNum, final String thePath, final int sourceType);
	long ooAPObj_lookupObj(final long theAPNum, final String thePath, final int sourceType)
	{
		try
		{
			lock();
			return checkedLong(jooAPObj_lookupObj(this.slot(), theAPNum, thePath, sourceType));
		}
		finally
		{
			unlock();
		}
	}

	private native long jooAPObj_number(final int jHandle, final long theAPNum);
	long ooAPObj_number(final long theAPNum)
	{
		try
		{
			lock();
			return checkedLong(jooAPObj_number(this.slot(), theAPNum));
		}
		finally
		{
			unlock();
		}
	}

	private native void jSessionPersistor_ooSetLargeObjectMemoryLimit(final int jHandle, final long theTotalSize);
	void SessionPersistor_ooSetLargeObjectMemoryLimit(final long theTotalSize)
	{
		try
		{
			lock();
			jSessionPersistor_ooSetLargeObjectMemoryLimit(this.slot(), theTotalSize);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jSessionPersistor_ooSetHotMode(final int aHandle, final boolean isON);
	void SessionPersistor_ooSetHotMode(final boolean isON)
	{
		try
		{
			lock();
			jSessionPersistor_ooSetHotMode(this.slot(), isON);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jSessionPersistor_ooNoLock(final int aHandle);
	void SessionPersistor_ooNoLock()
	{
		try
		{
			lock();
			jSessionPersistor_ooNoLock(this.slot());
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jSessionPersistor_ooRunStatus(final int aHandle);
	void SessionPersistor_ooRunStatus()
	{
		try
		{
			lock();
			jSessionPersistor_ooRunStatus(this.slot());
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jSessionPersistor_ooSetLockWait(final int aHandle, final int theTimeout);
	void SessionPersistor_ooSetLockWait(final int theTimeout)
	{
		try
		{
			lock();
			jSessionPersistor_ooSetLockWait(this.slot(), theTimeout);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Has no wrapper in this class and takes no handle.
	 */
	private native void jSessionPersistor_ooResetError();

	private native void jSessionPersistor_ooUseIndex(final int aHandle, final boolean flag);
	void SessionPersistor_ooUseIndex(final boolean flag)
	{
		try
		{
			lock();
			jSessionPersistor_ooUseIndex(this.slot(), flag);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native void jSessionPersistor_ooSetOfflineMode(final int aHandle, final int theMode);
	/**
	 * Unlike its neighbours, this takes only the global monitor and never the instance lock, so it
	 * can run while another thread holds this instance's lock. Adding lock() here must keep the
	 * order lock then monitor used by ooGetOfflineMode, or the two can deadlock.
	 */
	void ooSetOfflineMode(final int theMode)
	{
		// serialized with ooGetOfflineMode through the global sync object
		synchronized (globalSync())
		{
			jSessionPersistor_ooSetOfflineMode(this.slot(), theMode);
            localErrorCheck();
		}
	}

	private native int jSessionPersistor_ooGetOfflineMode(final int aHandle);
	int ooGetOfflineMode()
	{
		try
		{
			// Instance lock first, global monitor second; terminateContext takes them in the
			// opposite order, so this getter and terminateContext must not run on the same
			// instance at once.
			lock();
			// serialized with ooSetOfflineMode through the global sync object
			synchronized (globalSync())
			{
				return checkedInt(jSessionPersistor_ooGetOfflineMode(this.slot()));
			}
		}
		finally
		{
			unlock();
		}
	}

	private native void jSessionPersistor_ooSetRpcTimeout(final int jHandle, final long timeout);
	/**
	 * Reports no error after the native call, unlike the other setters, so a failed timeout
	 * setting is silent here.
	 */
	void SessionPersistor_ooSetRpcTimeout(final long timeout)
	{
		try
		{
			lock();
			jSessionPersistor_ooSetRpcTimeout(this.slot(), timeout);
		}
		finally
		{
			unlock();
		}
	}

	private native void jSessionPersistor_ooSetConnectRetries(final int jHandle, final int connectRetries);
	/**
	 * Also skips the error check, so a rejected retry count does not surface here.
	 */
	void SessionPersistor_ooSetConnectRetries(final int connectRetries)
	{
		try
		{
			lock();
			jSessionPersistor_ooSetConnectRetries(this.slot(), connectRetries);
		}
		finally
		{
			unlock();
		}
	}
	
	private native long jSessionPersistor_ooGetTransactionID(final int jHandle);
	long SessionPersistor_ooGetTransactionID()
	{
		try
		{
			lock();
			return checkedLong(jSessionPersistor_ooGetTransactionID(this.slot()));
		}
		finally
		{
			unlock();
		}
	}
	
	private native void jSessionPersistor_ooSetLockConflictInfo(final int aHandle, final boolean lockWaitInfoFlag);
	void SessionPersistor_ooSetLockConflictInfo(final boolean lockWaitInfoFlag)
	{
        try
        {
            lock();
            jSessionPersistor_ooSetLockConflictInfo(this.slot(), lockWaitInfoFlag);
            localErrorCheck();
        }
        finally
        {
            unlock();
        }
	}

	private native void jSessionPersistor_ooOpenContainers(final int aHandle, final ooId[] theContainerIds, final int theHashCode);
	/**
	 * The container id array and hash code go to native code together in one locked call, so no
	 * other call on this instance runs between them.
	 */
	void SessionPersistor_ooOpenContainers(final ooId[] theContainerIds, final int theHashCode)
	{
		try
		{
			lock();
			jSessionPersistor_ooOpenContainers(this.slot(), theContainerIds, theHashCode);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	private native long jSessionPersistor_cxxTryCluster(final int aHandle, final long theESO, final com.dorvevik.db.app.ooId theId, final int constructorHandle, final int theCtor);
	/**
	 * The native side receives the ooId object itself, so it can fill or read it during
	 * clustering.
	 */
	long SessionPersistor_cxxTryCluster(final long theESO, final com.dorvevik.db.app.ooId theId, final int constructorHandle, final int theCtor)
	{
        try
        {
            lock();
            return checkedLong(jSessionPersistor_cxxTryCluster(this.slot(), theESO, theId, constructorHandle, theCtor));
        }
        finally
        {
            unlock();
        }
	}

	private native Object jSessionPersistor_ffc(final int aHandle, final String containerName, final String address, final Object[] theObjects);
	/**
	 * The object array goes to native code unchanged; the result is passed through checkedObject
	 * before it is returned.
	 */
	Object SessionPersistor_ffc(final String containerName, final String address, final Object[] theObjects)
    {
        try
        {
            lock();
            return checkedObject(jSessionPersistor_ffc(this.slot(), containerName, address, theObjects));
        }
        finally
        {
            unlock();
        }
    }

	private static native ooObj jSessionPersistor_ooAllocObject(Class theClass);
	/**
	 * Static and lock-free, needing no slot; the native side allocates the instance without a Java
	 * constructor running.
	 */
	static public Object SessionPersistor_ooAllocObject(Class klass)
	{
		return jSessionPersistor_ooAllocObject(klass);
	}

	private native void jSessionPersistor_ooTermContext(int sessionNumber, boolean removeFromStack);
	private native int jSessionPersistor_ooInitContext(String theBootfile, String theTransportLayer, int theTimeout, int theInitFlags, ErrorManager thrower);
	private native void jSessionPersistor_ooSwitchContext(int sessionNumber);
	private native int jSessionPersistor_fillOidTypeN(final int jHandle, final ooId anId);

	/**
	 * Takes no lock and checks no error, so the caller must ensure no other call on this instance
	 * is running. The ErrorManager is passed to native code, which presumably reports failures
	 * through it.
	 */
	int SessionPersistor_ooInitContext(String theBootfile, String theTransportLayer, int theTimeout, int theInitFlags)
	{
		int retVal = jSessionPersistor_ooInitContext(theBootfile, theTransportLayer, theTimeout, theInitFlags, errorManager);
		return retVal;
	}

	/*
	 * Terminates the native context of this session.
	 */
	private void terminateContext(boolean removeSessionFromStack)
	{
		// Takes the class-wide monitor before the per-instance lock. Any other path that takes
		// both must use the same order, or two threads can deadlock.
		synchronized (global_sync)
		{
			try
			{
				lock();
				// The native context is torn down while both locks are held, so no other locked
				// call on this instance can use the slot at the same time.
				jSessionPersistor_ooTermContext(this.slot(), removeSessionFromStack);
			}
			finally
			{
				unlock();
			}
		}
	}

	int SessionPersistor_fillOidTypeN(final ooId anId)
	{
		try
		{
			lock();
			return checkedInt(jSessionPersistor_fillOidTypeN(this.slot(), anId));
		}
		finally
		{
			unlock();
		}
	}

	private native void jErrorManager_setToZero(int context);
	void ErrorManager_setToZero(final int context)
	{
		try
		{

			lock();
			// The context argument goes to native code as given instead of this.slot(), so the
			// caller chooses which context's error state is reset.
			jErrorManager_setToZero(context);
		}
		finally
		{
			unlock();
		}
	}

	private native void jLockNotGranted_getOID(final int jSlot, final ooId anId);
	private native int jLockNotGranted_getLockMode(final int jSlot);
	private native void jLockNotGranted_getTransactions(final int jSlot, final com.dorvevik.db.app.TransactionInfo[] transInfoArray);
	private native int jLockNotGranted_getArraySize(final int jSlot);

	/**
	 * The lock-conflict accessors read from this session's slot. The size from getArraySize is
	 * what a caller would use to size the array handed to getTransactions.
	 */
	public int getArraySize()
	{
		try
		{
			lock();
			return checkedInt(jLockNotGranted_getArraySize(this.slot()));
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The caller supplies the array and the native side fills it in place.
	 */
	public void getTransactions(final com.dorvevik.db.app.TransactionInfo[] transInfoArray)
	{
		try
		{
			lock();
			jLockNotGranted_getTransactions(this.slot(), transInfoArray);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * anId is an out-parameter that native code writes the conflicting object's identifier into.
	 */
	public void getOID(final ooId anId)
	{
		try
		{
			lock();
			jLockNotGranted_getOID(this.slot(), anId);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}
	public int getLockMode()
	{
		try
		{
			lock();
			return checkedInt(jLockNotGranted_getLockMode(this.slot()));
		}
		finally
		{
			unlock();
		}
	}
	
	private native void jooXATrans_init(final int callingThread, final long fdObj, final String resourceName, final int useContext, final int timeout, final int flags);
	/**
	 * The native parameter named callingThread still receives this.slot(), as in every other
	 * wrapper.
	 */
	void ooXATrans_init(final long fdObj, final String resourceName, final int useContext, final int timeout, final int flags)
	{
		try
		{
			lock();
			jooXATrans_init(this.slot(), fdObj, resourceName, useContext, timeout, flags);
            localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}
	
	private native int jooXATrans_start(final int callingThread, final int rmId, final byte[] xid_data, final byte[] gtrid, final int flag);
	/**
	 * XA wrappers pass the xid bytes and global transaction id bytes as given and return the
	 * native int status after checkedInt.
	 */
	int ooXATrans_start(final int rmId, final byte[] xid_data, final byte[] gtrid, final int flag)
	{
		try
		{
			lock();
			return checkedInt(jooXATrans_start(this.slot(), rmId, xid_data, gtrid, flag));
		}
		finally
		{
			unlock();
		}
	}
	
	private native int jooXATrans_prepare(final int callingThread, final int rmId, final byte[] xid_data, final byte[] gtrid);
	int ooXATrans_prepare(final int rmId, final byte[] xid_data, final byte[] gtrid)
	{
		try
		{
			lock();
			return checkedInt(jooXATrans_prepare(this.slot(), rmId, xid_data, gtrid));
		}
		finally
		{
			unlock();
		}
	}
	
	private native int jooXATrans_commit(final int callingThread, final int rmId, final byte[] xid_data, final byte[] gtrid, final int flag);
	int ooXATrans_commit(final int rmId, final byte[] xid_data, final byte[] gtrid, final int flag)
	{
		try
		{
			lock();
			return checkedInt(jooXATrans_commit(this.slot(), rmId, xid_data, gtrid, flag));
		}
		finally
		{
			unlock();
		}
	}
	
	private native int jooXATrans_rollback(final int callingThread, final int rmId, final byte[] xid_data, final byte[] gtrid);
	int ooXATrans_rollback(final int rmId, final byte[] xid_data, final byte[] gtrid)
	{
		try
		{
			lock();
			return checkedInt(jooXATrans_rollback(this.slot(), rmId, xid_data, gtrid));
		}
		finally
		{
			unlock();
		}
	}
	
	private native int jooXATrans_end(final int callingThread, final int rmId, final byte[] xid_data, final byte[] gtrid, final int flag);
	int ooXATrans_end(final int rmId, final byte[] xid_data, final byte[] gtrid, final int flag)
	{
		try
		{
			lock();
			return checkedInt(jooXATrans_end(this.slot(), rmId, xid_data, gtrid, flag));
		}
		finally
		{
			unlock();
		}
	}
	
	private native int jooXATrans_recover(final int callingThread, final int rmId, final XATransactionPersistor sentinel);
	/**
	 * Native code receives the sentinel persistor and the call returns an int count or status.
	 */
	int ooXATrans_recover(final int rmId, final XATransactionPersistor sentinel)
	{
		try
		{
			lock();
			return checkedInt(jooXATrans_recover(this.slot(), rmId, sentinel));
		}
		finally
		{
			unlock();
		}
	}

    /**
     * Declared but has no wrapper here.
     */
    private native long jooTrans(int aHandle);
}
