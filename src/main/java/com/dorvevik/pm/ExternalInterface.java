package com.dorvevik.pm;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiMethodDesc;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;
import java.util.Vector;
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


	// Object Manager

	void ooObj_nameObjInOoObjScope(long obj, long scope, String name) {
		// lock() is called inside try, so unlock() in finally runs on every path out, including
		// when the native call or the error check throws.
		try {
			lock();
			// slot() is read after lock() returns, so the slot id and the native call belong to
			// the same critical section.
			jooObj_nameObjInOoObjScope(slot(), obj, scope, name);
			// The error check runs before unlock(). This keeps it paired with the native call just
			// made, not with one another thread makes after the lock is released.
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_nameObjInOoContObjScope(long obj, long scope, String name) {
		try {
			lock();
			jooObj_nameObjInOoContObjScope(slot(), obj, scope, name);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_nameObjInOoDBObjScope(long obj, long scope, String name) {
		try {
			lock();
			jooObj_nameObjInOoDBObjScope(slot(), obj, scope, name);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_nameObjInOoAPObjScope(long obj, long scope, String name) {
		try {
			lock();
			jooObj_nameObjInOoAPObjScope(slot(), obj, scope, name);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_nameObjInOoFDObjScope(long obj, long scope, String name) {
		try {
			lock();
			jooObj_nameObjInOoFDObjScope(slot(), obj, scope, name);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_unnameObjInOoObjScope(long obj, long scope) {
		try {
			lock();
			jooObj_unnameObjInOoObjScope(slot(), obj, scope);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_unnameObjInOoContObjScope(long obj, long scope) {
		try {
			lock();
			jooObj_unnameObjInOoContObjScope(slot(), obj, scope);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_unnameObjInOoDBObjScope(long obj, long scope) {
		try {
			lock();
			jooObj_unnameObjInOoDBObjScope(slot(), obj, scope);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_unnameObjInOoAPObjScope(long obj, long scope) {
		try {
			lock();
			jooObj_unnameObjInOoAPObjScope(slot(), obj, scope);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_unnameObjInOoFDObjScope(long obj, long scope) {
		try {
			lock();
			jooObj_unnameObjInOoFDObjScope(slot(), obj, scope);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	String ooObj_getObjNameInOoObjScope(long obj, long scope) {
		try {
			lock();
			// checkedString wraps the native result so that errors are checked before the value is
			// returned. The finally block still releases the lock after the return value is
			// computed.
			return checkedString(jooObj_getObjNameInOoObjScope(slot(), obj, scope));
		}
		finally {
			unlock();
		}
	}

	String ooObj_getObjNameInOoContObjScope(long obj, long scope) {
		try {
			lock();
			return checkedString(jooObj_getObjNameInOoContObjScope(slot(), obj, scope));
		}
		finally {
			unlock();
		}
	}

	String ooObj_getObjNameInOoDBObjScope(long obj, long scope) {
		try {
			lock();
			return checkedString(jooObj_getObjNameInOoDBObjScope(slot(), obj, scope));
		}
		finally {
			unlock();
		}
	}

	String ooObj_getObjNameInOoAPObjScope(long obj, long scope) {
		try {
			lock();
			return checkedString(jooObj_getObjNameInOoAPObjScope(slot(), obj, scope));
		}
		finally {
			unlock();
		}
	}

	String ooObj_getObjNameInOoFDObjScope(long obj, long scope) {
		try {
			lock();
			return checkedString(jooObj_getObjNameInOoFDObjScope(slot(), obj, scope));
		}
		finally {
			unlock();
		}
	}

	long ooObj_lookupObj(long scope, String pathname, int lockMode) {
		try {
			lock();
			// The return value is evaluated inside try, so the lock is held for both the native
			// call and the check, and released only afterwards.
			return checkedLong(jooObj_lookupObj(slot(), scope, pathname, lockMode));
		}
		finally {
			unlock();
		}
	}

	boolean ooObj_isValid(long obj) {
		try {
			lock();
			// checkedBoolean does the same for boolean results as checkedString does for strings.
			return checkedBoolean(jooObj_isValid(slot(), obj));
		}
		finally {
			unlock();
		}
	}

	void ooObj_update(long obj) {
		try {
			lock();
			jooObj_update(slot(), obj);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooObj_typeN(long obj) {
		try {
			lock();
			return checkedLong(jooObj_typeN(slot(), obj));
		}
		finally {
			unlock();
		}
	}

	void ooObj_lock(long obj, int lockMode) {
		try {
			lock();
			jooObj_lock(slot(), obj, lockMode);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_lockNoProp(long obj, int lockMode) {
		try {
			lock();
			jooObj_lockNoProp(slot(), obj, lockMode);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * Fills target from the stored object. fieldNames, shallow and depth are passed to the native
	 * side unchanged, and persistor is handed through with them.
	 */
	void ooObj_readBuffer(long obj, long type, Object target, String[] fieldNames, boolean shallow, int depth, ooObjPersistor persistor) {
		try {
			lock();
			jooObj_readBuffer(slot(), obj, type, target, fieldNames, shallow, depth, persistor);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * Builds an array from a type name, element count and rank. The array is returned as a plain
	 * Object, so callers must cast it.
	 */
	Object ooObj_buildArray(String typename, int elementCount, int rank) {
		try {
			lock();
			return checkedObject(jooObj_buildArray(slot(), typename, elementCount, rank));
		}
		finally {
			unlock();
		}
	}

	void ooObj_nullRelationships(long obj, Object target) {
		try {
			lock();
			jooObj_nullRelationships(slot(), obj, target);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_writeBuffer(long obj, long type, Object source, ooObjPersistor persistor) {
		try {
			lock();
			jooObj_writeBuffer(slot(), obj, type, source, persistor);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * The new object's handle is the long returned through checkedLong.
	 */
	long ooObj_createNearObj(long near, long type, ooConnectionId connection) {
		try {
			lock();
			return checkedLong(jooObj_createNearObj(slot(), near, type, connection));
		}
		finally {
			unlock();
		}
	}

	/**
	 * As with createNearObj, the created object comes back as a long handle from checkedLong.
	 */
	long ooObj_tryCreate(long cont, long type, int arraySize, int arrayOrder, ooConnectionId connection) {
		try {
			lock();
			return checkedLong(jooObj_tryCreate(slot(), cont, type, arraySize, arrayOrder, connection));
		}
		finally {
			unlock();
		}
	}

	void ooObj_delete(long obj) {
		try {
			lock();
			jooObj_delete(slot(), obj);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_deleteNoProp(long obj) {
		try {
			lock();
			jooObj_deleteNoProp(slot(), obj);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	int ooObj_updateIndexes(long obj) {
		try {
			lock();
			// The Java name and the native name differ here (ooUpdateIndexes). The int result goes
			// through checkedInt.
			return checkedInt(jooObj_ooUpdateIndexes(slot(), obj));
		}
		finally {
			unlock();
		}
	}

	void ooObj_populateRelationship(Object root, long hook, Class sameType, Class objectType) {
		try {
			lock();
			jooObj_populateRelationship(slot(), root, hook, sameType, objectType);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooObj_ensureCapacity(long obj, int capacity) {
		try {
			lock();
			jooObj_ensureCapacity(slot(), obj, capacity);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	int ooObj_size(long obj) {
		try {
			lock();
			return checkedInt(jooObj_size(slot(), obj));
		}
		finally {
			unlock();
		}
	}

	void ooObj_trimToSize(long obj) {
		try {
			lock();
			jooObj_trimToSize(slot(), obj);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

    /**
     * Unlike the other void-style calls, this one keeps the native result in a local variable. It
     * then runs localErrorCheck and returns the array only if the check does not throw.
     */
    ooId[] ooObj_getReferenceOids(long obj, long object) {
        try {
            lock();
            // The native call takes object before obj, which is the reverse of this method's
            // parameter order.
            ooId[] result = jooObj_getReferenceOids(slot(), object, obj);
            localErrorCheck();
            return result;
        }
        finally {
            unlock();
        }
    }


	// native methods for database operations

	private native long jooDBObj_new(int slotId, long db, String name);

	/**
	 * The jooDBObj_new overloads extend one another by one trailing argument each: value4, then
	 * value5.
	 */
	private native long jooDBObj_new(int slotId, long db, String name, long value1, long value2, String file, String host, long value3);

	private native long jooDBObj_new(int slotId, long db, String name, long value1, long value2, String file, String host, long value3, long value4);

	private native long jooDBObj_new(int slotId, long db, String name, long value1, long value2, String file, String host, long value3, long value4, int value5);

	private native long jooDBObj_numContObjs(int slotId, long db);

	private native void jooDBObj_lock(int slotId, long db, int lockMode);

	private native void jooDBObj_delete(int slotId, long db, boolean dropDB);

	private native String jooDBObj_fileName(int slotId, long db);

	private native String jooDBObj_hostName(int slotId, long db);

	private native String jooDBObj_name(int slotId, long db);

	private native String jooDBObj_pathName(int slotId, long db);

	private native boolean jooDBObj_hasContainer(int slotId, long db, String contName);

	private native boolean jooDBObj_hasContainer(int slotId, long db, int contNum);

	private native int jooDBObj_numberOfContainerFiles(int slotId, long db);

	private native long jooDBObj_lookupObj(int slotId, long db, String pathname, int lockMode);

	private native boolean jooDBObj_isReadOnly(int slotId, long db);

	private native void jooDBObj_setReadOnly(int slotId, long db, boolean readOnly);

	private native boolean jooDBObj_change(int slotId, long db, String first, String second, String third, boolean option, String fourth);

	private native long jooDBObj_number(int slotId, long db);

	private native int jooDBObj_pageSize(int slotId, long db);

	private native long jooDBObj_numImages(int slotId, long db);

	private native boolean jooDBObj_isAvailable(int slotId, long db);

	private native boolean jooDBObj_isReplicated(int slotId, long db);

	private native long jooDBObj_getTieBreaker(int slotId, long db);

	private native void jooDBObj_clearTieBreaker(int slotId, long db);

	private native void jooDBObj_setTieBreaker(int slotId, long db, long tieBreaker);

	private native void jooDBObj_changePartition(int slotId, long db, long partition);

	private native long jooDBObj_getImageWeight(int slotId, long db, long image);

	private native String jooDBObj_getImagePathName(int slotId, long db, long image);

	private native String jooDBObj_getImageFileName(int slotId, long db, long image);

	private native String jooDBObj_getImageHostName(int slotId, long db, long image);

	private native void jooDBObj_setImageWeight(int slotId, long db, long image, long weight);

	private native boolean jooDBObj_isImageAvailable(int slotId, long db, long image);

	private native int jooDBObj_availability(int slotId, long db);

	private native boolean jooDBObj_isImageAccessible(int slotId, long db, long image);

	private native void jooDBObj_ensureImageInQuorum(int slotId, long db, long image);

	private native long jooDBObj_getReadImage(int slotId, long db);

	private native void jooDBObj_setReadImage(int slotId, long db, long image);

	private native boolean jooDBObj_hasImageIn(int slotId, long db, long image);

	private native void jooDBObj_deleteImage(int slotId, long db, long image, boolean close);

	private native void jooDBObj_replicate(int slotId, long db, long image, String file, String host, long weight);

	private native long jooDBObj_containingPartition(int slotId, long db);

	private native void jooDBObj_convertObjects(int slotId, long db);

	private native void jooDBObj_update(int slotId, long db);

	private native void jooDBObj_allowNonQuorumRead(int slotId, long db, boolean enable);

	private native boolean jooDBObj_allowNonQuorumRead(int slotId, long db);

	private native void jooDBObj_negotiateDBView(int slotId, long db, int mode);

	private native boolean jooDBObj_isNonQuorumRead(int slotId, long db);

	private native long jooDBObj_connectionIdForContainer(int slotId, long db, String contName, int mode);

	private native long jooDBObj_connectionIdForContainer(int slotId, long db, int contNum, int mode);

	/**
	 * Overloaded on container name or container number. Both overloads return a connection id as a
	 * long under the same lock.
	 */
	long ooDBObj_connectionIdForContainer(long db, String contName, int lockMode) {
		try {
			lock();
			return checkedLong(jooDBObj_connectionIdForContainer(slot(), db, contName, lockMode));
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_connectionIdForContainer(long db, int contNum, int lockMode) {
		try {
			lock();
			return checkedLong(jooDBObj_connectionIdForContainer(slot(), db, contNum, lockMode));
		}
		finally {
			unlock();
		}
	}

	// database operations

	long ooDBObj_new(long db, String name) {
		try {
			lock();
			return checkedLong(jooDBObj_new(slot(), db, name));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Forwards value1 through value3, file and host to the native overload with the matching
	 * arity.
	 */
	long ooDBObj_new(long db, String name, long value1, long value2, String file, String host, long value3) {
		try {
			lock();
			return checkedLong(jooDBObj_new(slot(), db, name, value1, value2, file, host, value3));
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_new(long db, String name, long value1, long value2, String file, String host, long value3, long value4) {
		try {
			lock();
			return checkedLong(jooDBObj_new(slot(), db, name, value1, value2, file, host, value3, value4));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The widest overload, which adds the int value5.
	 */
	long ooDBObj_new(long db, String name, long value1, long value2, String file, String host, long value3, long value4, int value5) {
		try {
			lock();
			return checkedLong(jooDBObj_new(slot(), db, name, value1, value2, file, host, value3, value4, value5));
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_numContObjs(long db) {
		try {
			lock();
			return checkedLong(jooDBObj_numContObjs(slot(), db));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_lock(long db, int lockMode) {
		try {
			lock();
			jooDBObj_lock(slot(), db, lockMode);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_delete(long db, boolean dropDB) {
		try {
			lock();
			jooDBObj_delete(slot(), db, dropDB);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_fileName(long db) {
		try {
			lock();
			return checkedString(jooDBObj_fileName(slot(), db));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_hostName(long db) {
		try {
			lock();
			return checkedString(jooDBObj_hostName(slot(), db));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_name(long db) {
		try {
			lock();
			return checkedString(jooDBObj_name(slot(), db));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_pathName(long db) {
		try {
			lock();
			return checkedString(jooDBObj_pathName(slot(), db));
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_hasContainer(long db, String contName) {
		try {
			lock();
			return checkedBoolean(jooDBObj_hasContainer(slot(), db, contName));
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_hasContainer(long db, int contNum) {
		try {
			lock();
			return checkedBoolean(jooDBObj_hasContainer(slot(), db, contNum));
		}
		finally {
			unlock();
		}
	}

	/**
	 * This wrapper is public, while most wrappers here are package-private.
	 */
	public int ooDBObj_numberOfContainerFiles(long db) {
		try {
			lock();
			return checkedInt(jooDBObj_numberOfContainerFiles(slot(), db));
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_lookupObj(long db, String pathname, int lockMode) {
		try {
			lock();
			return checkedLong(jooDBObj_lookupObj(slot(), db, pathname, lockMode));
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isReadOnly(long db) {
		try {
			lock();
			return checkedBoolean(jooDBObj_isReadOnly(slot(), db));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_setReadOnly(long db, boolean readOnly) {
		try {
			lock();
			jooDBObj_setReadOnly(slot(), db, readOnly);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * The boolean result of the native change call is returned through checkedBoolean.
	 */
	boolean ooDBObj_change(long db, String first, String second, String third, boolean option, String fourth) {
		try {
			lock();
			return checkedBoolean(jooDBObj_change(slot(), db, first, second, third, option, fourth));
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_number(long db) {
		try {
			lock();
			return checkedLong(jooDBObj_number(slot(), db));
		}
		finally {
			unlock();
		}
	}

	int ooDBObj_pageSize(long db) {
		try {
			lock();
			return checkedInt(jooDBObj_pageSize(slot(), db));
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_numImages(long db) {
		try {
			lock();
			return checkedLong(jooDBObj_numImages(slot(), db));
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isAvailable(long db) {
		try {
			lock();
			return checkedBoolean(jooDBObj_isAvailable(slot(), db));
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isReplicated(long db) {
		try {
			lock();
			return checkedBoolean(jooDBObj_isReplicated(slot(), db));
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_getTieBreaker(long db) {
		try {
			lock();
			return checkedLong(jooDBObj_getTieBreaker(slot(), db));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_clearTieBreaker(long db) {
		try {
			lock();
			jooDBObj_clearTieBreaker(slot(), db);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_setTieBreaker(long db, long tieBreaker) {
		try {
			lock();
			jooDBObj_setTieBreaker(slot(), db, tieBreaker);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_changePartition(long db, long partition) {
		try {
			lock();
			jooDBObj_changePartition(slot(), db, partition);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_getImageWeight(long db, long image) {
		try {
			lock();
			return checkedLong(jooDBObj_getImageWeight(slot(), db, image));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_getImagePathName(long db, long image) {
		try {
			lock();
			return checkedString(jooDBObj_getImagePathName(slot(), db, image));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_getImageFileName(long db, long image) {
		try {
			lock();
			return checkedString(jooDBObj_getImageFileName(slot(), db, image));
		}
		finally {
			unlock();
		}
	}

	String ooDBObj_getImageHostName(long db, long image) {
		try {
			lock();
			return checkedString(jooDBObj_getImageHostName(slot(), db, image));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_setImageWeight(long db, long image, long weight) {
		try {
			lock();
			jooDBObj_setImageWeight(slot(), db, image, weight);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isImageAvailable(long db, long image) {
		try {
			lock();
			return checkedBoolean(jooDBObj_isImageAvailable(slot(), db, image));
		}
		finally {
			unlock();
		}
	}

	int ooDBObj_availability(long db) {
		try {
			lock();
			return checkedInt(jooDBObj_availability(slot(), db));
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isImageAccessible(long db, long image) {
		try {
			lock();
			return checkedBoolean(jooDBObj_isImageAccessible(slot(), db, image));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_ensureImageInQuorum(long db, long image) {
		try {
			lock();
			jooDBObj_ensureImageInQuorum(slot(), db, image);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	long ooDBObj_getReadImage(long db) {
		try {
			lock();
			return checkedLong(jooDBObj_getReadImage(slot(), db));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_setReadImage(long db, long image) {
		try {
			lock();
			jooDBObj_setReadImage(slot(), db, image);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_hasImageIn(long db, long image) {
		try {
			lock();
			return checkedBoolean(jooDBObj_hasImageIn(slot(), db, image));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_deleteImage(long db, long image, boolean close) {
		try {
			lock();
			jooDBObj_deleteImage(slot(), db, image, close);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_replicate(long db, long image, String file, String host, long weight) {
		try {
			lock();
			jooDBObj_replicate(slot(), db, image, file, host, weight);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * The parameter is named object but is passed where the native method expects db.
	 */
	long ooDBObj_containingPartition(long object) {
		try {
			lock();
			return checkedLong(jooDBObj_containingPartition(slot(), object));
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_convertObjects(long object) {
		try {
			lock();
			jooDBObj_convertObjects(slot(), object);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ooDBObj_update(long object) {
		try {
			lock();
			jooDBObj_update(slot(), object);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * Two overloads share this name. The one with a boolean argument sets the value, and the one
	 * without it reads the value back.
	 */
	void ooDBObj_allowNonQuorumRead(long object, boolean enable) {
		try {
			lock();
			jooDBObj_allowNonQuorumRead(slot(), object, enable);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_allowNonQuorumRead(long object) {
		try {
			lock();
			return checkedBoolean(jooDBObj_allowNonQuorumRead(slot(), object));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The native call is made under the lock. No localErrorCheck or checked* wrapper follows it,
	 * unlike the other wrappers in this class.
	 */
	void ooDBObj_negotiateDBView(long object, int mode) {
		try {
			lock();
			jooDBObj_negotiateDBView(slot(), object, mode);
		}
		finally {
			unlock();
		}
	}

	boolean ooDBObj_isNonQuorumRead(long object) {
		try {
			lock();
			return checkedBoolean(jooDBObj_isNonQuorumRead(slot(), object));
		}
		finally {
			unlock();
		}
	}

	// HasSession methods

	private native boolean jHasSessionPersistor_ooIsKindOf(int slotId, long obj, long type);

	/**
	 * This wrapper is public and returns whether obj is of the given type, as reported natively.
	 */
	public boolean HasSessionPersistor_ooIsKindOf(long obj, long type) {
		try {
			lock();
			return checkedBoolean(jHasSessionPersistor_ooIsKindOf(slot(), obj, type));
		}
		finally {
			unlock();
		}
	}

	/**
	 * A native relationship query with no Java wrapper here.
	 */
	private native boolean jRelationshipManager_existAssoc(int slotId, long obj, long relationship, long other);

	/**
	 * Static, so it takes no slot id and is not called under the instance lock. It takes the
	 * field's declaring type, its name and descriptor, and the owning object.
	 */
	private static native Object jRelationshipManager_returnField(Class type, String name, String descriptor, Object obj);

	// ======================================================================
	// ============== FUNCTIONS: RELATIONSHIPMANAGER =======================
	// ======================================================================

	boolean RelationshipManager_existAssoc(final long session, final long S, final long V) {
		// Entering try before lock() means unlock() in finally runs on every exit path, including
		// an exception thrown by the checked result.
		try {
			lock();
			// The native result goes through checkedBoolean inside the try, so the check runs
			// while the lock is still held and sees the error state of this call only.
			return checkedBoolean(jRelationshipManager_existAssoc(slot(), session, S, V));
		}
		finally {
			unlock();
		}
	}

	/**
	 * This static call has no slot, so it locks on global_sync instead of the instance lock.
	 * Static callers therefore block each other but never wait on instance calls.
	 * object.getClass() is read before the native call, so a null object throws
	 * NullPointerException without reaching native code.
	 */
	static Object RelationshipManager_returnField(final String className, final String fieldName, final Object object) {
		synchronized (global_sync) {
			return jRelationshipManager_returnField(object.getClass(), className, fieldName, object);
		}
	}

	// ======================================================================
	// =================== FUNCTIONS: TOMANYRELATIONSHIPMANAGER =============
	// ======================================================================

	private native void jToManyRelationshipManager_addUssoc(int slot, long session, long S, long V);

	private native void jToManyRelationshipManager_addAssoc(int slot, long session, long S, long V);

	private native void jToManyRelationshipManager_subUssoc(int slot, long session, long S, long V);

	private native void jToManyRelationshipManager_subAssoc(int slot, long session, long S, long V);

	private native void jToManyRelationshipManager_delUssoc(int slot, long session, long S);

	private native void jToManyRelationshipManager_delAssoc(int slot, long session, long S);

	private native long jToManyRelationshipManager_get(int slot, long session, long S, int i);

	private native int jToManyRelationshipManager_indexOf(int slot, long session, long S, long V);

	private native long[] jToManyRelationshipManager_toArray(int slot, long session, long S);

	private native long jooRelationshipItr(int slot, long session, long rel);

	private native long jooRelationshipPredItr(int slot, long session, long rel, int hint, String expr);

	/**
	 * Ussoc and Assoc variants share arguments and differ only in the native method they call.
	 */
	void ToManyRelationshipManager_addUssoc(final long session, final long S, final long V) {
		try {
			lock();
			// Void native calls return nothing to check, so localErrorCheck runs right after the
			// call and before unlock(). Every mutating wrapper follows the same order.
			jToManyRelationshipManager_addUssoc(slot(), session, S, V);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_addAssoc(final long session, final long S, final long V) {
		try {
			lock();
			jToManyRelationshipManager_addAssoc(slot(), session, S, V);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_subUssoc(final long session, final long S, final long V) {
		try {
			lock();
			jToManyRelationshipManager_subUssoc(slot(), session, S, V);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_subAssoc(final long session, final long S, final long V) {
		try {
			lock();
			jToManyRelationshipManager_subAssoc(slot(), session, S, V);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_delUssoc(final long session, final long S) {
		try {
			lock();
			jToManyRelationshipManager_delUssoc(slot(), session, S);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipManager_delAssoc(final long session, final long S) {
		try {
			lock();
			jToManyRelationshipManager_delAssoc(slot(), session, S);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * i is forwarded unchanged. Bounds are left to native code and the checked result.
	 */
	long ToManyRelationshipManager_get(final long session, final long S, final int i) {
		try {
			lock();
			return checkedLong(jToManyRelationshipManager_get(slot(), session, S, i));
		}
		finally {
			unlock();
		}
	}

	int ToManyRelationshipManager_indexOf(final long session, final long S, final long V) {
		try {
			lock();
			return checkedInt(jToManyRelationshipManager_indexOf(slot(), session, S, V));
		}
		finally {
			unlock();
		}
	}

	long[] ToManyRelationshipManager_toArray(final long session, final long S) {
		try {
			lock();
			// The array is kept in a local so that localErrorCheck can run before the return. If
			// the check throws, the caller never receives an array produced by a failed call.
			final long[] array = jToManyRelationshipManager_toArray(slot(), session, S);
			// This check must stay inside the locked region, or another thread's native call on
			// this instance could change the error state before it is read.
			localErrorCheck();
			return array;
		}
		finally {
			unlock();
		}
	}

	/**
	 * Returns the long produced by the native iterator call for rel, after the error check.
	 */
	long ooRelationshipItr(final long session, final long rel) {
		try {
			lock();
			return checkedLong(jooRelationshipItr(slot(), session, rel));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Predicate overload: hint and expr are passed unchanged to the native predicate iterator.
	 * Without them, the plain overload above is used.
	 */
	long ooRelationshipItr(final long session, final long rel, final int hint, final String expr) {
		try {
			lock();
			return checkedLong(jooRelationshipPredItr(slot(), session, rel, hint, expr));
		}
		finally {
			unlock();
		}
	}

	// ======================================================================
	// ==================== FUNCTIONS: TOONERELATIONSHIPMANAGER =============
	// ======================================================================

	private native void jToOneRelationshipManager_setUssoc(int slot, long session, long S, long V);

	private native void jToOneRelationshipManager_setAssoc(int slot, long session, long S, long V);

	private native void jToOneRelationshipManager_delUssoc(int slot, long session, long S);

	private native void jToOneRelationshipManager_delAssoc(int slot, long session, long S);

	private native long jToOneRelationshipManager_getAssoc(int slot, long session, long S);

	/**
	 * To-one setters follow the same lock, call, check, unlock order as the to-many mutators.
	 */
	void ToOneRelationshipManager_setUssoc(final long session, final long S, final long V) {
		try {
			lock();
			jToOneRelationshipManager_setUssoc(slot(), session, S, V);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipManager_setAssoc(final long session, final long S, final long V) {
		try {
			lock();
			jToOneRelationshipManager_setAssoc(slot(), session, S, V);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipManager_delUssoc(final long session, final long S) {
		try {
			lock();
			jToOneRelationshipManager_delUssoc(slot(), session, S);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipManager_delAssoc(final long session, final long S) {
		try {
			lock();
			jToOneRelationshipManager_delAssoc(slot(), session, S);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * The associated value comes back as a long and is checked before the lock is released.
	 */
	long ToOneRelationshipManager_getAssoc(final long session, final long S) {
		try {
			lock();
			return checkedLong(jToOneRelationshipManager_getAssoc(slot(), session, S));
		}
		finally {
			unlock();
		}
	}

	// ======================================================================
	// ================= FUNCTIONS: TOMANYRELATIONSHIPINLINEMANAGER =========
	// ======================================================================

	private native boolean jToManyRelationshipInlineManager_existAssoc(int slot, long session, long S, long V);

	private native void jToManyRelationshipInlineManager_addUssoc(int slot, long session, long S, long V);

	private native void jToManyRelationshipInlineManager_addAssoc(int slot, long session, long S, long V);

	private native void jToManyRelationshipInlineManager_subUssoc(int slot, long session, long S, long V);

	private native void jToManyRelationshipInlineManager_subAssoc(int slot, long session, long S, long V);

	private native void jToManyRelationshipInlineManager_delUssoc(int slot, long session, long S);

	private native void jToManyRelationshipInlineManager_delAssoc(int slot, long session, long S);

	private native void jToManyRelationshipInlineManager_ensureCapacity(int slot, long session, long S, int capacity);

	private native long jToManyRelationshipInlineManager_get(int slot, long session, long S, int i);

	private native int jToManyRelationshipInlineManager_indexOf(int slot, long session, long S, long V);

	private native int jToManyRelationshipInlineManager_size(int slot, long session, long S);

	private native long[] jToManyRelationshipInlineManager_toArray(int slot, long session, long S);

	private native void jToManyRelationshipInlineManager_trimToSize(int slot, long session, long S);

	private native long jooRelationshipInlineItr(int slot, long session, long rel);

	private native long jooRelationshipInlinePredItr(int slot, long session, long rel, int hint, String expr);

	/**
	 * The third argument is named P here and is passed to native code in the position of its
	 * S/V-style peers unchanged.
	 */
	boolean ToManyRelationshipInlineManager_existAssoc(final long session, final long S, final long P) {
		try {
			lock();
			return checkedBoolean(jToManyRelationshipInlineManager_existAssoc(slot(), session, S, P));
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_addUssoc(final long session, final long S, final long P) {
		try {
			lock();
			jToManyRelationshipInlineManager_addUssoc(slot(), session, S, P);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_addAssoc(final long session, final long S, final long P) {
		try {
			lock();
			jToManyRelationshipInlineManager_addAssoc(slot(), session, S, P);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_subUssoc(final long session, final long S, final long P) {
		try {
			lock();
			jToManyRelationshipInlineManager_subUssoc(slot(), session, S, P);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_subAssoc(final long session, final long S, final long P) {
		try {
			lock();
			jToManyRelationshipInlineManager_subAssoc(slot(), session, S, P);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_delUssoc(final long session, final long S) {
		try {
			lock();
			jToManyRelationshipInlineManager_delUssoc(slot(), session, S);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToManyRelationshipInlineManager_delAssoc(final long session, final long S) {
		try {
			lock();
			jToManyRelationshipInlineManager_delAssoc(slot(), session, S);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * capacity is forwarded unchanged. Any range rule is applied by native code and reported
	 * through localErrorCheck.
	 */
	void ToManyRelationshipInlineManager_ensureCapacity(final long session, final long S, final int capacity) {
		try {
			lock();
			jToManyRelationshipInlineManager_ensureCapacity(slot(), session, S, capacity);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * i is forwarded unchanged. Out-of-range indexes are not rejected on the Java side.
	 */
	long ToManyRelationshipInlineManager_get(final long session, final long S, final int i) {
		try {
			lock();
			return checkedLong(jToManyRelationshipInlineManager_get(slot(), session, S, i));
		}
		finally {
			unlock();
		}
	}

	int ToManyRelationshipInlineManager_indexOf(final long session, final long S, final long V) {
		try {
			lock();
			return checkedInt(jToManyRelationshipInlineManager_indexOf(slot(), session, S, V));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Size comes from native code as an int and passes through checkedInt before it is returned.
	 */
	int ToManyRelationshipInlineManager_size(final long session, final long S) {
		try {
			lock();
			return checkedInt(jToManyRelationshipInlineManager_size(slot(), session, S));
		}
		finally {
			unlock();
		}
	}

	long[] ToManyRelationshipInlineManager_toArray(final long session, final long S) {
		try {
			lock();
			// Same order as the other toArray: capture the array, check for errors while still
			// locked, then return it.
			final long[] array = jToManyRelationshipInlineManager_toArray(slot(), session, S);
			// A failure here throws, and the array is discarded.
			localErrorCheck();
			return array;
		}
		finally {
			unlock();
		}
	}

	/**
	 * Void call, so the only failure signal is localErrorCheck.
	 */
	void ToManyRelationshipInlineManager_trimToSize(final long session, final long S) {
		try {
			lock();
			jToManyRelationshipInlineManager_trimToSize(slot(), session, S);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * Inline counterpart of ooRelationshipItr, with the same lock and check order.
	 */
	long ooRelationshipInlineItr(final long session, final long rel) {
		try {
			lock();
			return checkedLong(jooRelationshipInlineItr(slot(), session, rel));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Predicate overload of ooRelationshipInlineItr. hint and expr are forwarded unchanged.
	 */
	long ooRelationshipInlineItr(final long session, final long rel, final int hint, final String expr) {
		try {
			lock();
			return checkedLong(jooRelationshipInlinePredItr(slot(), session, rel, hint, expr));
		}
		finally {
			unlock();
		}
	}

	// ======================================================================
	// ================== FUNCTIONS: TOONERELATIONSHIPINLINEMANAGER =========
	// ======================================================================

	private native boolean jToOneRelationshipInlineManager_existAssoc(int slot, long session, long descHandle, long S);

	private native void jToOneRelationshipInlineManager_setUssoc(int slot, long session, long S, long V);

	private native void jToOneRelationshipInlineManager_setAssoc(int slot, long session, long S, long V);

	private native void jToOneRelationshipInlineManager_delUssoc(int slot, long session, long S);

	private native void jToOneRelationshipInlineManager_delAssoc(int slot, long session, long S);

	private native long jToOneRelationshipInlineManager_getAssoc(int slot, long session, long S);

	/**
	 * Arguments are passed in the order session, S, P to the native method, whose parameters are
	 * named session, descHandle, S.
	 */
	boolean ToOneRelationshipInlineManager_existAssoc(final long session, final long S, final long P) {
		try {
			lock();
			return checkedBoolean(jToOneRelationshipInlineManager_existAssoc(slot(), session, S, P));
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_setUssoc(final long session, final long S, final long V) {
		try {
			lock();
			jToOneRelationshipInlineManager_setUssoc(slot(), session, S, V);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_setAssoc(final long session, final long S, final long V) {
		try {
			lock();
			jToOneRelationshipInlineManager_setAssoc(slot(), session, S, V);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_delUssoc(final long session, final long S) {
		try {
			lock();
			jToOneRelationshipInlineManager_delUssoc(slot(), session, S);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	void ToOneRelationshipInlineManager_delAssoc(final long session, final long S) {
		try {
			lock();
			jToOneRelationshipInlineManager_delAssoc(slot(), session, S);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * Inline to-one read. It has the same shape as ToOneRelationshipManager_getAssoc.
	 */
	long ToOneRelationshipInlineManager_getAssoc(final long session, final long S) {
		try {
			lock();
			return checkedLong(jToOneRelationshipInlineManager_getAssoc(slot(), session, S));
		}
		finally {
			unlock();
		}
	}

	// ======================================================================
	// ======================= FUNCTIONS: KEYFIELD ==========================
	// ======================================================================

	private native long jooKeyField(int slot, long session, long keyDescHandle, String name);

	private native String jooKeyField_getName(int slot, long kfHandle);

	private native long jooKeyField_getTypeN(int slot, long kfHandle);

	private native int jooKeyField_isConsistent(int slot, long kfHandle);

	private native int jooKeyField_isNamed(int slot, long kfHandle, String name);

	/**
	 * name is passed to native code as given. Null is not checked here.
	 */
	long ooKeyField(final long session, final long keyDescHandle, final String name) {
		try {
			lock();
			return checkedLong(jooKeyField(slot(), session, keyDescHandle, name));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The name String comes back from native code and passes through checkedString before the lock
	 * is released.
	 */
	String ooKeyField_getName(final long kfHandle) {
		try {
			lock();
			return checkedString(jooKeyField_getName(slot(), kfHandle));
		}
		finally {
			unlock();
		}
	}

	long ooKeyField_getTypeN(final long kfHandle) {
		try {
			lock();
			return checkedLong(jooKeyField_getTypeN(slot(), kfHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Consistency is reported as an int from native code.
	 */
	int ooKeyField_isConsistent(final long kfHandle) {
		try {
			lock();
			return checkedInt(jooKeyField_isConsistent(slot(), kfHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Returns an int rather than a boolean, as the native method does. The value is passed back
	 * unchanged after checkedInt.
	 */
	int ooKeyField_isNamed(final long kfHandle, final String name) {
		try {
			lock();
			return checkedInt(jooKeyField_isNamed(slot(), kfHandle, name));
		}
		finally {
			unlock();
		}
	}

	// ======================================================================
	// ====================== FUNCTIONS: KEYDESCRIPTOR ======================
	// ======================================================================

	private native long jooKeyDescCont(int slot, long session, long containerHandle, boolean allow);

	private native long jooKeyDescDB(int slot, long session, long containerHandle, boolean allow);

	private native int jooKeyDesc_addField(int slot, long kdHandle, long kfHandle);

	private native int jooKeyDesc_createIndexCont(int slot, long session, long kdHandle);

	private native int jooKeyDesc_createIndexDB(int slot, long session, long kdHandle);

	private native int jooKeyDesc_createIndexFD(int slot, long session, long kdHandle);

	private native int jooKeyDesc_dropIndexCont(int slot, long session, long kdHandle);

	private native int jooKeyDesc_dropIndexDB(int slot, long session, long kdHandle);

	private native int jooKeyDesc_dropIndexFD(int slot, long session, long kdHandle);

	private native long jooKeyDesc_getTypeN(int slot, long kdHandle);

	private native String jooKeyDesc_getTypeName(int slot, long kdHandle);

	private native boolean jooKeyDesc_isUnique(int slot, long kdHandle);

	private native int jooKeyDesc_isConsistent(int slot, long kdHandle);

	private native long jooKeyDesc_nField(int slot, long kdHandle);

	private native int jooKeyDesc_removeIndexes(int slot, long kdHandle);

	/**
	 * allow is forwarded unchanged. The Cont and DB variants differ only in which native method
	 * they call.
	 */
	long ooKeyDescCont(final long session, final long containerHandle, final boolean allow) {
		try {
			lock();
			return checkedLong(jooKeyDescCont(slot(), session, containerHandle, allow));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Despite its parameter name, containerHandle is forwarded to the DB-level native method.
	 */
	long ooKeyDescDB(final long session, final long containerHandle, final boolean allow) {
		try {
			lock();
			return checkedLong(jooKeyDescDB(slot(), session, containerHandle, allow));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The int status from native code is returned to the caller after checkedInt.
	 */
	int ooKeyDesc_addField(final long kdHandle, final long kfHandle) {
		try {
			lock();
			return checkedInt(jooKeyDesc_addField(slot(), kdHandle, kfHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The Cont, DB and FD variants of create and drop share the same shape and differ only in the
	 * native method called.
	 */
	int ooKeyDesc_createIndexCont(final long session, final long kdHandle) {
		try {
			lock();
			return checkedInt(jooKeyDesc_createIndexCont(slot(), session, kdHandle));
		}
		finally {
			unlock();
		}
	}

	int ooKeyDesc_createIndexDB(final long session, final long kdHandle) {
		try {
			lock();
			return checkedInt(jooKeyDesc_createIndexDB(slot(), session, kdHandle));
		}
		finally {
			unlock();
		}
	}

	int ooKeyDesc_createIndexFD(final long session, final long kdHandle) {
		try {
			lock();
			return checkedInt(jooKeyDesc_createIndexFD(slot(), session, kdHandle));
		}
		finally {
			unlock();
		}
	}

	int ooKeyDesc_dropIndexCont(final long session, final long kdHandle) {
		try {
			lock();
			return checkedInt(jooKeyDesc_dropIndexCont(slot(), session, kdHandle));
		}
		finally {
			unlock();
		}
	}

	int ooKeyDesc_dropIndexDB(final long session, final long kdHandle) {
		try {
			lock();
			return checkedInt(jooKeyDesc_dropIndexDB(slot(), session, kdHandle));
		}
		finally {
			unlock();
		}
	}

	int ooKeyDesc_dropIndexFD(final long session, final long kdHandle) {
		try {
			lock();
			return checkedInt(jooKeyDesc_dropIndexFD(slot(), session, kdHandle));
		}
		finally {
			unlock();
		}
	}

	long ooKeyDesc_getTypeN(final long kdHandle) {
		try {
			lock();
			return checkedLong(jooKeyDesc_getTypeN(slot(), kdHandle));
		}
		finally {
			unlock();
		}
	}

	String ooKeyDesc_getTypeName(final long kdHandle) {
		try {
			lock();
			return checkedString(jooKeyDesc_getTypeName(slot(), kdHandle));
		}
		finally {
			unlock();
		}
	}

	int ooKeyDesc_isConsistent(final long kdHandle) {
		try {
			lock();
			return checkedInt(jooKeyDesc_isConsistent(slot(), kdHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * This is the only key descriptor query that returns a boolean. The others return int or long.
	 */
	boolean ooKeyDesc_isUnique(final long kdHandle) {
		try {
			lock();
			return checkedBoolean(jooKeyDesc_isUnique(slot(), kdHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The field count comes back as a long.
	 */
	long ooKeyDesc_nField(final long kdHandle) {
		try {
			lock();
			return checkedLong(jooKeyDesc_nField(slot(), kdHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * This wrapper's name is singular, but it calls jooKeyDesc_removeIndexes.
	 */
	int ooKeyDesc_removeIndex(final long kdHandle) {
		try {
			lock();
			return checkedInt(jooKeyDesc_removeIndexes(slot(), kdHandle));
		}
		finally {
			unlock();
		}
	}

	// ======================================================================
	// ======================= FUNCTIONS: MAPPERSISTOR ======================
	// ======================================================================

	private native long jooMap_obj(int slot, long session, long typeNumber, long iNumber, long initialSize);

	private native long jooMap_cont(int slot, long session, long typeNumber, long iNumber, long containerHandle);

	private native int jooMap_add(int slot, long mpHandle, String key, long OID);

	private native int jooMap_clearParam(int slot, long mpHandle);

	private native int jooMap_forceAdd(int slot, long mpHandle, String key, long OID);

	private native boolean jooMap_isMember(int slot, long mpHandle, String key);

	private native long jooMap_lookup(int slot, long mpHandle, String key, int index);

	private native long jooMap_maxAverageDensity(int slot, long mpHandle);

	private native long jooMap_nBin(int slot, long mpHandle);

	private native long jooMap_nElement(int slot, long mpHandle);

	private native long jooMap_percentGrow(int slot, long mpHandle);

	private native void jooMap_printStat(int slot, long mpHandle);

	private native boolean jooMap_getRefEnable(int slot, long mpHandle);

	private native int jooMap_rehash(int slot, long mpHandle, long count);

	private native int jooMap_remove(int slot, long mpHandle, String key);

	private native int jooMap_replace(int slot, long mpHandle, String key, long OID);

	private native int jooMap_setRefEnable(int slot, long mpHandle, boolean yesno);

	/**
	 * Creates the map object from the given type number, iNumber and initialSize, and returns the
	 * long result after checkedLong.
	 */
	long ooMapPersistor_createExternalObjectObj(final long  session, final long  typeNumber, final long  iNumber, final long  initialSize){
		try {
			lock();
			return checkedLong(jooMap_obj(slot(), session, typeNumber, iNumber, initialSize));
		}
		finally {
			unlock();
		}
	}

	/**
	 * Same as the Obj variant, but passes containerHandle in place of initialSize.
	 */
	long ooMapPersistor_createExternalObjectCont(final long  session, final long  typeNumber, final long  iNumber, final long  containerHandle) {
		try {
			lock();
			return checkedLong(jooMap_cont(slot(), session, typeNumber, iNumber, containerHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * add and forceAdd take the same arguments and call different native methods. Both return the
	 * native int.
	 */
	int ooMapPersistor_add(final long  mpHandle, final String key, final long  OID) {
		try {
			lock();
			return checkedInt(jooMap_add(slot(), mpHandle, key, OID));
		}
		finally {
			unlock();
		}
	}

	int ooMapPersistor_clearParam(final long  mpHandle) {
		try {
			lock();
			return checkedInt(jooMap_clearParam(slot(), mpHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * The native int result is returned unchanged after checkedInt.
	 */
	int ooMapPersistor_forceAdd(final long  mpHandle, final String key, final long  OID) {
		try {
			lock();
			return checkedInt(jooMap_forceAdd(slot(), mpHandle, key, OID));
		}
		finally {
			unlock();
		}
	}

	/**
	 * key is forwarded as given. A null key is not rejected on the Java side.
	 */
	boolean ooMapPersistor_isMember(final long  mpHandle, final String key) {
		try {
			lock();
			return checkedBoolean(jooMap_isMember(slot(), mpHandle, key));
		}
		finally {
			unlock();
		}
	}

	/**
	 * index is forwarded with key to the native lookup. The OID-style long result is checked
	 * before return.
	 */
	long ooMapPersistor_lookup(final long  mpHandle, final String key, final int  index){
		try {
			lock();
			return checkedLong(jooMap_lookup(slot(), mpHandle, key, index));
		}
		finally {
			unlock();
		}
	}

	long ooMapPersistor_maxAverageDensity(final long  mpHandle){
		try {
			lock();
			return checkedLong(jooMap_maxAverageDensity(slot(), mpHandle));
		}
		finally {
			unlock();
		}
	}

	long ooMapPersistor_nBin(final long  mpHandle){
		try {
			lock();
			return checkedLong(jooMap_nBin(slot(), mpHandle));
		}
		finally {
			unlock();
		}
	}

	long ooMapPersistor_nElement(final long  mpHandle){
		try {
			lock();
			return checkedLong(jooMap_nElement(slot(), mpHandle));
		}
		finally {
			unlock();
		}
	}

	long ooMapPersistor_percentGrow(final long  mpHandle){
		try {
			lock();
			return checkedLong(jooMap_percentGrow(slot(), mpHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * printStat returns nothing, so localErrorCheck is the only way a failure reaches the caller.
	 */
	void ooMapPersistor_printStat(final long  mpHandle){
		try {
			lock();
			jooMap_printStat(slot(), mpHandle);
			localErrorCheck();
		}
		finally {
			unlock();
		}
	}

	/**
	 * Reads the flag that jooMap_setRefEnable sets. No Java wrapper for setRefEnable appears in
	 * this class.
	 */
	boolean ooMapPersistor_getRefEnable(final long  mpHandle){
		try {
			lock();
			return checkedBoolean(jooMap_getRefEnable(slot(), mpHandle));
		}
		finally {
			unlock();
		}
	}

	/**
	 * count is forwarded unchanged as a long. The int status is returned after checkedInt.
	 */
	int ooMapPersistor_rehash(final long  mpHandle, final long  count) {
		try {
			lock();
			return checkedInt(jooMap_rehash(slot(), mpHandle, count));
		}
		finally {
			unlock();
		}
	}

	// -------------------Begin native wrappers
	// -------------------------------------------------

	// -------------------Native interfaces for ooMap and its iterators

	int ooMapPersistor_remove(long self, String key) {
		// The lock is released in finally, so an exception thrown by the native call or by
		// checkedInt still leaves the lock free for the next caller.
		try {
			lock();
			// The native result is passed through checkedInt while the lock is still held. Any
			// check it makes therefore runs before another thread can issue a native call.
			return checkedInt(jooMap_remove(slot(), self, key));
		} finally {
			unlock();
		}
	}

	/**
	 * Same pattern as ooMapPersistor_remove: lock, call with slot(), check the result, unlock in
	 * finally.
	 */
	int ooMapPersistor_replace(long self, String key, long second) {
		try {
			lock();
			return checkedInt(jooMap_replace(slot(), self, key, second));
		} finally {
			unlock();
		}
	}

	/**
	 * Same lock-and-check pattern. The native int result is returned to the caller after
	 * checkedInt.
	 */
	int ooMapPersistor_setRefEnable(long self, boolean enable) {
		try {
			lock();
			return checkedInt(jooMap_setRefEnable(slot(), self, enable));
		} finally {
			unlock();
		}
	}

	// ---
	private native long jooMap_itr(int slot, long self);

	/**
	 * The returned long is used as the self handle for the ooMapItr_* wrappers below.
	 */
	long ooMapItr(long self) {
		try {
			lock();
			return checkedLong(jooMap_itr(slot(), self));
		} finally {
			unlock();
		}
	}

	/**
	 * Returns the name at the iterator's current position; checkedString sees the value before it
	 * leaves the lock.
	 */
	private native String jooMap_itrName(int slot, long self);

	/**
	 * Expects the handle obtained from ooMapItr. The call is serialized with the other wrappers by
	 * the same lock.
	 */
	String ooMapItr_itrName(long self) {
		try {
			lock();
			return checkedString(jooMap_itrName(slot(), self));
		} finally {
			unlock();
		}
	}

	private native long jooMap_itrOid(int slot, long self);

	/**
	 * Same pattern as ooMapItr_itrName, but the value is a long checked by checkedLong.
	 */
	long ooMapItr_itrOid(long self) {
		try {
			lock();
			return checkedLong(jooMap_itrOid(slot(), self));
		} finally {
			unlock();
		}
	}

	private native int jooMap_itrNext(int slot, long self);

	/**
	 * The int from the native call is returned as is after checkedInt, while the lock is still
	 * held.
	 */
	int ooMapItr_itrNext(long self) {
		try {
			lock();
			return checkedInt(jooMap_itrNext(slot(), self));
		} finally {
			unlock();
		}

	}

	private native int jooMap_itrClose(int slot, long self);

	/**
	 * Nothing is returned here, so a failure in the close call can only reach the caller through
	 * localErrorCheck.
	 */
	void ooMapItr_itrClose(long self) {
		try {
			lock();
			// the result is ignored; errors are picked up by localErrorCheck
			jooMap_itrClose(slot(), self);
			// This runs under the lock and straight after the native call, so it sees the state
			// that jooMap_itrClose left behind.
			localErrorCheck();
		} finally {
			unlock();
		}

	}

	// -------------------Native interfaces for ooScalableCollection

	private native boolean jooCollection_contains(int slot, long self,
			long oid);

	/**
	 * The native methods from here to the end-of-wrappers marker are only declared. Each one takes
	 * the slot as its first argument, like those wrapped above.
	 */
	private native boolean jooCollection_isEmpty(int slot, long self);

	private native void jooCollection_refresh(int slot, long self, int mode);

	private native void jooCollection_removeAllDeleted(int slot, long self);

	private native int jooCompare_compareOoId(int slot, long v1, long v2);

	private native int jooCompare_hashOoId(int slot, long self);

	// created object constructors
	private native long jooHashSet_cont(int slot, long self, long persistorOid,
			int maxX, int maxX_, long persistor, long cont);

	/**
	 * The persistor and object passed here are handed to native code together with the oid; the
	 * name marks it as the compare-based variant of add.
	 */
	private native boolean jooHashSet_addWithCompare(int slot, long self,
			long oid, ooScalableCollectionsPersistor persistor, Object object);

	private native boolean jooHashSet_containsWithCompare(int slot, long self,
			int index, ooScalableCollectionsPersistor persistor, Object object);

	private native long jooHashSet_obj(int slot, long self, long persistorOid,
			int maxX, int maxX_, long persistor, long cont);

	private native void jooHashSet_maxBucketsPerContainer(int slot, long self,
			int maxX);

	private native boolean jooHashSet_removeWithCompare(int slot, long self,
			ooScalableCollectionsPersistor persistor, Object object);

	private native long jooSet_cont(int slot, long self, long persistorOid,
			int maxX, long persistor, long cont);

	private native long jooSet_obj(int slot, long self, long persistorOid,
			int maxX, long persistor, long cont);

	private native long jooHashMap_cont(int slot, long self, long persistorOid,
			int maxX, int maxX_, long persistor, long cont);

	private native long jooHashMap_obj(int slot, long self, long persistorOid,
			int maxX, int maxX_, long persistor, long cont);

	private native long jooTreeMap_cont(int slot, long self, long persistorOid,
			int maxX, long persistor, long cont);

	private native long jooTreeMap_obj(int slot, long self, long persistorOid,
			int maxX, long persistor, long cont);

	private native long jooTreeList_cont(int slot, long self, int maxX,
			long persistor, long cont);

	private native long jooTreeList_obj(int slot, long self, int maxX,
			long persistor, long cont);


	private native void jooTreeList_remove(int slot, long self, int index);

	private native void jooTreeList_add(int slot, long self, int index, long oid);

	private native void jooTreeList_set(int slot, long self, int index, long oid);

	// -------------------Native interfaces for ooScalableCollectionsPersistor

	// common collection members
	private native boolean jooCollection_add(int slot, long self, long oid);

	private native boolean jooCollection_remove(int slot, long self, long oid);

	// TreeSet collection members
	private native boolean jooTreeSet_addWithCompare(int slot, long self,
			long oid, ooScalableCollectionsPersistor persistor, Object object);

	private native void jooTreeSet_clear(int slot, long self);

	private native void jooBTree_compact(int slot, long self);

	private native boolean jooBTree_containsWithCompare(int slot, long self,
			ooScalableCollectionsPersistor persistor, Object object);

	private native long jooBTree_getComparator(int slot, long self);

	private native long jooTreeSet_first(int slot, long self);

	private native long jooTreeSet_last(int slot, long self);

	private native int jooBTree_lastIndexOf(int slot, long self, long oid,
			int index);

	private native void jooBTree_maxNodesPerCountainer(int slot, long self,
			int maxX);

	private native void jooBTree_maxVArraysPerCountainer(int slot, long self,
			int maxX);

	private native int jooBTree_indexOf(int slot, long self, long oid, int index);

	private native long jooBTree_iterator(int slot, long self);

	private native long jooTreeMap_valueIterator(int slot, long self);

	private native boolean jooTreeSet_removeWithCompare(int slot, long self,
			ooScalableCollectionsPersistor persistor, Object object);

	private native boolean jooTreeSet_containsAll(int slot, long self,
			long oid);

	private native boolean jooTreeSet_retainAll(int slot, long self, long oid);

	private native boolean jooTreeSet_removeAll(int slot, long self, long oid);

	private native int jooTreeSet_size(int slot, long self);

	// BTreeList collection members
	private native long jooBTree_get(int slot, long self, int index);

	// HashMap collection members
	private native boolean jooHashMap_containsKey(int slot, long self,
			long keyoid);

	private native boolean jooHashMap_containsValue(int slot, long self,
			long oid);

	private native long jooHashMap_get(int slot, long self, long keyoid);

	private native long jooHashMap_keyIterator(int slot, long self);

	private native long jooHashMap_getWithCompare(int slot, long self,
			ooScalableCollectionsPersistor persistor, Object object, int index);

	private native long jooHashMap_keySet(int slot, long self);

	private native void jooHashMap_put(int slot, long self, long keyoid,
			long valueoid);

	private native void jooHashMap_putWithCompare(int slot, long self,
			long keyOid, long valueOid,
			ooScalableCollectionsPersistor persistor, Object key);

	private native long jooHashMap_valueIterator(int slot, long self);

	private native long jooHashMap_values(int slot, long self);

	// TreeMap collection members
	private native boolean jooTreeMap_containsValue(int slot, long self,
			long oid);

	private native long jooTreeMap_get(int slot, long self, long oid);

	private native long jooTreeMap_getWithCompare(int slot, long self,
			ooScalableCollectionsPersistor persistor, Object object);

	private native long jooTreeMap_keySet(int slot, long self);

	private native void jooTreeMap_put(int slot, long self, long oid, long oid2);

	private native void jooTreeMap_putWithCompare(int slot, long self,
			long keyOid, long valueOid,
			ooScalableCollectionsPersistor persistor, Object key);

	private native long jooTreeMap_values(int slot, long self);

	// -------------------Native interfaces for collection iterators

	private native void jooCollectionIterator_finalize(int slot, long itr);

	private native long jooCollectionIterator_at(int slot, long self, int index);

	private native long jooCollectionIterator_current(int slot, long self);

	private native long jooCollectionIterator_currentValue(int slot, long self);

	private native boolean jooCollectionIterator_goTo(int slot, long self,
			long persistor);

	private native boolean jooCollectionIterator_hasNext(int slot, long self);

	private native boolean jooCollectionIterator_hasPrevious(int slot, long self);

	private native void jooCollectionIterator_moveCurrentTo(int slot, long self,
			long persistor);

	private native long jooCollectionIterator_next(int slot, long self);

	private native int jooCollectionIterator_nextIndex(int slot, long self);

	private native long jooCollectionIterator_previous(int slot, long self);

	private native int jooCollectionIterator_previousIndex(int slot, long self);

	private native void jooCollectionIterator_remove(int slot, long self);

	private native void jooCollectionIterator_reset(int slot, long self);

	private native void jooCollectionIterator_set(int slot, long self, long persistor);

	// -------------------ooHashBasedCollectionsPersistor
	private native boolean jooHashIterator_goTo(int slot, long self, int index,
			ooScalableCollectionsPersistor persistor, Object object);

	private native boolean jooTreeIterator_goTo(int slot, long self,
			ooScalableCollectionsPersistor persistor, Object object);

	private native boolean jooHashBasedCollection_contains(int slot, ooHashBasedCollectionsPersistor persistor, long self,
			Object object, long oid, int index);

	private native boolean jooHashBasedCollection_containsAll(int slot, ooHashBasedCollectionsPersistor persistor, long self, Object object2,
			long oid);

	private native boolean jooHashBasedCollection_add(int slot, ooHashBasedCollectionsPersistor  persistor, long self, Object object,
			long oid, int index);

	private native long jooHashBasedCollection_removeObject(int slot, ooHashBasedCollectionsPersistor persistor, long self,
			Object key, long oid, int index);

	private native long jooHashBasedCollection_removeObjectDefaultCompare(int slot, long self, long oid);

	private native boolean jooHashBasedCollection_remove(int slot, ooHashBasedCollectionsPersistor persistor, long self, Object object,
			long oid, int index);

	private native void jooHashBasedCollection_removeAllDeleted(int slot, long self);

	private native long jooHashBasedCollection_get(int slot, ooHashBasedCollectionsPersistor persistor, long self, Object object,
			long oid, int index);

	private native boolean jooHashBasedCollection_removeAll(int slot, ooHashBasedCollectionsPersistor persistor, long self, Object object,
			long oid);

	private native boolean jooHashBasedCollection_isEmpty(int slot, long self);

	private native void jooHashBasedCollection_refresh(int slot, long self, int mode);

	private native boolean jooHashBasedCollection_retainAll(int slot, ooHashBasedCollectionsPersistor persistor,long self, Object object, long oid);

	private native void jooHashBasedCollection_clear(int slot, long self);

	private native long jooHashBasedCollection_getComparator(int slot, long self);

	private native int jooHashBasedCollection_size(int slot, long self);

	private native int jooHashBasedCollection_directorySize(int slot, long self);

	private native void jooHashBasedCollection_statistics(int slot, long self);

	// -------------------ooHashSetX and ooHashMapX
	private native long jooHashSetX_cont(int slot, long self, long persistorOid,
			int maxX);

	private native long jooHashSetX_obj(int slot, long self, long persistorOid,
			int maxX);

	private native long jooHashMapX_cont(int slot, long self, long persistorOid,
			int maxX);

	private native long jooHashMapX_obj(int slot, long self, long persistorOid,
			int maxX);

	// ooHashMapX-specific members
	private native boolean jooHashMapX_containsValue(int slot, ooHashMapXPersistor persistor, long self,
			Object compareWith, long oid);

	private native long jooHashMapX_get(int slot, ooHashBasedCollectionsPersistor persistor, long self, Object compareWith,
			long oid, int whichIndex);

	private native long jooHashMapX_getDefaultCompare(int slot, long self,
			long oid);

	private native long jooHashMapX_put(int slot, ooHashBasedCollectionsPersistor persistor,
			long self,   Object compareWith, long key, Object second, long value, int whichIndex);

	private native long jooHashMapX_putDefaultCompare(int slot, long self,
			long key, long value);

	// -------------------ooJooScalableCollectionsXIteratorPersistor

	private native long jooCollectionIteratorX_iterator(int slot, long self,
			boolean includeDeleted, boolean onByOne);

	// JooCollectionIteratorX
	private native void jooCollectionIteratorX_finalize(int slot, long self);

	private native long jooCollectionIteratorX_at(int slot, long self, int index);

	private native long jooCollectionIteratorX_current(int slot, long self);

	private native int jooCollectionIteratorX_currentIndex(int slot, long self);

	private native long jooCollectionIteratorX_currentValue(int slot, long self);

	private native boolean jooCollectionIteratorX_goTo(int slot, long self, ooScalableCollectionsPersistor  persistor, Object second, long oid, int whichOne);

	private native boolean jooCollectionIteratorX_goToDefaultCompare(int slot, long self, long oid);

	/**
	 * This overload differs from the goTo above by taking an int[] and a boolean. The exact
	 * argument list decides which native symbol is bound, so its order must stay as it is.
	 */
	private native boolean jooCollectionIteratorX_goTo(int slot, long self, ooScalableCollectionsPersistor persistor,
												long objOid, Object second, long secondOid, int[] third,
												boolean fourth);

	private native long jooCollectionIteratorX_goToLast(int slot, long self);

	private native boolean jooCollectionIteratorX_hasNext(int slot, long self);

	private native boolean jooCollectionIteratorX_hasPrevious(int slot, long self);

	private native long jooCollectionIteratorX_moveCurrentTo(int slot, long self, ooScalableCollectionsPersistor persistor, Object fourth, long oid);

	private native long jooCollectionIteratorX_next(int slot, long self);

	private native int jooCollectionIteratorX_nextIndex(int slot, long self);

	private native long jooCollectionIteratorX_previous(int slot, long self);

	private native int jooCollectionIteratorX_previousIndex(int slot, long self);

	private native void jooCollectionIteratorX_remove(int slot, long self);

	private native void jooCollectionIteratorX_reset(int slot, long self);

	private native void jooCollectionIteratorX_set(int slot, long self, ooScalableCollectionsPersistor persistor, Object second, long oid);


	// -------------------ooTreeBasedCollectionsPersistor
	private native int jooTreeBasedCollection_depth(int slot, long self);

	private native boolean jooTreeBasedCollection_contains(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object object, long oid);

	/**
	 * The int[] parameter distinguishes this overload from the contains above. The same int[]
	 * pattern appears on add, remove, get and the TreeMapX put and remove.
	 */
	private native boolean jooTreeBasedCollection_contains(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object compareTo, long key2, int[] outArray);

	private native boolean jooTreeBasedCollection_containsAll(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object object, long other);

	private native boolean jooTreeBasedCollection_addAll(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object object, long oid);

	private native boolean jooTreeBasedCollection_add(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object object, long oid, int[] outArray);

	private native boolean jooTreeBasedCollection_remove(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object object, long oid, int[] outArray);

	private native void jooTreeBasedCollection_removeAllDeleted(int slot, long self);

	private native long jooTreeBasedCollection_get(int slot, ooTreeBasedCollectionsPersistor persistor, long self, int index);

	private native long jooTreeBasedCollection_get(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object comparator, long comparatorOid);

	private native long jooTreeBasedCollection_get(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object comparator, long comparatorOid, int[] index);

	private native long jooTreeBasedCollection_getDefaultCompare(int slot, long self, long long1);

	private native int jooTreeBasedCollection_size(int slot, long self);

	private native boolean jooTreeBasedCollection_removeAll(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object object, long oid);

	private native int jooTreeBasedCollection_indexOf(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object arg, long oid, int index);

	private native int jooTreeBasedCollection_lastIndexOf(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object arg, long oid, int index);

	private native boolean jooTreeBasedCollection_isEmpty(int slot, long self);

	private native void jooTreeBasedCollection_refresh(int slot, long self, int mode);

	private native boolean jooTreeBasedCollection_retainAll(int slot, ooTreeBasedCollectionsPersistor persistor, long self,
			Object object, long oid);

	private native void jooTreeBasedCollection_clear(int slot, long self);

	private native void jooTreeBasedCollection_compact(int slot, long self);

	private native long jooTreeBasedCollection_getComparator(int slot, long self);

	private native long jooTreeBasedCollection_first(int slot, long self);

	private native long jooTreeBasedCollection_last(int slot, long self);

	private native long jooTreeBasedCollection_iterator(int slot, long self);

	// -------------------ooTreeSetX, ooTreeMapX and ooTreeListX
	private native long jooTreeSetX_cont(int slot, long self, long persistorOid,
			int maxX, boolean caseSensetive, int member, boolean subRange);

	private native long jooTreeSetX_obj(int slot, long self, long persistorOid,
			int maxX, boolean caseSensetive, int member, boolean subRange);

	private native long jooTreeMapX_cont(int slot, long self, long persistorOid,
			int maxX, int member, boolean caseSensetive, boolean subRange);

	private native long jooTreeMapX_obj(int slot, long self, long persistorOid,
			int maxX, int member, boolean caseSensetive, boolean subRange);

	private native boolean jooTreeMapX_containsValue(int slot, ooTreeMapXPersistor persistor, long self,
			Object comparator, long comparatorOid);

	private native long jooTreeMapX_put(int slot, ooTreeMapXPersistor persistor, long self,
			Object comparator, long comparatorOid, Object value, long oid, int[] index);

	private native long jooTreeMapX_remove(int slot, ooTreeMapXPersistor persistor, long self,
			Object comparator, long comparatorOid, int[] index);


	private native long jooTreeListX_cont(int slot, long self, int maxX,
			boolean caseSensetive);

	private native long jooTreeListX_obj(int slot, long self, int maxX,
			boolean caseSensetive);

	private native long jooTreeListX_remove(int slot, ooTreeListXPersistor persistor, long self, int index);

	private native void jooTreeListX_removeRange(int slot, ooTreeListXPersistor persistor, long self, int minIndex, int maxIndex);

	private native boolean jooTreeListX_remove(int slot, ooTreeListXPersistor persistor, long self,
			Object  object, long oid);

	private native boolean jooTreeListX_add(int slot, ooTreeListXPersistor persistor, long self, int index,
			Object  object, long oid);

	private native boolean jooTreeListX_add(int slot, ooTreeListXPersistor persistor, long self,
			Object  object, long oid);

	private native boolean jooTreeListX_addAll(int slot, ooTreeListXPersistor persistor, long self,
			Object object, long oid, int fourth);

	private native boolean jooTreeListX_addLast(int slot, ooTreeListXPersistor persistor, long self,
			Object  object, long oid);

	private native boolean jooTreeListX_contains(int slot, ooTreeListXPersistor persistor, long self,
			Object  object, long oid);

	private native long jooTreeListX_set(int slot, ooTreeListXPersistor persistor, long self, int maxX,
			Object  object, long oid);

	// -------------------End native wrappers
	// -------------------------------------------------

	// -------------------Wrappers for the scalable collection persistors
	// -------------------------
	long ooHashSetPersistor_createExternalObjectCont( long self,
			long persistorOid, int maxX, int maxX_, long persistor, long cont) {
		// The creation wrappers share one shape: lock, native call, localErrorCheck, return the
		// handle, unlock in finally.
		try {
			lock();
			// The result is held in a local so localErrorCheck can run before it is returned.
			// Moving the return above the check would skip the check.
			long result = jooHashSet_cont(slot(), self,
					persistorOid, maxX, maxX_,
					persistor, cont);
			// Runs before returning, so an error from the native constructor is surfaced before
			// the caller gets the handle.
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}

	}

	/**
	 * Same steps as ooHashSetPersistor_createExternalObjectCont, but through the _obj native
	 * constructor with the same arguments.
	 */
	long ooHashSetPersistor_createExternalObjectObj( long self,
			long persistorOid, int maxX, int maxX_, long persistor, long cont) {
		try {
			lock();
			long result = jooHashSet_obj(slot(), self,
					persistorOid, maxX, maxX_,
					persistor, cont);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * The parameter called persistor here is passed to the native method as its persistorOid
	 * argument.
	 */
	long ooHashSetXPersistor_createExternalObjectCont( long self,
			long persistor, int maxX) {
		try {
			lock();
			long result = jooHashSetX_cont(slot(), self,
					persistor, maxX);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * The _obj counterpart of the previous method; it takes the same arguments and follows the
	 * same check order.
	 */
	long ooHashSetXPersistor_createExternalObjectObj( long self,
			long persistor, int maxX) {
		try {
			lock();
			long result = jooHashSetX_obj(slot(), self,
					persistor, maxX);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * Passes the persistor and the object straight through to the compare-based native add. The
	 * boolean result is returned only after localErrorCheck.
	 */
	boolean ooHashSetPersistor_add( long self, long oid,
			ooScalableCollectionsPersistor persistor, Object object) {
		try {
			lock();
			boolean result = jooHashSet_addWithCompare(
					slot(), self, oid, persistor, object);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * Unlike add and remove, this takes an int index along with the persistor and object. The
	 * result is checked before it is returned.
	 */
	boolean ooHashSetPersistor_contains( long self, int index,
			ooScalableCollectionsPersistor persistor, Object object) {
		try {
			lock();
			boolean result = jooHashSet_containsWithCompare(slot(), self,
					index, persistor, object);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * The vArraysPerSet argument is passed on as the native maxX value. With nothing returned,
	 * localErrorCheck is the only way a failure is reported.
	 */
	void ooHashSetPersistor_maxBucketsPerContainer( long self, int vArraysPerSet) {
		try {
			lock();
			jooHashSet_maxBucketsPerContainer(slot(), self, vArraysPerSet);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	/**
	 * Compare-based removal with no oid argument. The result is returned after localErrorCheck,
	 * with the lock still held.
	 */
	boolean ooHashSetPersistor_remove( long self,
			 ooScalableCollectionsPersistor persistor, Object object) {
		try {
			lock();
			boolean result = jooHashSet_removeWithCompare(
					slot(), self, persistor, object);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * Set creation takes a single maxX, unlike the hash variants, which take maxX and maxX_.
	 */
	long ooSetPersistor_createExternalObjectCont( long self, long persistorOid,
			int maxX, long persistor, long cont) {
		try {
			lock();
			long result = jooSet_cont(slot(), self,
					persistorOid, maxX, persistor, cont);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * The _obj counterpart of ooSetPersistor_createExternalObjectCont; the arguments pass through
	 * unchanged.
	 */
	long ooSetPersistor_createExternalObjectObj( long self, long persistorOid,
			int maxX, long persistor, long cont) {
		try {
			lock();
			long result = jooSet_obj(slot(), self,
					persistorOid, maxX, persistor, cont);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}

	}

	// ooTreeSetX
	long ooTreeSetXPersistor_createExternalObjectCont( long self, long persistorOid,
			int maxX, boolean caseSensetive, int member, boolean subRange) {
		// Argument order is passed through exactly as received: maxX, caseSensetive, member,
		// subRange. The native declaration has the same order.
		try {
			lock();
			long result = jooTreeSetX_cont(slot(), self,
					persistorOid, maxX, caseSensetive, member, subRange);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * The _obj counterpart of the TreeSetX creation wrapper above, with the same argument order
	 * and check.
	 */
	long ooTreeSetXPersistor_createExternalObjectObj( long self,
			long persistorOid, int maxX, boolean caseSensetive, int member,
			boolean subRange) {
		try {
			lock();
			long result = jooTreeSetX_obj(slot(), self,
					persistorOid, maxX, caseSensetive, member, subRange);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * Hash map creation mirrors hash set creation, with the same two size arguments, maxX and
	 * maxX_.
	 */
	long ooHashMapPersistor_createExternalObjectCont( long self, long persistorOid,
			int maxX, int maxX_, long persistor, long cont) {
		try {
			lock();
			long result = jooHashMap_cont(slot(), self,
					persistorOid, maxX, maxX_, persistor, cont);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}
	}

	/**
	 * The _obj counterpart of ooHashMapPersistor_createExternalObjectCont; localErrorCheck runs
	 * before the handle is returned.
	 */
	long ooHashMapPersistor_createExternalObjectObj( long self, long persistorOid,
			int maxX, int maxX_, long persistor, long cont) {
		try {
			lock();
			long result = jooHashMap_obj(slot(), self,
					persistorOid, maxX, maxX_, persistor, cont);
			localErrorCheck();
			return result;
		} finally {
			unlock();
		}

	}
	
	//ooHashMapXPersistor
	long ooHashMapXPersistor_createExternalObjectCont(long localContainer, long foreignContainer, int bucketSize) {
		// The call and the error check both sit inside the locked region. This way
		// localErrorCheck() reports the outcome of this call before another thread can start its
		// own.
		try {
			lock();
			long ret = jooHashMapX_cont(slot(), localContainer, foreignContainer, bucketSize);
			// Runs before the result is returned. If it throws, the caller gets the exception
			// instead of a handle, and the finally block still releases the lock.
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooHashMapXPersistor_createExternalObjectObj(long localContainer, long foreignContainer, int bucketSize) {
		try {
			lock();
			long ret = jooHashMapX_obj(slot(), localContainer, foreignContainer, bucketSize);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	//ooTreeMapPersistor
	long ooTreeMapPersistor_createExternalObjectCont(long localContainer, long foreignContainer, int nodeSize,
			long placementHint, long localSegment) {
		try {
			lock();
			long ret = jooTreeMap_cont(slot(), localContainer, foreignContainer, nodeSize, placementHint, localSegment);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}
		
	/**
	 * Unlike the Cont variant, this one takes a compare handle, a unique handle and a factory
	 * handle instead of containers, plus a local segment.
	 */
	long ooTreeMapPersistor_createExternalObjectObj(long compare, long unique, int nodeSize, long placementHint,
			long factory) {
		try {
			lock();
			long ret = jooTreeMap_obj(slot(), compare, unique, nodeSize, placementHint, factory);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	//ooTreeMapXPersistor
	long ooTreeMapXPersistor_createExternalObjectCont(long localContainer, long foreignContainer, int nodeSize,
			int groupSize, boolean createSerials, boolean hasIndex) {
		try {
			lock();
			long ret = jooTreeMapX_cont(slot(), localContainer, foreignContainer, nodeSize, groupSize, createSerials, hasIndex);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooTreeMapXPersistor_createExternalObjectObj(long compare, long unique, int nodeSize, int groupSize,
			boolean createSerials, boolean hasIndex) {
		try {
			lock();
			long ret = jooTreeMapX_obj(slot(), compare, unique, nodeSize, groupSize, createSerials, hasIndex);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	//ooTreeListPersistor
	long ooTreeListPersistor_createExternalObjectCont(long localContainer, int nodeSize, long placementHint, long arrayTrackerFactory) {
		try {
			lock();
			long ret = jooTreeList_cont(slot(), localContainer, nodeSize, placementHint, arrayTrackerFactory);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooTreeListPersistor_createExternalObjectObj(long compare, int nodeSize, long placementHint, long arrayTrackerFactory) {
		try {
			lock();
			long ret = jooTreeList_obj(slot(), compare, nodeSize, placementHint, arrayTrackerFactory);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	//ooTreeListXPersistor
	long ooTreeListXPersistor_createExternalObjectCont(long localContainer, int nodeSize, boolean createSerialization) {
		try {
			lock();
			long ret = jooTreeListX_cont(slot(), localContainer, nodeSize, createSerialization);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooTreeListXPersistor_createExternalObjectObj(long compare, int nodeSize, boolean createSerialization) {
		try {
			lock();
			long ret = jooTreeListX_obj(slot(), compare, nodeSize, createSerialization);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * This overload passes an explicit index. The overload below it, without an index, calls a
	 * different native entry point.
	 */
	boolean ooTreeListXPersistor_add(ooTreeListXPersistor persistor, long jObj, int index, Object element,
			long referencer) {
		try {
			lock();
			boolean ret = jooTreeListX_add(slot(),persistor, jObj, index, element, referencer);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	boolean ooTreeListXPersistor_add(ooTreeListXPersistor persistor, long jObj, Object element, long referencer) {
		try {
			lock();
			boolean ret = jooTreeListX_add(slot(), persistor, jObj, element, referencer);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * The index comes last here, after referencer, unlike the other indexed add, where it comes
	 * before element.
	 */
	boolean ooTreeListXPersistor_addAll(ooTreeListXPersistor persistor, long jObj, Object collection, long referencer,
			int index) {
		try {
			lock();
			boolean ret = jooTreeListX_addAll(slot(), persistor, jObj, collection, referencer, index);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	boolean ooTreeListXPersistor_addLast(ooTreeListXPersistor persistor, long jObj, Object element, long referencer) {
		try {
			lock();
			boolean ret = jooTreeListX_addLast(slot(),persistor, jObj, element, referencer);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	boolean ooTreeListXPersistor_contains(ooTreeListXPersistor persistor, long jObj, Object element, long referencer) {
		try {
			lock();
			boolean ret = jooTreeListX_contains(slot(),persistor, jObj, element, referencer);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * Removes by index and returns a long. The overload taking an Object collection returns a
	 * boolean instead, so the two must not be confused when changing return types.
	 */
	long ooTreeListXPersistor_remove(ooTreeListXPersistor persistor, long jObj, int index) {
		try {
			lock();
			long ret = jooTreeListX_remove(slot(),persistor, jObj, index);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * Has no result, so this method is void and only the error check can signal failure.
	 */
	void ooTreeListXPersistor_removeRange(ooTreeListXPersistor persistor, long jObj, int fromIndex, int toIndex) {
		try {
			lock();
			jooTreeListX_removeRange(slot(),persistor, jObj, fromIndex, toIndex);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	boolean ooTreeListXPersistor_remove(ooTreeListXPersistor persistor, long jObj, Object collection, long referencer) {
		try {
			lock();
			boolean ret = jooTreeListX_remove(slot(),persistor, jObj, collection, referencer);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooTreeListXPersistor_set(ooTreeListXPersistor persistor, long jObj, int index, Object element, long referencer) {
		try {
			lock();
			long ret = jooTreeListX_set(slot(),persistor, jObj, index, element, referencer);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}
	
	//ooCompare
	int ooCompare_compareOoId(long o1, long o2) {
		try {
			lock();
			int ret =jooCompare_compareOoId(slot(),o1, o2);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	int ooCompare_hashOoId(long oid) {
		try {
			lock();
			int ret = jooCompare_hashOoId(slot(), oid);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}
	
	//ooTreeListPersistor
	void ooTreeListPersistor_add(long tree, int index, long foid) {
		try {
			lock();
			jooTreeList_add(slot(), tree, index, foid);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	void ooTreeListPersistor_remove(long tree, int index) {
		try {
			lock();
			jooTreeList_remove(slot(), tree, index);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	void ooTreeListPersistor_set(long tree, int index, long foid) {
		try {
			lock();
			jooTreeList_set(slot(), tree, index ,foid);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	//ooScalableCollectionsPersistor
	/**Collection*/
	boolean ooScalableCollectionsPersistor_add(long jobj, long forloid) {
		try {
			lock();
			boolean ret = jooCollection_add(slot(), jobj, forloid);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**TreeSet*/
	boolean ooScalableCollectionsPersistor_add(long foid, long compare, ooScalableCollectionsPersistor persistHandle, Object element) {
		try {
			lock();
			boolean ret = jooTreeSet_addWithCompare(slot(), foid, compare, persistHandle, element);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**TreeSet*/
	void ooScalableCollectionsPersistor_clear(long jobj) {
		try {
			lock();
			jooTreeSet_clear(slot(), jobj);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	/**
	 * Shares the B-tree entry point with the getComparator, iterator, indexOf, lastIndexOf and get
	 * methods of this group, not the TreeSet or Collection ones.
	 */
	void ooScalableCollectionsPersistor_compact(long jobj) {
		try {
			lock();
			jooBTree_compact(slot(), jobj);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	long ooScalableCollectionsPersistor_getComparator(long jobj) {
		try {
			lock();
			long ret = jooBTree_getComparator(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**TreeSet*/
	long ooScalableCollectionsPersistor_first(long jobj) {
		try {
			lock();
			long ret = jooTreeSet_first(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**TreeSet*/
	long ooScalableCollectionsPersistor_last(long jobj) {
		try {
			lock();
			long ret = jooTreeSet_last(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * Public, unlike most of the methods here, so it can be called from outside the package. The
	 * same holds for valueIterator and the tree-based iterator.
	 */
	public long ooScalableCollectionsPersistor_iterator(long jobj) {
		try {
			lock();
			long ret = jooBTree_iterator(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**Collection*/
	boolean ooScalableCollectionsPersistor_remove(long jobj, long forloid) {
		try {
			lock();
			boolean ret = jooCollection_remove(slot(), jobj, forloid);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**TreeSet*/
	boolean ooScalableCollectionsPersistor_remove(long foid, ooScalableCollectionsPersistor persistHandle, Object element) {
		try {
			lock();
			boolean ret = jooTreeSet_removeWithCompare(slot(), foid, persistHandle, element);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**Collection*/
	void ooScalableCollectionsPersistor_removeAllDeleted(long jobj) {
		try {
			lock();
			jooCollection_removeAllDeleted(slot(), jobj);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	/**TreeMap*/
	public long ooScalableCollectionsPersistor_valueIterator(long jobj) {
		try {
			lock();
			long ret = jooTreeMap_valueIterator(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**Collection*/
	boolean ooScalableCollectionsPersistor_contains(long jobj, long forloid) {
		try {
			lock();
			boolean ret = jooCollection_contains(slot(), jobj, forloid);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * Carries no doc marker like the Collection and TreeSet overloads. It calls the B-tree
	 * containsWithCompare entry point.
	 */
	boolean ooScalableCollectionsPersistor_contains(long foid, ooScalableCollectionsPersistor persistHandle, Object element) {
		try {
			lock();
			boolean ret = jooBTree_containsWithCompare(slot(), foid, persistHandle, element);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**TreeSet*/
	boolean ooScalableCollectionsPersistor_containsAll(long jobj, long foid) {
		try {
			lock();
			boolean ret = jooTreeSet_containsAll(slot(), jobj, foid);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	int ooScalableCollectionsPersistor_indexOf(long foid, long compare, int position) {
		try {
			lock();
			int ret = jooBTree_indexOf(slot(), foid, compare, position);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**Collection*/
	boolean ooScalableCollectionsPersistor_isEmpty(long jobj) {
		try {
			lock();
			boolean ret = jooCollection_isEmpty(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	int ooScalableCollectionsPersistor_lastIndexOf(long jobj, long compare, int position) {
		try {
			lock();
			int ret = jooBTree_lastIndexOf(slot(), jobj, compare, position);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * The spelling "Countainer" matches the native entry point it calls. Renaming one side alone
	 * breaks the pairing.
	 */
	void ooScalableCollectionsPersistor_maxNodesPerCountainer(long jobj, int size) {
		try {
			lock();
			jooBTree_maxNodesPerCountainer(slot(), jobj, size);
			localErrorCheck();
		} finally{
			unlock();
		}
	}

	void ooScalableCollectionsPersistor_maxVArraysPerCountainer(long jobj, int size) {
		try {
			lock();
			jooBTree_maxVArraysPerCountainer(slot(), jobj, size);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	/**Collection*/
	void ooScalableCollectionsPersistor_refresh(long jobj, int lock) {
		try {
			lock();
			jooCollection_refresh(slot(), jobj, lock);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	/**TreeSet*/
	boolean ooScalableCollectionsPersistor_retainAll(long foid, long foid2) {
		try {
			lock();
			boolean ret = jooTreeSet_retainAll(slot(), foid, foid2);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**TreeSet*/
	boolean ooScalableCollectionsPersistor_removeAll(long foid, long foid2) {
		try {
			lock();
			boolean ret = jooTreeSet_removeAll(slot(), foid, foid2);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**TreeSet*/
	int ooScalableCollectionsPersistor_size(long jobj) {
		try {
			lock();
			int ret = jooTreeSet_size(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooScalableCollectionsPersistor_get(long jobj, int position) {
		try {
			lock();
			long ret = jooBTree_get(slot(), jobj, position);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}
	
	//ooTreeBasedCollectionsPersistor
	boolean ooTreeBasedCollectionsPersistor_contains(ooTreeBasedCollectionsPersistor persistHandle, long jobj,
			Object element, long compare) {
		try {
			lock();
			boolean ret = jooTreeBasedCollection_contains(slot(), persistHandle, jobj, element, compare);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * The int[] position is passed to the native call, which may write a position into it as an
	 * out-parameter. Callers should read it only after a normal return, since localErrorCheck()
	 * may throw first.
	 */
	boolean ooTreeBasedCollectionsPersistor_contains(ooTreeBasedCollectionsPersistor persistHandle, long jobj,
			Object element, long compare, int[] position) {
		try {
			lock();
			boolean ret = jooTreeBasedCollection_contains(slot(), persistHandle, jobj, element, compare, position);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_containsAll(ooTreeBasedCollectionsPersistor persistHandle, long jobj,
			Object element, long compare) {
		try {
			lock();
			boolean ret = jooTreeBasedCollection_containsAll(slot(), persistHandle, jobj, element, compare);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	int ooTreeBasedCollectionsPersistor_depth(long jobj) {
		try {
			lock();
			int ret = jooTreeBasedCollection_depth(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_isEmpty(long jobj) {
		try {
			lock();
			boolean ret = jooTreeBasedCollection_isEmpty(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	int ooTreeBasedCollectionsPersistor_indexOf(ooTreeBasedCollectionsPersistor persistHandle, long jobj, Object element,
			long compare, int offset) {
		try {
			lock();
			int ret = jooTreeBasedCollection_indexOf(slot(), persistHandle, jobj, element, compare, offset);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	int ooTreeBasedCollectionsPersistor_lastIndexOf(ooTreeBasedCollectionsPersistor persistHandle, long jobj,
			Object element, long compare, int offset) {
		try {
			lock();
			int ret = jooTreeBasedCollection_lastIndexOf(slot(), persistHandle, jobj, element, compare, offset);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * As with the collection refresh above, the int lock parameter does not interfere with the
	 * lock() call.
	 */
	void ooTreeBasedCollectionsPersistor_refresh(long jobj, int lock) {
		try {
			lock();
			jooTreeBasedCollection_refresh(slot(), jobj, lock);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_retainAll(ooTreeBasedCollectionsPersistor persistHandle, long jobj,
			Object jllCollection, long compare) {
		try {
			lock();
			boolean ret = jooTreeBasedCollection_retainAll(slot(), persistHandle, jobj, jllCollection, compare);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_removeAll(ooTreeBasedCollectionsPersistor persistHandle, long jobj,
			Object jllCollection, long compare) {
		try {
			lock();
			boolean ret = jooTreeBasedCollection_removeAll(slot(), persistHandle, jobj, jllCollection, compare);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	int ooTreeBasedCollectionsPersistor_size(long jobj) {
		try {
			lock();
			int ret = jooTreeBasedCollection_size(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * There are three get overloads: by element, by element with an int[] position, and by numeric
	 * position. They differ only in parameters, so adding another with a matching signature would
	 * be ambiguous.
	 */
	long ooTreeBasedCollectionsPersistor_get(ooTreeBasedCollectionsPersistor persistHandle, long jobj, Object element,
			long compare) {
		try {
			lock();
			long ret = jooTreeBasedCollection_get(slot(), persistHandle, jobj, element, compare);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooTreeBasedCollectionsPersistor_get(ooTreeBasedCollectionsPersistor persistHandle, long jobj, Object element,
			long compare, int[] position) {
		try {
			lock();
			long ret = jooTreeBasedCollection_get(slot(), persistHandle, jobj, element, compare, position);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooTreeBasedCollectionsPersistor_getDefaultCompare(long jobj, long fboj) {
		try {
			lock();
			long ret = jooTreeBasedCollection_getDefaultCompare(slot(), jobj, fboj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooTreeBasedCollectionsPersistor_get(ooTreeBasedCollectionsPersistor persistHandle, long jobj, int position) {
		try {
			lock();
			long ret = jooTreeBasedCollection_get(slot(), persistHandle, jobj, position);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * Only an add with a position array exists in this group, so callers must always supply one.
	 */
	boolean ooTreeBasedCollectionsPersistor_add(ooTreeBasedCollectionsPersistor persistHandle, long jobj, Object element,
			long compare, int[] position) {
		try {
			lock();
			boolean ret = jooTreeBasedCollection_add(slot(), persistHandle, jobj, element, compare, position);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	boolean ooTreeBasedCollectionsPersistor_addAll(ooTreeBasedCollectionsPersistor persistHandle, long jobj, Object c,
			long compare) {
		try {
			lock();
			boolean ret = jooTreeBasedCollection_addAll(slot(), persistHandle, jobj, c, compare);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	void ooTreeBasedCollectionsPersistor_clear(long jobj) {
		try {
			lock();
			jooTreeBasedCollection_clear(slot(), jobj);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	void ooTreeBasedCollectionsPersistor_compact(long jobj) {
		try {
			lock();
			jooTreeBasedCollection_compact(slot(), jobj);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	long ooTreeBasedCollectionsPersistor_getComparator(long jobj) {
		try {
			lock();
			long ret = jooTreeBasedCollection_getComparator(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooTreeBasedCollectionsPersistor_first(long jobj) {
		try {
			lock();
			long ret = jooTreeBasedCollection_first(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	long ooTreeBasedCollectionsPersistor_last(long jobj) {
		try {
			lock();
			long ret = jooTreeBasedCollection_last(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	public long ooTreeBasedCollectionsPersistor_iterator(long jobj) {
		try {
			lock();
			long ret = jooTreeBasedCollection_iterator(slot(), jobj);
			localErrorCheck();
			return ret;
		} finally {
			unlock();
		}
	}

	/**
	 * Every wrapper follows the same order: take the lock, make the native call through slot(),
	 * run localErrorCheck() while still holding the lock, then release the lock in finally. The
	 * error check must stay inside the locked region so it sees the status of this call and not
	 * one made by another thread in between.
	 */
	boolean ooTreeBasedCollectionsPersistor_remove(ooTreeBasedCollectionsPersistor handle,long v0,Object v1,long v2,
        int[] options) {
	    try {
	        // lock() is called inside the try block, so the finally block runs unlock() even when
	        // lock() itself throws. Keep lock() and unlock() paired in this shape when adding new
	        // wrappers.
	        lock();
	        // The options array is handed to the native call as it is. The Java side does no
	        // copying or validation.
	        boolean ret = jooTreeBasedCollection_remove(slot(),handle,v0,v1,v2,options);
	    	// localErrorCheck() runs before the return value is handed back. A failure raised here
	    	// is thrown instead of returning ret, and the finally block still releases the lock.
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        // Releasing the lock in finally keeps it from staying held when the native call or the
	        // error check throws.
	        unlock();
	    }
	}

	/**
	 * Wrappers with no result still run localErrorCheck(). Native failures are reported by
	 * throwing, never by a return code.
	 */
	void ooTreeBasedCollectionsPersistor_removeAllDeleted(long v0) {
	    try {
	        lock();
	        jooTreeBasedCollection_removeAllDeleted(slot(),v0);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashBasedCollectionsPersistor_contains(ooHashBasedCollectionsPersistor handle,long v0,Object v1,long v2,int option) {
	    try {
	        lock();
	        boolean ret = jooHashBasedCollection_contains(slot(),handle,v0,v1,v2,option);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashBasedCollectionsPersistor_containsAll(ooHashBasedCollectionsPersistor handle,long v0,Object v1, long v2) {
	    try {
	        lock();
	        boolean ret = jooHashBasedCollection_containsAll(slot(),handle,v0,v1,v2);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashBasedCollectionsPersistor_isEmpty(long v0) {
	    try {
	        lock();
	        boolean ret = jooHashBasedCollection_isEmpty(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	void ooHashBasedCollectionsPersistor_refresh(long v0,int v1) {
	    try {
	        lock();
	        jooHashBasedCollection_refresh(slot(),v0,v1);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashBasedCollectionsPersistor_retainAll(ooHashBasedCollectionsPersistor handle,long v0,Object v1,long v2) {
	    try {
	        lock();
	        boolean ret = jooHashBasedCollection_retainAll(slot(),handle,v0,v1,v2);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashBasedCollectionsPersistor_removeAll(ooHashBasedCollectionsPersistor handle,long v0,Object v1,long v2) {
	    try {
	        lock();
	        boolean ret = jooHashBasedCollection_removeAll(slot(),handle,v0,v1,v2);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	void ooHashBasedCollectionsPersistor_removeAllDeleted(long v0) {
	    try {
	        lock();
	        jooHashBasedCollection_removeAllDeleted(slot(),v0);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	int ooHashBasedCollectionsPersistor_size(long v0) {
	    try {
	        lock();
	        int ret = jooHashBasedCollection_size(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	int ooHashBasedCollectionsPersistor_directorySize(long v0) {
	    try {
	        lock();
	        int ret = jooHashBasedCollection_directorySize(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	void ooHashBasedCollectionsPersistor_statistics(long v0) {
	    try {
	        lock();
	        jooHashBasedCollection_statistics(slot(),v0);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	long ooHashBasedCollectionsPersistor_get(ooHashBasedCollectionsPersistor handle,long v0,Object v1,long v2,int v3) {
	    try {
	        lock();
	        long ret = jooHashBasedCollection_get(slot(),handle,v0,v1,v2,v3);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashBasedCollectionsPersistor_add(ooHashBasedCollectionsPersistor handle,long v0,Object v1,long v2,int v3) {
	    try {
	        lock();
	        boolean ret = jooHashBasedCollection_add(slot(),handle,v0,v1,v2,v3);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	void ooHashBasedCollectionsPersistor_clear(long v0) {
	    try {
	        lock();
	        jooHashBasedCollection_clear(slot(),v0);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	long ooHashBasedCollectionsPersistor_getComparator(long v0) {
	    try {
	        lock();
	        long ret = jooHashBasedCollection_getComparator(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooHashBasedCollectionsPersistor_removeObject(ooHashBasedCollectionsPersistor handle,long v0,Object v1,long v2,int v3) {
	    try {
	        lock();
	        long ret = jooHashBasedCollection_removeObject(slot(),handle,v0,v1,v2,v3);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooHashBasedCollectionsPersistor_removeObjectDefaultCompare(long v0,long v1) {
	    try {
	        lock();
	        long ret = jooHashBasedCollection_removeObjectDefaultCompare(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashBasedCollectionsPersistor_remove(ooHashBasedCollectionsPersistor handle,long v0,Object v1,long v2,int v3) {
	    try {
	        lock();
	        boolean ret = jooHashBasedCollection_remove(slot(),handle,v0,v1,v2,v3);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * The iterator wrappers are public, while the collection and map wrappers are package-private,
	 * so outside callers reach the native layer through these entry points under the same lock.
	 */
	public long ooCollectionIteratorX_iterator(long v0,boolean v1,boolean v2) {
	    try {
	        lock();
	        long ret = jooCollectionIteratorX_iterator(slot(),v0,v1,v2);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * The finalize wrappers also take the lock and run the error check, so a native failure during
	 * finalization is thrown like any other call.
	 */
	public void ooCollectionIteratorX_finalize(long v0) {
	    try {
	        lock();
	        jooCollectionIteratorX_finalize(slot(),v0);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	public long ooCollectionIteratorX_current(long v0) {
	    try {
	        lock();
	        long ret = jooCollectionIteratorX_current(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public int ooCollectionIteratorX_currentIndex(long v0) {
	    try {
	        lock();
	        int ret = jooCollectionIteratorX_currentIndex(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public long ooCollectionIteratorX_currentValue(long v0) {
	    try {
	        lock();
	        long ret = jooCollectionIteratorX_currentValue(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public long ooCollectionIteratorX_at(long v0,int v1) {
	    try {
	        lock();
	        long ret = jooCollectionIteratorX_at(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * Unlike its neighbours, this wrapper does not call localErrorCheck(). It passes the raw
	 * native result through checkedLong() and returns that value. The handle and v1 are forwarded
	 * with the iterator reference v0 in front, matching the order the native call expects.
	 */
	public long ooCollectionIteratorX_moveCurrentTo(long v0,ooScalableCollectionsPersistor handle,Object v1,long v2) {
	    try {
	        lock();
	        long ret = jooCollectionIteratorX_moveCurrentTo(slot(),v0,handle,v1,v2);
	        // checkedLong() is evaluated before finally runs, so any check it performs happens
	        // while the lock is still held.
	        return checkedLong(ret);
	    } finally {
	        unlock();
	    }
	}

	/**
	 * This overload takes a single int v3. The overload below takes an int[] options array plus an
	 * extra long and boolean. Both forward to jooCollectionIteratorX_goTo with the same slot
	 * first.
	 */
	public boolean ooCollectionIteratorX_goTo(long v0,ooScalableCollectionsPersistor handle,Object v1,long v2,int v3) {
	    try {
	        lock();
	        boolean ret = jooCollectionIteratorX_goTo(slot(),v0,handle,v1,v2,v3);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * The DefaultCompare variants take only long references and pass no persistor handle or Java
	 * object, so no Java-side comparison object is involved.
	 */
	public boolean ooCollectionIteratorX_goToDefaultCompare(long v0,long v1) {
	    try {
	        lock();
	        boolean ret = jooCollectionIteratorX_goToDefaultCompare(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * This is the wider goTo form. v1 is passed ahead of the object v2, and the trailing boolean
	 * v4 goes last, in the order given here.
	 */
	public boolean ooCollectionIteratorX_goTo(long v0,ooScalableCollectionsPersistor handle,long v1,Object v2,long v3,int[] options,boolean v4) {
	    try {
	        lock();
	        boolean ret = jooCollectionIteratorX_goTo(slot(),v0,handle,v1,v2,v3,options,v4);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public long ooCollectionIteratorX_goToLast(long v0) {
	    try {
	        lock();
	        long ret = jooCollectionIteratorX_goToLast(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public boolean ooCollectionIteratorX_hasNext(long v0) {
	    try {
	        lock();
	        boolean ret = jooCollectionIteratorX_hasNext(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public boolean ooCollectionIteratorX_hasPrevious(long v0) {
	    try {
	        lock();
	        boolean ret = jooCollectionIteratorX_hasPrevious(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public long ooCollectionIteratorX_next(long v0) {
	    try {
	        lock();
	        long ret = jooCollectionIteratorX_next(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public int ooCollectionIteratorX_nextIndex(long v0) {
	    try {
	        lock();
	        int ret = jooCollectionIteratorX_nextIndex(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public long ooCollectionIteratorX_previous(long v0) {
	    try {
	        lock();
	        long ret = jooCollectionIteratorX_previous(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public int ooCollectionIteratorX_previousIndex(long v0) {
	    try {
	        lock();
	        int ret = jooCollectionIteratorX_previousIndex(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public void ooCollectionIteratorX_remove(long v0) {
	    try {
	        lock();
	        jooCollectionIteratorX_remove(slot(),v0);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	public void ooCollectionIteratorX_reset(long v0) {
	    try {
	        lock();
	        jooCollectionIteratorX_reset(slot(),v0);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	public void ooCollectionIteratorX_set(long v0,ooScalableCollectionsPersistor handle,Object v1,long v2) {
	    try {
	        lock();
	        jooCollectionIteratorX_set(slot(),v0,handle,v1,v2);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashMapPersistor_containsKey(long v0,long v1) {
	    try {
	        lock();
	        boolean ret = jooHashMap_containsKey(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashMapPersistor_containsValue(long v0,long v1) {
	    try {
	        lock();
	        boolean ret = jooHashMap_containsValue(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooHashMapPersistor_get(long v0,long v1) {
	    try {
	        lock();
	        long ret = jooHashMap_get(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * The argument order differs between Java and native. This method takes (v0, v1, handle, v2),
	 * but jooHashMap_getWithCompare receives (v0, handle, v2, v1), with the int v1 moved to the
	 * end. Keep this mapping if either signature changes.
	 */
	long ooHashMapPersistor_get(long v0,int v1,ooScalableCollectionsPersistor handle,Object v2) {
	    try {
	        lock();
	        // The int v1 is deliberately passed last here.
	        long ret = jooHashMap_getWithCompare(slot(),v0,handle,v2,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public long ooHashMapPersistor_keyIterator(long v0) {
	    try {
	        lock();
	        long ret = jooHashMap_keyIterator(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooHashMapPersistor_keySet(long v0) {
	    try {
	        lock();
	        long ret = jooHashMap_keySet(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	void ooHashMapPersistor_put(long v0,long v1,long v2) {
	    try {
	        lock();
	        jooHashMap_put(slot(),v0,v1,v2);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	/**
	 * put with a handle and object forwards to jooHashMap_putWithCompare in the same order it
	 * receives, unlike the get above.
	 */
	void ooHashMapPersistor_put(long v0,long v1,long v2,ooScalableCollectionsPersistor handle,Object v3) {
	    try {
	        lock();
	        jooHashMap_putWithCompare(slot(),v0,v1,v2,handle,v3);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	long ooHashMapPersistor_values(long v0) {
	    try {
	        lock();
	        long ret = jooHashMap_values(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public long ooHashMapPersistor_valueIterator(long v0) {
	    try {
	        lock();
	        long ret = jooHashMap_valueIterator(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	boolean ooHashMapXPersistor_containsValue(ooHashMapXPersistor handle,long v0,Object v1,long v2) {
	    try {
	        lock();
	        boolean ret = jooHashMapX_containsValue(slot(),handle,v0,v1,v2);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * The handle is typed as ooHashBasedCollectionsPersistor here, not ooHashMapXPersistor as in
	 * containsValue above. It is forwarded unchanged.
	 */
	long ooHashMapXPersistor_get(ooHashBasedCollectionsPersistor handle,long v0,Object v1,long v2,int v3) {
	    try {
	        lock();
	        long ret = jooHashMapX_get(slot(),handle,v0,v1,v2,v3);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooHashMapXPersistor_getDefaultCompare(long v0,long v1) {
	    try {
	        lock();
	        long ret = jooHashMapX_getDefaultCompare(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * The two object/reference pairs (v1, v2) and (v3, v4) are passed in order, followed by the
	 * int v5.
	 */
	long ooHashMapXPersistor_put(ooHashBasedCollectionsPersistor handle,long v0,Object v1,long v2,Object v3,long v4,int v5) {
	    try {
	        lock();
	        long ret = jooHashMapX_put(slot(),handle,v0,v1,v2,v3,v4,v5);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooHashMapXPersistor_putDefaultCompare(long v0,long v1,long v2) {
	    try {
	        lock();
	        long ret = jooHashMapX_putDefaultCompare(slot(),v0,v1,v2);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	boolean ooTreeMapPersistor_containsValue(long v0,long v1) {
	    try {
	        lock();
	        boolean ret = jooTreeMap_containsValue(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooTreeMapPersistor_get(long v0,long v1) {
	    try {
	        lock();
	        long ret = jooTreeMap_get(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooTreeMapPersistor_get(long v0,ooScalableCollectionsPersistor handle,Object v1) {
	    try {
	        lock();
	        long ret = jooTreeMap_getWithCompare(slot(),v0,handle,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooTreeMapPersistor_keySet(long v0) {
	    try {
	        lock();
	        long ret = jooTreeMap_keySet(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	void ooTreeMapPersistor_put(long v0,long v1,long v2) {
	    try {
	        lock();
	        jooTreeMap_put(slot(),v0,v1,v2);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	void ooTreeMapPersistor_put(long v0,long v1,long v2,ooScalableCollectionsPersistor handle,Object v3) {
	    try {
	        lock();
	        jooTreeMap_putWithCompare(slot(),v0,v1,v2,handle,v3);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	long ooTreeMapPersistor_values(long v0) {
	    try {
	        lock();
	        long ret = jooTreeMap_values(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	boolean ooTreeMapXPersistor_containsValue(ooTreeMapXPersistor handle,long v0,Object v1,long v2) {
	    try {
	        lock();
	        boolean ret = jooTreeMapX_containsValue(slot(),handle,v0,v1,v2);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * The tree-map variant takes an int[] options where the hash-map put takes a single int.
	 */
	long ooTreeMapXPersistor_put(ooTreeMapXPersistor handle,long v0,Object v1,long v2,Object v3,long v4,int[] options) {
	    try {
	        lock();
	        long ret = jooTreeMapX_put(slot(),handle,v0,v1,v2,v3,v4,options);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	long ooTreeMapXPersistor_remove(ooTreeMapXPersistor handle,long v0,Object v1,long v2,int[] options) {
	    try {
	        lock();
	        long ret = jooTreeMapX_remove(slot(),handle,v0,v1,v2,options);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * This is the ooCollectionIterator family, separate from ooCollectionIteratorX above. Each
	 * family calls its own native entry points, and iterator references are not shown being shared
	 * between them.
	 */
	public void ooCollectionIterator_finalize(long v0) {
	    try {
	        lock();
	        jooCollectionIterator_finalize(slot(),v0);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

	public long ooCollectionIterator_at(long v0,int v1) {
	    try {
	        lock();
	        long ret = jooCollectionIterator_at(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public long ooCollectionIterator_current(long v0) {
	    try {
	        lock();
	        long ret = jooCollectionIterator_current(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public long ooCollectionIterator_currentValue(long v0) {
	    try {
	        lock();
	        long ret = jooCollectionIterator_currentValue(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * This goTo takes only long references and no comparator handle.
	 */
	public boolean ooCollectionIterator_goTo(long v0,long v1) {
	    try {
	        lock();
	        boolean ret = jooCollectionIterator_goTo(slot(),v0,v1);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public boolean ooCollectionIterator_hasNext(long v0) {
	    try {
	        lock();
	        boolean ret = jooCollectionIterator_hasNext(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	public boolean ooCollectionIterator_hasPrevious(long v0) {
	    try {
	        lock();
	        boolean ret = jooCollectionIterator_hasPrevious(slot(),v0);
	    	localErrorCheck();	    	
	        return ret;
	    } finally {
	        unlock();
	    }
	}

	/**
	 * Unlike ooCollectionIteratorX_moveCurrentTo, this version returns nothing and uses the usual
	 * localErrorCheck() path.
	 */
	public void ooCollectionIterator_moveCurrentTo(long v0,long v1) {
	    try {
	        lock();
	        jooCollectionIterator_moveCurrentTo(slot(),v0,v1);
	    	localErrorCheck();	    	
	    } finally {
	        unlock();
	    }
	}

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

  /**
   * Native entry points take the slot as their first argument, ahead of the values the Java
   * wrapper receives.
   */
  private native void jooTrans_begin(int slot, long trans, int launch, int isolation, int options, int priority, boolean options2);

  /**
   * Returns the transaction handle that the other ooTrans_ methods take as trans. Unlike its
   * neighbours, this call is not placed between lock() and unlock().
   */
  long ooTrans_new()
  {
    return checkedLong(jooTrans(slot()));
  }

  /**
   * Passes the six settings to native code unchanged and in this order. Swapping two int arguments
   * still compiles, so the order has to match the native signature by hand.
   */
  void ooTrans_begin(long trans, int launch, int isolation, int options, int priority, boolean options2)
  {
    try
    {
      // The try is entered before lock(), and unlock() sits in the finally. That finally runs on
      // every exit from the block, including when the native call or the error check throws.
      lock();
      jooTrans_begin(slot(), trans, launch, isolation, options, priority, options2);
      // Runs before the finally, so the error check still falls inside the lock()/unlock() span.
      // No other call through this instance can come between the native call and the check. Void
      // natives use localErrorCheck(), while value-returning natives pass their result through a
      // checked* helper instead.
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Transaction Management

  private native void jooTrans_abort(int slot, long trans);

  void ooTrans_abort(long trans)
  {
    try
    {
      lock();
      jooTrans_abort(slot(), trans);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_commit(int slot, long trans);

  void ooTrans_commit(long trans)
  {
    try
    {
      lock();
      jooTrans_commit(slot(), trans);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_checkpoint(int slot, long trans, int options);

  void ooTrans_checkpoint(long trans, int options)
  {
    try
    {
      lock();
      jooTrans_checkpoint(slot(), trans, options);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native boolean jooTrans_isActive(int slot, long trans);

  boolean ooTrans_isActive(long trans)
  {
    try
    {
      lock();
      return checkedBoolean(jooTrans_isActive(slot(), trans));
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_free(int slot, long trans);

  void ooTrans_free(long trans)
  {
    try
    {
      lock();
      jooTrans_free(slot(), trans);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_upgrade(int slot, long trans);

  void ooTrans_upgrade(long trans)
  {
    try
    {
      lock();
      jooTrans_upgrade(slot(), trans);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Does not call a jooTrans_ native. It uses jSessionPersistor_ooSwitchContext with the current
   * slot, under the same lock as the transaction calls.
   */
  void ooTrans_join()
  {
    try
    {
      lock();
      jSessionPersistor_ooSwitchContext(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Trans Utilities
  private native void jooTrans_addToLog(int slot, String param1, String param2);

  void ooTrans_addToLog(String param1, String param2)
  {
    try
    {
      lock();
      jooTrans_addToLog(slot(), param1, param2);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Timer and statistics
  private native void jooTrans_startTimer(int slot);

  void ooTrans_startTimer()
  {
    try
    {
      lock();
      jooTrans_startTimer(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_stopTimer(int slot);

  void ooTrans_stopTimer()
  {
    try
    {
      lock();
      jooTrans_stopTimer(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_startStatistics(int slot);

  void ooTrans_startStatistics()
  {
    try
    {
      lock();
      jooTrans_startStatistics(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_stopStatistics(int slot);

  void ooTrans_stopStatistics()
  {
    try
    {
      lock();
      jooTrans_stopStatistics(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Transaction Listeners, Log Listener,

  private native long jooTrans_addTransactionListener(int slot, com.dorvevik.db.app.TransactionListener  trf, int priority);

  /**
   * trf.priority() is read here, at registration time, and sent with the listener. A priority
   * change made after this call is not passed to native code by this method. A null trf throws
   * before the native call, and unlock() still runs.
   */
  long ooTrans_addTransactionListener(com.dorvevik.db.app.TransactionListener trf)
  {
    try
    {
      lock();
      // The returned long is what ooTrans_removeTransactionListener later expects as its param.
      return checkedLong(jooTrans_addTransactionListener(slot(), trf, trf.priority()));
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_removeTransactionListener(int slot, long param);

  /**
   * param is the value returned by ooTrans_addTransactionListener, not the listener object itself.
   */
  void ooTrans_removeTransactionListener(long param)
  {
    try
    {
      lock();
      jooTrans_removeTransactionListener(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  private native void jooTrans_setLogListener(int slot, com.dorvevik.db.app.LogListener trf);

  /**
   * Takes a single listener through a "set" call rather than add/remove, unlike the transaction
   * listeners above.
   */
  void ooTrans_setLogListener(com.dorvevik.db.app.LogListener loLis)
  {
    try
    {
      lock();
      jooTrans_setLogListener(slot(), loLis);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Buffer Space management, File Space Mgmt, Replication

  private native void jooTrans_setBufferSpace(int slot, int param1, int param2, int param3, int param4, int param5);

  /**
   * The five ints are forwarded in order with no range check on the Java side.
   */
  void ooTrans_setBufferSpace(int param1, int param2, int param3, int param4, int param5)
  {
    try
    {
      lock();
      jooTrans_setBufferSpace(slot(), param1, param2, param3, param4, param5);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // File Space Management
  private native void jooTrans_releaseFiles(int slot);

  void ooTrans_releaseFiles()
  {
    try
    {
      lock();
      jooTrans_releaseFiles(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Replication
  private native void jooTrans_setAllowNonQuorumRead(int slot);

  void ooTrans_setAllowNonQuorumRead()
  {
    try
    {
      lock();
      jooTrans_setAllowNonQuorumRead(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Transaction nestCount
  private native int jooTrans_nestCount(int slot);

  int ooTrans_nestCount()
  {
    try
    {
      lock();
      return checkedInt(jooTrans_nestCount(slot()));
    }
    finally
    {
      unlock();
    }
  }

  // Transaction listeners for open mode upgrade
  private native void jooTrans_onOpenModeUpgrade(int slot, com.dorvevik.db.app.TransactionListener oplis, int param, boolean lockServer);

  private native void jooTrans_onOpenModeUpgraded(int slot, com.dorvevik.db.app.TransactionListener oplis);

  /**
   * Registers oplis along with param and lockServer. ooTrans_onOpenModeUpgraded below takes only
   * the listener.
   */
  void ooTrans_onOpenModeUpgrade(com.dorvevik.db.app.TransactionListener oplis, int param, boolean lockServer)
  {
    try
    {
      lock();
      jooTrans_onOpenModeUpgrade(slot(), oplis, param, lockServer);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Takes the listener alone, with no param or lockServer, unlike ooTrans_onOpenModeUpgrade.
   */
  void ooTrans_onOpenModeUpgraded(com.dorvevik.db.app.TransactionListener oplis)
  {
    try
    {
      lock();
      jooTrans_onOpenModeUpgraded(slot(), oplis);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Snap shot
  private native void jooTrans_snapShot(int slot, int mode, int flags, String path, boolean overWrite,
      int memSizeK, ooId dbId);

  private native void jooTrans_snapShotCleanup(int slot);

  /**
   * All arguments, including path, overWrite and dbId, go to native code unchanged. No check for
   * null or empty values is made here.
   */
  void ooTrans_snapShot(int mode, int flags, String path, boolean overWrite, int memSizeK,
      ooId dbId)
  {
    try
    {
      lock();
      jooTrans_snapShot(slot(), mode, flags, path, overWrite, memSizeK, dbId);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Separate native call from ooTrans_snapShot, with no arguments beyond the slot.
   */
  void ooTrans_snapShotCleanup()
  {
    try
    {
      lock();
      jooTrans_snapShotCleanup(slot());
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Query Qualifier
  private native long jooObjectQualifier(int slot, long db, String query);

  // Query Qualifier
  private native boolean jooObjectQualifier_qualify(int slot, long oqHandle, long param);

  // Query Qualifier
  private native void jooObjectQualifier_close(int slot, long param);

  /**
   * Returns a qualifier handle that ooObjectQualifier_qualify takes as oqHandle and
   * ooObjectQualifier_close takes as param.
   */
  long ooObjectQualifier(long db, String query)
  {
    try
    {
      lock();
      return checkedLong(jooObjectQualifier(slot(), db, query));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * oqHandle comes from ooObjectQualifier. The boolean result passes through checkedBoolean before
   * it is returned.
   */
  boolean ooObjectQualifier_qualify(long oqHandle, long param)
  {
    try
    {
      lock();
      return checkedBoolean(jooObjectQualifier_qualify(slot(), oqHandle, param));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Receives the handle from ooObjectQualifier. Nothing in this class stops the same handle from
   * being passed again after close.
   */
  void ooObjectQualifier_close(long param)
  {
    try
    {
      lock();
      jooObjectQualifier_close(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  // Object Query

  // create empty query
  private native long jooQuery(int slot);

  /**
   * Creates an empty query. Its handle is then used by ooQuery_evaluate and ooQuery_close, after
   * ooQuery_setup.
   */
  long ooQuery()
  {
    try
    {
      lock();
      return checkedLong(jooQuery(slot()));
    }
    finally
    {
      unlock();
    }
  }

  // setup query
  private native void jooQuery_setup(int slot, String query, long baseclass, long transType);

  /**
   * Does not take the handle from ooQuery(), only the slot, the query text, baseclass and
   * transType.
   */
  void ooQuery_setup(String query, long baseclass, long transType)
  {
    try
    {
      lock();
      jooQuery_setup(slot(), query, baseclass, transType);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * handle is the query handle and object is the value being tested. The two are distinct longs,
   * and swapping them still compiles.
   */
  private native boolean jooQuery_evaluate(int slot, long handle, long object);

  boolean ooQuery_evaluate(long handle, long object)
  {
    try
    {
      lock();
      return checkedBoolean(jooQuery_evaluate(slot(), handle, object));
    }
    finally
    {
      unlock();
    }
  }

  private native void jooQuery_close(int slot, long handle);

  /**
   * Closes the handle returned by ooQuery().
   */
  void ooQuery_close(long handle)
  {
    try
    {
      lock();
      jooQuery_close(slot(), handle);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Member accessors take a native member handle. Each public wrapper below returns the value
   * through the checked* helper that matches its type.
   */
  private native String	jOtiAbstractMember_memberName(int slot, long handle);
  private native int    jOtiAbstractMember_memberType(int slot, long handle);
  private native int    jOtiAbstractMember_visibility(int slot, long handle);
  private native long   jOtiAbstractMember_memberID(int slot, long handle);
  private native boolean jOtiAbstractMember_isInternal(int slot, long handle);
  private native boolean jOtiAbstractMember_isPhysical(int slot, long handle);
  private native int   jOtiAbstractMember_position(int slot, long handle);
  private native String	jOtiAbstractDesc_getAnnotation(int slot, long param1, long param2);
  private native void  jOtiAbstractDesc_setAnnotation(int slot, long param1, long param2, String param3);

  /**
   * The two longs are passed to native code as given. Order matters, because both share the same
   * type.
   */
  public String OtiAbstractDesc_getAnnotation(long param1, long param2)
  {
    try
    {
      lock();
      return checkedString(jOtiAbstractDesc_getAnnotation(slot(), param1, param2));
    }
    finally
    {
      unlock();
    }
  }

  public void OtiAbstractDesc_setAnnotation(long param1, long param2, String param3)
  {
    try
    {
      lock();
      jOtiAbstractDesc_setAnnotation(slot(), param1, param2, param3);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  public String OtiAbstractMember_memberName(long handle)
  {
    try
    {
      lock();
      return checkedString(jOtiAbstractMember_memberName(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public int	OtiAbstractMember_memberType(long handle)
  {
    try
    {
      lock();
      return checkedInt(jOtiAbstractMember_memberType(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public int	OtiAbstractMember_visibility(long handle)
  {
    try
    {
      lock();
      return checkedInt(jOtiAbstractMember_visibility(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public long	OtiAbstractMember_memberID(long handle)
  {
    try
    {
      lock();
      return checkedLong(jOtiAbstractMember_memberID(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiAbstractMember_isInternal(long handle)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiAbstractMember_isInternal(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiAbstractMember_isPhysical(long handle)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiAbstractMember_isPhysical(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public int	OtiAbstractMember_position(long param)
  {
    try
    {
      lock();
      return checkedInt(jOtiAbstractMember_position(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * The association accessors return a long, a boolean or a byte. Each public wrapper uses the
   * checked* helper of the same width, for example checkedByte for the byte modes.
   */
  private native long jOtiAssocDesc_assocNum(int slot, long param);
  private native long jOtiAssocDesc_encodedAssocNum(int slot, long param);
  private native long jOtiAssocDesc_otherClass(int slot, long param);
  private native boolean jOtiAssocDesc_isDefined(int slot, long param);
  private native boolean jOtiAssocDesc_toMany(int slot, long param);
  private native byte jOtiAssocDesc_inlineMode(int slot, long param);
  private native byte jOtiAssocDesc_copyMode(int slot, long param);
  private native byte jOtiAssocDesc_versioning(int slot, long param);
  private native byte jOtiAssocDesc_propagation(int slot, long param);
  private native byte jOtiAssocDesc_inhibit(int slot, long param);

  public long OtiAssocDesc_assocNum(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiAssocDesc_assocNum(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public long OtiAssocDesc_encodedAssocNum(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiAssocDesc_encodedAssocNum(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public long OtiAssocDesc_otherClass(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiAssocDesc_otherClass(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiAssocDesc_isDefined(long param)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiAssocDesc_isDefined(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiAssocDesc_toMany(long param)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiAssocDesc_toMany(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_inlineMode(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_inlineMode(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_copyMode(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_copyMode(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_versioning(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_versioning(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_propagation(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_propagation(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public byte OtiAssocDesc_inhibit(long param)
  {
    try
    {
      lock();
      return checkedByte(jOtiAssocDesc_inhibit(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Takes the Java descriptor object together with its settings. The long result is the handle
   * used by the accessors and close below.
   */
  private native long jOtiBasicDesc_create(int slot, OtiBasicDesc member, String a2, int a3, long a4, int a5, long a6, boolean a7);
  private native void jOtiBasicDesc_close(int slot, long param, String className, long options);
  private native int  jOtiBasicDesc_baseType(int slot, long handle);
  private native long jOtiBasicDesc_arraySize(int slot, long handle);

  /**
   * Seven positional arguments of mixed int, long and boolean. The call site must follow this
   * exact order, because several neighbours share a type.
   */
  public long OtiBasicDesc_create(OtiBasicDesc member, String a2, int a3, long a4, int a5, long a6, boolean a7)
  {
    try
    {
      lock();
      return checkedLong(jOtiBasicDesc_create(slot(), member, a2, a3, a4, a5, a6, a7));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Ends the handle life that began with OtiBasicDesc_create. Errors surface through
   * localErrorCheck().
   */
  public void OtiBasicDesc_close(long param, String className, long options)
  {
    try
    {
      lock();
      jOtiBasicDesc_close(slot(), param, className, options);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  public int OtiBasicDesc_baseType(long handle)
  {
    try
    {
      lock();
      return checkedInt(jOtiBasicDesc_baseType(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public long OtiBasicDesc_arraySize(long handle)
  {
    try
    {
      lock();
      return checkedLong(jOtiBasicDesc_arraySize(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Eighteen arguments after the slot, five of them consecutive bytes. A misordered call site
   * would compile silently, so keep the wrapper's order identical.
   */
  private native long jOtiBiAssocDesc_create(int slot, OtiBiAssocDesc a0, String name, long kind, long a1, boolean isClass
        , long a2, int a3, boolean a4, boolean a5, byte a6, byte a7, byte a8, byte a9
        , byte a10, int a11, long a12, boolean a13);

  /**
   * Forwards every argument in declaration order to the native create. The result is the handle
   * later passed to direction, otherMember, otherToMany and close.
   */
  public long OtiBiAssocDesc_create(OtiBiAssocDesc a0, String name, long kind, long a1, boolean isClass
    , long a2, int a3, boolean a4, boolean a5, byte a6, byte a7, byte a8, byte a9
    , byte a10, int a11, long a12, boolean a13)
  {
    try
    {
      lock();
      return checkedLong(jOtiBiAssocDesc_create(slot(), a0, name, kind, a1, isClass, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11,
          a12, a13));
    }
    finally
    {
      unlock();
    }
  }

  private native int jotiBiAssocDesc_direction(int slot, long handle);

  public int OtiBiAssocDesc_direction(long handle)
  {
    try
    {
      lock();
      return checkedInt(jotiBiAssocDesc_direction(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  private native long jOtiBiAssocDesc_otherMember(int slot, long handle);

  public long OtiBiAssocDesc_otherMember(long handle)
  {
    try
    {
      lock();
      return checkedLong(jOtiBiAssocDesc_otherMember(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  private native boolean jOtiBiAssocDesc_otherToMany(int slot, long handle);

  public boolean OtiBiAssocDesc_otherToMany(long handle)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiBiAssocDesc_otherToMany(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  private native void jOtiBiAssocDesc_close(int slot, long handle);

  public void OtiBiAssocDesc_close(long handle)
  {
    try
    {
      lock();
      jOtiBiAssocDesc_close(slot(), handle);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Returns the handle later passed to isSuperClass, embeddedClass, embeddedShape, arraySize and
   * close.
   */
  private native long jOtiEmbeddedDesc_create(int slot, OtiEmbeddedDesc a0, String a1, long a2, boolean a3, long a4,
      int a5, long a6, boolean a7);

  public long OtiEmbeddedDesc_create(OtiEmbeddedDesc a0, String a1, long a2, boolean a3, long a4,
    int a5, long a6, boolean a7)
  {
    try
    {
      lock();
      return checkedLong(jOtiEmbeddedDesc_create(slot(), a0, a1, a2, a3, a4, a5, a6, a7));
    }
    finally
    {
      unlock();
    }
  }

  private native boolean jOtiEmbeddedDesc_isSuperClass(int slot, long param);

  public boolean OtiEmbeddedDesc_isSuperClass(long param)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiEmbeddedDesc_isSuperClass(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  private native long jOtiEmbeddedDesc_embeddedClass(int slot, long param);

  public long OtiEmbeddedDesc_embeddedClass(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiEmbeddedDesc_embeddedClass(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  private native long jOtiEmbeddedDesc_embeddedShape(int slot, long param);

  public long OtiEmbeddedDesc_embeddedShape(long param)
  {
    try
    {
      lock();
      return checkedLong(jOtiEmbeddedDesc_embeddedShape(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  private native long jOtiEmbeddedDesc_arraySize(int slot, long handle);

  public long OtiEmbeddedDesc_arraySize(long handle)
  {
    try
    {
      lock();
      return checkedLong(jOtiEmbeddedDesc_arraySize(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  private native void jOtiEmbeddedDesc_close(int slot, long param);

  public void OtiEmbeddedDesc_close(long param)
  {
    try
    {
      lock();
      jOtiEmbeddedDesc_close(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Most of these return an int that the wrappers pass through checkedInt, while clearUpdateList
   * is void and uses localErrorCheck().
   */
  private native int jOtiExtension_activateEvolvedSchema(int slot, long param1, long param2);
  private native int jOtiExtension_updateRuntimeSchema(int slot, long param1, long param2);
  private native int jOtiExtension_removeFromRuntimeSchema(int slot, long param);
  private native void jOtiExtension_clearUpdateList(int slot, long param);
  private native int jOtiExtension_zeroMembersVArray(int slot, long param);

  /**
   * param1 and param2 are both longs, forwarded in this order.
   */
  public int OtiExtension_activateEvolvedSchema(long param1, long param2)
  {
    try
    {
      lock();
      return checkedInt(jOtiExtension_activateEvolvedSchema(slot(), param1, param2));
    }
    finally
    {
      unlock();
    }
  }

  public int OtiExtension_updateRuntimeSchema(long param1, long param2)
  {
    try
    {
      lock();
      return checkedInt(jOtiExtension_updateRuntimeSchema(slot(), param1, param2));
    }
    finally
    {
      unlock();
    }
  }

  public int OtiExtension_removeFromRuntimeSchema(long param)
  {
    try
    {
      lock();
      return checkedInt(jOtiExtension_removeFromRuntimeSchema(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  public void OtiExtension_clearUpdateList(long param)
  {
    try
    {
      lock();
      jOtiExtension_clearUpdateList(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  public int OtiExtension_zeroMembersVArray(long param)
  {
    try
    {
      lock();
      return checkedInt(jOtiExtension_zeroMembersVArray(slot(), param));
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Returns the handle used by OtiMethodDesc_methodType and OtiMethodDesc_close.
   */
  private native long jOtiMethodDesc_create(int slot, OtiMethodDesc member, String a1, int scope, int rep, long a2, boolean a3);

  private native int jOtiMethodDesc_methodType(int slot, long handle);

  private native void jOtiMethodDesc_close(int slot, long param);

  public long OtiMethodDesc_create(OtiMethodDesc member, String a1, int scope, int rep, long a2, boolean a3)
  {
    try
    {
      lock();
      return checkedLong(jOtiMethodDesc_create(slot(), member, a1, scope, rep, a2, a3));
    }
    finally
    {
      unlock();
    }
  }

  public int OtiMethodDesc_methodType(long handle)
  {
    try
    {
      lock();
      return checkedInt(jOtiMethodDesc_methodType(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  public void OtiMethodDesc_close(long param)
  {
    try
    {
      lock();
      jOtiMethodDesc_close(slot(), param);
      localErrorCheck();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Eight arguments after the slot, forwarded in declaration order.
   */
  private native long jOtiOidDesc_create(int slot, OtiOidDesc member, String name, long arrayCount, boolean sharingType, long rep
      , int databases, long options, boolean relationships);

  private native boolean jOtiOidDesc_isShortOid(int slot, long handle);

  private native long jOtiOidDesc_referencedClass(int slot, long handle);

  private native long jOtiOidDesc_arraySize(int slot, long handle);

  private native void jOtiOidDesc_close(int slot, long handle);

  /**
   * The returned handle is what isShortOid takes.
   */
  public long OtiOidDesc_create(OtiOidDesc member, String name, long arrayCount, boolean sharingType, long rep
      , int databases, long options, boolean relationships)
  {
    try
    {
      lock();
      return checkedLong(jOtiOidDesc_create(slot(), member, name, arrayCount, sharingType, rep, databases, options, relationships));
    }
    finally
    {
      unlock();
    }
  }

  public boolean OtiOidDesc_isShortOid(long handle)
  {
    try
    {
      lock();
      return checkedBoolean(jOtiOidDesc_isShortOid(slot(), handle));
    }
    finally
    {
      unlock();
    }
  }

  // OtiOidDesc C API

  public long OtiOidDesc_referencedClass(long descriptor) {
    // lock() sits inside the try, so unlock() in finally runs even when lock() itself throws. This
    // shape is repeated in every wrapper below.
    try {
      lock();
      // Java evaluates the checkedLong result before the finally block runs. The check therefore
      // sees this call's outcome while the lock is still held, before another thread can make a
      // native call.
      return checkedLong(jOtiOidDesc_referencedClass(slot(), descriptor));
    } finally {
      unlock();
    }
  }
  
  public long OtiOidDesc_arraySize(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiOidDesc_arraySize(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  /**
   * Void natives return no value to pass through a checked* helper. Their error state is checked
   * separately by localErrorCheck instead.
   */
  public void OtiOidDesc_close(long descriptor) {
    try {
      lock();
      jOtiOidDesc_close(slot(), descriptor);
      // Must stay after the native call and before unlock(), so the check applies to this call
      // rather than to one made by another thread after release.
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // OtiUniAssocDesc C API

  private native long jOtiUniAssocDesc_create(
    int slot, OtiUniAssocDesc desc, String name, long ownerClass, long inverseClass,
    boolean physicalClustering, byte referenceClustering, byte associationType,
    byte cardinality, byte deleteEffect, byte propagation, int cardinalityLimit, long classNumber, boolean shortOidRequested);
  private native void jOtiUniAssocDesc_close(int slot, long descriptor);
  
  /**
   * Passes the Java desc object itself to the native side along with the scalar settings. The byte
   * arguments are handed on unchanged, and only the returned long is checked.
   */
  public long OtiUniAssocDesc_create(
      OtiUniAssocDesc desc, String name, long ownerClass, long inverseClass,
      boolean physicalClustering, byte referenceClustering, byte associationType,
      byte cardinality, byte deleteEffect, byte propagation, int cardinalityLimit, long classNumber, boolean shortOidRequested) {
    try {
      lock();
      return checkedLong(jOtiUniAssocDesc_create(slot(), desc, name, ownerClass, inverseClass,
          physicalClustering, referenceClustering, associationType,
          cardinality, deleteEffect, propagation, cardinalityLimit, classNumber, shortOidRequested));
    } finally {
      unlock();
    }
  }
  
 
  public void OtiUniAssocDesc_close(long descriptor) {
    try {
      lock();
      jOtiUniAssocDesc_close(slot(), descriptor);
      localErrorCheck();
    } finally {
      unlock();
    }
  }
  
  // OtiVArrayBasicDesc C API

  private native long jOtiVArrayBasicDesc_create(int slot, OtiVArrayBasicDesc desc, String name, int offset,
                                                 long owner, boolean mustInitialize, long alignment, int elementBasicType,
                                                 long elementSize, boolean useShortOid);
  private native int jOtiVArrayBasicDesc_elementType(int slot, long descriptor);
  private native void jOtiVArrayBasicDesc_close(int slot, long descriptor);

  /**
   * The returned long is handed back to the caller. The wrapper retains nothing, so the caller
   * must later pass it to the matching close method.
   */
  public long OtiVArrayBasicDesc_create(OtiVArrayBasicDesc desc, String name, int offset, 
                                          long owner, boolean mustInitialize, long alignment, int elementBasicType,
                                          long elementSize, boolean useShortOid) {
    try {
      lock();
      return checkedLong(jOtiVArrayBasicDesc_create(slot(), desc, name, offset,
          owner, mustInitialize, alignment, elementBasicType,
          elementSize, useShortOid));
    } finally {
      unlock();
    }
  }

  /**
   * checkedInt is applied to the native result before it is returned, so a failed native call is
   * caught here rather than by the caller.
   */
  public int OtiVArrayBasicDesc_elementType(long descriptor) {
    try {
      lock();
      return checkedInt(jOtiVArrayBasicDesc_elementType(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayBasicDesc_close(long descriptor) {
    try {
      lock();
      jOtiVArrayBasicDesc_close(slot(), descriptor);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // OtiVArrayDesc C API
  
  private native boolean jOtiVArrayDesc_isLVArray(int slot, long descriptor);
  private native long jOtiVArrayDesc_elementArraySize(int slot, long descriptor);
  private native long jOtiVArrayDesc_varrayArraySize(int slot, long descriptor);

  /**
   * Booleans go through checkedBoolean, so a false result and a failed call are handled by
   * different paths.
   */
  public boolean OtiVArrayDesc_isLVArray(long descriptor) {
    try {
      lock();
      return checkedBoolean(jOtiVArrayDesc_isLVArray(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayDesc_elementArraySize(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiVArrayDesc_elementArraySize(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayDesc_varrayArraySize(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiVArrayDesc_varrayArraySize(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  // OtiVArrayOidDesc C API

  private native long jOtiVArrayOidDesc_create(int slot, OtiVArrayOidDesc desc, String name, 
                                         long offset, boolean mustInitialize, long alignment, boolean useShortOid, 
                                         long elementSize, int elementType, long save, boolean embedded);
  private native long jOtiVArrayOidDesc_referencedClass(int slot, long descriptor);
  private native boolean jOtiVArrayOidDesc_isShortOid(int slot, long descriptor);
  private native void jOtiVArrayOidDesc_close(int slot, long descriptor);

  /**
   * The body sits at a deeper indent than its neighbours but follows the same lock, call, check,
   * unlock sequence.
   */
  public long OtiVArrayOidDesc_create(OtiVArrayOidDesc desc, String name, 
          long offset, boolean mustInitialize, long alignment, boolean useShortOid, 
          long elementSize, int elementType, long save, boolean embedded) {
        try {
          lock();
          return checkedLong(jOtiVArrayOidDesc_create(slot(), desc, name,
            offset, mustInitialize, alignment, useShortOid, 
            elementSize, elementType, save, embedded));
        } finally {
          unlock();
        }
  }

  public long OtiVArrayOidDesc_referencedClass(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiVArrayOidDesc_referencedClass(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public boolean OtiVArrayOidDesc_isShortOid(long descriptor) {
    try {
      lock();
      return checkedBoolean(jOtiVArrayOidDesc_isShortOid(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayOidDesc_close(long descriptor) {
    try {
      lock();
      jOtiVArrayOidDesc_close(slot(), descriptor);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // OtiVArrayStructDesc C API

  private native long jOtiVArrayStructDesc_create(int slot, OtiVArrayStructDesc desc, String name,
                                                 long alignment, long size, boolean embedded, long offset,
                                                 int elementType, long savedOffset, boolean owner);
  private native long jOtiVArrayStructDesc_elementClass(int slot, long descriptor);
  private native void jOtiVArrayStructDesc_close(int slot, long descriptor);

  /**
   * Argument order differs from the VArrayOid create (alignment and size come first here). The
   * Java and native parameter lists must stay in the same order, because the values are
   * positional.
   */
  public long OtiVArrayStructDesc_create(OtiVArrayStructDesc desc, String name,
                                                 long alignment, long size, boolean embedded, long offset,
                                                 int elementType, long savedOffset, boolean owner) {
    try {
      lock();
      return checkedLong(jOtiVArrayStructDesc_create(slot(), desc, name,
          alignment, size, embedded, offset,
          elementType, savedOffset, owner));
    } finally {
      unlock();
    }
  }

  public long OtiVArrayStructDesc_elementClass(long descriptor) {
    try {
      lock();
      return checkedLong(jOtiVArrayStructDesc_elementClass(slot(), descriptor));
    } finally {
      unlock();
    }
  }

  public void OtiVArrayStructDesc_close(long descriptor) {
    try {
      lock();
      jOtiVArrayStructDesc_close(slot(), descriptor);
      localErrorCheck();
    } finally {
      unlock();
    }
  }


  // OtiSchemaRef C API

  private native int jOtiSchemaRef_findName(int slot, long schema, String name, int errorAction);
  private native int jOtiSchemaRef_findNumber(int slot, long schema, long number, int errorAction);
  private native long jOtiSchemaRef_new(int slot);
  private native void jOtiSchemaRef_close(int slot, long schema);
  private native void jOtiSchemaRef_ooUpdate(int slot, long schema);

  /**
   * The name lookup and the number lookup below share the same errorAction convention and the same
   * result checking.
   */
  public int OtiSchemaRef_findName(long schema, String name, int errorAction) {
    try {
      lock();
      return checkedInt(jOtiSchemaRef_findName(slot(), schema, name, errorAction));
    } finally {
      unlock();
    }
  }

   public int OtiSchemaRef_findNumber(long schema, long number, int errorAction) {
    try {
      lock();
      return checkedInt(jOtiSchemaRef_findNumber(slot(), schema, number, errorAction));
    } finally {
      unlock();
    }
  }

  /**
   * Takes only the slot and returns a new handle as a long. Release it with OtiSchemaRef_close.
   */
  public long OtiSchemaRef_new() {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_new(slot()));
    } finally {
      unlock();
    }
  }

  /**
   * Closing uses the void pattern: the native call first, then localErrorCheck while the lock is
   * held.
   */
  public void OtiSchemaRef_close(long schema) {
    try {
      lock();
      jOtiSchemaRef_close(slot(), schema);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  /**
   * A void native call like close, so any error is detected only by the localErrorCheck that
   * follows.
   */
  public void OtiSchemaRef_ooUpdate(long schema) {
    try {
      lock();
      jOtiSchemaRef_ooUpdate(slot(), schema);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // OtiSchemaRef getter C API

  private native String jOtiSchemaRef_schemaName(int slot, long schema);
  private native long jOtiSchemaRef_schemaNumber(int slot, long schema);
  private native long jOtiSchemaRef_currentClassNumber(int slot, long schema);
  private native long jOtiSchemaRef_nextClassNumber(int slot, long schema, long number);
  private native long jOtiSchemaRef_currentAssocNumber(int slot, long schema);
  private native long jOtiSchemaRef_nextAssocNumber(int slot, long schema, long number);

  public String OtiSchemaRef_schemaName(long schema) {
    try {
      lock();
      return checkedString(jOtiSchemaRef_schemaName(slot(), schema));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_schemaNumber(long schema) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_schemaNumber(slot(), schema));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_currentClassNumber(long schema) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_currentClassNumber(slot(), schema));
    } finally {
      unlock();
    }
  }

  /**
   * The caller supplies the previous number. The result of each step passes through checkedLong
   * before it is returned.
   */
  public long OtiSchemaRef_nextClassNumber(long schema, long number) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_nextClassNumber(slot(), schema, number));
    } finally {
      unlock();
    }
  }

  public long OtiSchemaRef_currentAssocNumber(long schema) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_currentAssocNumber(slot(), schema));
    } finally {
      unlock();
    }
  }

  /**
   * Works like nextClassNumber, but over association numbers.
   */
  public long OtiSchemaRef_nextAssocNumber(long schema, long number) {
    try {
      lock();
      return checkedLong(jOtiSchemaRef_nextAssocNumber(slot(), schema, number));
    } finally {
      unlock();
    }
  }

  // OtiClassRef C API

  public void OtiClassRef_close(long classRef) {
    try {
      lock();
      jOtiClassRef_close(slot(), classRef);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public int OtiClassRef_access(long classRef, int accessMode) {
    try {
      lock();
      return checkedInt(jOtiClassRef_access(slot(), classRef, accessMode));
    } finally {
      unlock();
    }
  }

  public int OtiClassRef_save(long classRef) {
    try {
      lock();
      return checkedInt(jOtiClassRef_save(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public int OtiClassRef_change(long classRef, long newParent, long newBase) {
    try {
      lock();
      return checkedInt(jOtiClassRef_change(slot(), classRef, newParent, newBase));
    } finally {
      unlock();
    }
  }

  /**
   * All four arguments after slot are passed through in order. Keep their order aligned with the
   * native signature.
   */
  public int OtiClassRef_setChangeBase(long classRef, long basePropertiesCr, long PassocCr, boolean memberMatters) {
    try {
      lock();
      return checkedInt(jOtiClassRef_setChangeBase(slot(), classRef, basePropertiesCr, PassocCr, memberMatters));
    } finally {
      unlock();
    }
  }

  public int OtiClassRef_findShape(long classRef, long assocNumber) {
    try {
      lock();
      return checkedInt(jOtiClassRef_findShape(slot(), classRef, assocNumber));
    } finally {
      unlock();
    }
  }

  // OtiClass C API

  // getter

  public String OtiClass_className(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_className(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public String OtiClass_rawClassName(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_rawClassName(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public String OtiClass_qualifiedName(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_qualifiedName(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_versionNumber(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_versionNumber(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public String OtiClass_fullName(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_fullName(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public String OtiClass_namespaceName(long classRef) {
    try {
      lock();
      return checkedString(jOtiClass_namespaceName(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_classNumber(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_classNumber(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_shapeNumber(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_shapeNumber(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public int OtiClass_classType(long classRef) {
    try {
      lock();
      return checkedInt(jOtiClass_classType(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_memberCount(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_memberCount(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_highestID(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_highestID(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public boolean OtiClass_isUndefined(long classRef) {
    try {
      lock();
      return checkedBoolean(jOtiClass_isUndefined(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public boolean OtiClass_isPersistent(long classRef) {
    try {
      lock();
      return checkedBoolean(jOtiClass_isPersistent(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public boolean OtiClass_mustBePersistent(long classRef) {
    try {
      lock();
      return checkedBoolean(jOtiClass_mustBePersistent(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_size(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_size(slot(), classRef));
    } finally {
      unlock();
    }
  }

  public long OtiClass_alignment(long classRef) {
    try {
      lock();
      return checkedLong(jOtiClass_alignment(slot(), classRef));
    } finally {
      unlock();
    }
  }


  // setter

  public void OtiClass_markMustBePersistent(long classRef, boolean pers) {
    try {
      lock();
      jOtiClass_markMustBePersistent(slot(), classRef, pers);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public void OtiClass_setUndefined(long classRef, boolean undef) {
    try {
      lock();
      jOtiClass_setUndefined(slot(), classRef, undef);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  public void OtiClass_setNonPersistent(long classRef) {
    try {
      lock();
      jOtiClass_setNonPersistent(slot(), classRef);
      localErrorCheck();
    } finally {
      unlock();
    }
  }

  // member functions

  public int OtiClass_addMemberBeforeName(long classRef, long addedAtID, String memberName) {
    try {
      lock();
      return checkedInt(jOtiClass_addMemberBeforeName(slot(), classRef, addedAtID, memberName));
    } finally {
      unlock();
    }
  }

  public int OtiClass_addMemberBeforeID(long classRef, long addedAtID, long memberID) {
    try {
      lock();
      return checkedInt(jOtiClass_addMemberBeforeID(slot(), classRef, addedAtID, memberID));
    } finally {
      unlock();
    }
  }

  public int OtiClass_addMemberAfterName(long classRef, long addedAtID, String memberName) {
    try {
      lock();
      return checkedInt(jOtiClass_addMemberAfterName(slot(), classRef, addedAtID, memberName));
    } finally {
      unlock();
    }
  }

  public int OtiClass_addMemberAfterID(long classRef, long addedAtID, long memberID) {
    try {
      lock();
      return checkedInt(jOtiClass_addMemberAfterID(slot(), classRef, addedAtID, memberID));
    } finally {
      unlock();
    }
  }

  /**
   * Like the other void wrappers, the call runs between lock() and unlock().
   */
  public void OtiClass_updateMemberVisibility(long classRef, long memberID, int memberVisibleLevel) {
    try {
      lock();
      jOtiClass_updateMemberVisibility(slot(), classRef, memberID, memberVisibleLevel);
    } finally {
      unlock();
    }
  }

  /**
   * Deletion by ID and by name both return a checked int.
   */
  public int OtiClass_deleteMemberID(long classRef, long deletedID) {
    try {
      lock();
      return checkedInt(jOtiClass_deleteMemberID(slot(), classRef, deletedID));
    } finally {
      unlock();
    }
  }

  public int OtiClass_deleteMemberName(long classRef, String memberName) {
    try {
      lock();
      return checkedInt(jOtiClass_deleteMemberName(slot(), classRef, memberName));
    } finally {
      unlock();
    }
  }

  public int OtiClass_memberTypePos(long classRef, int memberPos) {
    try {
      lock();
      return checkedInt(jOtiClass_memberTypePos(slot(), classRef, memberPos));
    } finally {
      unlock();
    }
  }

  public int OtiClass_memberTypeName(long classRef, String memberName) {
    try {
      lock();
      return checkedInt(jOtiClass_memberTypeName(slot(), classRef, memberName));
    } finally {
      unlock();
    }
  }

  public int OtiClass_memberTypeID(long classRef, long memberID) {
    try {
      lock();
      return checkedInt(jOtiClass_memberTypeID(slot(), classRef, memberID));
    } finally {
      unlock();
    }
  }

  /**
   * Pos variants take an int, while ID variants take a long, and Name variants take a String. The
   * three overloads of each descriptor kind differ only in that lookup key.
   */
  public long OtiClass_basicDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_basicDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_basicDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_basicDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_basicDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_basicDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_embeddedDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_embeddedDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_embeddedDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_embeddedDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_embeddedDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_embeddedDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_biAssocDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_biAssocDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_biAssocDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_biAssocDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_biAssocDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_biAssocDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_uniAssocDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_uniAssocDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_uniAssocDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_uniAssocDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_uniAssocDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_uniAssocDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayBasicDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayBasicDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayBasicDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayBasicDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayBasicDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayBasicDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayStructDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayStructDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayStructDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayStructDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayStructDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayStructDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayOidDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayOidDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayOidDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayOidDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_varrayOidDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_varrayOidDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_oidDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_oidDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_oidDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_oidDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_oidDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_oidDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  /**
   * Looks up a member by name and returns a checked long handle.
   */
  public long OtiClass_member(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_member(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  /**
   * Positional lookup takes an int and otherwise follows the same pattern as the Name variant.
   */
  public long OtiClass_memberPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_memberPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  // OtiMethodDesc

  public long OtiClass_methodDescPos(long classRef, int offset) {
    try {
      lock();
      return checkedLong(jOtiClass_methodDescPos(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

  public long OtiClass_methodDescName(long classRef, String name) {
    try {
      lock();
      return checkedLong(jOtiClass_methodDescName(slot(), classRef, name));
    } finally {
      unlock();
    }
  }

  public long OtiClass_methodDescID(long classRef, long offset) {
    try {
      lock();
      return checkedLong(jOtiClass_methodDescID(slot(), classRef, offset));
    } finally {
      unlock();
    }
  }

    public int OtiClassRef_create(long Session, long container, String name, long size, boolean persistent) {
        // Builds three forms of the name; for "a#b#C" str1 is "a_b_C", str2 is "C" and str3 is
        // "a#b". A null name throws NullPointerException here, before the lock is taken.
        String str1=name.replace('#','_');
		// With no '#' this is -1, so str2 is the whole name and str3 stays empty.
		int i= name.lastIndexOf('#');
		String str2=name.substring(i+1);
		String str3="";
		// A '#' at index 0 leaves str3 empty, so "#C" is passed the same way as a plain "C" with
		// no namespace.
		if(i>0){
			str3=name.substring(0,i);
		}
        try {
            // Because unlock is in the finally block, the lock is released even when the native
            // call or checkedInt throws.
            lock();
            // The lookup passes the underscored name together with the short name and the
            // namespace split from the original '#' form.
            return checkedInt(jOtiClassRef_create2(slot(), Session, container, str1, str2,str3,size, persistent));
        } finally {
            unlock();
        }
    }

    /**
     * Looks the class up by full, short and namespace name first, and retries with only the
     * underscored name when that lookup does not report found.
     */
    public int OtiClassRef_findName(long Session, long container, String name, int mode, int access) {
        // The split is the same as in OtiClassRef_create, so both calls see a name in the same
        // form: "x#Y" gives str1 "x_Y", str2 "Y" and str3 "x".
        String str1=name.replace('#','_'); //native always uses '_'
		int i= name.lastIndexOf('#');
		String str2=name.substring(i+1);
		String str3="";
		if(i>0){
			str3=name.substring(0,i);
		}
        // Only a return code of exactly 1 counts as a hit; any other value, including error codes
        // that pass checkedInt, triggers the second lookup.
        final int found= 1;
        try {
            lock();
            // try using full path first
            int OTI_rc = checkedInt(jOtiClassRef_findName2(slot(), Session, container, str1, str2, str3, mode, access));
            //if not found that way, fall back to the plain findName lookup
            if(OTI_rc != found)
            	OTI_rc =  checkedInt(jOtiClassRef_findName(slot(), Session, container, str1, mode, access));
            // When the first lookup misses, this holds the result of the fallback lookup, whatever
            // that result is.
            return OTI_rc;
            	
        } finally {
            unlock();
        }
    }

    public int OtiClassRef_findNumber(long Session, long container, long number, int mode) {
        try {
            lock();
            return checkedInt(jOtiClassRef_findNumber(slot(), Session, container, number, mode));
        } finally {
            unlock();
        }
    }

    public long OtiClassRef_new() {
        try {
            lock();
            return checkedLong(jOtiClassRef_new(slot()));
        } finally {
            unlock();
        }
    }

    private native long jOtiClassRef_new(
            int slot) ;

    private native void jOtiClassRef_close(
            int slot,
            long Reference) ;

    private native int jOtiClassRef_create(
            int slot,
            long Reference,
            long Session,
            String name,
            long size,
            boolean persistent) ;

    private native int jOtiClassRef_create2(
            int slot,
            long Reference,
            long Session,
			String pName,
			String pShortName,
			String pNameSpace,
            long size,
            boolean persistent) ;
    
    private native int jOtiClassRef_findName(
            int slot,
            long Reference,
            long Session,
            String name,
            int access,
            int commitOnError) ;

    private native int jOtiClassRef_findName2(
            int slot,
            long Reference,
            long Session,
			String pName,
			String pShortName,
			String pNameSpace,
            int access,
            int commitOnError) ;
    
    private native int jOtiClassRef_findNumber(
            int slot,
            long Reference,
            long Session,
            long number,
            int access) ;

    private native int jOtiClassRef_findShape(
            int slot,
            long Reference,
            long shapeNumber) ;

    private native int jOtiClassRef_findNameNoSchema(
            int slot,
            int schema,
            String name) ;

    private native int jOtiClassRef_findNumberNoSchema(
            int slot,
            int schema,
            long number) ;

    private native int jOtiClassRef_access(
            int slot,
            long Reference,
            int access) ;

    private native int jOtiClassRef_save(
            int slot,
            long Reference) ;

    private native int jOtiClassRef_change(
            int slot,
            long Reference,
            long Session,
            long toChange) ;

    private native int jOtiClassRef_setChangeBase(
            int slot,
            long Reference,
            long Session,
            long toBase,
            boolean fatal) ;

    private native String jOtiClass_className(
            int slot,
            long Reference) ;

    private native String jOtiClass_rawClassName(
            int slot,
            long OtiClass) ;

	private native String jOtiClass_qualifiedName(
		int slot,
		long OtiClass);

	private native long jOtiClass_versionNumber(
		int slot,
		long OtiClass);

	private native String jOtiClass_fullName(
		int slot,
		long OtiClass);

	private native String jOtiClass_namespaceName(
		int slot,
		long OtiClass);

    private native long jOtiClass_classNumber(
            int slot,
            long OtiClass) ;

    private native int jOtiClass_classType(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_shapeNumber(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_memberCount(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_highestID(
            int slot,
            long OtiClass) ;

    private native boolean jOtiClass_isUndefined(
            int slot,
            long OtiClass) ;

    private native boolean jOtiClass_isPersistent(
            int slot,
            long OtiClass) ;

    private native boolean jOtiClass_mustBePersistent(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_size(
            int slot,
            long OtiClass) ;

    private native long jOtiClass_alignment(
            int slot,
            long OtiClass) ;

    private native void jOtiClass_markMustBePersistent(
            int slot,
            long OtiClass,
            boolean onoff) ;

    private native void jOtiClass_setUndefined(
            int slot,
            long OtiClass,
            boolean onoff) ;

    private native void jOtiClass_setNonPersistent(
            int slot,
            long OtiClass) ;

    private native int jOtiClass_addMemberBeforeName(
            int slot,
            long OtiClass,
            long dmo,
            String member) ;

    private native int jOtiClass_addMemberBeforeID(
            int slot,
            long OtiClass,
            long dmo,
            long member) ;

    private native int jOtiClass_addMemberAfterName(
            int slot,
            long OtiClass,
            long dmo,
            String member) ;

    private native int jOtiClass_addMemberAfterID(
            int slot,
            long OtiClass,
            long dmo,
            long member) ;

    private native int jOtiClass_deleteMemberID(
            int slot,
            long OtiClass,
            long dmo) ;

    private native void jOtiClass_updateMemberVisibility(
            int slot,
            long OtiClass,
            long dmo,
            int visibility) ;

    private native int jOtiClass_deleteMemberName(
            int slot,
            long OtiClass,
            String member) ;

    private native int jOtiClass_memberTypePos(
            int slot,
            long OtiClass,
            int pos) ;

    private native int jOtiClass_memberTypeName(
            int slot,
            long OtiClass,
            String member) ;

    private native int jOtiClass_memberTypeID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_basicDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_basicDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_basicDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_embeddedDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_embeddedDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_embeddedDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_biAssocDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_biAssocDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_biAssocDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_uniAssocDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_uniAssocDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_uniAssocDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_varrayBasicDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_varrayBasicDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_varrayBasicDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_varrayStructDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_varrayStructDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_varrayStructDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_varrayOidDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_varrayOidDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_varrayOidDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jOtiClass_oidDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_oidDescName(
            int slot,
            long OtiClass,
            String name) ;

    private native long jOtiClass_oidDescID(
            int slot,
            long OtiClass,
            long id) ;

    private native long jOtiClass_member(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_memberPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_methodDescPos(
            int slot,
            long OtiClass,
            int pos) ;

    private native long jOtiClass_methodDescName(
            int slot,
            long OtiClass,
            String member) ;

    private native long jOtiClass_methodDescID(
            int slot,
            long OtiClass,
            long member) ;

    private native long jSchemaManager_createClassMap(
        int     slot,
            long    Session,
            long    OtiClass,
            String  defname,
            String  guid_str,
            Class   handler);

    private native void jSchemaManager_deleteClassMap(
        int    slot,
            long   OtiClass);

    private native long[] jSchemaManager_getListOfRelMaps(
        int  slot,
            long OtiClass);

    private native long jSchemaManager_initSchemaUpdateList(
        int slot);

    private native void jSchemaManager_delete(
        int slot,
            long object) ;

	private native boolean jSchemaManager_loadSchema(
		int slot);

	private native void jSchemaManager_logSchemaModification(int slot, String package_name);

    /**
     * Passes the handler Class and the guid string through to the native side, and returns the
     * result through checkedLong.
     */
    public long SchemaManager_createClassMap(long Session,long OtiClass,String defname,String guid_str,Class handler){
        try {
            lock();
            return checkedLong(jSchemaManager_createClassMap(slot(),Session,OtiClass,defname,guid_str,handler));
        } finally {
            unlock();
        }
    }

    public void SchemaManager_deleteClassMap(long OtiClass){
        try {
            lock();
            jSchemaManager_deleteClassMap(slot(),OtiClass);
            // A void native call has no return value to check, so errors are picked up here while
            // the lock is still held.
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public long[] SchemaManager_getListOfRelMaps(long OtiClass){
        try {
            lock();
            // The array comes from the native side, and it is handed out only after
            // localErrorCheck passes.
            long[] returnValue = jSchemaManager_getListOfRelMaps(slot(),OtiClass);
            localErrorCheck();
            return returnValue;
        } finally {
            unlock();
        }
    }

    public long SchemaManager_initSchemaUpdateList(){
        try {
            lock();
            return checkedLong(jSchemaManager_initSchemaUpdateList(slot()));
        } finally {
            unlock();
        }
    }
    
    private native int jSchemaManager_getNumberOfClasses(
        int slot);

     public int SchemaManager_getNumberOfClasses(){
        try {
            lock();
            return checkedInt(jSchemaManager_getNumberOfClasses(slot()));
        } finally {
            unlock();
        }
    }

    private native void jSchemaManager_getListOfClasses(
        int     slot,
		String[] schemaObjsList);

	/**
	 * The native call fills the array the caller passes in. The caller owns the array and decides
	 * its length.
	 */
	public void SchemaManager_getListOfClasses(String[] schemaObjsList) {
        try {
            lock();
		// The array is passed as given, and errors are checked after it has been filled.
		jSchemaManager_getListOfClasses(slot(), schemaObjsList);
            localErrorCheck();
        } finally {
            unlock();
        }
 	}

	private native long[] jSchemaManager_getAllSuperClassShapes(
		int slot,
		long namespaceRef);

	public long[] SchemaManager_getAllSuperClassShapes(long namespaceRef) {
		try {
			lock();
			// The array comes back from the native side and is handed out only after
			// localErrorCheck passes.
			long[] returnValue = jSchemaManager_getAllSuperClassShapes(slot(), namespaceRef);
			localErrorCheck();
			return returnValue;
		} finally {
			unlock();
		}
	}

	private native String[] jSchemaManager_getSuperClassNamesFromClassHierarchy(
		int slot,
        long classRef,
		int inheritanceType);

	public String[] SchemaManager_getSuperClassNamesListFromClassHierarchy(
		long classRef,
		int inheritanceType) {
		try {
			lock();
            // The array comes back from the native side and is handed out only after
            // localErrorCheck passes.
            String[] returnValue = jSchemaManager_getSuperClassNamesFromClassHierarchy(slot(), classRef, inheritanceType);
			localErrorCheck();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public void SchemaManager_delete(long schemaRef) {
		try {
			lock();
			// Releases the native object for schemaRef. Do not pass the same reference again after
			// this call.
			jSchemaManager_delete(slot(), schemaRef);
            localErrorCheck();
		} finally {
			unlock();
		}
	}

	public boolean SchemaManager_loadSchema() {
		try {
			lock();
			return checkedBoolean(jSchemaManager_loadSchema(slot()));
		} finally {
			unlock();
		}
	}

    private native boolean jSchemaManager_fdUsesNewCatalogs(int slot);

	public boolean SchemaManager_fdUsesNewCatalogs() {
    	try {
        	lock();
        	return checkedBoolean(jSchemaManager_fdUsesNewCatalogs(slot()));
    	} finally {
        	unlock();
    	}
	}

	public void SchemaManager_logSchemaModification(String arg1) {
		try {
			lock();
			// The name is passed as given, and errors are checked after the call while the lock is
			// still held.
			jSchemaManager_logSchemaModification(slot(), arg1);
            localErrorCheck();
		} finally {
			unlock();
		}
	}

	private native boolean jClass_Position_is_convertible_to_int(
		int slot,
		long schemaObjRef);

	private native int jClass_Position_intValue(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jClass_Position_equals(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef,
		long other);

	private native void jClass_Position_destruct(
		int slot,
		long schemaObjRef);

	public boolean Class_Position_is_convertible_to_int(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jClass_Position_is_convertible_to_int(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int Class_Position_intValue(long schemaObjRef) {
		// The pending schema exceptions are cleared before the lock is taken, so the call reports
		// only exceptions the native side raises on this call.
		errMgr().clearActiveSchemaExceptions();
		try {
			lock();
			// The native side records schema exceptions through the transmitter instead of
			// throwing them. Clearing has to come before this call and handling after it, or
			// exceptions left from an earlier call would be raised here.
			int returnValue = jClass_Position_intValue(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef);
			// localErrorCheck runs before handleActiveSchemaExceptions, so a local error is
			// reported ahead of any schema exception from the same call.
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public boolean Class_Position_equals(long schemaObjRef,
		long other) {
		try {
			lock();
			// Here the clear happens while the lock is held, so no other thread sharing this
			// object can clear or add to the pending exceptions between the clear and the call.
			errMgr().clearActiveSchemaExceptions();
			boolean returnValue = jClass_Position_equals(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef,
				other);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public void Class_Position_destruct(long schemaObjRef) {
		try {
			lock();
			// Releases the native position object for schemaObjRef. Do not pass the same reference
			// again after this call.
			jClass_Position_destruct(slot(), schemaObjRef);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	private native int jd_Inheritance_access_kind(
		int slot,
		long schemaObjRef);

	private native boolean jd_Inheritance_is_virtual(
		int slot,
		long schemaObjRef);

    private native long jd_Inheritance_derives_from(
		int slot,
		long schemaObjRef);

    private native long jd_Inheritance_inherits_to(
		int slot,
		long schemaObjRef);

	private native int jd_Inheritance_position(
		int slot,
		long schemaObjRef);

	public int d_Inheritance_access_kind(long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Inheritance_access_kind(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Inheritance_is_virtual(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Inheritance_is_virtual(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Inheritance_derives_from(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Inheritance_derives_from(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Inheritance_inherits_to(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Inheritance_inherits_to(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Inheritance_position(long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Inheritance_position(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	private native String jd_Meta_Object_name(
		int slot,
		long schemaObjRef);

	private native String jd_Meta_Object_comment(
		int slot,
		long schemaObjRef);

	private native long jd_Meta_Object_defined_in(
		int slot,
		long schemaObjRef);

	private native long jd_Meta_Object_id(
		int slot,
		long schemaObjRef);

	private native int jd_Meta_Object_is_type(
		int slot,
		long schemaObjRef);

	private native int jd_Meta_Object_is_class(
		int slot,
		long schemaObjRef);

	private native int jd_Meta_Object_is_module(
		int slot,
		long schemaObjRef);

	private native boolean jd_Meta_Object_is_namespace(
		int slot,
		long schemaObjRef);

	private native void jd_Meta_Object_set_comment(
		int slot,
		long schemaObjRef,
		String arg0);

	private native int jd_Meta_Object_asType(
		int slot,
		long schemaObjRef);

	public String d_Meta_Object_name(final long schemaObjRef) {
		try {
			lock();
			// The string is checked while the lock is still held, so a native error on this call
			// is reported before the value is returned.
			String returnValue = checkedString(jd_Meta_Object_name(slot(), schemaObjRef));
			return returnValue;
		} finally {
			unlock();
		}
	}

	public String d_Meta_Object_comment(final long schemaObjRef) {
		try {
			lock();
			String returnValue = checkedString(jd_Meta_Object_comment(slot(), schemaObjRef));
			return returnValue;
		} finally {
			unlock();
		}
	}

	public long d_Meta_Object_defined_in(final long schemaObjRef) throws asException {
		try {
			lock();
			// checkedLong reports a native error before the reference is returned.
			final long returnValue = checkedLong(jd_Meta_Object_defined_in(slot(), schemaObjRef));
            return returnValue;
		} finally {
			unlock();
		}
	}

	public long d_Meta_Object_id(final long schemaObjRef) {
		try {
			lock();
			final long returnValue = checkedLong(jd_Meta_Object_id(slot(), schemaObjRef));
			return returnValue;
		} finally {
			unlock();
		}
	}

	public int d_Meta_Object_is_type(final long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Meta_Object_is_type(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Meta_Object_is_class(final long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Meta_Object_is_class(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Meta_Object_is_module(final long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Meta_Object_is_module(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Meta_Object_is_namespace(final long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Meta_Object_is_namespace(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public void d_Meta_Object_set_comment(final long schemaObjRef,
		String arg0) {
		try {
			lock();
			jd_Meta_Object_set_comment(slot(), schemaObjRef, arg0);
		} finally {
			unlock();
		}
		// This check runs after the lock is released, unlike the other wrappers, which check
		// inside the try.
		localErrorCheck();
	}

	public int d_Meta_Object_asType(final long schemaObjRef) {
		try {
			lock();
			final int returnValue = checkedInt(jd_Meta_Object_asType(slot(), schemaObjRef));
			return returnValue;
		} finally {
			unlock();
		}
	}

	private native boolean jd_Property_is_relationship(
		int slot,
		long schemaObjRef);

	private native int jd_Property_access_kind(
		int slot,
		long schemaObjRef);

	private native long jd_Property_defined_in_class(
		int slot,
		long schemaObjRef);

	private native long jd_Property_type_of(
		int slot,
		long schemaObjRef);

	public boolean d_Property_is_relationship(
		long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Property_is_relationship(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Property_access_kind(
		long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Property_access_kind(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Property_defined_in_class(
		long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Property_defined_in_class(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Property_type_of(
		long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Property_type_of(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	private native long jd_Attribute_array_size(
		int slot,
		long schemaObjRef);

	private native long jd_Attribute_class_type_of(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jd_Attribute_default_value(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef,
		Numeric_Value_persistor initValue);

	private native long jd_Attribute_dimension(
		int slot,
		long schemaObjRef);

	private native long jd_Attribute_element_size(
		int slot,
		long schemaObjRef);

	private native boolean jd_Attribute_equals(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef,
		long other);

	private native boolean jd_Attribute_has_default_value(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jd_Attribute_is_base_class(
		int slot,
		long schemaObjRef);

	private native boolean jd_Attribute_is_read_only(
		int slot,
		long schemaObjRef);

	private native boolean jd_Attribute_is_static(
		int slot,
		long schemaObjRef);

	private native int jd_Attribute_position(
		int slot,
		long schemaObjRef);

	public long d_Attribute_array_size(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Attribute_array_size(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Attribute_class_type_of(
		long schemaObjRef) {
		try {
			lock();
			// The clear, call, check and handle steps follow the same order as in
			// Class_Position_equals: clear first, then call, then localErrorCheck, then
			// handleActiveSchemaExceptions.
			errMgr().clearActiveSchemaExceptions();
			long returnValue = jd_Attribute_class_type_of(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_default_value(
		long schemaObjRef,
		Numeric_Value_persistor initValue) {
		try {
			lock();
			// The transmitter is passed in, but this method does not clear or handle pending
			// schema exceptions. The result goes through checkedBoolean only.
			return checkedBoolean(jd_Attribute_default_value(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef,
				initValue));
		} finally {
			unlock();
		}
	}

	public long d_Attribute_dimension(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Attribute_dimension(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Attribute_element_size(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Attribute_element_size(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_equals(long schemaObjRef,
		long other) {
		try {
			lock();
			// The sequence is the same as in d_Attribute_class_type_of. Moving the clear after the
			// native call would drop the exceptions that call raised.
			errMgr().clearActiveSchemaExceptions();
			boolean returnValue = jd_Attribute_equals(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef,
				other);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_has_default_value(long schemaObjRef) {
		try {
			lock();
			// The sequence is the same as in d_Attribute_equals. The boolean returns only after
			// both localErrorCheck and handleActiveSchemaExceptions have completed without
			// throwing.
			errMgr().clearActiveSchemaExceptions();
			boolean returnValue = jd_Attribute_has_default_value(slot(),
				errMgr().getASExceptionTransmitter(),
				schemaObjRef);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return returnValue;
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_is_base_class(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Attribute_is_base_class(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_is_read_only(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Attribute_is_read_only(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public boolean d_Attribute_is_static(long schemaObjRef) {
		try {
			lock();
			return checkedBoolean(jd_Attribute_is_static(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public int d_Attribute_position(long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Attribute_position(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	private native int jd_Relationship_copy_mode(
		int slot,
		long schemaObjRef);

	private native long jd_Relationship_encoded_assoc_number(
		int slot,
		long schemaObjRef);

	/**
	 * This call and the other natives that take an ASExceptionTransmitter report schema errors
	 * through it. Their wrappers should follow the clear, call, check and handle order.
	 */
	private native long jd_Relationship_inverse(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jd_Relationship_is_bidirectional(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native boolean jd_Relationship_is_inline(
		int slot,
		long schemaObjRef);

	private native boolean jd_Relationship_is_relationship(
		int slot,
		long schemaObjRef);

	private native boolean jd_Relationship_is_short(
		int slot,
		long schemaObjRef);

	private native boolean jd_Relationship_is_to_many(
		int slot,
		long schemaObjRef);

	private native long jd_Relationship_other_class(
		int slot,
		ASExceptionTransmitter arg0,
		long schemaObjRef);

	private native int jd_Relationship_propagation(
		int slot,
		long schemaObjRef);

	private native int jd_Relationship_rel_kind(
		int slot,
		long schemaObjRef);

	private native int jd_Relationship_versioning(
		int slot,
		long schemaObjRef);

	public int d_Relationship_copy_mode(long schemaObjRef) {
		try {
			lock();
			return checkedInt(jd_Relationship_copy_mode(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

	public long d_Relationship_encoded_assoc_number(long schemaObjRef) {
		try {
			lock();
			return checkedLong(jd_Relationship_encoded_assoc_number(slot(), schemaObjRef));
		} finally {
			unlock();
		}
	}

        // Each wrapper holds the lock around its native call and checks for errors afterwards.

        /* methods for Relationship  */
    
    public int d_Relationship_propagation(long this_JD) {
            // Each wrapper has the same shape: take the lock, make the native call, check for
            // errors, and release the lock in finally. That release happens even when the error
            // check throws.
            try
            {
                lock();
                // This call takes no exception transmitter, so it does not clear or handle active
                // schema exceptions. Errors are left to checkedInt.
                return(checkedInt(jd_Relationship_propagation(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public int d_Relationship_rel_kind(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Relationship_rel_kind(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public int d_Relationship_versioning(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Relationship_versioning(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Relationship_inverse(long this_JD) {
            try
            {
                lock();
                // Clear any schema exceptions left over from an earlier call before the native
                // call. Otherwise a stale exception would be raised here as if this call had
                // caused it.
                errMgr().clearActiveSchemaExceptions();
                // The transmitter is handed to the native side so that schema exceptions raised
                // during the call can be recorded while the lock is held.
                long toReturn = jd_Relationship_inverse(slot(), errMgr().getASExceptionTransmitter(), this_JD);
                // The local error check runs before the recorded schema exceptions are handled, so
                // a local error takes precedence over them.
                localErrorCheck();
                // Schema exceptions are handled only after a successful local check. The value is
                // returned only if neither step throws.
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_bidirectional(long this_JD) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                // The schema-exception steps wrap the call in the same order as in
                // d_Relationship_inverse: clear, call, local check, handle.
                boolean toReturn = jd_Relationship_is_bidirectional(slot(), errMgr().getASExceptionTransmitter(), this_JD);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_inline(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Relationship_is_inline(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_relationship(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Relationship_is_relationship(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_short(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Relationship_is_short(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_to_many(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Relationship_is_to_many(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Relationship_other_class(long this_JD) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                // The same clear, call, check and handle sequence as the other transmitter-based
                // Relationship calls.
                long toReturn = jd_Relationship_other_class(slot(), errMgr().getASExceptionTransmitter(), this_JD);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }

        /* methods for Class  */

    private native long jd_Class_sub_class_list_begin(int slot, long this_JD);
    private native long jd_Class_base_class_list_begin(int slot, long this_JD);
    private native long jd_Class_defines_attribute_begin(int slot, long this_JD);
    private native long jd_Class_defines_relationship_begin(int slot, long this_JD);
    private native long jd_Class_resolve_attribute(int slot, long this_JD, String arg0);
    private native long jd_Class_resolve_relationship(int slot, long this_JD, String arg0);
    private native boolean jd_Class_persistent_capable(int slot, long this_JD);
    private native boolean jd_Class_has_extent(int slot, long this_JD);
    private native long jd_Class_resolve(int slot, long this_JD, String arg0, int arg1, String arg2);
    private native long jd_Class_defines_begin(int slot, long this_JD);
    private native long jd_Class_attributes_plus_inherited_begin(int slot, long this_JD);
    private native long jd_Class_base_classes_plus_inherited_begin(int slot, long this_JD);
    /**
     * These two natives differ only in the type of the position argument. A Java call with an int
     * picks the int version, and one with a long picks the long version.
     */
    private native long jd_Class_attribute_at_position1(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native long jd_Class_attribute_at_position2(int slot, ASExceptionTransmitter at, long this_JD, int arg0);
    private native long jd_Class_attribute_with_id(int slot, long this_JD, long arg0);
    private native int jd_Class_number_of_attributes(int slot, long this_JD);
    public int d_Class_number_of_attributes(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Class_number_of_attributes(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native long jd_Class_position_in_class1(int slot, long this_JD, String arg0);
    private native long jd_Class_position_in_class2(int slot, long this_JD, long arg0);
    private native boolean jd_Class_is_internal(int slot, long this_JD);
    public boolean d_Class_is_internal(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_is_internal(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native boolean jd_Class_is_deleted(int slot, long this_JD);
    public boolean d_Class_is_deleted(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_is_deleted(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native boolean jd_Class_has_base_class(int slot, long this_JD, String arg0);
    public boolean d_Class_has_base_class(long this_JD, String arg0) {
            // The name string goes to the native side unchanged. This wrapper applies no check for
            // null or empty strings.
            try
            {
                lock();
                return(checkedBoolean(jd_Class_has_base_class(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    private native boolean jd_Class_has_public_table(int slot, long this_JD);
    public boolean d_Class_has_public_table(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_has_public_table(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native long jd_Class_shape_number(int slot, long this_JD);
    private native long jd_Class_next_shape(int slot, long this_JD);
    private native long jd_Class_previous_shape(int slot, long this_JD);
    private native int jd_Class_version_number(int slot, long this_JD);
    public int d_Class_version_number(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Class_version_number(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native long jd_Class_latest_version(int slot, long this_JD);
    private native void jd_Class_disable_root_descent(int slot, long this_JD);
    private native void jd_Class_enable_root_descent(int slot, long this_JD);
    private native boolean jd_Class_root_descent_is_enabled(int slot, long this_JD);
    public boolean d_Class_root_descent_is_enabled(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_root_descent_is_enabled(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    /**
     * These natives take an ooId object as an argument rather than returning a value. The get
     * variant has a void return, so its result can only come back through the ooId argument or
     * through an exception.
     */
    private native void jd_Class_get_static_ooId(int slot, ASExceptionTransmitter at, long this_JD, ooId arg0);
    private native int jd_Class_set_static_ooId(int slot, ASExceptionTransmitter at, long this_JD, ooId arg0);
    
    /**
     * The begin methods return a long handle from the native side. checkedLong checks for errors
     * before the handle reaches the caller.
     */
    public long d_Class_sub_class_list_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_sub_class_list_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_base_class_list_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_base_class_list_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_defines_attribute_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_defines_attribute_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_defines_relationship_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_defines_relationship_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_resolve_attribute(long this_JD, String arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_resolve_attribute(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    public long d_Class_resolve_relationship(long this_JD, String arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_resolve_relationship(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    public boolean d_Class_persistent_capable(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_persistent_capable(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public boolean d_Class_has_extent(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_has_extent(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_resolve(long this_JD, String arg0, int arg1, String arg2) {
            try
            {
                lock();
                return(checkedLong(jd_Class_resolve(slot(), this_JD, arg0, arg1, arg2)));
            }
            finally { unlock(); }
    }
    public long d_Class_defines_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_defines_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_attributes_plus_inherited_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_attributes_plus_inherited_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_base_classes_plus_inherited_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_base_classes_plus_inherited_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    /**
     * Overloaded on the position type. For example, d_Class_attribute_at_position(h, 3) binds to
     * this int version's sibling below, while d_Class_attribute_at_position(h, 3L) binds here to
     * the long version.
     */
    public long d_Class_attribute_at_position(long this_JD, long arg0) {
            try
            {
                lock();
                // The transmitter is passed through, but this wrapper does not call
                // clearActiveSchemaExceptions or handleActiveSchemaExceptions. Any reporting
                // depends on checkedLong.
                return(checkedLong(jd_Class_attribute_at_position1(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    /**
     * The int overload. Java picks it for int, short, byte and char arguments, because widening to
     * int is preferred over widening to long.
     */
    public long d_Class_attribute_at_position(long this_JD, int arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_attribute_at_position2(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    public long d_Class_attribute_with_id(long this_JD, long arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_attribute_with_id(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    /**
     * Overloaded by argument type. The String form calls position_in_class1 and the long form
     * calls position_in_class2.
     */
    public long d_Class_position_in_class(long this_JD, String arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_position_in_class1(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    public long d_Class_position_in_class(long this_JD, long arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_position_in_class2(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    private native long jd_Class_defined_in_namespace(int slot, long this_JD);
    public long d_Class_defined_in_namespace(long this_JD) {
        try
        {
            // Indentation differs from the neighbouring wrappers, but the lock pattern is the
            // same.
            lock();
            return(checkedLong(jd_Class_defined_in_namespace(slot(), this_JD)));
        }
        finally { unlock(); }
    }

    private native String jd_Class_namespace_name(int slot, ASExceptionTransmitter at, long this_JD);
    /**
     * Declares asException because handleActiveSchemaExceptions may raise recorded schema
     * exceptions after the native call returns.
     */
    public String d_Class_namespace_name(long this_JD) throws asException {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The local variable is named nsName, but it holds the namespace name returned by the
            // native call.
            String nsName = jd_Class_namespace_name(slot(), errMgr().getASExceptionTransmitter(), this_JD);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return(nsName);
        }
        finally { unlock(); }
    }

    private native String jd_Class_raw_class_name(int slot, ASExceptionTransmitter at, long this_JD);
    public String d_Class_raw_class_name(long this_JD) throws asException {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The variable name nsName is reused here, but the value is the raw class name, not a
            // namespace name.
            String nsName = jd_Class_raw_class_name(slot(), errMgr().getASExceptionTransmitter(), this_JD);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return(nsName);
        }
        finally { unlock(); }
    }

    public long d_Class_shape_number(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_shape_number(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_next_shape(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_next_shape(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_previous_shape(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_previous_shape(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_latest_version(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_latest_version(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public void d_Class_disable_root_descent(long this_JD) {
            try
            {
                lock();
                // A void native call has no return value to pass through a checked helper, so
                // localErrorCheck is called directly.
                jd_Class_disable_root_descent(slot(), this_JD);
                localErrorCheck();
            }
            finally { unlock(); }
    }
    public void d_Class_enable_root_descent(long this_JD) {
            try
            {
                lock();
                jd_Class_enable_root_descent(slot(), this_JD);
                localErrorCheck();
            }
            finally { unlock(); }
    }
    /**
     * The ooId argument is passed to the native side, which has a void return. Callers read the
     * result from arg0 after the call.
     */
    public void d_Class_get_static_ooId(long this_JD, ooId arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                // The transmitter is fetched again for each call, after the clear, so it reflects
                // the cleared state.
                jd_Class_get_static_ooId(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();
             }
            finally { unlock(); }
    }
    public int d_Class_set_static_ooId(long this_JD, ooId arg0) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                // The int status from the native call is returned only after both error checks
                // have passed.
                int toReturn = jd_Class_set_static_ooId(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    
        /* methods for Module  */
    
    private native long jd_Module_resolve(int slot, ASExceptionTransmitter at, long this_JD, String arg0, int arg1, String arg2);
    private native long jd_Module_top_level(int slot, ASExceptionTransmitter at, long this_JD);
    private native long jd_Module_defines_begin(int slot, long this_JD);
    private native long jd_Module_defines_types_begin(int slot, long this_JD);
    private native long jd_Module_namespaces_begin(int slot, ASExceptionTransmitter at, long this_JD);
    /**
     * Returns int rather than boolean. The wrapper passes the native value through checkedInt
     * unchanged and does not convert it to a truth value.
     */
    private native int jd_Module_is_top_level(int slot, long this_JD);
    public int d_Module_is_top_level(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Module_is_top_level(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    /**
     * localOnly is passed straight through to the native delete. Its meaning is decided on the
     * native side.
     */
    private native int jd_Module_delete_namespace(int slot, ASExceptionTransmitter at, long this_JD, long arg0, boolean localOnly);
    private native long jd_Module_resolve_namespace(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    private native long jd_Module_resolve_type1(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    private native long jd_Module_resolve_type2(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    /**
     * The resolve_class natives are overloaded like the Class ones. The first takes a name, an int
     * and a second string; the second takes a long identifier.
     */
    private native long jd_Module_resolve_class1(int slot, ASExceptionTransmitter at, long this_JD, String arg0, int arg1, String name);
    private native long jd_Module_resolve_class2(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native long jd_Module_resolve_module(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    private native long jd_Module_resolve_proposed_class(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    /**
     * add_module takes no this_JD handle, unlike the other Module natives.
     */
    private native long jd_Module_add_module(int slot, ASExceptionTransmitter at, String arg0, long arg1);

    /**
     * The int argument and the two strings are passed to the native resolve in the same order they
     * are received.
     */
    public long d_Module_resolve(long this_JD, String arg0, int arg1, String name) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0, arg1, name);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_top_level(long this_JD) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_top_level(slot(), errMgr().getASExceptionTransmitter(), this_JD);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_defines_begin(long this_JD) {
            // This wrapper calls the native directly without lock() and unlock(), unlike the other
            // wrappers. It relies only on checkedLong for errors.
            return(checkedLong(jd_Module_defines_begin(slot(), this_JD)));
    }
    public long d_Module_defines_types_begin(long this_JD) {
            // Like d_Module_defines_begin, this is called without taking the lock.
            return(checkedLong(jd_Module_defines_types_begin(slot(), this_JD)));
    }
    /**
     * namespaces_begin takes a transmitter, so it uses the full schema-exception sequence rather
     * than checkedLong.
     */
    public long d_Module_namespaces_begin(long this_JD) {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long toReturn = jd_Module_namespaces_begin(slot(), errMgr().getASExceptionTransmitter(), this_JD);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return(toReturn);
        }
        finally { unlock(); }
    }
    /**
     * The int status from the native delete is returned only after both the local error check and
     * the schema-exception handling have passed.
     */
    public int d_Module_delete_namespace(long this_JD, long arg0, boolean localOnly) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                int toReturn = jd_Module_delete_namespace(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0, localOnly);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_namespace(long this_JD, String arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_namespace(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    /**
     * The resolve_type overloads are chosen by argument type. A String name calls resolve_type1
     * and a long value calls resolve_type2.
     */
    public long d_Module_resolve_type(long this_JD, String arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_type1(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_type(long this_JD, long arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_type2(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    /**
     * The class name is passed as arg0 and an optional namespace string as name, in the same
     * argument order as d_Module_resolve.
     */
    public long d_Module_resolve_class(long this_JD, String arg0, int arg1, String name) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_class1(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0, arg1, name);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_class(long this_JD, long arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_class2(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_module(long this_JD, String arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_module(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_proposed_class(long this_JD, String arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_proposed_class(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    /**
     * Static-style operation: no module handle is passed. arg0 and arg1 go to the native add
     * directly.
     */
    public long d_Module_add_module(String arg0, long arg1) throws asException {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The slot and transmitter are still supplied even though no this_JD handle is passed.
            long toReturn = jd_Module_add_module(slot(), errMgr().getASExceptionTransmitter(), arg0, arg1);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return(toReturn);
        }
        finally { unlock(); }
    }

    /**
     * Schema-proposal natives. Every one that can fail takes a transmitter, so wrappers for them
     * should follow the clear, call, check and handle sequence.
     */
    private native long jd_Module_propose_new_class1(int slot, ASExceptionTransmitter at, long this_JD, String arg0, long baseClassListHandle, String name);
    private native long jd_Module_propose_new_class2(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    /**
     * The evolved and versioned proposals have the same parameter list: a name, a long, a boolean
     * flag and a namespace string.
     */
    private native long jd_Module_propose_evolved_class(int slot, ASExceptionTransmitter at, long this_JD, String arg0, long arg1, boolean arg2, String ns);
    private native long jd_Module_propose_versioned_class(int slot, ASExceptionTransmitter at, long this_JD, String arg0, long arg1, boolean arg2, String ns);
    private native long jd_Module_proposed_classes_begin(int slot, ASExceptionTransmitter at, long this_JD);
    private native long jd_Module_named_modules_begin(int slot, ASExceptionTransmitter at, long this_JD);
    private native long jd_Module_named_modules_end(int slot, ASExceptionTransmitter at, long this_JD);
    /**
     * The lock and unlock natives for the schema return int status codes. They are separate from
     * the Java ReentrantLock held around each wrapper call.
     */
    private native int jd_Module_lock_schema(int slot, ASExceptionTransmitter at, long this_JD, long arg0, long arg1);
    private native int jd_Module_unlock_schema(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native boolean jd_Module_schema_is_locked(int slot, ASExceptionTransmitter at, long this_JD);
    /**
     * schema_number is the only native in this group without a transmitter. A wrapper would check
     * it with checkedLong instead.
     */
    private native long jd_Module_schema_number(int slot, long this_JD);
    private native long jd_Module_next_type_number(int slot, ASExceptionTransmitter at, long this_JD);
    private native long jd_Module_next_assoc_number(int slot, ASExceptionTransmitter at, long this_JD);
    private native void jd_Module_clear_proposals(int slot, ASExceptionTransmitter at, long this_JD);
    private native int jd_Module_set_next_type_number(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native int jd_Module_set_next_assoc_number(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native int jd_Module_delete_proposal(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    /**
     * An overload of the delete proposal native, told apart by arity. This form takes an extra
     * name string, like the namespace-qualified resolve calls.
     */
    private native int jd_Module_delete_proposal(int slot, ASExceptionTransmitter at, long this_JD, String arg0, String name);
    /**
     * Takes eight arguments after the handle. Their order must match the native declaration
     * exactly, because the int and long positions are not interchangeable.
     */
    private native int jd_Module_activate_proposals(int slot, ASExceptionTransmitter at, long this_JD, long arg0, long arg1, int arg2, int arg3, int arg4, boolean arg5);
    private native int jd_Module_activate_remote_schema_changes(int slot, ASExceptionTransmitter at, long this_JD, long arg0, boolean arg1);
    private native int jd_Module_sanitize(int slot, ASExceptionTransmitter at, long this_JD, long arg0);

    // Proposal
    public long d_Module_propose_new_class(long connId, String className, long storageEnum, String assocOID)
    {
        long propHandle = 0;
        try {
            // The finally block below pairs with this call, so an exception thrown by the native
            // call or by the error checks still releases the lock.
            lock();
            // Clearing before the call means anything handled afterwards was recorded during this
            // call, not left over from an earlier one on the same error manager.
            errMgr().clearActiveSchemaExceptions();
            propHandle = jd_Module_propose_new_class1(slot(),
                    errMgr().getASExceptionTransmitter(), connId,
                    className, storageEnum, assocOID);
            // localErrorCheck runs before the recorded schema exceptions are handled. Swapping the
            // two lines changes which error a caller sees first.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            // The value is computed before finally runs, so the lock is released only after the
            // native call and both checks are done.
            return propHandle;
        } finally {
            unlock();
        }
    }
    /**
     * Overload that proposes a new class cloned from an existing native handle instead of from a
     * name.
     */
    public long d_Module_propose_new_class(long connId, long cloneFrom)
    {
        long propHandle = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propHandle = jd_Module_propose_new_class2(slot(),
                    errMgr().getASExceptionTransmitter(), connId, cloneFrom);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propHandle;
        } finally {
            unlock();
        }
    }
    /**
     * The native call is always passed false for its sixth argument. This wrapper gives callers no
     * way to set it.
     */
    public long d_Module_propose_evolved_class(long connId, String className, long canEvolve, String assocOID) throws asException
    {
        long propHandle = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propHandle = jd_Module_propose_evolved_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId,
                    className, canEvolve, false, assocOID);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propHandle;
        } finally {
            unlock();
        }
    }
    /**
     * Same shape as the evolved-class proposal, again with the sixth native argument fixed to
     * false.
     */
    public long d_Module_propose_versioned_class(long connId, String className, long canEvolve, String assocOID) throws asException
    {
        long propHandle = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propHandle = jd_Module_propose_versioned_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId, className, canEvolve, false, assocOID);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propHandle;
        } finally {
            unlock();
        }
    }
    /**
     * Returns a native iterator handle over the current proposals.
     */
    public long d_Module_proposed_classes_begin(long connectionId) throws asException
    {
        long propositer = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propositer = jd_Module_proposed_classes_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propositer;
        } finally {
            unlock();
        }
    }
    /**
     * The begin and end handles form a pair over the named modules. Both must come from the same
     * connectionId to be compared.
     */
    public long d_Module_named_modules_begin(long connectionId) throws asException
    {
        long propositer = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propositer = jd_Module_named_modules_begin(slot(), errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propositer;
        } finally {
            unlock();
        }
    }
    public long d_Module_named_modules_end(long connectionId) throws asException
    {
        long propositer = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propositer = jd_Module_named_modules_end(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propositer;
        } finally {
            unlock();
        }
    }

    /**
     * The int status comes straight from native code and is returned unchanged. Any meaning of its
     * values lives on the native side.
     */
    public int d_Module_lock_schema(long connectionId, long fdConnectionId, long fdSchemaId) throws asException
    {
        int lockSchemaStatus=0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            lockSchemaStatus = jd_Module_lock_schema(slot(), errMgr().getASExceptionTransmitter(), connectionId, fdConnectionId, fdSchemaId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return lockSchemaStatus;
        } finally {
            unlock();
        }
    }

    public int d_Module_unlock_schema(long fdConnectionId, long fdSchemaId) throws asException
    {
        int unlockSchemaStatus=0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            unlockSchemaStatus = jd_Module_unlock_schema(slot(), errMgr().getASExceptionTransmitter(), fdConnectionId, fdSchemaId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return unlockSchemaStatus;
        } finally {
            unlock();
        }
    }

    /**
     * The boolean result is returned only if neither check throws. false is also the value before
     * the native call runs.
     */
    public boolean d_Module_schema_is_locked(long connectionId)
    {
        boolean schemaIsLocked = false;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            schemaIsLocked = jd_Module_schema_is_locked(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return schemaIsLocked;
        } finally {
            unlock();
        }
    }

    /**
     * This call passes no exception transmitter. Errors are left to checkedLong instead of the
     * clear/handle sequence.
     */
    public long d_Module_schema_number(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Module_schema_number(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Module_next_type_number(long connectionId) throws asException
    {
        long nextTypeNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextTypeNumber = jd_Module_next_type_number(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextTypeNumber;
        } finally {
            unlock();
        }
    }

    public long d_Module_next_assoc_number(long connectionId) throws asException
    {
        long nextAssociationNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextAssociationNumber = jd_Module_next_assoc_number(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextAssociationNumber;
        } finally {
            unlock();
        }
    }

    /**
     * Returns nothing. Failures reach the caller only as exceptions from the two checks.
     */
    public void d_Module_clear_proposals(long connectionId)
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jd_Module_clear_proposals(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    /**
     * The new number is passed as a long, but the native result is narrowed to the int it returns.
     */
    public int d_Module_set_next_type_number(long connectionId, long newTypeNumber) throws asException
    {
        int nextTypeNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextTypeNumber = jd_Module_set_next_type_number(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    newTypeNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextTypeNumber;
        } finally {
            unlock();
        }
    }

    public int d_Module_set_next_assoc_number(long connectionId, long newAssociationNumber) throws asException
    {
        int nextAssocNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextAssocNumber = jd_Module_set_next_assoc_number(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    newAssociationNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextAssocNumber;
        } finally {
            unlock();
        }
    }

    /**
     * Overload without an association id. The three-argument form below passes assocId through to
     * native code.
     */
    public int d_Module_delete_proposal(long connectionId, String name)
    {
        int result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_delete_proposal(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    public int d_Module_delete_proposal(long connectionId, String name, String assocId)
    {
        int result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_delete_proposal(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    name, assocId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    /**
     * The transaction and federation connection ids are read from the session before the lock is
     * taken. A null sp therefore fails before locking, and nothing has to be released.
     */
    public int d_Module_activate_proposals(long connectionId,
                                           SessionPersistor sp,
                                           int postId, int methodId, int modeId, boolean verbose)
            throws asException
    {
        SessionPersistor sess = sp;
        // connectionId and txnConnectionId can differ. Both are passed so native code can use the
        // transaction's connection separately from the target object's.
        long txnConnectionId = sess.transaction().connectionId();
        long fdConnectionId = sess.fdConnectionId();
        int result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_activate_proposals(slot(),
                    errMgr().getASExceptionTransmitter(),
                    connectionId, txnConnectionId, fdConnectionId,
                    postId, methodId, modeId, verbose);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    /**
     * verifyDB is passed to native code unchanged. This wrapper does no checking of its own.
     */
    public int d_Module_activate_remote_schema_changes(long fdConnectionId, long schemaId, boolean verifyDB)
            throws asException
    {
        int result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_activate_remote_schema_changes(slot(),
                    errMgr().getASExceptionTransmitter(),
                    fdConnectionId, schemaId, verifyDB);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    /**
     * Passes two federation connection ids: the one given as an argument and the one taken from
     * the session. They are not required to match.
     */
    public int d_Module_sanitize(long fdConnectionId, SessionPersistor sp)
            throws asException
    {
        int result = 0;
        SessionPersistor sess = sp;
        long connectionId = sess.fdConnectionId();
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_sanitize(slot(),
                    errMgr().getASExceptionTransmitter(),
                    fdConnectionId, connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * Top-level module iteration uses its own native entry points, separate from the jd_Module_
     * pair used above.
     */
    private native long jTop_Level_Module_named_modules_begin(int slot, ASExceptionTransmitter errMgr, long connectionId);
    private native long jTop_Level_Module_named_modules_end(int slot, ASExceptionTransmitter errMgr, long connectionId);
    public long Top_Level_Module_named_modules_begin(long connectionId) throws asException
    {
        long result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result =
                    jTop_Level_Module_named_modules_begin(slot(),
                            errMgr().getASExceptionTransmitter(),
                            connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    /**
     * The local variable is named nextTypeNumber, but it holds the end handle of the top-level
     * module iteration.
     */
    public long Top_Level_Module_named_modules_end(long connectionId) throws asException
    {
        long nextTypeNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextTypeNumber = jTop_Level_Module_named_modules_end(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextTypeNumber;
        } finally {
            unlock();
        }
    }

    /**
     * The natives that take no transmitter are wrapped by checkedLong, checkedInt or
     * checkedBoolean. The ones that take ASExceptionTransmitter use the clear/handle sequence.
     */
    private native long jd_Type_used_in_collection_type_begin(int slot, long connectionId);
    private native long jd_Type_used_in_ref_type_begin(int slot, long connectionId);
    private native long jd_Type_used_in_property_begin(int slot, long connectionId);
    private native long jd_Type_dimension(int slot, long connectionId);
    private native long jd_Type_type_number(int slot, long connectionId);
    private native long jd_Type_defined_in_module(int slot, ASExceptionTransmitter errMgr, long connectionId);
    /**
     * The is_ queries return int rather than boolean. Callers get the native int unchanged through
     * checkedInt.
     */
    private native int jd_Type_is_basic_type(int slot, long connectionId);
    private native int jd_Type_is_varray_type(int slot, long connectionId);
    private native int jd_Type_is_varray_basic_type(int slot, long connectionId);
    private native int jd_Type_is_varray_embedded_class_type(int slot, long connectionId);
    private native int jd_Type_is_varray_ref_type(int slot, long connectionId);
    private native int jd_Type_is_relationship_type(int slot, long connectionId);
    private native int jd_Type_is_unidirectional_relationship_type(int slot, long connectionId);
    private native int jd_Type_is_bidirectional_relationship_type(int slot, long connectionId);
    private native int jd_Type_is_ref_type(int slot, long connectionId);
    private native int jd_Type_is_string_type(int slot, long connectionId);

    public long d_Type_used_in_collection_type_begin(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_used_in_collection_type_begin(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Type_used_in_ref_type_begin(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_used_in_ref_type_begin(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Type_used_in_property_begin(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_used_in_property_begin(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Type_dimension(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_dimension(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Type_type_number(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_type_number(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    /**
     * Uses the transmitter path because the native call takes the exception transmitter. The other
     * Type queries do not.
     */
    public long d_Type_defined_in_module(long connectionId) throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long mod = jd_Type_defined_in_module(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return mod;
        } finally {
            unlock();
        }
    }

    public int d_Type_is_basic_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_basic_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_varray_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_basic_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_varray_basic_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_embedded_class_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_varray_embedded_class_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_ref_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_varray_ref_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_relationship_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_relationship_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_unidirectional_relationship_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_unidirectional_relationship_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_bidirectional_relationship_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_bidirectional_relationship_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_ref_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_ref_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_string_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_string_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }


    private native int jBasic_Type_base_type(int slot, long connectionId);

    public int Basic_Type_base_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jBasic_Type_base_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    private native long jRelationship_Type_other_class(int slot, ASExceptionTransmitter errMgr, long connectionId);

    public long Relationship_Type_other_class(long connectionId) throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long otherClassTypeId = jRelationship_Type_other_class(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return otherClassTypeId;
        } finally {
            unlock();
        }
    }

    // Ref Type Interface
    private native int jd_Ref_Type_ref_kind(int slot, long connectionId);
    private native long jd_Ref_Type_referenced_type(int slot, ASExceptionTransmitter errMgr, long connectionId);
    private native int jd_Ref_Type_is_short(int slot, long connectionId);

    public int d_Ref_Type_ref_kind(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Ref_Type_ref_kind(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Ref_Type_referenced_type(long connectionId) throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long refType = jd_Ref_Type_referenced_type(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return refType;
        } finally {
            unlock();
        }
    }

    public int d_Ref_Type_is_short(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Ref_Type_is_short(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    // Collection Type Interface
    private native long jd_Collection_Type_element_type(int slot, long connectionId);

    /**
     * Unlike its neighbours, this wrapper calls localErrorCheck directly and skips checkedLong.
     * The result is returned only if that check passes.
     */
    public long d_Collection_Type_element_type(long connectionId)
    {
        try {
            lock();
            long elementType = jd_Collection_Type_element_type(slot(), connectionId);
            localErrorCheck();
            return elementType;
        } finally {
            unlock();
        }
    }

    // VArray Type Interface
    private native int jVArray_Basic_Type_kind(int slot, long connectionId);
    private native int jVArray_Basic_Type_element_base_type(int slot, long connectionId);

    public int VArray_Basic_Type_kind(long connectionId)
    {
        try {
            lock();
            return checkedInt(jVArray_Basic_Type_kind(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int VArray_Basic_Type_element_base_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jVArray_Basic_Type_element_base_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    private native int jVArray_Embedded_Class_Type_kind(int slot, long connectionId);
    private native long jVArray_Embedded_Class_Type_element_class_type(int slot, ASExceptionTransmitter errMgr, long connectionId);

    public int VArray_Embedded_Class_Type_kind(long connectionId)
    {
        try {
            lock();
            return checkedInt(jVArray_Embedded_Class_Type_kind(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long VArray_Embedded_Class_Type_element_class_type(long connectionId)
            throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long elementClassType = jVArray_Embedded_Class_Type_element_class_type(
                    slot(), errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return elementClassType;
        } finally {
            unlock();
        }
    }

    private native int jVArray_Ref_Type_kind(int slot, long connectionId);
    private native long jVArray_Ref_Type_element_ref_type(int slot, ASExceptionTransmitter errMgr, long connectionId);

    public int VArray_Ref_Type_kind(long connectionId)
    {
        try {
            lock();
            return checkedInt(jVArray_Ref_Type_kind(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long VArray_Ref_Type_element_ref_type(long connectionId)
            throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long elementRefType = jVArray_Ref_Type_element_ref_type(
                    slot(), errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return elementRefType;
        } finally {
            unlock();
        }
    }

    // Namespace Interface
    private native int jNamespace_language(int slot, long connectionId);
    /**
     * level and multiplicity go to native code unchanged. A null className or multiplicity is
     * passed through as is.
     */
    private native long jNamespace_resolve(int slot, ASExceptionTransmitter errMgr,
                                           long connectionId, String className, int level, String multiplicity);
    private native long jNamespace_defines_begin(int slot, long connectionId);
    private native boolean jNamespace_is_deleted(int slot, long connectionId);

    public int Namespace_language(long connectionId)
    {
        try {
            lock();
            return checkedInt(jNamespace_language(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    /**
     * Not declared to throw asException, unlike the other transmitter-based wrappers. Anything the
     * checks raise must therefore be unchecked.
     */
    public long Namespace_resolve(long connectionId, String className, int level, String multiplicity)
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long cls = jNamespace_resolve(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    className, level, multiplicity);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return cls;
        } finally {
            unlock();
        }
    }

    public long Namespace_defines_begin(long connectionId)
    {
        try {
            lock();
            return checkedLong(jNamespace_defines_begin(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    /**
     * Reports the namespace's deleted state as native code sees it, under the same lock as the
     * other queries.
     */
    public boolean Namespace_is_deleted(long connectionId)
    {
        try {
            lock();
            return checkedBoolean(jNamespace_is_deleted(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    // PersDataObject
    private native boolean jPersistent_Data_Object_is_class_object(int slot, long connectionId);
    private native boolean jPersistent_Data_Object_is_varray_object(int slot, long connectionId);
    private native boolean jPersistent_Data_Object_is_relationship_object(int slot, long connectionId);
    /**
     * The auto-update natives take only the slot, with no connectionId. The setting applies per
     * slot, not per object.
     */
    private native void jPersistent_Data_Object_enable_auto_update(int slot);
    private native void jPersistent_Data_Object_disable_auto_update(int slot);
    private native boolean jPersistent_Data_Object_auto_update_is_enabled(int slot);

    public boolean Persistent_Data_Object_is_class_object(long connectionId)
    {
        try {
            lock();
            return checkedBoolean(jPersistent_Data_Object_is_class_object(
                    slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public boolean Persistent_Data_Object_is_varray_object(long connectionId)
    {
        try {
            lock();
            return checkedBoolean(jPersistent_Data_Object_is_varray_object(
                    slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public boolean Persistent_Data_Object_is_relationship_object(long connectionId)
    {
        try {
            lock();
            return checkedBoolean(jPersistent_Data_Object_is_relationship_object(
                    slot(), connectionId));
        } finally {
            unlock();
        }
    }

    /**
     * Errors are not checked after this call. Only the lock is managed here.
     */
    public void Persistent_Data_Object_enable_auto_update()
    {
        try {
            lock();
            jPersistent_Data_Object_enable_auto_update(slot());
        } finally {
            unlock();
        }
    }

    public void Persistent_Data_Object_disable_auto_update()
    {
        try {
            lock();
            jPersistent_Data_Object_disable_auto_update(slot());
        } finally {
            unlock();
        }
    }

  /**
   * Unlike the other wrappers, this one neither clears nor handles schema exceptions around the
   * native call. Its result goes through checkedBoolean instead.
   */
  public boolean Persistent_Data_Object_auto_update_is_enabled() {
    try { 
      lock();
      return checkedBoolean(jPersistent_Data_Object_auto_update_is_enabled( slot()));
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_create0(int slot, ASExceptionTransmitter exc);
  
  /**
   * Every wrapper below follows the same order. It takes the lock, clears schema exceptions, makes
   * the native call, runs localErrorCheck, then handles schema exceptions. Clearing first keeps
   * exceptions left by an earlier call from being reported against this one. The unlock in finally
   * runs even when localErrorCheck or handleActiveSchemaExceptions throws, so a failing call never
   * leaves the lock held.
   */
  public long Class_Object_create() {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      // The transmitter is fetched from errMgr() on each call and passed to native code. Native
      // code reports schema exceptions through it, and handleActiveSchemaExceptions then acts on
      // them.
      long res =jClass_Object_create0(slot(),errMgr().getASExceptionTransmitter());
          // Local errors are checked before schema exceptions are handled. If this throws, the
          // schema exceptions raised by this call stay unhandled until the next wrapper clears
          // them.
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_create1(int slot, ASExceptionTransmitter exc, long p1);
  
  public long Class_Object_create(long p1) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_create1(slot(),errMgr().getASExceptionTransmitter(), p1);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
        return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_create2(int slot, ASExceptionTransmitter exc, long p1, long p2);
  
  public long Class_Object_create(long p1, long p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_create2(slot(),errMgr().getASExceptionTransmitter(), p1, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_create3(int slot, ASExceptionTransmitter exc, long p1, long p2, long p3);
  
  public long Class_Object_create(long p1, long p2, long p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_create3(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * This is bound to a different native entry than jClass_Object_create1, even though both take a
   * single long after the transmitter.
   */
  private native long jClass_Object_create4(int slot, ASExceptionTransmitter exc, long p1);
  
  /**
   * Same shape as Class_Object_create(long), but it calls jClass_Object_create4 rather than
   * jClass_Object_create1.
   */
  public long Class_Object_cp_create(long p1) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_create4(slot(),errMgr().getASExceptionTransmitter(), p1);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
            return res;
    } 
    finally { unlock(); }
        }

  /**
   * The first parameter is named my_handle here, while the create bindings call it slot. In both
   * cases it receives the value of slot().
   */
  private native long jClass_Object_new_persistent_object1(int my_handle, ASExceptionTransmitter exc, long p1, ooId p2, boolean p3, int p4, boolean p5);
  
  public long Class_Object_new_persistent_object(long p1, ooId p2, boolean p3, int p4, boolean p5) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_new_persistent_object1(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3, p4, p5);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_new_persistent_object2(int my_handle, ASExceptionTransmitter exc, long p1, ooId p2, boolean p3);
  
  public long Class_Object_new_persistent_object(long p1, ooId p2, boolean p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_new_persistent_object2(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * The String and the three trailing longs pass straight through to native code in declaration
   * order.
   */
  private native long jClass_Object_new_persistent_container_object(int my_handle, ASExceptionTransmitter exc, long p1, ooId p2, boolean p3, String p4, long p5, long p6, long p7);
  
  public long Class_Object_new_persistent_container_object(long p1, ooId p2, boolean p3, String p4, long p5, long p6, long p7) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_new_persistent_container_object(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3, p4, p5, p6, p7);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native void jClass_Object_destruct(int slot, long p1);
  

  private native long jClass_Object_set(int my_handle, ASExceptionTransmitter exc, long p1, long p2);
  
  public long Class_Object_set(long p1, long p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_set(slot(),errMgr().getASExceptionTransmitter(), p1, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_type_of(int my_handle, ASExceptionTransmitter exc, long p1);
  
  public long Class_Object_type_of(long p1) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_type_of(slot(),errMgr().getASExceptionTransmitter(), p1);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_contained_in(int my_handle, ASExceptionTransmitter exc, long p1);
  
  public long Class_Object_contained_in(long p1) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_contained_in(slot(),errMgr().getASExceptionTransmitter(), p1);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * The ooId argument is supplied by the caller and handed to native code. This binding returns
   * nothing, so any result must come back through that object.
   */
  private native void jClass_Object_objectID(int my_handle, ASExceptionTransmitter exc, long p1, ooId clusterId);
  
  /**
   * The caller supplies the ooId object. It is passed through unchanged, so it must exist before
   * the call.
   */
  public void Class_Object_objectID(long p1, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_objectID(slot(),errMgr().getASExceptionTransmitter(), p1, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  private native long jClass_Object_position_in_class(int my_handle, ASExceptionTransmitter exc, long p1, String p2);
  
  public long Class_Object_position_in_class(long p1, String p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_position_in_class(slot(),errMgr().getASExceptionTransmitter(), p1, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_resolve_attribute(int my_handle, ASExceptionTransmitter exc, long p1, String p2);
  
  public long Class_Object_resolve_attribute(long p1, String p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_resolve_attribute(slot(),errMgr().getASExceptionTransmitter(), p1, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * The int parameter named slot is separate from the binding slot, which travels as my_handle.
   */
  private native boolean jClass_Object_get_numeric_value1(int my_handle, ASExceptionTransmitter exc, long p1, int slot, Numeric_Value_persistor p2);
  
  /**
   * Inside this method the parameter slot shadows the field of the same name. The bare name slot
   * is the caller's argument, and slot() is what goes first to native code. Renaming the parameter
   * or dropping the parentheses would swap the two.
   */
  public boolean Class_Object_get_numeric_value(long p1, int slot, Numeric_Value_persistor p2) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      // The persistor object itself is passed to native code, unlike the setters, which pass only
      // its type and long value.
      boolean res =jClass_Object_get_numeric_value1(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p2);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native boolean jClass_Object_get_numeric_value2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22, Numeric_Value_persistor p3);
  
  /**
   * The same shadowing as above applies: slot is the caller's int, slot() is the binding slot.
   */
  public boolean Class_Object_get_numeric_value(long p1, int slot, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      boolean res =jClass_Object_get_numeric_value2(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p22, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native boolean jClass_Object_get_numeric_value3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3, Numeric_Value_persistor p4);
  
  public boolean Class_Object_get_numeric_value(long p1, long p22, long p3, Numeric_Value_persistor p4) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      boolean res =jClass_Object_get_numeric_value3(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3, p4);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native boolean jClass_Object_nget_numeric_value(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22, Numeric_Value_persistor p3);
  
  /**
   * This is the name-based variant. The attribute is identified by the String p2 instead of an int
   * slot or a long position.
   */
  public boolean Class_Object_nget_numeric_value(long p1, String p2, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      boolean res =jClass_Object_nget_numeric_value(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p22, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_set_numeric_value1(int my_handle, ASExceptionTransmitter exc, long p1, int slot, int p2, long p3);
  
  /**
   * The persistor is flattened to p3.type() and p3.longValue() before the native call. With a null
   * p3, a NullPointerException is thrown after the lock is taken and schema exceptions are
   * cleared, but before native code runs. The finally block still releases the lock.
   */
  public int Class_Object_set_numeric_value(long p1, int p2, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      // Argument order matters here: p2 fills the native slot parameter, then the type, then the
      // long value.
      int res =jClass_Object_set_numeric_value1(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_set_numeric_value2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22, int p3, long p4);
  
  /**
   * The parameter slot shadows the field again. Both slot() and slot appear in the native call and
   * mean different values.
   */
  public int Class_Object_set_numeric_value(long p1, int slot, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      // The type and long value are read from the persistor while the lock is held, after schema
      // exceptions are cleared.
      int res =jClass_Object_set_numeric_value2(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p22, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_set_numeric_value3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, int p3, long p4);
  
  public int Class_Object_set_numeric_value(long p1, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      int res =jClass_Object_set_numeric_value3(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_set_numeric_value4(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3, int p4, long p5);
  
  /**
   * Here the persistor is the fourth argument, p4. Its type and long value follow p1, p22 and p3
   * in the native call.
   */
  public int Class_Object_set_numeric_value(long p1, long p22, long p3, Numeric_Value_persistor p4) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      int res =jClass_Object_set_numeric_value4(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3, p4.type(), p4.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_nset_numeric_value1(int my_handle, ASExceptionTransmitter exc, long p1, String p2, int p22, long p3);
  
  /**
   * This is the name-based setter. The attribute name p2 replaces the int slot, and the persistor
   * is flattened exactly as in the slot-based setters.
   */
  public int Class_Object_nset_numeric_value(long p1, String p2, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      int res =jClass_Object_nset_numeric_value1(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native int jClass_Object_nset_numeric_value2(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22, int p3, long p4);
  
  public int Class_Object_nset_numeric_value(long p1, String p2, long p22, Numeric_Value_persistor p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      int res =jClass_Object_nset_numeric_value2(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p22, p3.type(), p3.longValue());
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * In these accessors, slot names the caller's attribute slot. The binding slot is the my_handle
   * argument.
   */
  private native long jClass_Object_get_class_obj1(int my_handle, ASExceptionTransmitter exc, long p1, int slot);
  
  /**
   * The parameter slot shadows the field. The first native argument comes from slot(), the second
   * int from the caller.
   */
  public long Class_Object_get_class_obj(long p1, int slot) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_get_class_obj1(slot(),errMgr().getASExceptionTransmitter(), p1, slot);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_get_class_obj2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22);
  
  public long Class_Object_get_class_obj(long p1, int slot, long p22) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_get_class_obj2(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p22);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_get_class_obj3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3);
  
  public long Class_Object_get_class_obj(long p1, long p22, long p3) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_get_class_obj3(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native long jClass_Object_nget_class_obj(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22);
  
  public long Class_Object_nget_class_obj(long p1, String p2, long p22) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      long res =jClass_Object_nget_class_obj(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p22);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  /**
   * The String is created by native code and returned as is. No lookup or conversion happens on
   * the Java side.
   */
  private native String jClass_Object_get_attributeName_from_attributePosition(int my_handle, ASExceptionTransmitter exc, long p1, int slot);
  
  /**
   * The result is returned only after both error checks pass. A failing check throws instead of
   * returning the name.
   */
  public String Class_Object_get_attributeName_from_attributePosition(long p1, int slot) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      String res =jClass_Object_get_attributeName_from_attributePosition(slot(),errMgr().getASExceptionTransmitter(), p1, slot);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native String jClass_Object_get_attributeName_from_Class_Position(int my_handle, ASExceptionTransmitter exc, long p1, long p22);
  
  public String Class_Object_get_attributeName_from_Class_Position(long p1, long p22) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
          String res =jClass_Object_get_attributeName_from_Class_Position(slot(),errMgr().getASExceptionTransmitter(), p1, p22);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
              return res;
    } 
    finally { unlock(); }
        }

  private native void jClass_Object_get_ooId1(int my_handle, ASExceptionTransmitter exc, long p1, int slot, ooId clusterId);
  
  /**
   * The ooId object is supplied by the caller and passed to native code together with the
   * attribute slot. As with the other ooId wrappers, nothing is returned, so results come back
   * only through that object.
   */
  public void Class_Object_get_ooId(long p1, int slot, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_get_ooId1(slot(),errMgr().getASExceptionTransmitter(), p1, slot, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  private native void jClass_Object_get_ooId2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22, ooId clusterId);
  
  public void Class_Object_get_ooId(long p1, int slot, long p22, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_get_ooId2(slot(),errMgr().getASExceptionTransmitter(), p1, slot, p22, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  private native void jClass_Object_get_ooId3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3, ooId clusterId);
  
  public void Class_Object_get_ooId(long p1, long p22, long p3, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_get_ooId3(slot(),errMgr().getASExceptionTransmitter(), p1, p22, p3, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  private native void jClass_Object_nget_ooId(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22, ooId clusterId);
  
  /**
   * This is the name-based counterpart of Class_Object_get_ooId. The attribute name p2 and the
   * long p22 precede the caller's ooId.
   */
  public void Class_Object_nget_ooId(long p1, String p2, long p22, ooId clusterId) {
    try { 
      lock();
          errMgr().clearActiveSchemaExceptions();
      jClass_Object_nget_ooId(slot(),errMgr().getASExceptionTransmitter(), p1, p2, p22, clusterId);
          localErrorCheck();
          errMgr().handleActiveSchemaExceptions();
                    } 
    finally { unlock(); }
        }

  /**
   * These ooId setters, and the relationship, string and varray getters after them, are declared
   * in this class without a wrapper. They take the same my_handle and transmitter leading
   * arguments as the wrapped bindings. Any call to them has to supply slot() and the transmitter
   * itself and keep the clear, check and handle order.
   */
  private native int jClass_Object_set_ooId1(int my_handle, ASExceptionTransmitter exc, long p1, int slot, ooId clusterId);

  private native int jClass_Object_set_ooId2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22, ooId clusterId);

  private native int jClass_Object_set_ooId3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, ooId clusterId);

  private native int jClass_Object_set_ooId4(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3, ooId clusterId);

  private native int jClass_Object_nset_ooId1(int my_handle, ASExceptionTransmitter exc, long p1, String p2, ooId clusterId);

  private native int jClass_Object_nset_ooId2(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22, ooId clusterId);

  private native long jClass_Object_get_relationship1(int my_handle, ASExceptionTransmitter exc, long p1, int slot);

  private native long jClass_Object_get_relationship2(int my_handle, ASExceptionTransmitter exc, long p1, long p22);

  private native long jClass_Object_nget_relationship(int my_handle, ASExceptionTransmitter exc, long p1, String p2);

  /**
   * The string getters return a long from native code rather than a Java String.
   */
  private native long jClass_Object_get_string1(int my_handle, ASExceptionTransmitter exc, long p1, int slot);

  private native long jClass_Object_get_string2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22);

  private native long jClass_Object_get_string3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3);

  private native long jClass_Object_nget_string(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22);

  /**
   * The varray getters follow the same overload pattern as the string getters: by slot, by slot
   * plus a long, by two longs, or by name.
   */
  private native long jClass_Object_get_varray1(int my_handle, ASExceptionTransmitter exc, long p1, int slot);

  private native long jClass_Object_get_varray2(int my_handle, ASExceptionTransmitter exc, long p1, int slot, long p22);

  private native long jClass_Object_get_varray3(int my_handle, ASExceptionTransmitter exc, long p1, long p22, long p3);

  private native long jClass_Object_nget_varray(int my_handle, ASExceptionTransmitter exc, long p1, String p2, long p22);

	/**
	 * Sets the OID at the given property position of the Object object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the Object object.
	 * @param pos
	 *            The logical position.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_set_ooId(long polymorphicObject_ref, int pos, ooId new_elmnt) {
		// All wrappers share this shape. The try block holds the clear, the native call and both
		// checks, so the lock is released even when one of the checks throws.
		try {
			lock();
			// Clearing before the call means any active schema exceptions handled below come from
			// this native call, not from an earlier one.
			errMgr().clearActiveSchemaExceptions();
			// The transmitter is handed to the native side so it can record active schema
			// exceptions instead of throwing across the native boundary.
			int retVal = jClass_Object_set_ooId1(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, pos, new_elmnt);
			// Local errors are checked before active schema exceptions. If the local check throws,
			// the schema exceptions from this call stay pending until the next wrapper clears
			// them.
			localErrorCheck();
			// Runs only when the local check passed. The result code is returned only if this also
			// completes without throwing.
			errMgr().handleActiveSchemaExceptions();
			// Returning from inside the try is fine, because the finally block still unlocks after
			// the value is taken.
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID at the given property position and sub position of the Object object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the Object object.
	 * @param pos
	 *            The position of the class property being updated.
	 * @param sub_pos
	 *            The position in the vArray to update.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_set_ooId(long polymorphicObject_ref, int pos, long sub_pos,
			ooId new_elmnt) {
		// Same call pattern as the single-position setter, with an extra sub position passed
		// straight through to the native call.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_set_ooId2(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, pos, sub_pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID at the given position of the Object object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the Object object.
	 * @param sub_pos
	 *            The position to set.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_set_ooId(long polymorphicObject_ref, long sub_pos, ooId new_elmnt) {
		// This overload takes a long position with no int property index. Java picks between the
		// (long, int, ooId) and (long, long, ooId) overloads by the static type of the second
		// argument.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_set_ooId3(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, sub_pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID at the given pair of positions of the Object object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param sub2_pos
	 *            The first logical position.
	 * @param sub1_pos
	 *            The second logical position.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_set_ooId(long polymorphicObject_ref, long sub2_pos, long sub1_pos,
			ooId new_elmnt) {
		// The two positions go to the native call in the order sub2_pos, then sub1_pos, matching
		// the parameter order rather than the numbering in their names.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_set_ooId4(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, sub2_pos, sub1_pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID of the named property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The name of the property.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_nset_ooId(long polymorphicObject_ref, String property_name,
			ooId new_elmnt) {
		// The property is looked up by name on the native side, so the string is passed unchanged.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_nset_ooId1(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, property_name, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID at the given position of the named property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The name of the property.
	 * @param sub_pos
	 *            The logical position of the OID to set.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_nset_ooId(long polymorphicObject_ref, String property_name,
			long sub_pos, ooId new_elmnt) {
		// The named property plus a sub position select one OID within it.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_nset_ooId2(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, property_name, sub_pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the Relationship object of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param whichProperty
	 *            The property from IObject to operate on.
	 * @return The pointer as a long to the Relationship object.
	 */
	public long Class_Object_get_relationship(long polymorphicObject_ref, int whichProperty) {
		// Returns a native pointer as a long. The caller holds a raw address that is only
		// meaningful to the native layer.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_relationship1(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the Relationship object of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param whichProperty
	 *            The property of the relationship to return.
	 * @return The pointer as a long to the Relationship object.
	 */
	public long Class_Object_get_relationship(long polymorphicObject_ref, long whichProperty) {
		// A long whichProperty selects this overload instead of the int version, so callers must
		// take care with the argument's static type.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_relationship2(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the Relationship object of the named property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The property name to operate on.
	 * @return The pointer as a long to the Relationship object.
	 */
	public long Class_Object_nget_relationship(long polymorphicObject_ref, String property_name) {
		// Named lookup counterpart of the relationship getters. It uses the same lock and
		// exception sequence.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_nget_relationship(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, property_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the string of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param whichProperty
	 *            The logical position of the string property to get.
	 * 
	 * @return The pointer cast as a long of the String_persistor object.
	 */
	public long Class_Object_get_string(long polymorphicObject_ref, int whichProperty) {
		// Returns a pointer to a String_persistor, not Java string content.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_string1(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, whichProperty);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the string at the given position of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param whichProperty
	 *            The property from IObject to operate on.
	 * @param string_name
	 *            The logical position of the string to get.
	 * @return A pointer to the String_persistor object.
	 */
	public long Class_Object_get_string(long polymorphicObject_ref, int whichProperty,
			long string_name) {
		// string_name is used as a position here, as the parameter comment states, despite its
		// name.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_string2(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty,
					string_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the string at the given index of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param whichProperty
	 *            The property to operate on.
	 * @param whichIndex
	 *            The index of the string to get.
	 * @return A pointer as a long to a String_persistor instance.
	 */
	public long Class_Object_get_string(long polymorphicObject_ref, long whichProperty,
			long whichIndex) {
		// Differs from the previous overload only in whichProperty being a long, which routes to a
		// separate native entry point.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_string3(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty,
					whichIndex);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the string of the named property at the given position.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The name of the class property to get.
	 * @param string_name
	 *            The logical position of the string.
	 * @return The pointer of the String_persistor object cast as a long.
	 */
	public long Class_Object_nget_string(long polymorphicObject_ref, String property_name,
			long string_name) {
		// string_name is passed as the position within the named property.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_nget_string(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, property_name,
					string_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the vArray of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param whichProperty
	 *            The property from IObject to operate on.
	 * 
	 * @return The pointer cast as a long of the vArray object.
	 */
	public long Class_Object_get_varray(long polymorphicObject_ref, int whichProperty) {
		// Returns a native vArray pointer. It can be handed to the VArray_Object methods below.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_varray1(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, whichProperty);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the vArray at the given position of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param whichProperty
	 *            The property from IObject to operate on.
	 * @param string_name
	 *            The logical position of the vArray to get.
	 * @return A pointer to the vArray object.
	 */
	public long Class_Object_get_varray(long polymorphicObject_ref, int whichProperty,
			long string_name) {
		// string_name is a position here too, passed through unchanged.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_varray2(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty,
					string_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the vArray at the given index of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param whichProperty
	 *            The property to operate on.
	 * @param whichIndex
	 *            The index of the vArray to get.
	 * @return A pointer as a long to the vArray instance.
	 */
	public long Class_Object_get_varray(long polymorphicObject_ref, long whichProperty,
			long whichIndex) {
		// A long whichProperty routes to the third native vArray getter.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_varray3(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty,
					whichIndex);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the vArray of the named property at the given position.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The name of the class property to get.
	 * @param string_name
	 *            The logical position of the vArray.
	 * @return The pointer of the vArray object cast as a long.
	 */
	public long Class_Object_nget_varray(long polymorphicObject_ref, String property_name,
			long string_name) {
		// Named property lookup for a vArray at a position.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_nget_varray(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, property_name,
					string_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Destroys the native Object object at the given pointer.
	 * 
	 * @param pointer
	 *            The memory pointer to destroy.
	 */
	public void Class_Object_destruct(long pointer) {
		// Destruct does not clear or handle active schema exceptions, because the native
		// destructor is given no transmitter. Only the local error check runs.
		try {
			lock();
			// After this call the pointer must not be used again, since it points to destroyed
			// native memory.
			jClass_Object_destruct(slot(), pointer);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	/**
	 * Allocates a new empty vArray object.
	 * 
	 * @return The pointer to the new vArray.
	 */
	public long VArray_Object_create() {
		// Creates a vArray with no source. The returned pointer is later released through
		// VArray_Object_destruct.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_create1(slot(), errMgr().getASExceptionTransmitter());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Native constructor without arguments, reached only through VArray_Object_create().
	 */
	private native long jVArray_Object_create1(int slot, ASExceptionTransmitter eTransmitter);

	/**
	 * Allocates a new vArray object from the given pointer.
	 * 
	 * @param second_larray
	 *            The object pointer this vArray will reference.
	 * @return A pointer to the new vArray.
	 */
	public long VArray_Object_create(long second_larray) {
		// Creates a vArray that references an existing native object pointer.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_create2(slot(),
					errMgr().getASExceptionTransmitter(), second_larray);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_create2(int slot, ASExceptionTransmitter eTransmitter,
			long second_larray);

	/**
	 * Sets the given vArray into this vArray.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray object.
	 * @param valrayptr
	 *            A pointer to the native vArray to set.
	 * @return The native result.
	 */
	public long VArray_Object_set(long polymorphicObject_ref, long valrayptr) {
		// Passes two raw pointers, the target vArray and the source vArray.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_set(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, valrayptr);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_set(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref, long valrayptr);

	/**
	 * Gets the Object object containing this vArray object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to the vArray instance.
	 * @return The pointer as a long to the containing Object object.
	 */
	public long VArray_Object_contained_in(long polymorphicObject_ref) {
		// Returns the pointer of the object that holds this vArray.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_contained_in(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long
			jVArray_Object_contained_in(int slot, ASExceptionTransmitter eTransmitter,
					long polymorphicObject_ref);

	/**
	 * Adds a numeric element to this vArray.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray object.
	 * @param numval
	 *            A Numeric_Value_persistor containing the number to add to the vArray.
	 * @return The native result code.
	 */
	public int VArray_Object_extend(long polymorphicObject_ref, Numeric_Value_persistor numval) {
		// The numeric value is split into its type code and a long payload, so the native side can
		// interpret the bits according to the type. The persistor must be non-null, because its
		// methods are called before the native call.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_extend_Numeric_Value(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, numval.type(),
					numval.longValue());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_extend_Numeric_Value(int slot,
			ASExceptionTransmitter eTransmitter, long polymorphicObject_ref, int argtype,
			long argValue);

	/**
	 * Extends the vArray of OIDs with the given OID.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer to the vArray instance.
	 * @param ooId
	 *            An OID to append.
	 * @return The native result code.
	 */
	public int VArray_Object_extend(long Varray_Object_Interface, ooId ooId) {
		// A parameter named ooId shadows the type name ooId inside this method.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_extend2(slot(), errMgr().getASExceptionTransmitter(),
					Varray_Object_Interface, ooId);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_extend2(int slot, ASExceptionTransmitter eTransmitter,
			long Varray_Object_Interface, ooId ooId);

	/**
	 * Gets the numeric value at the given logical position into the given persistor.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray object.
	 * @param subs
	 *            The logical position of the number to get from the vArray.
	 * @param numval
	 *            The Numeric_Value_persistor that receives the value.
	 * @return The native result.
	 */
	public boolean VArray_Object_get_numeric_value(long polymorphicObject_ref, long subs,
			Numeric_Value_persistor numval) {
		// The persistor is filled in by the native side. The boolean result comes straight from
		// the native call.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			boolean retVal = jVArray_Object_get_numeric_value(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, subs, numval);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native boolean jVArray_Object_get_numeric_value(int slot,
			ASExceptionTransmitter eTransmitter, long polymorphicObject_ref, long subs,
			Numeric_Value_persistor numval);

	/**
	 * Gets the Class object at the given position of the vArray.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer as a long to the vArray instance.
	 * @param pos
	 *            The position in the vArray to operate on.
	 * @return The pointer as a long to the Class object.
	 */
	public long VArray_Object_get_class_obj(long Varray_Object_Interface, long pos) {
		// Returns a pointer to the Class object at the given position.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_get_class_obj(slot(),
					errMgr().getASExceptionTransmitter(), Varray_Object_Interface, pos);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_get_class_obj(int slot,
			ASExceptionTransmitter eTransmitter, long Varray_Object_Interface, long pos);

	/**
	 * Obtains the OID at the logical position of the vArray.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer to the vArray instance.
	 * @param pos
	 *            The logical position in the vArray to get.
	 * @param result
	 *            The OID that receives the value.
	 */
	public void VArray_Object_get_ooId(long Varray_Object_Interface, long pos, ooId result) {
		// No return value, because the result OID is written into the passed-in object.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			jVArray_Object_get_ooId(slot(), errMgr().getASExceptionTransmitter(),
					Varray_Object_Interface, pos, result);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
		} finally {
			unlock();
		}
	}

	private native void jVArray_Object_get_ooId(int slot, ASExceptionTransmitter eTransmitter,
			long Varray_Object_Interface, long pos, ooId result);

	/**
	 * Obtains the string at the logical position of the vArray.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer as a long to the vArray instance.
	 * @param pos
	 *            The logical position in the vArray to operate on.
	 * @return The pointer as a long to the String_persistor object.
	 */
	public long VArray_Object_get_string(long Varray_Object_Interface, long pos) {
		// Returns a String_persistor pointer for the element at the given position.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_get_string(slot(),
					errMgr().getASExceptionTransmitter(), Varray_Object_Interface, pos);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_get_string(int slot, ASExceptionTransmitter eTransmitter,
			long Varray_Object_Interface, long pos);

	/**
	 * Sets the numeric value of the vArray at the given position.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer to the vArray instance.
	 * @param pos
	 *            The logical position in the vArray.
	 * @param new_elmnt
	 *            The Numeric_Value_persistor to set.
	 * @return The native result code.
	 */
	public int VArray_Object_set_numeric_value(long Varray_Object_Interface, long pos,
			Numeric_Value_persistor new_elmnt) {
		// As with extend, the value is passed as a type code and a long payload. new_elmnt must be
		// non-null.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_set_numeric_value(slot(),
					errMgr().getASExceptionTransmitter(), Varray_Object_Interface, pos,
					new_elmnt.type(), new_elmnt.longValue());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_set_numeric_value(int slot,
			ASExceptionTransmitter eTransmitter, long Varray_Object_Interface, long pos, int type,
			long new_elmnt);

	/**
	 * Sets the OID at the given position in the vArray.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer to the vArray instance.
	 * @param pos
	 *            The logical position of the OID to set.
	 * @param new_elmnt
	 *            The OID to set at the location.
	 * @return The native result code.
	 */
	public int VArray_Object_set_ooId(long Varray_Object_Interface, long pos, ooId new_elmnt) {
		// Writes an OID into the vArray at the given position.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_set_ooId(slot(), errMgr().getASExceptionTransmitter(),
					Varray_Object_Interface, pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_set_ooId(int slot, ASExceptionTransmitter eTransmitter,
			long Varray_Object_Interface, long pos, ooId new_elmnt);

	/**
	 * Checks whether the vArray is empty.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to the vArray instance.
	 * @return true if the vArray is empty.
	 */
	public boolean VArray_Object_is_empty(long polymorphicObject_ref) {
		// Checks emptiness on the native side. No size is computed here.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			boolean retVal = jVArray_Object_is_empty(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native boolean jVArray_Object_is_empty(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref);

	/**
	 * One of two native overloads with this name. This one takes the type as an int and the value
	 * as a long, and it is the one called by the public wrapper below.
	 */
	private native void jVArray_Object_replace_element_at(int slot,
			ASExceptionTransmitter eTransmitter, long polymorphicObject_ref, long subs, int type,
			long newval);

	/**
	 * Replaces the numeric value in the vArray with the given value at the given index.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray instance.
	 * @param subs
	 *            The logical position of the value within the vArray.
	 * @param numval
	 *            The Numeric_Value_persistor to put into the vArray.
	 */
	public void VArray_Object_replace_element_at(long polymorphicObject_ref, long subs,
			Numeric_Value_persistor numval) {
		// numval must be non-null, since type() and longValue() are read before the native call.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			jVArray_Object_replace_element_at(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, subs, numval.type(), numval.longValue());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
		} finally {
			unlock();
		}
	}

	/**
	 * Second overload with the same name, taking a different parameter list. No wrapper shown here
	 * calls it.
	 */
	private native void jVArray_Object_replace_element_at(int slot,
			ASExceptionTransmitter eTransmitter, long polymorphicObject_ref, long subs, int loops,
			long on_type, long value);

	private native int jVArray_Object_resize(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref, long newsize);

	/**
	 * Resizes the vArray to the given size.
	 * 
	 * @param vArray
	 *            A pointer as a long to the vArray instance.
	 * @param newsize
	 *            The new size of the vArray.
	 * @return The native result code.
	 */
	public int VArray_Object_resize(long vArray, long newsize) {
		// Resizes through the native layer and returns its result code unchanged.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_resize(slot(), errMgr().getASExceptionTransmitter(),
					vArray, newsize);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_size(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref);

	/**
	 * Gets the vArray size.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to the vArray instance.
	 * @return The number of elements in the vArray.
	 */
	public long VArray_Object_size(long polymorphicObject_ref) {
		// The size comes back as a long from the native layer.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_size(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_type_of(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref);

	/**
	 * Gets the type of the elements in this vArray.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to the vArray instance.
	 * @return The type of the elements in the vArray.
	 */
	public long VArray_Object_type_of(long polymorphicObject_ref) {
		// The element type is returned as a raw long code.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_type_of(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_update(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref);

	/**
	 * Updates the vArray.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray object.
	 * @return The native result code.
	 */
	public int VArray_Object_update(long polymorphicObject_ref) {
		// Returns the native result code of the update.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_update(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Takes no transmitter, so its wrapper skips the active schema exception steps.
	 */
	private native void jVArray_Object_destruct(int slot, long polymorphicObject_ref);

	/**
	 * Destroys the native vArray at the given pointer.
	 * 
	 * @param polymorphicObject_ref
	 *            The memory address to destruct.
	 */
	public void VArray_Object_destruct(long polymorphicObject_ref) {
		// Like Class_Object_destruct, only the local error check follows the native call. The
		// pointer is invalid afterwards.
		try {
			lock();
			jVArray_Object_destruct(slot(), polymorphicObject_ref);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	private native long jRelationship_Object_create0(int slot,
			ASExceptionTransmitter eTransmitter);

	/**
	 * Creates a Relationship instance.
	 * 
	 * @return A pointer as a long of the Relationship instance.
	 */
	public long Relationship_Object_create() {
		// Creates a relationship without an owning object.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jRelationship_Object_create0(slot(),
					errMgr().getASExceptionTransmitter());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jRelationship_Object_create1(int slot,
			ASExceptionTransmitter eTransmitter, long object_of_this_relationship);

	/**
	 * Creates a Relationship instance for the given object.
	 * 
	 * @param object_of_this_relationship
	 *            The object pointer of the Relationship.
	 * @return A pointer as a long of the Relationship instance.
	 */
	public long Relationship_Object_create(long object_of_this_relationship) {
		// Creates a relationship bound to the given object pointer.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jRelationship_Object_create1(slot(),
					errMgr().getASExceptionTransmitter(), object_of_this_relationship);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jRelationship_Object_set(int slot, ASExceptionTransmitter eTransmitter,
			long Relationship_Object_Interface, long arg);

	/**
	 * Sets the value of the Relationship.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @param arg
	 *            The pointer to set.
	 * @return The native result.
	 */
	public long Relationship_Object_set(long Relationship_Object_Interface, long arg) {
		// Both arguments are raw native pointers. The result is returned unchanged.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jRelationship_Object_set(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface, arg);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jRelationship_Object_add(int slot, ASExceptionTransmitter eTransmitter,
			long Relationship_Object_Interface, ooId object_to_add_to_this_relationship);

	/**
	 * Adds the object with the given OID to this relationship.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @param object_to_add_to_this_relationship
	 *            The OID of the object to add to the relationship.
	 * @return The native result code.
	 */
	public int Relationship_Object_add(long Relationship_Object_Interface,
			ooId object_to_add_to_this_relationship) {
		// Adds by OID. The ooId object is passed through to the native side.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jRelationship_Object_add(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface,
					object_to_add_to_this_relationship);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jRelationship_Object_clear(int slot, ASExceptionTransmitter eTransmitter,
			long Relationship_Object_Interface);

	/**
	 * Clears the relationship.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @return The native result code.
	 */
	public int Relationship_Object_clear(long Relationship_Object_Interface) {
		// Clears the relationship and returns the native result code.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jRelationship_Object_clear(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jRelationship_Object_contained_in(int slot,
			ASExceptionTransmitter eTransmitter, long Relationship_Object_Interface);

	/**
	 * Gets a pointer to the object containing this relationship.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @return A pointer as a long to the containing object.
	 */
	public long Relationship_Object_contained_in(long Relationship_Object_Interface) {
		// Returns the pointer of the object that holds this relationship.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jRelationship_Object_contained_in(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native boolean jRelationship_Object_exists(int slot,
			ASExceptionTransmitter eTransmitter, long Relationship_Object_Interface);

	/**
	 * Tests if the relationship exists.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @return true if the relationship exists.
	 */
	public boolean Relationship_Object_exists(long Relationship_Object_Interface) {
		// The existence test is made on the native side.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			boolean retVal = jRelationship_Object_exists(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jRelationship_Object_form(int slot, ASExceptionTransmitter eTransmitter,
			long Relationship_Object_Interface, ooId arg);

	/**
	 * Forms the specified Relationship with the given OID.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @param arg
	 *            The OID to form the relationship with.
	 * @return The native result code.
	 */
	public int Relationship_Object_form(long Relationship_Object_Interface, ooId arg) {
		// Forms the relationship with the given OID and returns the native code.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jRelationship_Object_form(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface, arg);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Declared here with no public wrapper in this class.
	 */
	private native long jRelationship_Object_get_class_obj(int slot,
			ASExceptionTransmitter eTransmitter, long Relationship_Object_Interface);

	// EXTERNAL INTERFACE: Relationship_Object

    public long Relationship_Object_get_class_obj(long self)
    {
        try 
        {
            lock();
            // The clear must come before the native call. Without it, a schema exception left over
            // from an earlier call would be raised here as if this call had caused it.
            errMgr().clearActiveSchemaExceptions();
            // The exception transmitter is passed so the native side can report schema errors.
            // Those errors are raised only by handleActiveSchemaExceptions after localErrorCheck,
            // so binding-level errors take priority over schema errors.
            long jResult =  jRelationship_Object_get_class_obj(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }

    
    private native long jRelationship_Object_get_iterator(int slot,
	                                                 ASExceptionTransmitter exceptionTransmitter,
	                                                 long self);

    public long Relationship_Object_get_iterator(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jRelationship_Object_get_iterator(slot(), 
                                    					errMgr().getASExceptionTransmitter(),self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

	/**
	 * The result is written into the caller-supplied ooId rather than returned, so the caller must
	 * pass a usable context object.
	 */
	private native void jRelationship_Object_get_ooId(int slot,
			ASExceptionTransmitter exceptionTransmitter,long self,ooId context);

	public void Relationship_Object_get_ooId(long self,
			ooId context) 
	{
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			jRelationship_Object_get_ooId(slot(),
					errMgr().getASExceptionTransmitter(), self, context);				
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
		} finally {
			unlock();
		}
	}
    
    
    private native boolean jRelationship_Object_includes(int slot,
	                            ASExceptionTransmitter exceptionTransmitter,
	                            long self, ooId candidate);


    public boolean Relationship_Object_includes(long self, ooId candidate)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean jResult = jRelationship_Object_includes(slot(), 
			                                errMgr().getASExceptionTransmitter(), 
				                            self, candidate);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jRelationship_Object_other_class(int slot,
	                                              ASExceptionTransmitter exceptionTransmitter,
	                                              long self);
    
    public long Relationship_Object_other_class(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult =  jRelationship_Object_other_class(slot(), errMgr().getASExceptionTransmitter(), self);
			localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jRelationship_Object_relationship(int slot,
	                                               ASExceptionTransmitter exceptionTransmitter,
	                                               long self);

    public long Relationship_Object_relationship(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jRelationship_Object_relationship(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    /**
     * The options value is passed through unchanged, and the int result is returned as the native
     * side produced it.
     */
    private native int jRelationship_Object_remove(int slot,
	                                               ASExceptionTransmitter exceptionTransmitter,
	                                               long self,ooId victim,long options);

    public int Relationship_Object_remove(long self, ooId victim, long options)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jRelationship_Object_remove(slot(), errMgr().getASExceptionTransmitter(), self,victim,options);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native int jRelationship_Object_capacity(int slot,ASExceptionTransmitter exceptionTransmitter,
				long self);

    public int Relationship_Object_capacity(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jRelationship_Object_capacity(slot(), errMgr().getASExceptionTransmitter(),self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native int jRelationship_Object_size(int slot,ASExceptionTransmitter exceptionTransmitter,
				long self);

    public int Relationship_Object_size(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jRelationship_Object_size(slot(), errMgr().getASExceptionTransmitter(),self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * The result of setCapacity is returned unchecked; any meaning of the int value is decided on
     * the native side.
     */
    private native int jRelationship_Object_setCapacity(int slot,ASExceptionTransmitter exceptionTransmitter,
			                            long self, 
			                            int desired);

    public int Relationship_Object_setCapacity(long self, int desired)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult =  jRelationship_Object_setCapacity(slot(), 
					errMgr().getASExceptionTransmitter(),self,desired);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native void jRelationship_Object_destruct(int slot, long relObject);

    /**
     * Destruct calls skip the schema exception steps: no transmitter is passed, and only
     * localErrorCheck runs after the native call.
     */
    public void Relationship_Object_destruct(long relObject)
    {
        try 
        {
            lock();
            // After this call the relObject handle should not be passed to any other method of
            // this binding.
            jRelationship_Object_destruct(slot(), relObject);
            localErrorCheck();
		}
		finally 
        {
            unlock();
		}
    }
    

	// EXTERNAL INTERFACE: String_Value

    private native long jString_Value_create1(int slot, ASExceptionTransmitter exceptionTransmitter);
    /**
     * This overload takes no length. The overload below takes a length; the two map to separate
     * native entry points.
     */
    public long String_Value_create()
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jString_Value_create1(slot(), errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    private native long jString_Value_create2(int slot, ASExceptionTransmitter exceptionTransmitter, long length);
    public long String_Value_create(long length)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jString_Value_create2(slot(), errMgr().getASExceptionTransmitter(), length);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jString_Value_set(int slot, ASExceptionTransmitter exceptionTransmitter, long self,
	                                      long old_value);
    /**
     * Whatever the native call returns is handed straight back to the caller.
     */
    public long String_Value_set(long self, long old_value)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jString_Value_set(slot(), errMgr().getASExceptionTransmitter(), self, old_value);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * Like the other checked* accessors, this takes no exception transmitter, so only checkedInt
     * validates the result; the schema exception state is neither cleared nor handled.
     */
    private native int jString_Value_type(int slot, long self);
    public int String_Value_type(long self)
    {
        try 
        {
            lock();
            // checkedInt wraps the native result so that a failure is reported inside the locked
            // region, before the value is returned.
            return checkedInt(jString_Value_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native String jString_Value_getVString(int slot, ASExceptionTransmitter exceptionTransmitter, long self);

    /**
     * getVString and getUTF8String are separate native calls for the two string forms; callers
     * should choose the one matching how the value was stored.
     */
    public String String_Value_getVString(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String jResult = jString_Value_getVString(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    private native String jString_Value_getUTF8String(int slot, ASExceptionTransmitter exceptionTransmitter, long self);

    public String String_Value_getUTF8String(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String jResult = jString_Value_getUTF8String(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }

    private native void  jString_Value_setVString(int slot, ASExceptionTransmitter exceptionTransmitter, 
	                                             long self, String val);
    /**
     * The Java String is passed straight to the native side; any encoding conversion happens
     * there.
     */
    public void String_Value_setVString(long self, String val)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jString_Value_setVString(slot(), errMgr().getASExceptionTransmitter(), self, val);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
		}
		finally 
        {
            unlock();
		}
    }
    
    private native void jString_Value_setUTF8String(int slot, ASExceptionTransmitter exceptionTransmitter, long self, String val);
    public void String_Value_setUTF8String(long self, String val)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jString_Value_setUTF8String(slot(), errMgr().getASExceptionTransmitter(), self, val);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
		}
		finally 
        {
            unlock();
		}
    }

    
    private native int jString_Value_update(int slot, ASExceptionTransmitter exceptionTransmitter, long self);
    public int String_Value_update(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jString_Value_update(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
       
    /**
     * As with the other destruct methods, schema exceptions are neither cleared nor handled around
     * this call.
     */
    private native void jString_Value_destruct(int slot, long self);
    public void String_Value_destruct(long self)
    {
        try 
        {
            lock();
            jString_Value_destruct(slot(), self);
            localErrorCheck();
		}
		finally 
        {
            unlock();
		}
    }
    

	// EXTERNAL INTERFACE: Optimized_String_Value

    private native long jOptimized_String_Value_create(int slot, ASExceptionTransmitter exceptionTransmitter, long length);
    public long Optimized_String_Value_create(long length)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jOptimized_String_Value_create(slot(), errMgr().getASExceptionTransmitter(), length);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    private native long jOptimized_String_Value_cp_create(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                            long self);
    /**
     * Creates a new native value from the existing self handle and returns a new handle, which
     * needs its own destruct call.
     */
    public long Optimized_String_Value_cp_create(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jOptimized_String_Value_cp_create(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * The index is a long. Bounds are checked on the native side, and an out-of-range index
     * surfaces through the error checks, not through a Java exception thrown here.
     */
    private native char jOptimized_String_Value_charAt(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                             long self, long index);
    public char Optimized_String_Value_charAt(long self, long index)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            char jResult = jOptimized_String_Value_charAt(slot(), errMgr().getASExceptionTransmitter(), self, index);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native void jOptimized_String_Value_setCharAt(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                             long self, long index, char value);
    public void Optimized_String_Value_setCharAt(long self, long index, char value)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jOptimized_String_Value_setCharAt(slot(), errMgr().getASExceptionTransmitter(), self, index, value);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * fixed_length and length are separate native queries, so a value's fixed length and its
     * current length may differ.
     */
    private native long jOptimized_String_Value_fixed_length(int slot,ASExceptionTransmitter exceptionTransmitter,
	                                                 long self);
    public long Optimized_String_Value_fixed_length(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jOptimized_String_Value_fixed_length(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();    
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jOptimized_String_Value_length(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                             long self);
    public long Optimized_String_Value_length(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jOptimized_String_Value_length(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * The int result of resize is returned as the native side produced it.
     */
    private native int jOptimized_String_Value_resize(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                                long self, long new_Length);
    public int Optimized_String_Value_resize(long self, long new_Length)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jOptimized_String_Value_resize(slot(), errMgr().getASExceptionTransmitter(), self, new_Length);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }
    
    private native int jOptimized_String_Value_update(int slot, ASExceptionTransmitter exceptionTransmitter, long self);
    public int Optimized_String_Value_update(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jOptimized_String_Value_update(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }
    
    private native void jOptimized_String_Value_set(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                               long self,String new_value);
    public void Optimized_String_Value_set(long self,String new_value)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jOptimized_String_Value_set(slot(), errMgr().getASExceptionTransmitter(), self, new_value);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }
        finally
        {
            unlock();
        }
    }
    

	private native String jOptimized_String_Value_get_copy(int slot, ASExceptionTransmitter exceptionTransmitter,
		                                             long self);
	/**
	 * The Java name says toString, but the native call made is get_copy.
	 */
	public String Optimized_String_Value_toString(long self) 
	{
		try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String jResult = jOptimized_String_Value_get_copy(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    /**
     * Destroys only the native object that self refers to. The handle must not be reused
     * afterwards.
     */
    private native void jOptimized_String_Value_destruct(int slot, long self);
    public void Optimized_String_Value_destruct(long self)
    {
        try 
        {
            lock();
            jOptimized_String_Value_destruct(slot(), self);
            localErrorCheck();
		}
		finally 
        {
            unlock();
		}
    }
    // EXTERNAL INTERFACE:  Proposed_Property

    private native int jProposed_Property_access_kind(int slot, long self);
    /**
     * This and the following Proposed_Property queries take no transmitter. They rely on the
     * checked* wrapper and never touch the schema exception state.
     */
    public int Proposed_Property_access_kind(long self)
    {
        try 
        {
            lock();
            return checkedInt(jProposed_Property_access_kind(slot(), self));
		}
		finally {
		    unlock();
		}       
    }
    

    private native boolean jProposed_Property_is_basic_type(int slot, long self);
    public boolean Proposed_Property_is_basic_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_basic_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native boolean jProposed_Property_is_relationship_type(int slot, long self);
    public boolean Proposed_Property_is_relationship_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_relationship_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    
    
    private native boolean jProposed_Property_is_ref_type(int slot, long self);
    public boolean Proposed_Property_is_ref_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_ref_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native boolean jProposed_Property_is_embedded_class_type(int slot, long self);
    public boolean Proposed_Property_is_embedded_class_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_embedded_class_type(slot(), self));
        }
        finally 
        {
            unlock();
        }
    }
    

    private native boolean jProposed_Property_is_varray_type(int slot, long self);
    public boolean Proposed_Property_is_varray_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native boolean jProposed_Property_is_varray_basic_type(int slot, long self);
    public boolean Proposed_Property_is_varray_basic_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_basic_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    
    private native boolean jProposed_Property_is_varray_embedded_class_type(int slot, long self);
    public boolean Proposed_Property_is_varray_embedded_class_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_embedded_class_type(slot(), self));
        }
        finally 
        {
            unlock();
        }
    }

    private native boolean jProposed_Property_is_varray_ref_type(int slot, long self);
    public boolean Proposed_Property_is_varray_ref_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_ref_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jProposed_Property_array_size(int slot, long self);
    public long Proposed_Property_array_size(long self)
    {
        try 
        {
            lock();
            // checkedLong checks this result in the same way checkedInt checks int results.
            return checkedLong(jProposed_Property_array_size(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native String jProposed_Property_previous_name(int slot, long self);
    public String Proposed_Property_previous_name(long self)
    {
        try 
        {
            lock();
            // The name is returned through checkedString, so any native failure is reported before
            // the caller sees the value.
            return checkedString(jProposed_Property_previous_name(slot(), self));
        }
        finally
        {
            unlock();
        }
    }


    private native int jProposed_Property_position(int slot, long self);
    public int Proposed_Property_position(long self)
    {
        try 
        {
            lock();
            return checkedInt(jProposed_Property_position(slot(), self));
        }
        finally 
        {
            unlock();
        }
    }

   
    private native long jProposed_Property_defined_in_class(int slot, ASExceptionTransmitter exceptionTransmitter,
						long self);
    /**
     * Only this Proposed_Property method declares asException, and only it goes through the full
     * schema exception sequence.
     */
    public long Proposed_Property_defined_in_class(long self) throws asException
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult =  jProposed_Property_defined_in_class(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
   
    /**
     * The access spec is passed unchecked, and the int status is returned through checkedInt.
     */
    private native int jProposed_Property_change_access(int slot, long self, int spec);
    public int Proposed_Property_change_access(long self, int spec)
    {
        try 
        {
            lock();
            return checkedInt(jProposed_Property_change_access(slot(), self, spec));
        }
        finally 
        {
            unlock();
       }
    }

     
    private native int jProposed_Property_rename(int slot, long self, String new_Name);
    /**
     * The Java parameter is new_name while the native parameter is new_Name; they are the same
     * value.
     */
    public int Proposed_Property_rename(long self, String new_name)
    {
        try 
        {
            lock();
            return checkedInt(jProposed_Property_rename(slot(), self, new_name));
		}
		finally 
        {
            unlock();
		}
    }
    

 
	// EXTERNAL INTERFACE:  Proposed_Attribute

    private native int jProposed_Attribute_change_array_size(int slot, long self, long size);
    /**
     * This method clears and handles schema exceptions, yet passes no transmitter to the native
     * call. The handle step therefore only surfaces exceptions recorded by some other route.
     */
    public int Proposed_Attribute_change_array_size(long self, long size)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jProposed_Attribute_change_array_size(slot(), self, size);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }
    
	//////////////////////////////////
	// Basic_Attributes 
    
    private native int jProposed_Basic_Attribute_base_type(int slot, long self);
    /**
     * This uses the same sequence as above but with no transmitter; the int base type code is
     * returned as the native side gives it.
     */
    public int Proposed_Basic_Attribute_base_type(long self)
    {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jProposed_Basic_Attribute_base_type(slot(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }

    private native boolean jProposed_Basic_Attribute_has_default_value(int slot, long self);
    /**
     * The native result is kept in a local variable first, so the error checks run before the
     * boolean is returned.
     */
    public boolean Proposed_Basic_Attribute_has_default_value(long self)
    {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
   			boolean jResult = jProposed_Basic_Attribute_has_default_value(slot(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
			return jResult;
        }
        finally
        {
            unlock();
        }
    }

    private native boolean jProposed_Basic_Attribute_default_value(int slot, 
	    ASExceptionTransmitter exceptionTransmitter, long self, Numeric_Value_persistor value);
    /**
     * The default is written into the caller's Numeric_Value_persistor. The boolean return comes
     * directly from the native call, and the caller must supply the value object.
     */
    public boolean Proposed_Basic_Attribute_default_value(long self, Numeric_Value_persistor value)
    {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean jResult =  jProposed_Basic_Attribute_default_value(slot(), 
				                                errMgr().getASExceptionTransmitter(), self, value);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }


    private native int jProposed_Basic_Attribute_change_base_type(int slot, long self, int type);
    /**
     * The type code is passed through to the native side without checking in Java.
     */
    public int Proposed_Basic_Attribute_change_base_type(long self, int type)
    {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult =  jProposed_Basic_Attribute_change_base_type(slot(), self, type);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }

    //////////////////////////////////
    // Collection_Attribute 
	private native int jProposed_Collection_Attribute_kind(int slot, long self);

    private native int jProposed_VArray_Attribute_change_element_base_type(int slot, long handle, int new_element_base_type);

    private native int jProposed_VArray_Attribute_change_element_short(int slot, long handle, boolean new_is_short);

    private native int jProposed_VArray_Attribute_element_base_type(int slot, long handle);

    private native String jProposed_VArray_Attribute_element_embedded_class_name(int slot, long handle);

    private native boolean jProposed_VArray_Attribute_element_is_short(int slot, long handle);

    private native String jProposed_VArray_Attribute_element_referenced_class_name(int slot, long handle);

    private native String jProposed_Embedded_Class_Attribute_embedded_class_name(int slot, long handle);

    private native String jProposed_Ref_Attribute_referenced_class_name(int slot, long handle);

    private native boolean jProposed_Ref_Attribute_is_short(int slot, long handle);

    private native int jProposed_Ref_Attribute_change_short(int slot, long handle, boolean new_is_short);

    private native String jProposed_Relationship_related_class_name(int slot, long handle);

    private native boolean jProposed_Relationship_is_relationship_type(int slot, long handle);

    private native boolean jProposed_Relationship_is_bidirectional(int slot, long handle);

    private native boolean jProposed_Relationship_is_inline(int slot, long handle);

    private native boolean jProposed_Relationship_is_short(int slot, long handle);

    private native boolean jProposed_Relationship_is_to_many(int slot, long handle);

    private native int jProposed_Relationship_copy_mode(int slot, long handle);

    private native int jProposed_Relationship_versioning(int slot, long handle);

    private native int jProposed_Relationship_propagation(int slot, long handle);

    private native String jProposed_Relationship_inverse_name(int slot, long handle);

    private native boolean jProposed_Relationship_inverse_is_to_many(int slot, long handle);

    private native long jProposed_Relationship_specified_assoc_number(int slot, long handle);

    private native int jProposed_Relationship_change_inline(int slot, long handle, boolean new_is_inline);

    private native int jProposed_Relationship_change_short(int slot, long handle, boolean new_is_short);

    private native int jProposed_Relationship_change_copy_mode(int slot, long handle, int new_copy_mode);

    private native int jProposed_Relationship_change_propagation(int slot, long handle, int new_propagation);

    private native int jProposed_Relationship_change_versioning(int slot, long handle, int new_versioning);

    /**
     * Natives that take an ASExceptionTransmitter get the error manager's transmitter, so the
     * native side can post schema exceptions while the call runs.
     */
    private native long jProposed_Class_create(int slot, ASExceptionTransmitter transmitter, String name, long module_handle);

    private native boolean jProposed_Class_persistent_capable(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_position_in_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name);

    private native int jProposed_Class_add_property(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int type, long position_in_class);

    private native int jProposed_Class_delete_property(int slot, ASExceptionTransmitter transmitter, long class_handle, String name);

    private native int jProposed_Class_delete_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name);

    private native int jProposed_Class_delete_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, String namespace);

    private native int jProposed_Class_rename(int slot, ASExceptionTransmitter transmitter, long class_handle, String new_name, String new_namespace_name);

    private native int jProposed_Class_add_public_table(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_base_class_list_begin(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_defines_property_begin(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_proposed_in_module(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native String jProposed_Class_previous_name(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native String jProposed_Class_namespace_name(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native String jProposed_Class_previous_namespace_name(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_resolve_property(int slot, ASExceptionTransmitter transmitter, long class_handle, String name);

    private native long jProposed_Class_resolve_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, String namespace);

    private native int jProposed_Class_number_of_attribute_positions(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native int jProposed_Class_number_of_base_classes(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_specified_shape_number(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native int jProposed_Class_has_added_virtual_table(int slot, ASExceptionTransmitter transmitter, long class_handle);

    /**
     * The numbered variants differ only in how the initial value is passed: none, a double, a
     * long, an integer and a fractional part as two longs, or a handle to a numeric value.
     */
    private native int jProposed_Class_add_basic_attribute(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type);

    private native int jProposed_Class_add_basic_attribute1(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type, double value);

    private native int jProposed_Class_add_basic_attribute2(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type, long value);

    private native int jProposed_Class_add_basic_attribute3(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type, long int_part, long frac_part);

    private native int jProposed_Class_add_basic_attribute4(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type, long value_number_handle);

    private native int jProposed_Class_add_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, int access_modifiers, int inheritance_modifiers, String base_class_name,
            String namespace);

    private native int jProposed_Class_change_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, String new_base_class_name,
            String new_base_class_namespace);

    private native int jProposed_Class_change_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String old_base_class_name, String old_base_class_namespace,
            String new_base_class_name, String new_base_class_namespace);

    private native int jProposed_Class_move_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, long position,
            String new_property_position_namespace_name);

    private native int jProposed_Class_add_embedded_class_attribute(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name,
            long position_in_class, String embedded_class_name);

    private native int jProposed_Class_add_embedded_class_attribute(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name,
            long position_in_class, String embedded_class_name, String embedded_class_namespace);

    private native int jProposed_Class_add_unidirectional_relationship(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name, String related_class_name,
            boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int propagation, int versioning,  long position_in_class);

    private native int jProposed_Class_add_unidirectional_relationship(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name,
            String related_class_name, String related_class_namespace_name, boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int propagation, int versioning,
            long position_in_class);

    private native int jProposed_Class_add_bidirectional_relationship(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name, String related_class_name,
            boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int propagation, int versioning, String inverse_name, boolean inverse_is_to_many,long position_in_class);

    private native int jProposed_Class_add_bidirectional_relationship(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name, String related_class_name,
            String related_class_namespace, boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int propagation, int versioning, String inverse_name,
            boolean inverse_is_to_many, long position_in_class);

    private native int jProposed_Class_add_ref_attribute(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position_in_class, String referenced_class_name, boolean is_short);

    private native int jProposed_Class_add_ref_attribute(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position_in_class, String referenced_class_name, String referenced_class_namespace_name, boolean is_short);

    private native int jProposed_Class_move_property(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, long new_position_in_class);

    private native int jProposed_Class_add_varray_attribute1(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, int element_base_type);

    private native int jProposed_Class_add_varray_attribute2(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, String embedded_class_name);

    private native int jProposed_Class_add_varray_attribute2(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, String embedded_class_name, String embedded_class_namespace);

    private native int jProposed_Class_add_varray_attribute3(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, boolean isShort, String referenced_class_name);

    private native int jProposed_Class_add_varray_attribute3(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, boolean isShort, String referenced_class_name, String refereneced_class_namespace_name);

    private native void jProposed_Class_set_language(int slot, ASExceptionTransmitter transmitter, long class_handle, int object_layout);

    /**
     * Pattern shared by the wrappers below. Schema exceptions are cleared before the native call,
     * so only errors raised by this call are reported afterwards. localErrorCheck() runs first,
     * then handleActiveSchemaExceptions(), and both happen before the value is returned. If either
     * throws, the value is discarded and the finally block still releases the lock.
     */
    public int Proposed_Collection_Attribute_kind(long collection_attribute_handle) {
        try {
            // lock() is inside the try, so the finally block runs unlock() on every exit path from
            // here, including exceptions thrown by the native call or by the error checks.
            lock();
            // If this step is dropped, exceptions left over from an earlier call could be reported
            // against this one.
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Collection_Attribute_kind(slot(), collection_attribute_handle);
            // The local check runs before the active schema exceptions are handled, so the order
            // of reporting is fixed: local errors first, then schema exceptions.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The int result of the change calls is returned to the caller unchanged.
     */
    public int Proposed_VArray_Attribute_change_element_base_type(long varray_attribute_handle, int new_basic_type) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_VArray_Attribute_change_element_base_type(slot(), varray_attribute_handle, new_basic_type);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_VArray_Attribute_change_element_short(long varray_attribute_handle, boolean new_is_short) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_VArray_Attribute_change_element_short(slot(), varray_attribute_handle, new_is_short);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_VArray_Attribute_element_base_type(long varray_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_VArray_Attribute_element_base_type(slot(), varray_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * A String result from the native side is returned as is after the checks. Whether it can be
     * null is decided by the native call.
     */
    public String Proposed_VArray_Attribute_element_embedded_class_name(long varray_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String callret = jProposed_VArray_Attribute_element_embedded_class_name(slot(), varray_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public boolean Proposed_VArray_Attribute_element_is_short(long varray_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean callret = jProposed_VArray_Attribute_element_is_short(slot(), varray_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public String Proposed_VArray_Attribute_element_referenced_class_name(long varray_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String callret = jProposed_VArray_Attribute_element_referenced_class_name(slot(), varray_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public String Proposed_Embedded_Class_Attribute_embedded_class_name(long embedded_class_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String callret = jProposed_Embedded_Class_Attribute_embedded_class_name(slot(), embedded_class_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public String Proposed_Ref_Attribute_referenced_class_name(long ref_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String callret = jProposed_Ref_Attribute_referenced_class_name(slot(), ref_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Ref_Attribute_is_short(long ref_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean callret = jProposed_Ref_Attribute_is_short(slot(), ref_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_Ref_Attribute_change_short(long ref_attribute_handle, boolean new_is_short) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Ref_Attribute_change_short(slot(), ref_attribute_handle, new_is_short);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The relationship accessors do not call the error manager directly here. Instead, the native
     * result goes through a checked* helper before it is returned, and the lock is still held
     * while that helper runs.
     */
    public String Proposed_Relationship_related_class_name(long relationship_handle) {
        try {
            lock();
            return checkedString(jProposed_Relationship_related_class_name(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_relationship_type(long relationship_handle) {
        try {
            lock();
            // The helper runs inside the try, so unlock() happens even if the check throws.
            return checkedBoolean(jProposed_Relationship_is_relationship_type(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_bidirectional(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_bidirectional(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_inline(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_inline(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_short(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_short(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_to_many(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_to_many(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    /**
     * copy_mode, versioning and propagation come back as plain ints. Their meaning is defined by
     * the native side.
     */
    public int Proposed_Relationship_copy_mode(long relationship_handle) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_copy_mode(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_versioning(long relationship_handle) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_versioning(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_propagation(long relationship_handle) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_propagation(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public String Proposed_Relationship_inverse_name(long relationship_handle) {
        try {
            lock();
            return checkedString(jProposed_Relationship_inverse_name(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_inverse_is_to_many(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_inverse_is_to_many(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    /**
     * The assoc number is a long, so it goes through checkedLong rather than checkedInt.
     */
    public long Proposed_Relationship_specified_assoc_number(long relationship_handle) {
        try {
            lock();
            return checkedLong(jProposed_Relationship_specified_assoc_number(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    /**
     * The change_* calls take a new value and return an int status through checkedInt.
     */
    public int Proposed_Relationship_change_inline(long relationship_handle, boolean new_is_inline) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_inline(slot(), relationship_handle, new_is_inline));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_short(long relationship_handle, boolean new_is_short) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_short(slot(), relationship_handle, new_is_short));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_copy_mode(long relationship_handle, int new_copy_mode) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_copy_mode(slot(), relationship_handle, new_copy_mode));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_propagation(long relationship_handle, int new_propagation) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_propagation(slot(), relationship_handle, new_propagation));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_versioning(long relationship_handle, int new_versioning) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_versioning(slot(), relationship_handle, new_versioning));
        } finally {
            unlock();
        }
    }

    /**
     * The class-level calls additionally pass errMgr().getASExceptionTransmitter(). That
     * transmitter is fetched after the clear step, so the native call posts into a freshly cleared
     * set.
     */
    public long Proposed_Class_create(String class_name, long module_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Returns a long handle for the proposed class. The module is identified only by its
            // handle.
            long callret = jProposed_Class_create(slot(), errMgr().getASExceptionTransmitter(), class_name, module_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Class_persistent_capable(long class_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean callret = jProposed_Class_persistent_capable(slot(), errMgr().getASExceptionTransmitter(), class_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The long position returned here is in the form later passed as position_in_class to the add
     * and move calls.
     */
    public long Proposed_Class_position_in_class(long class_handle, String name) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long callret = jProposed_Class_position_in_class(slot(), errMgr().getASExceptionTransmitter(), class_handle, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * kind and attribute_type are forwarded as ints without any validation in Java.
     */
    public int Proposed_Class_add_property(long class_handle, int kind, int attribute_type, long position_in_class) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_add_property(slot(), errMgr().getASExceptionTransmitter(), class_handle, kind, attribute_type, position_in_class);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_Class_delete_property(long class_handle, String name) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_delete_property(slot(), errMgr().getASExceptionTransmitter(), class_handle, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The two-argument form resolves the base class by name alone. The overload below adds a
     * namespace, for names that occur in more than one namespace.
     */
    public int Proposed_Class_delete_base_class(long class_handle, String name) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_delete_base_class(slot(), errMgr().getASExceptionTransmitter(), class_handle, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_Class_delete_base_class(long class_handle, String name, String namespace) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_delete_base_class(slot(), errMgr().getASExceptionTransmitter(), class_handle, name, namespace);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }


    /**
     * Both the new name and the new namespace are passed together in a single native call.
     */
    public int Proposed_Class_rename(long class_handle, String new_name, String new_namespace) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_rename(slot(), errMgr().getASExceptionTransmitter(), class_handle, new_name, new_namespace);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_Class_add_public_table(long class_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_add_public_table(slot(), errMgr().getASExceptionTransmitter(), class_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * This overload takes no initial value and calls the native form without a numeric suffix. It
     * declares asException, which the error checks may raise.
     */
    public int Proposed_Class_add_basic_attribute(long class_handle, int kind, int attribute_type, String name, long position_in_class, int asset_type) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_add_basic_attribute(slot(), errMgr().getASExceptionTransmitter(), class_handle, kind, attribute_type, name, position_in_class, asset_type);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The initial value is unpacked in Java. value.type() becomes asset_value_type, and
     * value.longValue() is passed as the numeric value handle to the fourth native variant. A null
     * value throws NullPointerException before the native call, and the lock is still released by
     * the finally block.
     */
    public int Proposed_Class_add_basic_attribute(long class_handle, int kind, int attribute_type, String name, long position_in_class, Numeric_Value_persistor value) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The value's type and handle are read while the lock is held, so they are taken at
            // the same moment as the call.
            int callret = jProposed_Class_add_basic_attribute4(slot(), errMgr().getASExceptionTransmitter(), class_handle, kind, attribute_type, name, position_in_class, value.type(), value.longValue());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

	// Methods

	////  PROPOSED CLASS
	public int Proposed_Class_add_basic_attribute(long cls, int acc, int loc, String name, long type, int unused_, double dflt) throws asException
	{
		try
		{
			// The lock is held across the clear, the native call and both error checks, so another
			// thread's schema exceptions cannot land between clearing and handling. The finally
			// block releases it on every exit, including when a check throws.
			lock(); // enable multi-threading
    		// Exceptions left from an earlier call are cleared before the native call. Without
    		// this, a failure from a previous operation would be reported against this one.
    		errMgr().clearActiveSchemaExceptions(); 
			// The transmitter is fetched after the clear, so the native side reports into a fresh
			// set of active schema exceptions. This overload passes a double default and goes to
			// the "1" entry point.
			int result = jProposed_Class_add_basic_attribute1(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, unused_, dflt);
    		// The local error check runs before the active schema exceptions are handled, and this
    		// order is kept in every wrapper here. The result is only returned once both checks
    		// have passed without throwing.
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Same as the double overload, but the long default goes to the "2" entry point. Which one is
	 * chosen depends only on the static type of dflt at the call site.
	 */
	public int Proposed_Class_add_basic_attribute(long cls, int acc, int loc, String name, long type, int unused_, long dflt) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_basic_attribute2(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, unused_, dflt);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * unused_ does not appear in this overload. Only the string argument is passed through after
	 * type.
	 */
	public int Proposed_Class_add_embedded_class_attribute(long cls, int acc, int loc, String name, long type, String a_string) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_embedded_class_attribute(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, a_string);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Differs from the overload above only by cls_name, which goes to the native side after
	 * a_string.
	 */
	public int Proposed_Class_add_embedded_class_attribute(long cls, int acc, int loc, String name, long type, String a_string, String cls_name) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_embedded_class_attribute(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, a_string, cls_name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	
	/**
	 * The three flags and the ints are passed in the same order they are declared. Reordering them
	 * here would silently change their meaning on the native side, because Java cannot catch a
	 * swap between values of the same type.
	 */
	public int Proposed_Class_add_unidirectional_relationship(long cls, int acc, int loc, String name, String target, boolean boolean_1,
		boolean boolean_2, boolean boolean_3, int int_1, int relClass, int hasReverse, long ref_cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_unidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, target, 
				boolean_1, boolean_2, boolean_3, int_1, relClass, hasReverse, ref_cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * cls_name is inserted between target and the flags. Every other argument keeps the position
	 * it has in the overload without cls_name.
	 */
	public int Proposed_Class_add_unidirectional_relationship(long cls, int acc, int loc, String name, String target, String cls_name, boolean boolean_1,
			boolean boolean_2, boolean boolean_3, int int_1, int relClass, int hasReverse, long ref_cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_unidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, target, cls_name,
				boolean_1, boolean_2, boolean_3, int_1, relClass, hasReverse, ref_cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * Arguments with the o_ prefix and arguments with the r_ prefix are interleaved. The native
	 * call takes them in exactly the declared order, so a swap between two booleans or two ints
	 * compiles without any error.
	 */
	public int Proposed_Class_add_bidirectional_relationship(long owner, int o_access_kind, int o_location, String o_prop_name, String r_prop_defn_name, boolean or_dcn_delete_modifier, boolean or_dcn_acl_modifier, boolean or_dcn_notify_modifier, int o_relations, int r_access_kind, int r_location, String r_prop_name, boolean r_dcn_notify_modifier, long o_destination) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_bidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), owner, o_access_kind, o_location, o_prop_name, r_prop_defn_name, 
				or_dcn_delete_modifier, or_dcn_acl_modifier, or_dcn_notify_modifier, o_relations, r_access_kind, r_location, r_prop_name, r_dcn_notify_modifier, o_destination);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * ro_namespace_name sits right after r_prop_defn_name. All other arguments keep the order of
	 * the overload above.
	 */
	public int Proposed_Class_add_bidirectional_relationship(long owner, int o_access_kind, int o_location, String o_prop_name, String r_prop_defn_name, String ro_namespace_name, boolean or_dcn_delete_modifier, boolean or_dcn_acl_modifier, boolean or_dcn_notify_modifier, int o_relations, int r_access_kind, int r_location, String r_prop_name, boolean r_dcn_notify_modifier, long o_destination) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_bidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), owner, o_access_kind, o_location, o_prop_name, r_prop_defn_name,
				ro_namespace_name, or_dcn_delete_modifier, or_dcn_acl_modifier, or_dcn_notify_modifier, o_relations, r_access_kind, r_location, r_prop_name, r_dcn_notify_modifier, o_destination);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * a_boolean comes last, after aop in this overload and after cls_name in the next one.
	 */
	public int Proposed_Class_add_ref_attribute(long cls, int acc, int loc, String name, long type, String aop, boolean a_boolean) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_ref_attribute(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, aop, a_boolean);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_add_ref_attribute(long cls, int acc, int loc, String name, long type, String aop, String cls_name, boolean a_boolean) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_ref_attribute(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, aop, cls_name, a_boolean);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_move_property(long cls, String p, long bc) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_move_property(slot(), errMgr().getASExceptionTransmitter(), cls, p, bc);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * An int string length selects the "1" entry point. The String overloads below go to "2" or
	 * "3".
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, int string_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute1(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, string_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Only the varray maximum length is given here, as a String, and it goes to the "2" entry
	 * point.
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, String varray_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute2(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, varray_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Also uses the "2" entry point, but with the string maximum length placed before the varray
	 * maximum length.
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, String str_max_length, String varray_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute2(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, str_max_length, varray_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The boolean flag selects the "3" entry point.
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, boolean is_zero_occurring_name, String varray_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute3(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, is_zero_occurring_name, varray_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Uses the "3" entry point with both maximum lengths, string length first.
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, boolean is_zero_occurring_name, String str_max_length, String varray_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute3(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, is_zero_occurring_name, str_max_length, varray_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * This method declares no asException, unlike most wrappers in this class, but it runs the
	 * same clear, check and handle sequence.
	 */
	public int Proposed_Class_add_base_class(long cls, int access_kind, int loc, String namespace, String namespace_name)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, access_kind, loc, namespace, namespace_name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Declares no asException. The overload below adds new_namespace_name as the last argument.
	 */
	public int Proposed_Class_change_base_class(long cls, String namespace, String name, String new_namespace)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_change_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, namespace, name, new_namespace);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_change_base_class(long cls, String namespace, String name, String new_namespace, String new_namespace_name)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_change_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, namespace, name, new_namespace, new_namespace_name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * location is a long here, while other loc arguments in this class are int.
	 */
	public int Proposed_Class_move_base_class(long cls, String bc_namespace, long location, String bc_name)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_move_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, bc_namespace, location, bc_name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The result comes back as an int, not a boolean.
	 */
	public int Proposed_Class_has_added_virtual_table(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_has_added_virtual_table(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * This path does not clear or handle active schema exceptions. The native result is passed
	 * through checkedBoolean instead.
	 */
	private native boolean jProposed_Class_is_deleted(int slot, ASExceptionTransmitter xmitter, long cls);
	public boolean Proposed_Class_is_deleted(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		// The transmitter is passed in, but no clear or handleActiveSchemaExceptions call
    		// surrounds the native call.
    		return checkedBoolean(jProposed_Class_is_deleted(slot(), errMgr().getASExceptionTransmitter(), cls));
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The delete result is passed through checkedInt, with no schema exception clear or handle
	 * around it.
	 */
	private native int jProposed_Class_delete_class(int slot, ASExceptionTransmitter xmitter, long cls);
	public int Proposed_Class_delete_class(long cls) 
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedInt(jProposed_Class_delete_class(slot(), errMgr().getASExceptionTransmitter(), cls));
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The shape number comes back as a long.
	 */
	public long Proposed_Class_specified_shape_number(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_specified_shape_number(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_number_of_base_classes(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_number_of_base_classes(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_number_of_attribute_positions(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_number_of_attribute_positions(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_resolve_property(long cls, String p) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_resolve_property(slot(), errMgr().getASExceptionTransmitter(), cls, p);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_resolve_base_class(long cls, String namespace, String name) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_resolve_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, namespace, name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();				
		}
	}

	public String Proposed_Class_previous_name(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			String result = jProposed_Class_previous_name(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public String Proposed_Class_namespace_name(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			String result = jProposed_Class_namespace_name(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public String Proposed_Class_previous_namespace_name(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			String result = jProposed_Class_previous_namespace_name(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_proposed_in_module(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_proposed_in_module(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_defines_property_begin(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_defines_property_begin(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_base_class_list_begin(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_base_class_list_begin(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * There is no return value. Errors surface only through the two checks after the native call.
	 */
	public void Proposed_Class_set_language(long cls, int language_code)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			jProposed_Class_set_language(slot(), errMgr().getASExceptionTransmitter(), cls, language_code);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
	    }
		finally
		{
			unlock();
		}
	}

	
	//// PROPOSED BASE CLASS
	private native int jProposed_Base_Class_access_kind(int slot, long cls);
	/**
	 * Among the base-class natives declared next to it, only this one and defined_in_class take a
	 * transmitter. The others are wrapped with checked* helpers instead.
	 */
	private native int jProposed_Base_Class_persistent_capable(int slot, ASExceptionTransmitter xmitter, long cls);
	private native int jProposed_Base_Class_position(int slot, long cls);
	private native long jProposed_Base_Class_defined_in_class(int slot, ASExceptionTransmitter xmitter, long cls);
	private native int jProposed_Base_Class_change_access(int slot, long cls, int mode);
	private native String jProposed_Base_Class_previous_name(int slot, long cls);
	private native String jProposed_Base_Class_namespace_name(int slot, long cls);
	private native String jProposed_Base_Class_previous_namespace_name(int slot, long cls);

	/**
	 * No transmitter is used here; the native result is passed through checkedInt.
	 */
	public int Proposed_Base_Class_access_kind(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedInt(jProposed_Base_Class_access_kind(slot(), cls));		
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * Follows the full clear, check and handle pattern, because the native call takes a
	 * transmitter.
	 */
	public int Proposed_Base_Class_persistent_capable(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Base_Class_persistent_capable(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	public int Proposed_Base_Class_position(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedInt(jProposed_Base_Class_position(slot(), cls));
		}
		finally
		{
			unlock();
		}
	}
	
	public long Proposed_Base_Class_defined_in_class(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Base_Class_defined_in_class(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * mode is passed through unchanged. The returned int goes through checkedInt.
	 */
	public int Proposed_Base_Class_change_access(long cls, int mode)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedInt(jProposed_Base_Class_change_access(slot(), cls, mode));
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * String results from natives without a transmitter go through checkedString.
	 */
	public String Proposed_Base_Class_previous_name(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedString(jProposed_Base_Class_previous_name(slot(), cls));		
		}
		finally
		{
			unlock();
		}
	}
	
	public String Proposed_Base_Class_namespace_name(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedString(jProposed_Base_Class_namespace_name(slot(), cls));		
		}
		finally
		{
			unlock();
		}
	}
	
	public String Proposed_Base_Class_previous_namespace_name(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedString(jProposed_Base_Class_previous_namespace_name(slot(), cls));		
		}
		finally
		{
			unlock();
		}
	}

	//// Iterator
	private native int jasIterator_asType(int slot, long iter);
	/**
	 * The iterator handle is a long. This wrapper and the iterator wrappers that follow use the
	 * checked* helpers, not the schema exception pattern.
	 */
	public int asIterator_asType(long iter) 
	{
		try
		{
			lock(); // enable multi-threading
			return checkedInt(jasIterator_asType(slot(), iter));
		}
		finally
		{
			unlock();
		}
	}
	
	private native long jattribute_plus_inherited_Iterator_next(int slot, long iter);
	/**
	 * Calls to hasNext and next on the same handle each take the lock separately. A sequence of
	 * them is therefore not atomic when several threads share one iterator.
	 */
	public long attribute_plus_inherited_Iterator_next(long iter)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedLong(jattribute_plus_inherited_Iterator_next(slot(), iter));
		}
		finally
		{
			unlock();
		}
	}

	private native boolean jattribute_plus_inherited_Iterator_hasNext(int slot, long iter);
	public boolean attribute_plus_inherited_Iterator_hasNext(long iter)
	{
		try
		{
			lock(); // enable multi-threading
			return checkedBoolean(jattribute_plus_inherited_Iterator_hasNext(slot(), iter));
		}
		finally
		{
			unlock();
		}
	}

	private native void jattribute_plus_inherited_Iterator_destruct(int slot, long iter);
	/**
	 * Nothing is returned here, so localErrorCheck is the only place a failure can surface. After
	 * destruct, iter must not be passed to next or hasNext.
	 */
	public void attribute_plus_inherited_Iterator_destruct(long iter)
	{
		try
		{
			lock(); // enable multi-threading
    		jattribute_plus_inherited_Iterator_destruct(slot(), iter);
    		localErrorCheck();	
		}
		finally
		{
			unlock();
		}
	}

	//// Base Class instance Iterator
	private native long jbase_class_plus_inherited_Iterator_next(int slot, long iter);
	/**
	 * Takes the lock in the same way as the attribute iterator's next method.
	 */
	public long base_class_plus_inherited_Iterator_next(long iter)
	{
		try
		{
			lock(); // enable multi-threading
			return checkedLong(jbase_class_plus_inherited_Iterator_next(slot(), iter));
		}
		finally
		{
			unlock();
		}
	}
	
	private native boolean jbase_class_plus_inherited_Iterator_hasNext(int slot, long iter);

    /**
     * Unlike the other hasNext wrappers, no private native declaration comes just before this one;
     * it still calls jbase_class_plus_inherited_Iterator_hasNext.
     */
    public boolean base_class_plus_inherited_Iterator_hasNext(long handle) {
        try {
            // lock() is called inside the try, so the finally calls unlock() on every exit path,
            // including when checkedBoolean throws.
            lock();
            // checkedBoolean wraps the raw native result, so an error raised by the native side
            // can surface here instead of the raw value being returned as is.
            return (checkedBoolean(jbase_class_plus_inherited_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jbase_class_plus_inherited_Iterator_destruct(int slot, long handle);
    /**
     * Destruct calls return nothing to wrap, so localErrorCheck() runs after the native call to
     * pick up any error it left behind. Once destructed, the handle should not be passed to any
     * wrapper again.
     */
    public void base_class_plus_inherited_Iterator_destruct(long handle) {
        try {
            lock();
            jbase_class_plus_inherited_Iterator_destruct(slot(),handle);
            // Runs while the lock is still held, so the error it checks belongs to this call and
            // not to another thread's call.
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jmeta_object_Iterator_next(int slot, long handle);
    /**
     * Pair with meta_object_Iterator_hasNext on the same handle. The returned long is itself a
     * native handle, not a Java object.
     */
    public long meta_object_Iterator_next(long handle) {
        try {
            lock();
            // checkedLong does for long results what checkedBoolean does for booleans.
            return (checkedLong(jmeta_object_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jmeta_object_Iterator_hasNext(int slot, long handle);
    public boolean meta_object_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jmeta_object_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jmeta_object_Iterator_destruct(int slot, long handle);
    public void meta_object_Iterator_destruct(long handle) {
        try {
            lock();
            jmeta_object_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jtype_Iterator_next(int slot, long handle);
    public long type_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jtype_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jtype_Iterator_hasNext(int slot, long handle);
    public boolean type_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jtype_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jtype_Iterator_destruct(int slot, long handle);
    public void type_Iterator_destruct(long handle) {
        try {
            lock();
            jtype_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jSTL_Iterator_next(int slot, long handle);
    public long STL_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jSTL_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jSTL_Iterator_hasNext(int slot, long handle);
    public boolean STL_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jSTL_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jSTL_Iterator_destruct(int slot, long handle);
    public void STL_Iterator_destruct(long handle) {
        try {
            lock();
            jSTL_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jattribute_Iterator_next(int slot, long handle);
    public long attribute_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jattribute_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jattribute_Iterator_hasNext(int slot, long handle);
    public boolean attribute_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jattribute_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jattribute_Iterator_destruct(int slot, long handle);
    public void attribute_Iterator_destruct(long handle) {
        try {
            lock();
            jattribute_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jcollection_type_Iterator_next(int slot, long handle);
    public long collection_type_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jcollection_type_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jcollection_type_Iterator_hasNext(int slot, long handle);
    public boolean collection_type_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jcollection_type_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jcollection_type_Iterator_destruct(int slot, long handle);
    public void collection_type_Iterator_destruct(long handle) {
        try {
            lock();
            jcollection_type_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jinheritance_Iterator_next(int slot, long handle);
    public long inheritance_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jinheritance_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jinheritance_Iterator_hasNext(int slot, long handle);
    public boolean inheritance_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jinheritance_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jinheritance_Iterator_destruct(int slot, long handle);
    public void inheritance_Iterator_destruct(long handle) {
        try {
            lock();
            jinheritance_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jmodule_Iterator_next(int slot, long handle);
    public long module_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jmodule_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jmodule_Iterator_hasNext(int slot, long handle);
    public boolean module_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jmodule_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jmodule_Iterator_destruct(int slot, long handle);
    public void module_Iterator_destruct(long handle) {
        try {
            lock();
            jmodule_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jNamespace_Iterator_next(int slot, long handle);
    public long Namespace_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jNamespace_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jNamespace_Iterator_hasNext(int slot, long handle);
    public boolean Namespace_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jNamespace_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jNamespace_Iterator_destruct(int slot, long handle);
    public void Namespace_Iterator_destruct(long handle) {
        try {
            lock();
            jNamespace_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jproperty_Iterator_next(int slot, long handle);
    public long property_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jproperty_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jproperty_Iterator_hasNext(int slot, long handle);
    public boolean property_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jproperty_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jproperty_Iterator_destruct(int slot, long handle);
    public void property_Iterator_destruct(long handle) {
        try {
            lock();
            jproperty_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jproposed_base_class_Iterator_next(int slot, long handle);
    public long proposed_base_class_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jproposed_base_class_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jproposed_base_class_Iterator_hasNext(int slot, long handle);
    public boolean proposed_base_class_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jproposed_base_class_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jproposed_base_class_Iterator_destruct(int slot, long handle);
    public void proposed_base_class_Iterator_destruct(long handle) {
        try {
            lock();
            jproposed_base_class_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jproposed_class_Iterator_next(int slot, long handle);
    public long proposed_class_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jproposed_class_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jproposed_class_Iterator_hasNext(int slot, long handle);
    public boolean proposed_class_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jproposed_class_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jproposed_class_Iterator_destruct(int slot, long handle);
    public void proposed_class_Iterator_destruct(long handle) {
        try {
            lock();
            jproposed_class_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jproposed_property_Iterator_next(int slot, long handle);
    public long proposed_property_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jproposed_property_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jproposed_property_Iterator_hasNext(int slot, long handle);
    public boolean proposed_property_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jproposed_property_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jproposed_property_Iterator_destruct(int slot, long handle);
    public void proposed_property_Iterator_destruct(long handle) {
        try {
            lock();
            jproposed_property_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jref_type_Iterator_next(int slot, long handle);
    public long ref_type_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jref_type_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jref_type_Iterator_hasNext(int slot, long handle);
    public boolean ref_type_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jref_type_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jref_type_Iterator_destruct(int slot, long handle);
    public void ref_type_Iterator_destruct(long handle) {
        try {
            lock();
            jref_type_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jrelationship_Iterator_next(int slot, long handle);
    public long relationship_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jrelationship_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jrelationship_Iterator_hasNext(int slot, long handle);
    public boolean relationship_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jrelationship_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jrelationship_Iterator_destruct(int slot, long handle);
    public void relationship_Iterator_destruct(long handle) {
        try {
            lock();
            jrelationship_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * The asException natives below pass no ASExceptionTransmitter except the enable/disable/query
     * trio, which pass the transmitter and no handle.
     */
    private native String jasException_message(int slot, long handle);
    private native int jasException_code(int slot, long handle);
    private native void jasException_enable_exceptions(int slot, ASExceptionTransmitter transmitter);
    private native void jasException_disable_exceptions(int slot, ASExceptionTransmitter transmitter);
    private native int jasException_exceptions_are_enabled(int slot, ASExceptionTransmitter transmitter);
    private native void jasException_destruct(int slot, long handle);

    /**
     * Returns the native result directly, with no checked wrapper and no error check, unlike the
     * iterator wrappers.
     */
    public String asException_message(long handle) {
        try {
            lock();
            return (jasException_message(slot(),handle));
        } finally {
            unlock();
        }
    }
    public int asException_code(long handle) {
        try {
            lock();
            return (jasException_code(slot(),handle));
        } finally {
            unlock();
        }
    }

    /**
     * Calls that take the transmitter follow a fixed order: clear pending schema exceptions, make
     * the native call, run localErrorCheck(), then handleActiveSchemaExceptions(). Clearing first
     * keeps an exception left over from an earlier call from being reported for this one.
     */
    public void asException_enable_exceptions() throws asException{
        try {
            lock();
            // All of this runs under the lock, so another thread cannot slip its own schema
            // exceptions between this clear and the handle step.
            errMgr().clearActiveSchemaExceptions();
            jasException_enable_exceptions(slot(),errMgr().getASExceptionTransmitter());
            localErrorCheck();
            // This is the step where a schema exception recorded during the native call can
            // surface as the declared asException.
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }
    public void asException_disable_exceptions() throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jasException_disable_exceptions(slot(),errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }
    /**
     * The result is held in ret until both checks have passed. If either one throws, the value is
     * discarded and the finally still unlocks.
     */
    public int asException_exceptions_are_enabled() throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int ret = jasException_exceptions_are_enabled(slot(),errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    /**
     * Unlike the iterator destruct wrappers, this one makes no localErrorCheck() call afterwards,
     * so an error left by the native call is not checked here.
     */
    public void asException_destruct(long handle) {
        try {
            lock();
            jasException_destruct(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jAccessDeletedAttribute_class_object(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jAccessDeletedAttribute_attribute_of(int slot, ASExceptionTransmitter transmitter, long handle);

    /**
     * Accessors on error objects that return another native handle go through the transmitter
     * sequence and may throw asException.
     */
    public long AccessDeletedAttribute_class_object(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Both calls to errMgr() in this method must reach the same manager, so the
            // transmitter passed in matches the one that was just cleared and is checked next.
            long ret = jAccessDeletedAttribute_class_object(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long AccessDeletedAttribute_attribute_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAccessDeletedAttribute_attribute_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }

    private native long jAddAssocError_relationship_object(int slot, ASExceptionTransmitter transmitter, long handle);

    public long AddAssocError_relationship_object(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddAssocError_relationship_object(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }

    private native long jAddProposedBaseClassError_proposed_base_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jAddProposedBaseClassError_proposed_derived_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native int jAddProposedBaseClassError_position(int slot, long handle);

    public long AddProposedBaseClassError_proposed_base_class_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedBaseClassError_proposed_base_class_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long AddProposedBaseClassError_proposed_derived_class_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedBaseClassError_proposed_derived_class_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    /**
     * Position and index accessors pass no transmitter and skip both the schema-exception handling
     * and localErrorCheck(), so they do not declare asException.
     */
    public int AddProposedBaseClassError_position(long handle) {
        try {
            lock();
            return jAddProposedBaseClassError_position(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jAddProposedPropertyErrorHi_proposed_property_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jAddProposedPropertyErrorHi_proposed_embedding_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native int jAddProposedPropertyErrorHi_position(int slot, long handle);

    public long AddProposedPropertyErrorHi_proposed_property_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedPropertyErrorHi_proposed_property_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long AddProposedPropertyErrorHi_proposed_embedding_class_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedPropertyErrorHi_proposed_embedding_class_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public int AddProposedPropertyErrorHi_position(long handle) {
        try {
            lock();
            return jAddProposedPropertyErrorHi_position(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jAddProposedPropertyErrorLo_proposed_property_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jAddProposedPropertyErrorLo_proposed_embedding_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native int jAddProposedPropertyErrorLo_position(int slot, long handle);

    public long AddProposedPropertyErrorLo_proposed_property_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedPropertyErrorLo_proposed_property_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long AddProposedPropertyErrorLo_proposed_embedding_class_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedPropertyErrorLo_proposed_embedding_class_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public int AddProposedPropertyErrorLo_position(long handle) {
        try {
            lock();
            return jAddProposedPropertyErrorLo_position(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jArrayBoundsError_class_object(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jArrayBoundsError_attribute_of(int slot, ASExceptionTransmitter transmitter, long handle);
    /**
     * Unlike the other position accessors, the index comes back as a long, not an int.
     */
    private native long jArrayBoundsError_actual_index(int slot, long handle);

    public long ArrayBoundsError_class_object(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jArrayBoundsError_class_object(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long ArrayBoundsError_attribute_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jArrayBoundsError_attribute_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long ArrayBoundsError_actual_index(long handle) {
        try {
            lock();
            return jArrayBoundsError_actual_index(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jAssignToMO_meta_object_of(int slot, ASExceptionTransmitter transmitter, long handle);

    public long AssignToMO_meta_object_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAssignToMO_meta_object_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }

    /**
     * These two natives have no public wrapper yet, so nothing outside this class can reach them.
     */
    private native long jAttributeOutOfRange_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native int jAttributeOutOfRange_position_of(int slot, long handle);

    /**
     * Every wrapper follows one order: clear the pending schema exceptions, call native, run
     * localErrorCheck, then raise what the transmitter collected. Clearing first keeps an
     * exception left over from an earlier call from being blamed on this one.
     */
    public long AttributeOutOfRange_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		// The transmitter is handed to native code so that schema errors raised on the native
    		// side are recorded for the Java side. They only surface as exceptions at
    		// handleActiveSchemaExceptions below.
    		long retval = jAttributeOutOfRange_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		// localErrorCheck runs before handleActiveSchemaExceptions, so its check comes first
    		// whenever both kinds of failure are present.
    		localErrorCheck();
    		// This step runs only after the native call has returned. A value in retval is
    		// returned only if this step throws nothing.
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		// This runs in finally, so the lock is released even when the native call,
    		// localErrorCheck or handleActiveSchemaExceptions throws. Skipping it would leave
    		// every later wrapper on this object blocked.
    		unlock();
    	}
    }

    /**
     * This is the lighter form of wrapper. No transmitter is passed and nothing is cleared or
     * checked, so any failure shows up only in the returned value.
     */
    public int AttributeOutOfRange_position_of(long handle)
    {
    	try
    	{
    		// lock() stays inside the try, as in every wrapper here, so the finally block calls
    		// unlock() in every case.
    		lock();
    		return jAttributeOutOfRange_position_of(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jAttributeTypeError_class_of(int slot, ASExceptionTransmitter errMgr, long handle);


    public long AttributeTypeError_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jAttributeTypeError_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jAttributeTypeError_attribute_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long AttributeTypeError_attribute_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jAttributeTypeError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jAttributeTypeError_formal_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int AttributeTypeError_formal_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jAttributeTypeError_formal_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jBadProposedVArrayElementType_proposed_type(int slot, ASExceptionTransmitter errMgr, long handle);

    /**
     * This method declares no asException, unlike the class_of wrappers. Any checked asException
     * from handleActiveSchemaExceptions would still have to fit this signature, so keep the two in
     * step when changing either one.
     */
    public int BadProposedVArrayElementType_proposed_type(long handle)
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jBadProposedVArrayElementType_proposed_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jBadProposedVArrayElementType_visibility(int slot, ASExceptionTransmitter errMgr, long handle);

    public int BadProposedVArrayElementType_visibility(long handle)
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jBadProposedVArrayElementType_visibility(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBadProposedVArrayElementType_array_size(int slot, long handle);

    public long BadProposedVArrayElementType_array_size(long handle)
    {
    	try
    	{
    		lock();
    		// checkedLong filters the raw native value before it is returned. Use the same filter
    		// if this accessor is rewritten to take a transmitter.
    		return checkedLong(jBadProposedVArrayElementType_array_size(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jBadProposedVArrayElementType_proposed_attribute_name(int slot, long handle);

    public String BadProposedVArrayElementType_proposed_attribute_name(long handle)
    {
    	try
    	{
    		lock();
    		// checkedString filters the native string. Compare CantAddModule_module_name, which
    		// returns its native string unfiltered, so a null there reaches the caller as it is.
    		return checkedString(jBadProposedVArrayElementType_proposed_attribute_name(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jBadProposedVArrayElementType_other_class_name(int slot, long handle);

    public String BadProposedVArrayElementType_other_class_name(long handle)
    {
    	try
    	{
    		lock();
    		return checkedString(jBadProposedVArrayElementType_other_class_name(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBadVArrayIterator_iterator_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BadVArrayIterator_iterator_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBadVArrayIterator_iterator_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBadVArrayIterator_varray_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BadVArrayIterator_varray_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBadVArrayIterator_varray_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBadVArrayType_varray_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BadVArrayType_varray_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBadVArrayType_varray_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jBadVArrayType_formal_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int BadVArrayType_formal_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jBadVArrayType_formal_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBasicModifyError_class_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BasicModifyError_class_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBasicModifyError_class_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBasicModifyError_attribute_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BasicModifyError_attribute_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBasicModifyError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jCantAddModule_error_code(int slot, ASExceptionTransmitter errMgr, long handle);

    public long CantAddModule_error_code(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jCantAddModule_error_code(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jCantAddModule_module_number(int slot, long handle);

    public int CantAddModule_module_number(long handle)
    {
    	try
    	{
    		lock();
    		return jCantAddModule_module_number(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jCantAddModule_module_name(int slot, long handle);

    public String CantAddModule_module_name(long handle)
    {
    	try
    	{
    		lock();
    		// The native string is returned directly with no checked wrapper and no error check.
    		return jCantAddModule_module_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jCantFindModule_module_name(int slot, long handle);

    public String CantFindModule_module_name(long handle)
    {
    	try
    	{
    		lock();
    		return jCantFindModule_module_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jCantFindRelInverse_relationship(int slot, ASExceptionTransmitter errMgr, long handle);

    /**
     * This uses the full transmitter sequence but declares no asException. Changing either one
     * needs the other looked at.
     */
    public long CantFindRelInverse_relationship(long handle)
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jCantFindRelInverse_relationship(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jCantOpenModule_module_name(int slot, long handle);

    public String CantOpenModule_module_name(long handle)
    {
    	try
    	{
    		lock();
    		return jCantOpenModule_module_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jConstructNumericValueError_base_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int ConstructNumericValueError_base_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jConstructNumericValueError_base_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jConstructNumericValueError_actual_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int ConstructNumericValueError_actual_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jConstructNumericValueError_actual_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The native side writes the value into the supplied Numeric_Value_persistor. The boolean is
     * the native call's own result, passed through unchanged.
     */
    private native boolean jDefaultValueForUnevolvedClass_value(int slot, ASExceptionTransmitter errMgr, long handle, Numeric_Value_persistor object);

    /**
     * The caller owns value and must pass an instance for the native call to fill. Read it only
     * after this returns without an exception.
     */
    public boolean DefaultValueForUnevolvedClass_value(long handle, Numeric_Value_persistor value) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		// The result of the fill is read from value after the call, and retval only reports
    		// the native status.
    		boolean retval = jDefaultValueForUnevolvedClass_value(slot(), errMgr().getASExceptionTransmitter(), handle, value);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jDefaultValueForUnevolvedClass_proposed_class_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long DefaultValueForUnevolvedClass_proposed_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jDefaultValueForUnevolvedClass_proposed_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jDefaultValueForUnevolvedClass_attribute_name(int slot, long handle);

    public String DefaultValueForUnevolvedClass_attribute_name(long handle)
    {
    	try
    	{
    		lock();
    		return checkedString(jDefaultValueForUnevolvedClass_attribute_name(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jDelAssocError_relationship_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long DelAssocError_relationship_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jDelAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jDeletedClassObjectDependency_persistent_data_object_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long DeletedClassObjectDependency_persistent_data_object_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jDeletedClassObjectDependency_persistent_data_object_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jDynRelAccessError_relationship_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long DynRelAccessError_relationship_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jDynRelAccessError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToCreatePersistentObject_class_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToCreatePersistentObject_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToCreatePersistentObject_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The native call writes the identifier into the supplied ooId instead of returning it.
     */
    private native void jFailedToCreatePersistentObject_near_handle(int slot, long handle, ooId object);

    /**
     * The caller supplies out and must read it only after a normal return. No transmitter is used,
     * so only localErrorCheck can report a failure.
     */
    public void FailedToCreatePersistentObject_near_handle(long handle, ooId out)
    {
    	try
    	{
    		lock();
    		jFailedToCreatePersistentObject_near_handle(slot(), handle, out);
    		// This is the only check here. There is no clearActiveSchemaExceptions or
    		// handleActiveSchemaExceptions in this path.
    		localErrorCheck();
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToFindClassByNameError_module(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToFindClassByNameError_module(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToFindClassByNameError_module(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jFailedToFindClassByNameError_class_name(int slot, long handle);

    public String FailedToFindClassByNameError_class_name(long handle)
    {
    	try
    	{
    		lock();
    		return jFailedToFindClassByNameError_class_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToFindClassByNumberError_type_number(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToFindClassByNumberError_type_number(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToFindClassByNumberError_type_number(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToFindMemberByNameError_class_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToFindMemberByNameError_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToFindMemberByNameError_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jFailedToFindMemberByNameError_member_name(int slot, long handle);

    public String  FailedToFindMemberByNameError_member_name(long handle)
    {
    	try
    	{
    		lock();
    		return jFailedToFindMemberByNameError_member_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToOpenObject_class_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToOpenObject_class_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToOpenObject_class_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jFailedToOpenObject_mode(int slot, long handle);

    public int FailedToOpenObject_mode(long handle)
    {
    	try
    	{
    		lock();
    		// checkedInt filters the raw mode value. FailedToReopenFD_mode does the same, so the
    		// two stay consistent.
    		return checkedInt(jFailedToOpenObject_mode(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The two FailedToReopenFD natives take only slot and handle, with no transmitter. Their
     * wrappers therefore use the checked helpers and not the exception sequence.
     */
    private native int jFailedToReopenFD_mode(int slot, long handle);
    private native String jFailedToReopenFD_fd_name(int slot, long handle);

    public String FailedToReopenFD_fd_name(long handle)
    {
    	try
    	{
    		lock();
    		return checkedString(jFailedToReopenFD_fd_name(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    public int FailedToReopenFD_mode(long handle)
    {
    	try
    	{
    		lock();
    		return checkedInt(jFailedToReopenFD_mode(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jGetAssocError_relationship_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long GetAssocError_relationship_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jGetAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * value0 and value1 have the same shape. Each fills the caller's Numeric_Value_persistor with
     * one operand of the failed comparison, named by the index in the method name.
     */
    private native boolean jIllegalNumericCompare_value0(int slot, ASExceptionTransmitter errMgr, long handle,  Numeric_Value_persistor object);

    public boolean IllegalNumericCompare_value0(long handle, Numeric_Value_persistor value) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		// The caller must pass a separate persistor for each operand if it needs both values
    		// at once. Each call writes only into the object given to it.
    		boolean retval = jIllegalNumericCompare_value0(slot(), errMgr().getASExceptionTransmitter(), handle, value);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native boolean jIllegalNumericCompare_value1(int slot, ASExceptionTransmitter errMgr, long handle,  Numeric_Value_persistor object);

    public boolean IllegalNumericCompare_value1(long handle, Numeric_Value_persistor value) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		boolean retval = jIllegalNumericCompare_value1(slot(), errMgr().getASExceptionTransmitter(), handle, value);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * This fills value the same way as the comparison accessors do.
     */
    private native boolean jIllegalNumericConvert_value(int slot, ASExceptionTransmitter errMgr, long handle,  Numeric_Value_persistor object);

    public boolean IllegalNumericConvert_value(long handle, Numeric_Value_persistor value) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		boolean retval = jIllegalNumericConvert_value(slot(), errMgr().getASExceptionTransmitter(), handle, value);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jIllegalNumericConvert_destination_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int IllegalNumericConvert_destination_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jIllegalNumericConvert_destination_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The native call writes the object id into out. Callers read it after a normal return, as
     * with FailedToCreatePersistentObject_near_handle.
     */
    private native void jInactiveTransactionOpen_object_id(int slot, long handle, ooId object);

    public void InactiveTransactionOpen_object_id(long handle, ooId out)
    {
    	try
    	{
    		lock();
    		jInactiveTransactionOpen_object_id(slot(), handle, out);
    		// localErrorCheck runs while the lock is still held, so its error state matches this
    		// call and not one from another thread.
    		localErrorCheck();
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The handle is passed as a raw long in every wrapper. This class never checks its validity;
     * it goes to native code exactly as received.
     */
    private native long jInheritsFromSelfError_class_of(int slot, ASExceptionTransmitter errMgr, long handle);

    /* end data members */

    public long InheritsFromSelfError_class_of(long InheritsFromSelfError_object) throws asException {
        // Shared pattern for accessors that can raise schema exceptions. Clear any schema
        // exceptions left by an earlier call, so only this call's exceptions are reported. Pass
        // the transmitter so the native side can record new ones. Check the error manager's
        // registered errors first, then handle the schema exceptions. The lock is released in
        // every case, including when either check throws.
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The result is captured before the two checks, so a value is returned only if neither
            // check throws.
            long result = jInheritsFromSelfError_class_of(slot(), errMgr().getASExceptionTransmitter(), InheritsFromSelfError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long InheritsFromSelfError_proposed_class_of(long InheritsFromSelfError_object1) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jInheritsFromSelfError_proposed_class_of(slot(), errMgr().getASExceptionTransmitter(), InheritsFromSelfError_object1);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long InitItrError_relationship(long InitItrError_handle) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jInitItrError_relationship(slot(), errMgr().getASExceptionTransmitter(), InitItrError_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * The native call returns nothing, so the result comes back only through the oid argument. The
     * caller must pass an ooId it can read afterwards. Registered errors are checked, but schema
     * exceptions are neither cleared nor handled here.
     */
    public void InvalidHandle_reference_object_of(long Handle, ooId oid) {
        try {
            lock();
            jInvalidHandle_reference_object_of(slot(), Handle, oid);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Same out-parameter shape as InvalidHandle_reference_object_of: the object id arrives in the
     * passed ooId.
     */
    public void InvalidShape_object_id(long InvalidShape_object, ooId InvalidShape_object_id) {
        try {
            lock();
            jInvalidShape_object_id(slot(), InvalidShape_object, InvalidShape_object_id);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public long InvalidShape_shape_number(long InvalidShape_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jInvalidShape_shape_number(slot(), errMgr().getASExceptionTransmitter(), InvalidShape_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long InvalidShape_class_of(long InvalidShape_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jInvalidShape_class_of(slot(), errMgr().getASExceptionTransmitter(), InvalidShape_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * String accessors return the native result directly. No registered-error or schema-exception
     * check runs around them.
     */
    public String ModuleInitError_module_name(long ModuleInitError_handle) {
        try {
            lock();
            return jModuleInitError_module_name(slot(), ModuleInitError_handle);
        } finally {
            unlock();
        }
    }

    public String NameAlreadyInModule_class_name(long NameAlreadyInModule_handle) {
        try {
            lock();
            return jNameAlreadyInModule_class_name(slot(), NameAlreadyInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameAlreadyInModule_module_name(long NameAlreadyInModule_handle) {
        try {
            lock();
            return jNameAlreadyInModule_module_name(slot(), NameAlreadyInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameAlreadyProposedInModule_class_name(long NameAlreadyProposedInModule_handle) {
        try {
            lock();
            return jNameAlreadyProposedInModule_class_name(slot(), NameAlreadyProposedInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameAlreadyProposedInModule_module_name(long NameAlreadyProposedInModule_handle) {
        try {
            lock();
            return jNameAlreadyProposedInModule_module_name(slot(), NameAlreadyProposedInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameNotInModule_class_name(long NameNotInModule_handle) {
        try {
            lock();
            return jNameNotInModule_class_name(slot(), NameNotInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameNotInModule_module_name(long NameNotInModule_handle) {
        try {
            lock();
            return jNameNotInModule_module_name(slot(), NameNotInModule_handle);
        } finally {
            unlock();
        }
    }

    public long NonHandleClassObject_class_object_of(long NonHandleClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jNonHandleClassObject_class_object_of(slot(), errMgr().getASExceptionTransmitter(), NonHandleClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long NonPersistentClassObject_class_of(long NonPersistentClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jNonPersistentClassObject_class_of(slot(), errMgr().getASExceptionTransmitter(), NonPersistentClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long NotOptimizedStringType_type_of(long NotOptimizedStringType_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jNotOptimizedStringType_type_of(slot(), errMgr().getASExceptionTransmitter(), NotOptimizedStringType_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long ProposeBadRel_proposed_relationship_of(long ProposeBadRel_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jProposeBadRel_proposed_relationship_of(slot(), errMgr().getASExceptionTransmitter(), ProposeBadRel_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long ProposeDynShortRel_proposed_relationship_of(long ProposeDynShortRel_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jProposeDynShortRel_proposed_relationship_of(slot(), errMgr().getASExceptionTransmitter(), ProposeDynShortRel_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public String ProposeEvolAndVers_module_name(long ProposeEvolAndVers_handle) {
        try {
            lock();
            return jProposeEvolAndVers_module_name(slot(), ProposeEvolAndVers_handle);
        } finally {
            unlock();
        }
    }

    public String ProposeEvolutionOfInternal_class_name(long ProposeEvolutionOfInternal_handle) {
        try {
            lock();
            return jProposeEvolutionOfInternal_class_name(slot(), ProposeEvolutionOfInternal_handle);
        } finally {
            unlock();
        }
    }

    public long ProposeVArrayPersistentError_proposed_attribute_of(long ProposeVArrayPersistentError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jProposeVArrayPersistentError_proposed_attribute_of(slot(), errMgr().getASExceptionTransmitter(), ProposeVArrayPersistentError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * Returns an int code from the native side. The accessor does not interpret it, so callers
     * must know how the code maps to values.
     */
    public int ProposedBasicAttributeTypeError_base_type(long ProposedBasicAttributeTypeError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int result = jProposedBasicAttributeTypeError_base_type(slot(), errMgr().getASExceptionTransmitter(), ProposedBasicAttributeTypeError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long ProposedBasicAttributeTypeError_proposed_class(long ProposedBasicAttributeTypeError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jProposedBasicAttributeTypeError_proposed_class(slot(), errMgr().getASExceptionTransmitter(), ProposedBasicAttributeTypeError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public int ProposedBasicAttributeTypeError_access_kind(long ProposedBasicAttributeTypeError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int result = jProposedBasicAttributeTypeError_access_kind(slot(), errMgr().getASExceptionTransmitter(), ProposedBasicAttributeTypeError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * Plain accessors like this one take no transmitter and run no error checks. They only
     * serialize the native call through the lock.
     */
    public long ProposedBasicAttributeTypeError_array_size(long ProposedBasicAttributeTypeError_object) {
        try {
            lock();
            return jProposedBasicAttributeTypeError_array_size(slot(), ProposedBasicAttributeTypeError_object);
        } finally {
            unlock();
        }
    }

    public int ProposedBasicAttributeTypeError_position(long ProposedBasicAttributeTypeError_object) {
        try {
            lock();
            return jProposedBasicAttributeTypeError_position(slot(), ProposedBasicAttributeTypeError_object);
        } finally {
            unlock();
        }
    }

    public String ProposedBasicAttributeTypeError_attribute_name(long ProposedBasicAttributeTypeError_object) {
        try {
            lock();
            return jProposedBasicAttributeTypeError_attribute_name(slot(), ProposedBasicAttributeTypeError_object);
        } finally {
            unlock();
        }
    }

    public long SetAssocError_relationship_object(long SetAssocError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jSetAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), SetAssocError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long StringBoundsError_optimized_string_of(long StringBoundsError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jStringBoundsError_optimized_string_of(slot(), errMgr().getASExceptionTransmitter(), StringBoundsError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long StringBoundsError_actual_index(long StringBoundsError_object) {
        try {
            lock();
            return jStringBoundsError_actual_index(slot(), StringBoundsError_object);
        } finally {
            unlock();
        }
    }

    /**
     * This accessor calls the native side without taking the instance lock.
     */
    public long StringBoundsError_string_length(long StringBoundsError_object) {
        return jStringBoundsError_string_length(slot(), StringBoundsError_object);
    }

    public long SubAssocError_relationship_object(long SubAssocError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jSubAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), SubAssocError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public String UnnamedObjectError_context_of(long UnnamedObjectError_object) {
        try {
            lock();
            return jUnnamedObjectError_context_of(slot(), UnnamedObjectError_object);
        } finally {
            unlock();
        }
    }

    public long VArrayBoundsError_varray_object(long VArrayBoundsError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jVArrayBoundsError_varray_object(slot(), errMgr().getASExceptionTransmitter(), VArrayBoundsError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long VArrayBoundsError_attribute_of(long VArrayBoundsError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jVArrayBoundsError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), VArrayBoundsError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long VArrayBoundsError_actual_index(long VArrayBoundsError_object) {
        try {
            lock();
            return jVArrayBoundsError_actual_index(slot(), VArrayBoundsError_object);
        } finally {
            unlock();
        }
    }

    public long VArrayBoundsError_varray_size(long VArrayBoundsError_object) {
        try {
            lock();
            return jVArrayBoundsError_varray_size(slot(), VArrayBoundsError_object);
        } finally {
            unlock();
        }
    }

    public String WrongCategoryOfNewObject_actual_category(long WrongCategoryOfNewObject_object) {
        try {
            lock();
            return jWrongCategoryOfNewObject_actual_category(slot(), WrongCategoryOfNewObject_object);
        } finally {
            unlock();
        }
    }

    public String WrongCategoryOfNewObject_formal_category(long WrongCategoryOfNewObject_object) {
        try {
            lock();
            return jWrongCategoryOfNewObject_formal_category(slot(), WrongCategoryOfNewObject_object);
        } finally {
            unlock();
        }
    }

    public long WrongStringType_string_value(long WrongStringType_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jWrongStringType_string_value(slot(), errMgr().getASExceptionTransmitter(), WrongStringType_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public int WrongStringType_formal_type(long WrongStringType_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int result = jWrongStringType_formal_type(slot(), errMgr().getASExceptionTransmitter(), WrongStringType_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * Unlike the other checked accessors, this native call receives no transmitter. The
     * clear/handle steps still run around it, so any schema exceptions must come from elsewhere.
     */
    public boolean IllegalCategoryOfClassObject_is_FD(long IllegalCategoryOfClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean result = jIllegalCategoryOfClassObject_is_FD(slot(), IllegalCategoryOfClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public boolean IllegalCategoryOfClassObject_is_DB(long IllegalCategoryOfClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean result = jIllegalCategoryOfClassObject_is_DB(slot(), IllegalCategoryOfClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public boolean IllegalCategoryOfClassObject_is_AP(long IllegalCategoryOfClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean result = jIllegalCategoryOfClassObject_is_AP(slot(), IllegalCategoryOfClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * The result is delivered through oid_of. Only registered errors are checked afterwards.
     */
    public void IllegalCategoryOfClassObject_oid_of(long IllegalCategoryOfClassObject_object, ooId oid_of) {
        try {
            lock();
            jIllegalCategoryOfClassObject_oid_of(slot(), IllegalCategoryOfClassObject_object, oid_of);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public String AlreadyProposedInClass_class_name(long AlreadyProposedInClass_handle) {
        try {
            lock();
            return jAlreadyProposedInClass_class_name(slot(), AlreadyProposedInClass_handle);
        } finally {
            unlock();
        }
    }

    public String AlreadyProposedInClass_namespace_name(long AlreadyProposedInClass_handle) {
        try {
            lock();
            return jAlreadyProposedInClass_namespace_name(slot(), AlreadyProposedInClass_handle);
        } finally {
            unlock();
        }
    }

    public String AlreadyProposedInClass_property_name(long AlreadyProposedInClass_handle) {
        try {
            lock();
            return jAlreadyProposedInClass_property_name(slot(), AlreadyProposedInClass_handle);
        } finally {
            unlock();
        }
    }

    /**
     * Delegates to the error manager, so this is only usable before terminate() clears
     * errorManager.
     */
    Vector getFetchErrors() {
        return errorManager.getFetchErrors();
    }

    /**
     * Forwards every field unchanged to the error manager. This instance adds no validation or
     * copying of object_key.
     */
    void registerFetchError(String assoc_name, int assoc_number, int rel_type, int role, int other_category, long oid, int[] object_key, String other_class_name) {
        errorManager.registerFetchError(assoc_name, assoc_number, rel_type, role, other_category, oid, object_key, other_class_name);
    }

    int slot() {
        return slot;
    }

    /**
     * Switches the native side to the given slot, which need not be this instance's own. It holds
     * both this object's monitor and the ReentrantLock, so it excludes synchronized callers and
     * lock-holding accessors alike. Because the lock is reentrant, a thread that already holds it
     * can still call this.
     */
    synchronized void ooSetContext(int slot) {
        try {
            lock();
            jSessionPersistor_ooSwitchContext(slot);
        } finally {
            unlock();
        }
    }

    /**
     * Switches to this instance's own context. It fails with ObjyRuntimeException when no context
     * has been assigned (slot == -1) rather than passing -1 to the native side. It is synchronized
     * but does not take the ReentrantLock.
     */
    synchronized void ooSetContext() {
        if (slot == -1) {
            throw new ObjyRuntimeException("attempting to set invalid context");
        }
        jSessionPersistor_ooSwitchContext(slot);
    }

    Object sync() {
        return sync;
    }

    /**
     * Class-wide monitor shared by all instances. Code that must not interleave across instances,
     * such as context creation, synchronizes on it.
     */
    static Object globalSync() {
        return global_sync;
    }

    /**
     * Throws if the error manager holds registered errors. Every checked accessor calls this after
     * its native call and before handling schema exceptions.
     */
    void localErrorCheck() {
        errorManager.checkRegisteredErrors();
    }

    @Override
    protected void finalize() {
    }

    /**
     * Order matters here. The native context is torn down while sessionPersistor and errorManager
     * are still set, and only then are they released. Afterwards errMgr() and localErrorCheck()
     * have no error manager to work with, so no accessor should be called on this instance again.
     */
    void terminate(boolean process_errors) {
        terminateContext(process_errors);
        sessionPersistor = null;
        errorManager = null;
    }

    /**
     * Thin wrappers so every accessor goes through one lock. Each lock() must be paired with
     * exactly one unlock() by the same thread, or the lock stays held or unlock throws.
     */
    void lock() {
        lock.lock();
    }

    void unlock() {
        lock.unlock();
    }

    /**
     * Returns null after terminate(), so callers must not outlive the instance's termination.
     */
    private ErrorManager errMgr() {
        return errorManager;
    }

    // context initialization is serialized across all instances through global_sync
    private int ooInitSlot(String volume, String hostName) {
        synchronized (global_sync) {
            return SessionPersistor_ooInitContext(volume, hostName, sessionPersistor.getCacheInitialPages(), sessionPersistor.getCacheMaximumPages());
        }
    }

    /**
     * The checked* helpers let a native result be wrapped inline. Java evaluates the argument,
     * which is the native call, before the body runs. The error check therefore always follows the
     * call, and the value is returned unchanged only if no registered error is raised.
     */
    private int checkedInt(int return_value) {
        localErrorCheck();
        return return_value;
    }

    private long checkedLong(long return_value) {
        localErrorCheck();
        return return_value;
    }

    private boolean checkedBoolean(boolean return_value) {
        localErrorCheck();
        return return_value;
    }

    private String checkedString(String return_value) {
        localErrorCheck();
        return return_value;
    }

    private byte checkedByte(byte return_value) {
        localErrorCheck();
        return return_value;
    }

    private Object checkedObject(Object return_value) {
        localErrorCheck();
        return return_value;
    }

    /**
     * Native entry points. Each one takes the context slot first. Those that take an
     * ASExceptionTransmitter report schema exceptions through it, and the Java wrapper then
     * surfaces them via handleActiveSchemaExceptions().
     */
    private native long jInheritsFromSelfError_proposed_class_of(int slot, ASExceptionTransmitter ex_trans, long InheritsFromSelfError_object1);
    private native long jInitItrError_relationship(int slot, ASExceptionTransmitter ex_trans, long InitItrError_handle);
    /**
     * The void natives that take an ooId write their result into it instead of returning a value.
     */
    private native void jInvalidHandle_reference_object_of(int slot, long Handle, ooId oid);
    private native void jInvalidShape_object_id(int slot, long InvalidShape_object, ooId InvalidShape_object_id);
    private native long jInvalidShape_shape_number(int slot, ASExceptionTransmitter ex_trans, long InvalidShape_object);
    private native long jInvalidShape_class_of(int slot, ASExceptionTransmitter ex_trans, long InvalidShape_object);
    private native String jModuleInitError_module_name(int slot, long ModuleInitError_handle);
    private native String jNameAlreadyInModule_class_name(int slot, long NameAlreadyInModule_handle);
    private native String jNameAlreadyInModule_module_name(int slot, long NameAlreadyInModule_handle);
    private native String jNameAlreadyProposedInModule_class_name(int slot, long NameAlreadyProposedInModule_handle);
    private native String jNameAlreadyProposedInModule_module_name(int slot, long NameAlreadyProposedInModule_handle);
    private native String jNameNotInModule_class_name(int slot, long NameNotInModule_handle);
    private native String jNameNotInModule_module_name(int slot, long NameNotInModule_handle);
    private native long jNonHandleClassObject_class_object_of(int slot, ASExceptionTransmitter ex_trans, long NonHandleClassObject_object);
    private native long jNonPersistentClassObject_class_of(int slot, ASExceptionTransmitter ex_trans, long NonPersistentClassObject_object);
    private native long jNotOptimizedStringType_type_of(int slot, ASExceptionTransmitter ex_trans, long NotOptimizedStringType_object);
    private native long jProposeBadRel_proposed_relationship_of(int slot, ASExceptionTransmitter ex_trans, long ProposeBadRel_object);
    private native long jProposeDynShortRel_proposed_relationship_of(int slot, ASExceptionTransmitter ex_trans, long ProposeDynShortRel_object);
    private native String jProposeEvolAndVers_module_name(int slot, long ProposeEvolAndVers_handle);
    private native String jProposeEvolutionOfInternal_class_name(int slot, long ProposeEvolutionOfInternal_handle);
    private native long jProposeVArrayPersistentError_proposed_attribute_of(int slot, ASExceptionTransmitter ex_trans, long ProposeVArrayPersistentError_object);
    private native int jProposedBasicAttributeTypeError_base_type(int slot, ASExceptionTransmitter ex_trans, long ProposedBasicAttributeTypeError_object);
    private native long jProposedBasicAttributeTypeError_proposed_class(int slot, ASExceptionTransmitter ex_trans, long ProposedBasicAttributeTypeError_object);
    private native int jProposedBasicAttributeTypeError_access_kind(int slot, ASExceptionTransmitter ex_trans, long ProposedBasicAttributeTypeError_object);
    private native long jProposedBasicAttributeTypeError_array_size(int slot, long ProposedBasicAttributeTypeError_object);
    private native int jProposedBasicAttributeTypeError_position(int slot, long ProposedBasicAttributeTypeError_object);
    private native String jProposedBasicAttributeTypeError_attribute_name(int slot, long ProposedBasicAttributeTypeError_object);
    private native long jSetAssocError_relationship_object(int slot, ASExceptionTransmitter ex_trans, long SetAssocError_object);
    private native long jStringBoundsError_optimized_string_of(int slot, ASExceptionTransmitter ex_trans, long StringBoundsError_object);
    private native long jStringBoundsError_actual_index(int slot, long StringBoundsError_object);
    private native long jStringBoundsError_string_length(int slot, long StringBoundsError_object);
    private native long jSubAssocError_relationship_object(int slot, ASExceptionTransmitter ex_trans, long SubAssocError_object);
    private native String jUnnamedObjectError_context_of(int slot, long UnnamedObjectError_object);
    private native long jVArrayBoundsError_varray_object(int slot, ASExceptionTransmitter ex_trans, long VArrayBoundsError_object);
    private native long jVArrayBoundsError_attribute_of(int slot, ASExceptionTransmitter ex_trans, long VArrayBoundsError_object);
    private native long jVArrayBoundsError_actual_index(int slot, long VArrayBoundsError_object);
    private native long jVArrayBoundsError_varray_size(int slot, long VArrayBoundsError_object);
    private native String jWrongCategoryOfNewObject_actual_category(int slot, long WrongCategoryOfNewObject_object);
    private native String jWrongCategoryOfNewObject_formal_category(int slot, long WrongCategoryOfNewObject_object);
    private native long jWrongStringType_string_value(int slot, ASExceptionTransmitter ex_trans, long WrongStringType_object);
    private native int jWrongStringType_formal_type(int slot, ASExceptionTransmitter ex_trans, long WrongStringType_object);
    private native boolean jIllegalCategoryOfClassObject_is_FD(int slot, long IllegalCategoryOfClassObject_object);
    private native boolean jIllegalCategoryOfClassObject_is_DB(int slot, long IllegalCategoryOfClassObject_object);
    private native boolean jIllegalCategoryOfClassObject_is_AP(int slot, long IllegalCategoryOfClassObject_object);
    private native void jIllegalCategoryOfClassObject_oid_of(int slot, long IllegalCategoryOfClassObject_object, ooId oid_of);
    private native String jAlreadyProposedInClass_class_name(int slot, long AlreadyProposedInClass_handle);
    private native String jAlreadyProposedInClass_namespace_name(int slot, long AlreadyProposedInClass_handle);
    private native String jAlreadyProposedInClass_property_name(int slot, long AlreadyProposedInClass_handle);
}
