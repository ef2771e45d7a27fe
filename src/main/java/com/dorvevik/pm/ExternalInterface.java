package com.dorvevik.pm;
import com.dorvevik.db.app.QuerySplitter;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every wrapper below follows one pattern: take the session lock, call the native method with this
 * session's slot, and pass the result through a checked* helper (or call localErrorCheck for void
 * calls) before the lock is released.
 */
public final class ExternalInterface extends Binding
{
	private SessionPersistor sessionPersistor;
	private ErrorManager errorManager;

	private final Object sync = new Object();
	private final static Object global_sync = new Object();

	// Shared with the SessionPersistor so both serialize access to the native layer.
	private ReentrantLock lock = new ReentrantLock();
	
	// Native slot index for this session; -1 until initialized.
	private int slot = -1;
	
	// Private default constructor prevents instantiation without a session.
	private ExternalInterface()
	{
	}

	// Binds the interface to a session persistor and obtains a native slot.
	ExternalInterface(SessionPersistor sessionPersistor, String userName, String password)
	{
		this.sessionPersistor = sessionPersistor;
		// The lock is handed to the persistor before any native call, so both objects serialize
		// through the same lock from the first native operation.
		this.sessionPersistor.setLock( lock );
		// A null password is passed to the native slot initializer as an empty string rather than
		// as null.
		if ( password == null )
			password = "";
		// The error manager is created before the slot is requested, so it already exists when the
		// slot initializer runs.
		errorManager = new ErrorManager(this);
		// The slot is assigned last; if ooInitSlot returns -1, isValid reports false for this
		// instance.
		slot = ooInitSlot( userName, password );
	}
	
	SessionPersistor sessionPersistor() { return sessionPersistor; }
	
	/////////// Some high level methods that solve simple problems. 
	
	// Indicates whether a native slot was assigned.
	public boolean isValid() 
	{
		// -1 is the marker for "no slot", set by the field initializer and by a failed ooInitSlot.
		return (slot != -1);
	}

	// Methods declaration for ooContObj. 

	private native long jooContObj_new(int slot, long self_oid, long db_oid, String cont_name, long cont_oc_oid,long scope_oid, long type_oid);
	/**
	 * This overload builds the container from a type name, file name and major number instead of a
	 * type oid; ooContObj_new picks it by its parameter list.
	 */
	private native long jooContObj_new2(int slot, long self_oid, long db_oid, String cont_name, long cont_oc_oid,long scope_oid, int length, boolean isArray,String typeObjN, String fileName, int major);
	private native void jooContObj_returnControl(int slot, long self_oid);
	private native void jooContObj_transferControl(int slot, long self_oid,long xferAway);
	private native void jooContObj_refreshOpen(int slot, long  self_oid,int contOpenMode);
	private native boolean jooContObj_isUpdated(int slot, long self_oid);
	private native long jooContObj_controlledBy(int slot, long self_oid);
	private native boolean jooContObj_existObj(int slot, int objType, String name);
	private native String jooContObj_name(int slot, long self_oid);
	private native String jooContObj_fileName(int slot, long self_oid);																                  
	private native String jooContObj_hostName(int slot, long self_oid);
	private native String jooContObj_pathName(int slot, long self_oid);
	private native int jooContObj_pageSize(int slot, long self_oid);
	private native void jooContObj_change(int slot, long self_oid, String newFileName, String newHost,
		   String newPath,  boolean rename);
	private native long jooContObj_numLogicalPages(int slot, long self_oid);
	private native long jooContObj_countLogicalPages(int slot, long self_oid);
	private native long jooContObj_nPage(int slot, long self_oid);
	private native int jooContObj_hash(int slot, long self_oid);
	private native long jooContObj_percentGrow(int slot, long self_oid);
	private native void jooContObj_delete(int slot, long self_oid);
	private native void jooContObj_deleteNoProp(int slot, long self_oid);
	private native void jooContObj_convertObjects(int slot, long  self_oid);
	private native void jooContObj_releaseReadLock(int slot, long  self_oid);
	private native int jooContObj_containerOid(int slot, ooId self_oid, ooId DB_oid);
	private native void jooContObj_lockNoProp(int slot, long lockFacility_oid,int lockType);
	private native long jooContObj_lookupObj(int slot, long self_oid, String name, int objType);
	private native long jooContObj_containedIn(int slot, long objType);
	private native long jooContObj_number(int slot, long  self_oid);
	private native int jooContObj_getVersionNumber(int slot, long  self_oid);
	private native int jooContObj_maxPagesForSmallPageMap(int slot, long  self_oid);


	/////////// Wrappers for ooContObj methods

	long ooContObj_containedIn( long self_oid )
	{
		// The lock is held across both the native call and checkedLong, so the result is checked
		// before another thread can use the same slot.
		try
		{
			lock();
			return checkedLong(jooContObj_containedIn( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}
	}

	long ooContObj_new(long self_oid, long db_oid, String cont_name, long cont_oc_oid,long scope_oid, long type_oid)
	{
		try
		{
			lock();
			// checkedLong runs while the lock is still held; moving it after unlock would let
			// another thread's native call run before this result is checked.
			return checkedLong(jooContObj_new ( slot(), self_oid, db_oid,  cont_name,cont_oc_oid, scope_oid, type_oid));

		}
		finally
		{
			unlock();
		}

	}
	long ooContObj_new(long self_oid, long db_oid, String cont_name, long cont_oc_oid,long scope_oid, int length, boolean isArray, String typeObjN, String fileName, int major)
	{
		try
		{
			lock();
			return checkedLong(jooContObj_new2 ( slot(), self_oid, db_oid, cont_name,cont_oc_oid, scope_oid, length,isArray, typeObjN, fileName, major));
		}
		finally
		{
			unlock();
		}

	}

	void ooContObj_returnControl(long self_oid)
	{
		try
		{
			lock();
			// Void native calls return nothing to check, so localErrorCheck is called explicitly,
			// still under the lock.
			jooContObj_returnControl( slot(), self_oid);
			localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	void ooContObj_transferControl( long self_oid, long xferTo)
	{
		try
		{
			lock();
			// xferTo is passed through as the native xferAway argument.
			jooContObj_transferControl( slot(), self_oid, xferTo );
			localErrorCheck();
		}
		finally
		{
			unlock();
		}

	}

	void ooContObj_refreshOpen( long self_oid, int contOpenMode)
	{
		try
		{
			lock();
			jooContObj_refreshOpen( slot(), self_oid, contOpenMode);
			localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	long ooContObj_controlledBy( long self_oid )
	{
		try
		{
			lock();
			return checkedLong(jooContObj_controlledBy( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}
	} 

	void ooContObj_delete( long self_oid)
	{ 
		try
		{
			lock();
			jooContObj_delete( slot(), self_oid);
			localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	void ooContObj_deleteNoProp( long self_oid)
	{
		try
		{
			lock();
			jooContObj_deleteNoProp( slot(), self_oid);
			localErrorCheck();
		}
		finally
		{
			unlock();
		}		
	}

	int ooContObj_hash ( long self_oid)
	{
		try
		{
			lock();
			// Int results go through checkedInt so an error is checked before the hash reaches the
			// caller.
			return checkedInt(jooContObj_hash( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	String ooContObj_name( long self_oid)
	{
		try
		{
			lock();
			return checkedString(jooContObj_name( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	String ooContObj_fileName( long self_oid)
	{
		try
		{
			lock();
			return checkedString(jooContObj_fileName( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	String ooContObj_hostName( long self_oid)
	{
		try
		{
			lock();
			return checkedString(jooContObj_hostName( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	String ooContObj_pathName( long self_oid )
	{
		try
		{
			lock();
			return checkedString(jooContObj_pathName( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}
	}

	int ooContObj_pageSize( long self_oid )
	{
		try
		{
			lock();
			return checkedInt(jooContObj_pageSize( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * This is the only public ooContObj wrapper; the other wrappers are package-private.
	 */
	public void ooContObj_change(long self_oid, String newFileName, String newHost, String newPath, boolean rename)
	{
		try
		{
			lock();
			// rename and the three new location strings are passed through unchanged; empty or
			// null values are not handled here.
			jooContObj_change( slot(), self_oid, newFileName, newHost, newPath, rename);
			localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}
	long ooContObj_numLogicalPages( long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooContObj_numLogicalPages( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}
	long ooContObj_countLogicalPages( long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooContObj_countLogicalPages( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	long ooContObj_nPage( long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooContObj_nPage( slot(), self_oid)); 
		}
		finally
		{
			unlock();
		}
	}

	boolean ooContObj_isUpdated(long self_oid)
	{
		try
		{
			lock();
			// Boolean results are checked the same way as numeric ones, so a native error is
			// checked before false can be returned as an answer.
			return checkedBoolean(jooContObj_isUpdated( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	long ooContObj_percentGrow( long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooContObj_percentGrow( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	void ooContObj_convertObjects(long self_oid)
	{
		try
		{
			lock();
			jooContObj_convertObjects( slot(), self_oid); 
			localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	void ooContObj_releaseReadLock(long self_oid)
	{
		try
		{
			lock();
			jooContObj_releaseReadLock( slot(), self_oid );
			localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * This wrapper takes ooId objects rather than long oids, matching its native signature.
	 */
	int ooContObj_containerOid( ooId self_oid, ooId DB_oid)
	{
		try
		{
			lock();
			// The ooId arguments are passed to native code as they are; the Java side does not
			// read them here.
			return checkedInt(jooContObj_containerOid( slot(), self_oid, DB_oid));
		}
		finally
		{
			unlock();
		}
	}

	void ooContObj_lockNoProp(long self_oid,int lockType)
	{
		try
		{
			lock();
			jooContObj_lockNoProp( slot(), self_oid, lockType );
			localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	long ooContObj_lookupObj( long self_oid, String name, int objType)
	{
		try
		{
			lock();
			return checkedLong(jooContObj_lookupObj( slot(), self_oid, name,objType));
		}
		finally
		{
			unlock();
		}
	}

	long ooContObj_number( long self_oid) 
	{
		try
		{
			lock();
			return checkedLong(jooContObj_number( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	int ooContObj_getVersionNumber( long self_oid)
	{
		try
		{
			lock();
			return checkedInt(jooContObj_getVersionNumber( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	int ooContObj_maxPagesForSmallPageMap( long  self_oid)
	{
		try
		{
			lock();
			return checkedInt(jooContObj_maxPagesForSmallPageMap( slot(), self_oid));
		}
		finally
		{
			unlock();
		}
	}

	// Iterator Methods
	private native long jItrNextAP (int slot,long Itr_oid);
	private native long jItrNextDB (int slot,long Itr_oid);
	private native long jItrNextCont (int slot,long Itr_oid);
	private native long jItrNextObj (int slot,long Itr_oid, boolean restore);
	private native void jItrCloseAPItr (int slot,long Itr_oid);
	private native void jItrCloseDBItr (int slot,long Itr_oid);
	private native void jItrCloseContItr (int slot,long Itr_oid);
	private native void jItrCloseObjItr (int slot,long Itr_oid);
	private native long jDatabaseScanItr (int slot,long db, long typeObj, boolean exactType);
	private native long jDatabaseParallelScanItr (int slot,long db, long typeObj, QuerySplitter sp,String restr);
	private native long jDatabaseScanPredItr(int slot,long db, long typeFD, int lockIntent, String restriction,boolean onType);
	private native long jDatabaseParallelScanPredItr(int slot,long db,long typeFD, String predClassName, QuerySplitter sp0,String restriction );
	private native long jooAPObjContainersControlledItr(int slot,long self_oid);
	private native long jooDBObjContainingImageItr(int slot,long self_oid);
	private native long jooFDObjContainedAPItr(int slot,long self_oid);
	private native long jooAPObjImagesContainedItr(int slot,long self_oid);
	private native long jooContObjScanPredItr(int slot,long self_oid, long typeFD,int lockIntent, 
			String restriction, boolean onType);
	private native long jooContObjScanItr(int slot,long self_oid, long typeFD, boolean onType);
	private native long jooDBObjContainedContItr(int slot,long self_oid);
	private native long jooFDObjContainedDBItr(int slot,long self_oid);
	private native long jooDBObjScanPredItr(int slot,long self_oid, long typeFD,int lockIntent, 
			String restr, boolean onType);
	private native long jooDBObjParallelScanPredItr(int slot,long self_oid, long typeFD,  String predClassName,QuerySplitter sp,
			String restriction);
	private native long jooDBObjScanItr(int slot,long self_oid, long typeFD, boolean onType);
	private native long jooDBObjParallelScanItr(int slot,long self_oid, long typeFD,
			QuerySplitter sp, String predClassName);
	private native long jScopedByItr(int slot,long self_oid);
	private native long jooContObjContainedObjItr(int slot,long self_oid, boolean exact);
	private native long jScopedObjectsItr(int slot,long self_oid);

	private native long jItrTypeN (int slot,long Itr_oid);

	/////////// Wrappers for Itr methods

	long itr_typeN(long Itr_oid) 
	{
		try
		{
			lock();
			return checkedLong(jItrTypeN( slot(), Itr_oid ));
		}
		finally
		{
			unlock();
		}
	}

	long itr_nextAP ( long Itr_oid )
	{
		try
		{
			lock();
			return checkedLong(jItrNextAP ( slot(), Itr_oid ));
		}
		finally
		{
			unlock();
		}
	}

	long itr_nextDB ( long Itr_oid )
	{
		try
		{
			lock();
			return checkedLong(jItrNextDB ( slot(), Itr_oid ));
		}
		finally
		{
			unlock();
		}		
	}

	long itr_nextCont ( long Itr_oid )
	{
		try
		{
			lock();
			return checkedLong(jItrNextCont ( slot(), Itr_oid ));
		}
		finally
		{
			unlock();
		}				
	}

	long itr_nextObj (long Itr_oid, boolean restore )
	{
		try
		{
			lock();
			// restore is passed to the native next call unchanged for each step.
			return checkedLong(jItrNextObj ( slot(), Itr_oid, restore ));
		}
		finally
		{
			unlock();
		}
	}

	void itr_closeAPItr (long Itr_oid )
	{			
		try
		{
			lock();
			jItrCloseAPItr ( slot(), Itr_oid );
			// Close calls return nothing, so errors are checked through localErrorCheck before the
			// lock is released.
			localErrorCheck();
		}
		finally
		{
			unlock();
		}
	}

	void itr_closeDBItr (long Itr_oid )
	{			
		try
		{
			lock();
			jItrCloseDBItr ( slot(), Itr_oid );
			localErrorCheck();
		}
		finally
		{
			unlock();
		}		
	}

	void itr_closeContItr (long Itr_oid )
	{		
		try
		{
			lock();
			jItrCloseContItr ( slot(), Itr_oid );
			localErrorCheck();
		}
		finally
		{
			unlock();
		}				
	}

	void itr_closeObjItr (long Itr_oid )
	{	
		try
		{
			lock();
			jItrCloseObjItr ( slot(), Itr_oid );
			localErrorCheck();
		}
		finally
		{
			unlock();
		}			
	}

	/**
	 * The boolean is named conform here but goes into the native exactType parameter.
	 */
	long DatabaseScanItr(long db, long typeObj, boolean conform )
	{
		try
		{
			lock();
			return checkedLong(jDatabaseScanItr ( slot(), db, typeObj, conform ));
		}
		finally
		{
			unlock();
		}						
	}

	/**
	 * The QuerySplitter object is handed to native code as is; this wrapper does not read it or
	 * call anything on it.
	 */
	long DatabaseParallelScanItr(long db, long typeObj, QuerySplitter sp, String restr )
	{
		try
		{
			lock();
			return checkedLong(jDatabaseParallelScanItr( slot(), db,  typeObj, sp,restr ));
		}
		finally
		{
			unlock();
		}				
	}

	long DatabaseScanPredItr(long db, long typeFD, int lockIntent, String restriction, boolean onType )
	{
		try
		{
			lock();
			return checkedLong(jDatabaseScanPredItr( slot(), db, typeFD, lockIntent, restriction, onType ));
		}
		finally
		{
			unlock();
		}				
	}

	long DatabaseParallelScanPredItr( long db, long typeFD, String predClassName, QuerySplitter sp0,  String restriction )
	{
		try
		{
			lock();
			return checkedLong(jDatabaseParallelScanPredItr( slot(), db,typeFD,predClassName,sp0,restriction ));
		}
		finally
		{
			unlock();
		}
	}

	long ooAPObjContainersControlledItr (long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooAPObjContainersControlledItr ( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}						
	}

	long ooDBObjContainingImageItr (long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooDBObjContainingImageItr( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}								
	}

	long ooFDObjContainedAPItr (long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooFDObjContainedAPItr( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}								
	}

	long ooAPObjImagesContainedItr (long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooAPObjImagesContainedItr( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}								
	}

	long ooContObjScanPredItr (long self_oid, long typeFD,int lockIntent, String restr, boolean onType)
	{
		try
		{
			lock();
			return checkedLong(jooContObjScanPredItr( slot(), self_oid, typeFD,lockIntent, restr, onType ));
		}
		finally
		{
			unlock();
		}
	}

	long ooContObjScanItr (long self_oid, long typeFD, boolean onType)
	{
		try
		{
			lock();
			return checkedLong(jooContObjScanItr( slot(), self_oid, typeFD, onType ));
		}
		finally
		{
			unlock();
		}								
	}

	long ooDBObjContainedContItr (long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooDBObjContainedContItr( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}								
	}

	long ooFDObjContainedDBItr (long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jooFDObjContainedDBItr( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}								
	}

	long ooDBObjScanPredItr (long self_oid, long typeFD,int lockIntent, String restr, boolean onType)
	{
		try
		{
			lock();
			return checkedLong(jooDBObjScanPredItr( slot(), self_oid, typeFD, lockIntent,  restr, onType ));
		}
		finally
		{
			unlock();
		}
	}

	long ooDBObjParallelScanPredItr(long self_oid, long typeFD,  String predClassName,QuerySplitter sp,String restriction )
	{
		try
		{
			lock();
			return checkedLong(jooDBObjParallelScanPredItr( slot(), self_oid, typeFD,predClassName,sp,restriction ));
		}
		finally
		{
			unlock();
		}
	}

	long ooDBObjScanItr(long self_oid, long typeFD, boolean onType)
	{
		try
		{
			lock();
			return checkedLong(jooDBObjScanItr( slot(), self_oid, typeFD, onType ));
		}
		finally
		{
			unlock();
		}										
	}

	/**
	 * scopeFD and restriction go into the native typeFD and predClassName positions in that order.
	 */
	long ooDBObjParallelScanItr(long self_oid, long scopeFD,  QuerySplitter sp0,  String restriction )
	{
		try
		{
			lock();
			return checkedLong(jooDBObjParallelScanItr( slot(), self_oid, scopeFD,sp0,restriction ));
		}
		finally
		{
			unlock();
		}
	}

	long ScopedByItr(long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jScopedByItr( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}										
	}

	/**
	 * exactType is passed as the native exact flag.
	 */
	long ooContObjContainedObjItr(long self_oid, boolean exactType)
	{
		try
		{
			lock();
			return checkedLong(jooContObjContainedObjItr( slot(), self_oid,exactType ));
		}
		finally
		{
			unlock();
		}
	}

	long ScopedObjectsItr(long self_oid)
	{
		try
		{
			lock();
			return checkedLong(jScopedObjectsItr( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}										
	}

	private native long jooObj_typeN(int slot,long self_oid);
	private native void jooObj_lock(int slot,long self_oid,int lock_mode);
	private native void jooObj_lockNoProp(int slot,long self_oid,int lock_mode);
	private native void jooObj_readBuffer(int slot,long self_oid,long attString,Object buff, String[] attrs, boolean shallowOnly, int fixupLevel, ooObjPersistor parent);
	private native Object jooObj_buildArray(int slot, String className, int version, int length);
	private native void jooObj_nullRelationships(int slot,long self_oid, Object buff);

	private native void jooObj_writeBuffer(int slot,long self_oid,long attString, Object buff, ooObjPersistor parent);

	private native long jooObj_createNearObj (int slot,long self_oid, long near_oid, ooConnectionId contConnId);
	private native long jooObj_tryCreate(int slot,long self_oid, long tid, int fix_level, int object_size, ooConnectionId contConnId );
	private native void jooObj_delete (int slot,long self_oid);
	private native void jooObj_deleteNoProp (int slot,long self_oid);
	private native void jooObj_update (int slot,long self_oid);
	private native int jooObj_ooUpdateIndexes (int slot,long self_oid);
	private native void jooObj_populateRelationship(int slot, Object localBuff, long localAtt, Class localBuffClass, Class remoteClass );
	private native long jooObj_copyNearObj (int slot,long self_oid, long near_oid);
	private native long jooObj_copyNearCont (int slot,long self_oid, long near_cont_oid);
	private native long jooObj_copyNearDB (int slot,long self_oid, long near_db_oid);
	private native long jooObj_moveNearObj (int slot,long self_obj, long near_obj_oid);
	private native long jooObj_moveNearCont (int slot,long self_obj, long near_cont_oid);
	private native long jooObj_moveNearDB (int slot,long self_obj, long near_db_oid);
	private native void jooObj_nameObjInOoObjScope (int slot,long self_oid, long scope_oid, String name); 
	private native void jooObj_nameObjInOoContObjScope (int slot,long self_oid, long scope_oid, String name);
	private native void jooObj_nameObjInOoDBObjScope(int slot,long self_oid, long scope_oid, String name); 
	private native void jooObj_nameObjInOoAPObjScope (int slot,long self_oid, long scope_oid, String name); 
	private native void jooObj_nameObjInOoFDObjScope(int slot,long self_oid, long scope_oid, String name); 
	private native void jooObj_unnameObjInOoObjScope(int slot,long self_oid, long scope_oid); 
	private native void jooObj_unnameObjInOoContObjScope(int slot,long self_oid, long scope_oid); 
	private native void jooObj_unnameObjInOoDBObjScope(int slot,long self_oid, long scope_oid); 
	private native void jooObj_unnameObjInOoAPObjScope(int slot,long self_oid, long scope_oid); 
	private native void jooObj_unnameObjInOoFDObjScope(int slot,long self_oid, long scope_oid); 
	private native String jooObj_getObjNameInOoObjScope(int slot,long self_oid, long scope_oid); 
	private native String jooObj_getObjNameInOoContObjScope(int slot,long self_oid, long scope_oid); 
	private native String jooObj_getObjNameInOoDBObjScope(int slot,long self_oid, long scope_oid); 
	private native String jooObj_getObjNameInOoAPObjScope(int slot,long self_oid, long scope_oid); 
	private native String jooObj_getObjNameInOoFDObjScope(int slot,long self_oid, long scope_oid); 
	private native long jooObj_lookupObj ( int slot,long self_oid, String name, int objType); 

	private native void jooObj_oidFor(int slot,
			long self_oid,
			boolean local,
			ooId goid);

	private native boolean jooObj_isContainerType(int slot,long self_oid);
	private native boolean jooObj_isValid(int slot,long self_oid);
	private native long jooObj_containedIn(int slot,long self_oid);
	private native long jooObj_getConnIdFor(int slot,boolean scratchpad, ooId self_oid,int DB, int OC, int page, int slot_);
	private native boolean jooObj_compareConnectionIdsDB(int slot,long self_oid, long other_conn_id_oid);
	private native boolean jooObj_compareConnectionIdsDBOC(int slot,long self_oid, long other_conn_id_oid);
	private native void jooObj_ensureCapacity(int slot,long self_oid, int capacity);
	private native int jooObj_size(int slot,long self_oid);
	private native void jooObj_trimToSize(int slot,long self_oid);
	private native ooId[] jooObj_getReferenceOids(int slot,long self_oid, long scope_oid);

	boolean ooObj_compareConnectionIdsDB( long self_oid, long other_conn_id_oid ) 
	{ 
		try
		{
			lock();
			return checkedBoolean(jooObj_compareConnectionIdsDB( slot(), self_oid, other_conn_id_oid )); 
		}
		finally
		{
			unlock();
		}				
	}

	boolean ooObj_compareConnectionIdsDBOC( long self_oid, long other_conn_id_oid ) 
	{ 
		try
		{
			lock();
			return checkedBoolean(jooObj_compareConnectionIdsDBOC( slot(), self_oid, other_conn_id_oid )); 
		}
		finally
		{
			unlock();
		}				
	}

	/**
	 * The ooId is passed whole together with its DB, OC, page and slot parts read on the Java
	 * side; the slot part goes to the native slot_ parameter, separate from the session slot.
	 */
	long ooObj_getConnIdFor( ooId self_oid , boolean scratchpad)
	{
		try
		{
			lock();
			// self_oid must not be null, since its getters are called before the native call.
			return checkedLong(jooObj_getConnIdFor ( slot(), scratchpad, self_oid , self_oid.getDB(),
					self_oid.getOC(), self_oid.getPage(),self_oid.getSlot()));  
		}
		finally
		{
			unlock();
		}				
	}

	long ooObj_containedIn( long self_oid )
	{
		try
		{
			lock();
			// The raw value is kept in a local before checking; the check still runs under the
			// lock.
			long val = jooObj_containedIn( slot(), self_oid );  
			return checkedLong(val);
		}
		finally
		{
			unlock();
		}				
	}

	void ooObj_oidFor( long self_oid, boolean local, ooId goid)
	{
		try
		{
			lock();
			// goid is passed for native code to fill in, so the caller reads the result from goid
			// rather than from a return value.
			jooObj_oidFor( slot(), self_oid, local, goid ); 
			// Errors from filling goid are checked before the lock is released, so goid is not
			// used after a reported failure.
			localErrorCheck();
		}
		finally
		{
			unlock();	
		}
	}		

	boolean ooObj_isContainerType( long self_oid)
	{
		try
		{
			lock();
			return checkedBoolean( jooObj_isContainerType( slot(), self_oid ));
		}
		finally
		{
			unlock();
		}		
	}

	/**
	 * copyNear and moveNear calls return a new oid through checkedLong, so an error is checked
	 * before that oid reaches the caller.
	 */
	long ooObj_copyNearObj( long self_oid, long near_oid)
	{
		try
		{
			lock();
			return checkedLong(jooObj_copyNearObj ( slot(), self_oid, near_oid ));
		}
		finally
		{
			unlock();
		}		
	}

	long ooObj_copyNearCont( long self_oid, long scope_oid)
	{
		try
		{
			lock();
			return checkedLong(jooObj_copyNearCont ( slot(), self_oid, scope_oid ));
		}
		finally
		{
			unlock();
		}		
	}

	long ooObj_copyNearDB( long self_oid, long scope_oid)
	{
		try
		{
			lock();
			return checkedLong(jooObj_copyNearDB ( slot(), self_oid, scope_oid ));
		}
		finally
		{
			unlock();
		}		
	}

	/**
	 * In the move wrappers the first parameter is named self_obj, but it is passed in the same
	 * position as self_oid in the other wrappers.
	 */
	long ooObj_moveNearObj( long self_obj, long near_obj_oid)
	{
		try
		{
			lock();
			return checkedLong(jooObj_moveNearObj ( slot(), self_obj, near_obj_oid ));
		}
		finally
		{
			unlock();
		}		
	}

	long ooObj_moveNearCont( long self_obj, long near_obj_oid)
	{
		try
		{
			lock();
			return checkedLong(jooObj_moveNearCont ( slot(), self_obj, near_obj_oid ));
		}
		finally
		{
			unlock();
		}		
	}

	long ooObj_moveNearDB( long self_obj, long near_obj_oid)
	{
		try
		{
			lock();
			return checkedLong(jooObj_moveNearDB ( slot(), self_obj, near_obj_oid ));
		}
		finally
		{
			unlock();
		}		
	}
	
}
