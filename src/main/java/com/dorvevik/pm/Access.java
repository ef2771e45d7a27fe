/*
 * Static entry points that give other packages access to this package's persistor machinery. Most
 * methods forward to ConnectionPersistor, SessionPersistor or Binding, or construct persistor,
 * reference, map and relationship-manager objects. createRelationshipField does more work: it
 * reflects over a persistent object's class hierarchy, caching per class whether
 * ToManyRelationship or ToOneRelationship fields are declared, and registers each such field
 * through a native call. The license getters and Numeric_Value_compare call native methods with
 * the current connection's slot. Methods that reach the current session or connection expect one
 * to exist, and the license getters also require an open session inside a begun transaction.
 */
package com.dorvevik.pm;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.LockNotGrantedException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ShutdownListener;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.db.iapp.PItr;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.PToManyTransientRelationshipManager;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.PToOneTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooMap;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.iapp.PooReference;
import com.dorvevik.pm.asapp.Class_Object_persistor;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import com.dorvevik.pm.asapp.Optimized_String_Value_persistor;
import com.dorvevik.pm.asapp.Proposed_Class_persistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;
import com.dorvevik.pm.asapp.String_Value_persistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;
import com.dorvevik.pm.asapp.d_Class_persistor;
import com.dorvevik.pm.asapp.d_Module_persistor;

import java.io.PrintStream;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Hashtable;

public final class Access {

	/**
	 * The private constructor means Access is never instantiated; every member is static.
	 */
	private Access() {}

	// declared fields of classes known to have relationship fields
	static private Hashtable<Class,Field[]> classFieldsTable = new Hashtable<Class,Field[]>(11);
	/**
	 * Negative cache for createRelationshipField: classes whose own declared fields were scanned
	 * and held no relationship-typed field, so they are not scanned again.
	 */
	static private HashSet<Class> classesWithNoRelationships = new HashSet<Class>(11);
	/**
	 * Guards both caches together, because the lookup, the scan and the insert in
	 * createRelationshipField must act as one step across two collections.
	 */
	static private Object accessLock = new Object();

	/**
	 * Forgets everything cached for one class, so the next createRelationshipField call rescans
	 * that class's declared fields from scratch.
	 */
	public static void removeFromCache(Class c) {
		synchronized(accessLock)
		{
			classFieldsTable.remove(c);
			classesWithNoRelationships.remove(c);
		}
	}

	public static String getConfiguration() {
		return Binding.getConfiguration(); }

	public static Connection connection_getCurrent ()
	{ return ConnectionPersistor.getCurrent(); }

	public static PrintStream connectionOut()
	{ return ConnectionPersistor.currentPersistor().getOutStream(); }

	public static PrintStream connectionErr()
	{ return ConnectionPersistor.currentPersistor().getErrStream(); }

	public static void setKernelOptions (int options)
	{ ConnectionPersistor.setKernelOptions(options); }

	public static void setInstallSignalHandler(boolean value)
	{ ConnectionPersistor.setInstallSignalHandler(value); }

	public static boolean loggingInUse()
	{ return ConnectionPersistor.loggingInUse(); }

	public static boolean addHandledSignal(byte sig)
	{ return ConnectionPersistor.addHandledSignal(sig); }

	public static boolean removeHandledSignal(byte sig)
	{ return ConnectionPersistor.removeHandledSignal(sig); }

	public static boolean containsHandledSignal(byte sig)
	{ return ConnectionPersistor.containsHandledSignal(sig); }

	public static void printHandledSignals()
	{ ConnectionPersistor.printHandledSignals(); }

	public static byte getSignalNum(byte sig)
	{ return ConnectionPersistor.getSignalNum(sig); }

	public static void setLoggingOptions (int bitmask, boolean logInCurrentDir, 
										  boolean appendFileToExisting, 
										  String progname, String filepath) 
	{ ConnectionPersistor.setLoggingOptions(bitmask, logInCurrentDir, appendFileToExisting, progname, filepath); }

	public static void setTuner ()
	{ ConnectionPersistor.setTuner (); }

	public static void setTuner (Tuner t)
	{ ConnectionPersistor.setTuner (t); }

	public static void objyShutdown() 
	{ Binding.objyShutdown();	}

	public static Session session_getCurrent() 
	{ 
		// Yields null rather than failing when the thread has no current session persistor.
		SessionPersistor sp = SessionPersistor.getCurrentPers(); 
		return sp == null ? null : sp.getTarget(); 
	}

	public static PrintStream getCurrentSessionOut()
	{ return SessionPersistor.getCurrentSessionOut(); }

	public static PrintStream getCurrentSessionErr()
	{ return SessionPersistor.getCurrentSessionErr(); }

	/**
	 * Resolves the connection through the current session persistor; with no current session
	 * persistor, calling connection() on null throws a NullPointerException.
	 */
	private static ExternalInterface getConnection() 
	{ return SessionPersistor.getCurrentPers().connection(); }

	private static int slot() 
	{ return getConnection().slot(); }

	public static TransactionPersistor new_TransactionPersistor(Transaction t) 
	{ return new TransactionPersistor (t); }

	/**
	 * Reuses an existing ConnectionPersistor for the same database and mode when get finds one
	 * (the false flag selects the ordinary kind); only otherwise is a new one built with the given
	 * id and option.
	 */
	public static ConnectionPersistor new_ConnectionPersistor(
															  String database, int id, int mode, int option) 
															  throws DatabaseOpenException, DatabaseNotFoundException 
															  {
		//- first try and see if already connected
		ConnectionPersistor persistor = ConnectionPersistor.get(database, mode, false);
		if (persistor != null)
			return persistor;
		else
			return new ConnectionPersistor(database, id, mode, option);
															  }

	public static Connection openIgConnection(
											  String database, int id, int option) 
											  throws DatabaseOpenException, DatabaseNotFoundException 
											  {
		// Connection.getFileCount() is passed as the mode argument, so the lookup and the new
		// persistor are keyed by that count.
		ConnectionPersistor persistor = newIgConnectionPersistor(database, id, Connection.getFileCount(), option);
		return persistor.getTarget();
											  }

	/**
	 * Same reuse-or-create logic as new_ConnectionPersistor, but passes true both to the lookup
	 * and to the constructor, so these persistors are kept apart from those made by
	 * new_ConnectionPersistor.
	 */
	private static ConnectionPersistor newIgConnectionPersistor(
																String database, int id, int mode, int option) 
																throws DatabaseOpenException, DatabaseNotFoundException 
																{
		//- first try and see if already connected
		ConnectionPersistor persistor = ConnectionPersistor.get(database, mode, true);
		if (persistor != null)
			return persistor;
		else
			return new ConnectionPersistor(database, id, mode, option, true);
																}

	private static native float jgetIGLicensedVersion(int slot);
	public static float getIGVersion() {
		// Fails fast unless there is a current connection persistor whose first transaction has
		// begun and an open current session; the native call needs the connection's slot.
		if((ConnectionPersistor.currentPersistor() == null) ||
				(!ConnectionPersistor.currentPersistor().isFirstTransactionBegun()) ||
				(Session.getCurrent() == null) || (!Session.getCurrent().isOpen()))
		{
			throw new ObjyRuntimeException("You cannot call this internal method outside a transaction.");
		}
		// The native getter takes the slot, and localErrorCheck runs afterwards so any error the
		// connection reports for this call is raised before the value is returned.
		float value = jgetIGLicensedVersion(getConnection().slot());
		getConnection().localErrorCheck();
		return value;
	}

	private static native long jgetIGNodesFromLicense(int slot);
	public static long getIGNodes() {
		// Same transaction guard as getIGVersion.
		if((ConnectionPersistor.currentPersistor() == null) ||
				(!ConnectionPersistor.currentPersistor().isFirstTransactionBegun()) ||
				(Session.getCurrent() == null) || (!Session.getCurrent().isOpen()))
		{
			throw new ObjyRuntimeException("You cannot call this internal method outside a transaction.");
		}
		// Read through the native call, then checked with localErrorCheck before returning, in the
		// same order as getIGVersion.
		long value = jgetIGNodesFromLicense(getConnection().slot());
		getConnection().localErrorCheck();
		return value;
	}

	private static native int jgetIGLicenseType(int slot);
	public static int getIGLicenseType() {
		// Same transaction guard as getIGVersion.
		if((ConnectionPersistor.currentPersistor() == null) ||
				(!ConnectionPersistor.currentPersistor().isFirstTransactionBegun()) ||
				(Session.getCurrent() == null) || (!Session.getCurrent().isOpen()))
		{
			throw new ObjyRuntimeException("You cannot call this internal method outside a transaction.");
		}
		// Read through the native call, then checked with localErrorCheck, as in getIGVersion.
		int value = jgetIGLicenseType(getConnection().slot());
		getConnection().localErrorCheck();
		return value;
	}


	public static SessionPersistor new_SessionPersistor(Session pa, String parentName)
	{ return new SessionPersistor (pa, parentName); }

	public static SessionPersistor new_SessionPersistor(Session session, int initialPages, int maximumPages, String name)
	{ return new SessionPersistor (session, initialPages, maximumPages, name); }

	public static ooObjectQualifierPersistor new_ooObjectQualifierPersistor(
																			long id, String s)
																			{ return new ooObjectQualifierPersistor (id, s); }

	public static ooQueryPersistor new_ooQueryPersistor()
	{ return new ooQueryPersistor (); }

	public static PooMap new_TransientMapPersistor()
	{ return new TransientMapPersistor();}

	public static PooMap new_TransientMapPersistor(long nBins, long maxAverageDensity, long growthFactor)
	{ return new TransientMapPersistor(nBins, maxAverageDensity, growthFactor);}

	/**
	 * This overload passes null for both the queue and the key array; the four-argument form
	 * supplies them.
	 */
	public static PooReference new_ooSoftReferencePersistor(ooReference ref, Persistent owner)
	{ return new ooSoftReferencePersistor(ref, owner, null, null); }

	public static PooReference new_ooSoftReferencePersistor(ooReference ref, Persistent owner, ReferenceQueue  queue, long[] keyArray)
	{ return new ooSoftReferencePersistor(ref, owner, queue, keyArray); }

	/**
	 * Like the soft-reference overload, this passes null for both the queue and the key array.
	 */
	public static PooReference new_ooWeakReferencePersistor(ooReference ref, Persistent owner)
	{ return new ooWeakReferencePersistor(ref, owner, null, null); }

	public static PooReference new_ooWeakReferencePersistor(ooReference ref, Persistent owner, ReferenceQueue  queue, long[] keyArray)
	{ return new ooWeakReferencePersistor(ref, owner, queue, keyArray); }

	/**
	 * The public ooId is cast to this package's ooId, so a target of any other ooId subtype causes
	 * a ClassCastException.
	 */
	public static void createOoObj(Persistent parent, com.dorvevik.db.app.ooId targetId) 
	{ ooObjPersistor.createOoObj(parent, (ooId) targetId); }

	public static void resolveSnapShot() {
		// Does nothing when there is no session or its snapshot is not delayed, so it can be
		// called unconditionally.
		SessionPersistor sessionPersistor = SessionPersistor.mySession();

		if ( sessionPersistor != null &&
				sessionPersistor.isDelayedSnapShot() ) {

			sessionPersistor.resolveSnapShot();
		}
	}

	/**
	 * Maps a shape number to a package-qualified class name via the current connection's class
	 * info for the current session; getTypeNumberFor is the reverse lookup.
	 */
	public static String getQualifiedClassNameFor(long shapNum) 
	{ return ConnectionPersistor.currentPersistor().providePersistentClassInfo(shapNum, SessionPersistor.getCurrentPers()).getPackageQualifiedClassName (); }
 
	public static long getTypeNumberFor(String qualifiedClassName) 
	{ return ConnectionPersistor.currentPersistor().providePersistentClassInfo(qualifiedClassName, SessionPersistor.getCurrentPers()).getShapeNumber (); }

	private static native void jooObj_createRelationshipField(Persistent tgt, int isMany, Class fldClass, String fldName);

	public static void createRelationshipField(Persistent target) 
	{
		if ( Binding.classes == null )
		{
			// touching Binding.classes makes sure Binding is initialized
		}
		SessionPersistor sessionPersistor = SessionPersistor.mySession();
		// A session set to avoid ooObj overhead skips all reflection and field registration; with
		// no session at all, the scan still runs.
		if ( sessionPersistor != null &&
				sessionPersistor.getAvoidOoObjOverhead() ) {

			return;
		}

		//- get the fields and look for a ToManyRelationship or ToOneRelationship	

		Field[] fields = null;
		// Starts at the runtime class and climbs through getSuperclass until null, because
		// getDeclaredFields excludes inherited fields; this way relationship fields declared in
		// superclasses are also registered.
		Class targetClass = target.getClass();		// start with actual class for fields
		synchronized(accessLock)
		{
			while (targetClass != null)
			{
				boolean needScanning = false; 
				// Cache hit: the stored array is the full declared-field list, which the second
				// loop filters again.
				if (classFieldsTable.containsKey(targetClass)) {
					needScanning = true;
					fields = classFieldsTable.get(targetClass);
				} 
				else if (classesWithNoRelationships.contains(targetClass)) {
					needScanning = false;
				} 
				else {
					needScanning = false;
					// First sight of this class: the scan stops at the first relationship-typed
					// field and caches the whole array, or else records the class as having none.
					// Example: with fields int x and ToManyRelationship r, i=0 misses, i=1
					// matches, and the class maps to [x, r].
					fields = targetClass.getDeclaredFields();		// get all but not superclass
					for (int i = 0; i < fields.length; i++)
					{
						String fieldTypeName = fields[i].getType().getName();
						String fieldName = fields[i].getName();
						// The match is on the exact type name, so a field declared with a subtype
						// or supertype of the relationship class is not treated as a relationship
						// field.
						if (fieldTypeName.equals("com.dorvevik.db.app.ToManyRelationship"))
						{
							needScanning = true;
							classFieldsTable.put(targetClass, fields);
							break;
						}
						if (fieldTypeName.equals("com.dorvevik.db.app.ToOneRelationship") )
						{
							needScanning = true;
							classFieldsTable.put(targetClass, fields);
							break;
						}
					}
					if(!needScanning){
						classesWithNoRelationships.add(targetClass);
					}
				}

				if (needScanning) 	// if either cache hit or cache added to
				{
					// Registers every relationship-typed field of this class, not only the first
					// one found during caching. Continuing the example, only r qualifies and gets
					// isMany 1.
					for (int i = 0; i < fields.length; i++)
					{
						String fieldTypeName = fields[i].getType().getName();
						String fieldName = fields[i].getName();
						if (fieldTypeName.equals("com.dorvevik.db.app.ToManyRelationship"))
						{
							// The native call runs under the target's monitor while accessLock is
							// also held, so the lock order here is accessLock first, then target.
							synchronized (target) { jooObj_createRelationshipField(target, 1, ToManyRelationship.class, fieldName); }
						}
						if (fieldTypeName.equals("com.dorvevik.db.app.ToOneRelationship") )
						{
							// A to-one field is registered with isMany 0 and
							// ToOneRelationship.class; the two checks are independent ifs, but a
							// field's type name can match at most one.
							synchronized (target) { jooObj_createRelationshipField(target, 0, ToOneRelationship.class, fieldName); }
						}
					}
				}
				targetClass = targetClass.getSuperclass ();
			}
		}
	}

	public static void setRelationshipField(Persistent oneRelationship, Persistent p) 
	{
		Object ip;
		com.dorvevik.db.app.ClusterReason cr;
		// An object with no persistor is not yet stored, so clustering is requested near the
		// current federation's default database with reason code 6; a stored object is used itself
		// as the place to cluster near, with code 3.
		if (p.getPersistor() == null)
		{
			// not yet persistent: cluster in the default database
			ip = session_getCurrent().getFD().getDefaultDB();
			cr = SessionPersistor.mySession().clusterReason(6);
		} else {
			ip = p;
			cr = SessionPersistor.mySession().clusterReason(3);
		}
		// Asks the current session to cluster oneRelationship near ip; both branches rely on a
		// current session existing.
		session_getCurrent().requestCluster(ip, cr, oneRelationship);
	}

	public static PItr getEmptyItr() {
		return new EmptyItr();
	}

	public static PToOneRelationshipManager new_ToOneRelationshipManager(boolean isStored, long storageFid, PooObj p) {
		// Each of these four providers casts p to ooObjPersistor and delegates to that object's
		// session; they differ only in the to-one/to-many and inline variant they request.
		return ((ooObjPersistor) p).session().provideToOneManager(isStored, storageFid, p);
	}

	public static PToOneRelationshipManager new_ToOneRelationshipInlineManager(boolean isStored, long storageFid, PooObj p) {
		return ((ooObjPersistor) p).session().provideToOneInlineManager(isStored, storageFid, p);
	}

	public static PToManyRelationshipManager new_ToManyRelationshipManager(boolean isStored, long storageFid, PooObj p) {
		return ((ooObjPersistor) p).session().provideToManyManager(isStored, storageFid, p);
	}

	public static PToManyRelationshipManager new_ToManyRelationshipInlineManager(boolean isStored, long storageFid, PooObj p) {
		return ((ooObjPersistor) p).session().provideToManyInlineManager(isStored, storageFid, p);
	}

	public static PToOneTransientRelationshipManager new_ToOneTransientRelationshipManager() {
		// Both transient factories return a new TransientRelationshipManager, which serves both
		// the to-one and the to-many transient interface.
		return new TransientRelationshipManager();
	}

	public static PToManyTransientRelationshipManager new_ToManyTransientRelationshipManager() {
		return new TransientRelationshipManager();
	}

	public static void fillException(LockNotGrantedException lng) 
	{
		// Reads lock-conflict details from the session's connection: an array of getArraySize()
		// transactions, the OID and the lock mode.
		SessionPersistor sessionPersistor = SessionPersistor.mySession();
		int max = sessionPersistor.connection().getArraySize();
		// With an array size of zero, the exception is left unfilled.
		if ( max > 0 ) {
			TransactionInfo[] arr = new TransactionInfo[max];
			sessionPersistor.connection().getTransactions(arr);
			ooId target = new ooId();
			sessionPersistor.connection().getOID(target);
			int lockMode = sessionPersistor.connection().getLockMode();
			lng.fillException(arr, target, lockMode);
		}
	}

	/**
	 * The cast requires pObj to be an ooObjPersistor.
	 */
	public static void setInterfaceOverride(PooObj pObj, boolean override)
	{ ((ooObjPersistor)pObj).setInterfaceOverride(override); }

	public static void addShutdownHook(ShutdownListener shutdownHook) {
		ConnectionPersistor.addShutdownHook(shutdownHook);
	}

	public static Class_Object_persistor new_Class_Object_persistor(Object target) 
	{ return new Class_Object_persistor(target); }

	public static Class_Object_persistor new_Class_Object_persistor(Object target, Class_Object_persistor archetype) 
	{ return new Class_Object_persistor(target, archetype); }

	public static Class_Object_persistor new_Class_Object_persistor(Object target, PooObj parent) 
	{ return new Class_Object_persistor(target, parent); }

	public static Class_Object_persistor new_Class_Object_persistor(Object target, PooObj parent, d_Class_persistor d_Class) 
	{ return new Class_Object_persistor(target, parent, d_Class); }

	public static Class_Object_persistor new_Class_Object_persistor(Object target, PooObj parent, long shapeNum, d_Module_persistor module) 
	{ return new Class_Object_persistor(target, parent, shapeNum, module); }

	/**
	 * In this and the two overloads that follow, the public ooId is cast to this package's ooId
	 * before construction.
	 */
	public static Class_Object_persistor new_Class_Object_persistor(
																	Object target, d_Class_persistor d_Class, com.dorvevik.db.app.ooId id, boolean isRoot, int fidIndex, boolean containsAllocCid) 
																	{ return new Class_Object_persistor(target, d_Class, (ooId) id, isRoot, fidIndex, containsAllocCid); }

	public static Class_Object_persistor new_Class_Object_persistor(
																	Object target, d_Class_persistor d_Class, com.dorvevik.db.app.ooId id, boolean isRoot) 
																	{ return new Class_Object_persistor(target, d_Class, (ooId) id, isRoot); }

	public static Class_Object_persistor new_Class_Object_persistor(
																	Object target, d_Class_persistor d_Class, com.dorvevik.db.app.ooId id, boolean isRoot,
																	String externalAllocFile, long dbNum, long containerNum, long pageFid) 
																	{ return new Class_Object_persistor(target, d_Class, (ooId) id, isRoot, externalAllocFile, dbNum, containerNum, pageFid); }

	public static String_Value_persistor new_String_Value_persistor(Object target) 
	{ return new String_Value_persistor(target); }

	public static String_Value_persistor new_String_Value_persistor(Object target, String_Value_persistor archetype)
	{ return new String_Value_persistor(target, archetype); }

	public static Optimized_String_Value_persistor new_Optimized_String_Value_persistor(Object target, String_Value_persistor archetype)
	{ return new Optimized_String_Value_persistor(target, archetype); }

	public static Optimized_String_Value_persistor new_Optimized_String_Value_persistor(Object target, Optimized_String_Value_persistor archetype)
	{ return new Optimized_String_Value_persistor(target, archetype); }

	public static VArray_Object_persistor new_VArray_Object_persistor(Object target, VArray_Object_persistor archetype)
	{ return new VArray_Object_persistor(target, archetype); }

	public static Relationship_Object_persistor new_Relationship_Object_persistor(Object target, Relationship_Object_persistor archetype) 
	{ return new Relationship_Object_persistor(target, archetype); }

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, byte b) 
	{ return new Numeric_Value_persistor(target, b); }

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, short s) 
	{ return new Numeric_Value_persistor(target, s); }

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, int i) 
	{ return new Numeric_Value_persistor(target, i); }

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, long l) 
	{ return new Numeric_Value_persistor(target, l); }

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, float f) 
	{ return new Numeric_Value_persistor(target, f); }

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, double d) 
	{ return new Numeric_Value_persistor(target, d); }

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, char c) 
	{ return new Numeric_Value_persistor(target, c); }

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, boolean b) 
	{ return new Numeric_Value_persistor(target, b); }

	public static Numeric_Value_persistor new_Numeric_Value_persistor(Object target, String n, int s,  int f) 
	{ return new Numeric_Value_persistor(target, n, s,  f); }

	private static native int jNumeric_Value_compare(int slot, int aType, long aValue, int bType, long bValue);

	/**
	 * Compares by passing each operand's type code and long value, together with the current
	 * connection's slot, to the native comparator, and returns its int result unchanged.
	 */
	public static int Numeric_Value_compare(Numeric_Value_persistor persA, Numeric_Value_persistor persB){
		return jNumeric_Value_compare(
				getConnection().slot(),
				persA.type(), persA.longValue(),
				persB.type(), persB.longValue());
	}

	public static Proposed_Class_persistor new_Proposed_Class_persistor(Object target, String targetFile, long targetCnum) {
		return new Proposed_Class_persistor(target, targetFile, targetCnum);
	}

	public static Class_Object new_Class_Object_From_Oid(String oid) 
	{ return (Class_Object) session_getCurrent().persistor().new_Class_Object_From_Oid(oid); }

	/**
	 * The Long is unboxed with longValue, so a null oid throws a NullPointerException.
	 */
	public static Class_Object new_Class_Object_From_Oid(Long oid) 
	{ return (Class_Object) session_getCurrent().persistor().new_Class_Object_From_Oid(oid.longValue()); }

	public static Class_Object new_Class_Object_From_Oid(com.dorvevik.db.app.ooId oid) 
	{ return (Class_Object) session_getCurrent().persistor().new_Class_Object_From_Oid(oid); }


}
