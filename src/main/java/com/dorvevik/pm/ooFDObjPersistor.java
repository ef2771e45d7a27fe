/*
 * Wraps one native federation handle for an application session. Almost every public method
 * follows the same path: lock the session monitor, check that the session is joined and active,
 * reject null arguments, then forward either to the session or to a native connection call keyed
 * by this persistor's connection id. Results that come back as persistors are unwrapped with
 * getTarget before they are returned. The handle id is allocated in the constructor, and terminate
 * releases it and detaches the cached target, so calls made after terminate use the id -1.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooFDObj;

/**
 * Its only state of its own is the lazily built target. The connection id from the base class
 * names the native federation handle that every connection() call here addresses.
 */
final class ooFDObjPersistor extends TypeNPersistor implements PooFDObj {
    /**
     * Application-level wrapper. It is created on the first target() call and detached, but not
     * cleared, by terminate.
     */
    private ooFDObj target;

    /**
     * Records the session first, then asks the connection for a new federation handle and stores
     * its id, so every later native call in this class addresses that handle.
     */
    public ooFDObjPersistor(SessionPersistor sessionPersistor) {
	session(sessionPersistor);
	connectionId(connection().ooFDObj());	
    }

    /**
     * The monitor is held across both the joined-and-active check and the native read, so the
     * session cannot change between them. The finally block releases the monitor even when the
     * check throws.
     */
    public long getNumber() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    return connection().ooFDObj_number(connectionId());
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public String getLockServerName() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    return connection().ooFDObj_lockServerName(connectionId());
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public String getName() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    return connection().ooFDObj_name(connectionId());
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public long getPageSize() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    return connection().ooFDObj_pageSize(connectionId());
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Answered by the session rather than by a native call on this handle. A null name is rejected
     * before the lookup.
     */
    public boolean hasDB(String dbName) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    assertNotNull(dbName, "db name");
	    
	    return session().hasDB(dbName);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * The numeric form has no argument to null-check, so only the session state is asserted.
     */
    public boolean hasDB(int dbNumber) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    return session().hasDB(dbNumber);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * provideDB yields a persistor, and getTarget hands back its application-level database
     * object.
     */
    public ooDBObj lookupDB(String dbName) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    assertNotNull(dbName, "db name");

	    return session().provideDB(dbName).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public ooDBObj lookupDB(int dbNumber) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    return session().provideDB(dbNumber).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Only the name is null-checked; an empty name or other argument values are left to the
     * session to judge.
     */
    public ooDBObj newDB(String dbName) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    assertNotNull(dbName, "db name");
	    
	    return session().newDB(dbName).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Passes every sizing and placement argument through unchanged. path and clusterStrategy may
     * be null as far as this method is concerned.
     */
    public ooDBObj newDB(String dbName, long size, long extent, String path, String clusterStrategy, long begin) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    assertNotNull(dbName, "db name");

	    return session().newDB(dbName, size, extent, path, clusterStrategy, begin).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Same as the previous overload, with an end value added.
     */
    public ooDBObj newDB(String dbName, long size, long extent, String path, String clusterStrategy, long begin, long end) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    assertNotNull(dbName, "db name");

	    return session().newDB(dbName, size, extent, path, clusterStrategy, begin, end).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Same as the previous overload, with comp added.
     */
    public ooDBObj newDB(String dbName, long size, long extent, String path, String clusterStrategy, long begin, long end, int comp) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    assertNotNull(dbName, "db name");

	    return session().newDB(dbName, size, extent, path, clusterStrategy, begin, end, comp).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

	/**
	 * Returns the roots database, which is also the database that bind, unbind, lookup and the
	 * index methods work on.
	 */
	public ooDBObj getDefaultDB() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    return session().provideRootsDB().getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Only the construction of the iterator happens under the monitor; stepping through it happens
     * after this method has returned.
     */
    public com.dorvevik.db.app.Iterator containedDBs() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    return new com.dorvevik.db.app.Iterator(new ooFDObjContainedDBItr(session()));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Same pattern as hasDB(String), but applied to partitions.
     */
    public boolean hasAP(String apName) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    assertNotNull(apName, "partition name");
    
	    return session().hasAP(apName);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public ooAPObj lookupAP(String apName) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    assertNotNull(apName, "ap name");
    
	    return session().provideAP(apName).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * lockServerOptionsString is the one string argument that is not null-checked. This overload
     * calls a session newAP that takes no autoAdd value.
     */
    public ooAPObj newAP(String system, String lockServerHost, String lockServerOptionsString, String vol) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    assertNotNull(system, "system partition name");
	    assertNotNull(lockServerHost, "lock server host");
	    assertNotNull(vol, "db file path");
    
	    return session().newAP(system, lockServerHost, lockServerOptionsString, vol).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Fixes autoAdd at 1, so this call behaves exactly like the nine-argument overload called with
     * autoAdd 1.
     */
    public ooAPObj newAP(String system, String lockServerHost, String lockServerOptionsString, String vol, String lockServerWaitString, String volWaitString, String logVolWaitString, String clusterStrategy) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    assertNotNull(system, "ap name");
	    assertNotNull(lockServerHost, "lock server host");
	    assertNotNull(vol, "db file path");

	    return session().newAP(system, lockServerHost, lockServerOptionsString, vol, 
		    lockServerWaitString, volWaitString, logVolWaitString, clusterStrategy, 1).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * autoAdd is passed through unchecked; only system, lockServerHost and vol are checked for
     * null.
     */
    public ooAPObj newAP(String system, String lockServerHost, String lockServerOptionsString, String vol, String lockServerWaitString, String volWaitString, String logVolWaitString, String clusterStrategy, int autoAdd) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    assertNotNull(system, "ap name");
	    assertNotNull(lockServerHost, "lock server host");
	    assertNotNull(vol, "db file path");
	    
	    return session().newAP(system, lockServerHost, lockServerOptionsString, vol, 
		    lockServerWaitString, volWaitString, logVolWaitString, clusterStrategy, autoAdd).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public com.dorvevik.db.app.Iterator containedAPs() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    return new com.dorvevik.db.app.Iterator(new ooFDObjContainedAPItr(session()));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * provideAP maps the native partition id to its persistor, and getTarget unwraps it.
     */
    public ooAPObj getBootAP() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    long apConnectionId = connection().ooFDObj_bootAP(connectionId());
    
	    // a zero connection id means there is no boot partition
	    return (apConnectionId != 0) ? provideAP(apConnectionId).getTarget() : null;
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * The type name becomes a shape number through shapeNumberFor. Unlike the predicate scans,
     * this path does not flush first.
     */
    public com.dorvevik.db.app.Iterator scan(String typeName) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    assertNotNull(typeName, "class name");

	    return new com.dorvevik.db.app.Iterator(new DatabaseScanItr(session(), shapeNumberFor(typeName)));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * The flush runs only after both null checks pass, and only on paths that carry a predicate.
     * Selection 0 is passed as the default access mode.
     */
    public com.dorvevik.db.app.Iterator scan(String typeName, String whereClause) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    assertNotNull(typeName, "class name");
	    assertNotNull(whereClause, "predicate");

	    session().flushForScanWithPredicate();

	    return new com.dorvevik.db.app.Iterator(new DatabaseScanPredItr(session(), shapeNumberFor(typeName), whereClause, 0));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public com.dorvevik.db.app.Iterator scan(String typeName, String whereClause, int selection) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    assertNotNull(typeName, "class name");
	    assertNotNull(whereClause, "predicate");

	    // Only 0 and 1 are accepted. For example, selection 2 throws here, before any flush
	    // happens and before any iterator is built.
	    if (selection != 1 && selection != 0) 
		throw new com.dorvevik.db.ObjyRuntimeException("access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");
	    
	    session().flushForScanWithPredicate();

	    return new com.dorvevik.db.app.Iterator(new DatabaseScanPredItr(session(), shapeNumberFor(typeName), whereClause, selection));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * A null whereClause picks the unpredicated iterator and skips the flush. splitter and
     * selection are passed through without checks.
     */
    public com.dorvevik.db.app.Iterator parallelScan(String typeName, String whereClause, QuerySplitter splitter, String selection) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    assertNotNull(typeName, "class name");

	    if (whereClause != null) {
		session().flushForScanWithPredicate();
		return new com.dorvevik.db.app.Iterator(new DatabaseParallelScanPredItr(session(), shapeNumberFor(typeName), whereClause, splitter, selection));
	    }
	    return new com.dorvevik.db.app.Iterator(new DatabaseParallelScanItr(session(), shapeNumberFor(typeName), splitter, selection));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Same branching as the four-argument form, but it uses the iterator constructors that take no
     * splitter or selection.
     */
    public com.dorvevik.db.app.Iterator parallelScan(String typeName, String whereClause) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    assertNotNull(typeName, "class name");

	    if (whereClause != null) {
		session().flushForScanWithPredicate();
		
		return new com.dorvevik.db.app.Iterator(new DatabaseParallelScanPredItr(session(), shapeNumberFor(typeName), whereClause));
	    }
	    return new com.dorvevik.db.app.Iterator(new DatabaseParallelScanItr(session(), shapeNumberFor(typeName)));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Any ObjectNameNotUniqueException from the roots database propagates to the caller after the
     * finally block has released the monitor.
     */
    public void bind(Object anObject, String rootName) throws ObjectNameNotUniqueException {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    session().provideRootsDB().bind(anObject, rootName);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void unbind(String rootName) throws ObjectNameNotFoundException {
	try {
	    session().lockMonitor();

	    assertJoinedAndActiveForLockedSession();

	    // The roots database is checked for existence first, so a missing roots database is
	    // reported as a missing name. For example, unbind("x") with no roots database throws "x
	    // does not exist".
	    if (session().hasDB(ooPM.ROOT_DB_NAME)) {
		session().provideRootsDB().unbind(rootName);
	    }
	    else {
		throw new ObjectNameNotFoundException(rootName + " does not exist");
	    }
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public Object lookup(String rootName) throws ObjectNameNotFoundException {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    // Same existence guard as unbind, so a lookup without a roots database throws rather than
	    // returning null.
	    if (session().hasDB(ooPM.ROOT_DB_NAME)) {
		return session().provideRootsDB().lookup(rootName);
	    }
	    else {
		throw new ObjectNameNotFoundException(rootName + " does not exist");
	    }
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public com.dorvevik.db.app.Iterator rootNames() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    // Without a roots database, an empty iterator is returned instead of an exception.
	    return session().hasDB(ooPM.ROOT_DB_NAME) ? session().provideRootsDB().rootNames() : new com.dorvevik.db.app.Iterator(new EmptyItr());
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * This path takes the monitor here and again inside p_addIndex. None of the index methods in
     * this class call the joined-and-active check.
     */
    public void addIndex(String indexName, String className, String attrName) {
	try {
	    session().lockMonitor();

	    p_addIndex(indexName, className, attrName, /*unique*/false);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void addUniqueIndex(String indexName, String className, String attrName) {
	try {
	    session().lockMonitor();

	    p_addIndex(indexName, className, attrName, /*unique*/true);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Shared by addIndex and addUniqueIndex, which differ only in the unique flag. The index
     * container comes from the roots database.
     */
    private void p_addIndex(String indexName, String className, String attrName, boolean unique) {
	try {
	    session().lockMonitor();

	    Index.Create(this, session().provideRootsDB().provideFDIndexCont(), indexName, className, attrName, unique);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void dropIndex(String indexName) {
	try {
	    session().lockMonitor();

	    Index.Drop(this, session().provideRootsDB().provideFDIndexCont(), indexName);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public boolean hasIndex(String indexName) {
	try {
	    session().lockMonitor();

	    return Index.Has(this, session().provideRootsDB().provideFDIndexCont(), indexName);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public boolean indexConsistent(String indexName) {
	try {
	    session().lockMonitor();

	    return Index.Consistent(this, session().provideRootsDB().provideFDIndexCont(), indexName);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * The application-level id is cast to this package's ooId. An id of any other implementation
     * fails with a ClassCastException before the session is consulted.
     */
    public Object objectFrom(com.dorvevik.db.app.ooId anId) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    return session().objectFrom((ooId) anId);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public Object objectFrom(com.dorvevik.db.app.ooId anId, int lockMode) {
	try {
	    session().lockMonitor();

	    assertJoinedAndActiveForLockedSession();

	    // The lock mode is validated by asCheckedLockMode before the session resolves the id.
	    return session().objectFrom((ooId) anId, ooObjPersistor.asCheckedLockMode(lockMode));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public Object objectFrom(String idReferenceString) {
	try {
	    session().lockMonitor();

	    assertJoinedAndActiveForLockedSession();

	    return session().objectFrom(idReferenceString);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public Object objectFrom(String idReferenceString, int lockMode) {
	try {
	    session().lockMonitor();

	    assertJoinedAndActiveForLockedSession();

	    return session().objectFrom(idReferenceString, ooObjPersistor.asCheckedLockMode(lockMode));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Resolves an object from the two halves of its oid.
     */
    public Object objectFrom(long oidHigh, long oidLow) {
	try {
	    session().lockMonitor();

	    assertJoinedAndActiveForLockedSession();

	    return session().objectFrom(oidHigh, oidLow);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public Object objectFrom(long oidHigh, long oidLow, int lockMode) {
	try {
	    session().lockMonitor();

	    assertJoinedAndActiveForLockedSession();

	    return session().objectFrom(oidHigh, oidLow, ooObjPersistor.asCheckedLockMode(lockMode));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void deleteReference(Object to) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    session().deleteReference(to);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void moveReference(Object from, Object to) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
	    
	    session().moveReference(from, to);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Takes no monitor and makes no state check. The open mode and the automatic-recovery flag are
     * read from the session at the time of the call.
     */
    void open(String name) {
	connection().ooFDObj_open(connectionId(), name, session().p_getOpenMode(), session().p_isRecoveryAutomatic());
    }

    public void lock(int lockMode) {
	try {
	    session().lockMonitor();
		
	    assertJoinedAndActiveForLockedSession();
	    
	    // The lock mode is validated before it reaches the native lock call.
	    connection().ooFDObj_lock(connectionId(), ooObjPersistor.asCheckedLockMode(lockMode));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void nameObj(Object anObject, String scopeName) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    // Checks run in this order: null object, null scope name, persistence-capable class, then
	    // the cast. This means a non-persistent class fails before the cast is attempted.
	    assertNotNull(anObject, "object being scoped");

	    assertNotNull(scopeName, "scope name");

	    assertPersistentClass(anObject);

	    Persistent poo = (Persistent)anObject;
    
	    // a transient object is handed to the cluster strategy to make it persistent first
	    if (!target_isPersistent(poo)) {
		getSession().requestCluster(session().provideRootsDB().getTarget(), 
			clusterReason(4), poo);
		// Checked a second time because requestCluster may return with the object still transient.
		// In that case the call throws ObjectNotPersistentException instead of naming it.
		if (!target_isPersistent(poo)) {
		    String msg = "cluster strategy requestCluster() did not make nameObj argument persistent";
		    throw new com.dorvevik.db.ObjectNotPersistentException(msg);
		}
	    }
	    // The object must belong to this session before its connection id is paired with this
	    // federation's id in the native call.
	    assertInSameSession(target_getSession(poo));
    
	    connection().ooObj_nameObjInOoFDObjScope(target_connectionId(poo), connectionId(), scopeName);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void unnameObj(Object anObject) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    assertNotNull(anObject, "unnameObj");

	    assertPersistentClass(anObject);

	    Persistent poo = (Persistent)anObject;
    
	    // Unlike nameObj, a transient argument is rejected outright instead of being clustered.
	    if (!target_isPersistent(poo)) {
		String msg = "unnameObj argument must not be a transient object";
		throw new com.dorvevik.db.ObjectNotPersistentException(msg);
	    }
    
	    assertInSameSession(target_getSession(poo));
    
	    connection().ooObj_unnameObjInOoFDObjScope(target_connectionId(poo), connectionId());
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public String lookupObjName(Object anObject) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    assertNotNull(anObject, "lookupObjName argument");

	    assertPersistentClass(anObject);

	    Persistent poo = (Persistent)anObject;
    
	    if (!target_isPersistent(poo)) {
		String msg = "lookupObjName argument must not be a transient object";
		throw new com.dorvevik.db.ObjectNotPersistentException(msg);
	    }
    
	    assertInSameSession(target_getSession(poo));
    
	    // The native scoped name goes through notEmpty before it is returned.
	    return notEmpty(connection().ooObj_getObjNameInOoFDObjScope(target_connectionId(poo), connectionId()));
	}
	finally {
	    session().unlockMonitor();
	}
    }

    /**
     * Uses open mode 0 directly, with no validation.
     */
    public Object lookupObj(String scopeName) {
	return finishLookupObj(scopeName, 0);
    }

    public Object lookupObj(String scopeName, int openMode) {
	// asCheckedOpenMode runs before finishLookupObj takes the monitor, so an invalid mode throws
	// without locking.
	return finishLookupObj(scopeName, ooObjPersistor.asCheckedOpenMode(openMode));
    }

    private Object finishLookupObj(String scopeName, int openMode) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	assertNotNull(scopeName, "scope name");
    
	long objConnectionId = connection().ooFDObj_lookupObj(connectionId(), scopeName, openMode);

	// A native result of -1 means the name is unknown. Any other id is resolved by
	// provideObjOrCont, which can yield either an object or a container.
	if (objConnectionId == -1) {
	    throw new com.dorvevik.db.ObjyRuntimeException("scope name not found: " + scopeName);
	}
    
	return provideObjOrCont(objConnectionId).getTarget();
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void dumpCatalog() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();
    
	    connection().ooFDObj_dumpCatalog(connectionId());
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void flush() {

        // Takes no monitor and makes no state check; it passes 6 straight to the session flush.
        session().flush(6);	
	
    }

    /**
     * Synchronizes on this persistor rather than on the session monitor, and uses the non-locked
     * form of the state check. doAll defaults to false.
     */
    public synchronized void upgradeObjects() {

	assertJoinedAndActive();	
	connection().ooFDObj_upgradeObjects(connectionId(), false);	
    }

    public synchronized void upgradeObjects(boolean doAll) {

	assertJoinedAndActive();	
	connection().ooFDObj_upgradeObjects(connectionId(), doAll);	
    }

    public void convertObjects() {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    // Unlike upgradeObjects, this uses the session monitor. doAll defaults to false.
	    connection().ooFDObj_convertObjects(connectionId(), false);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    public void convertObjects(boolean doAll) {
	try {
	    session().lockMonitor();
	    assertJoinedAndActiveForLockedSession();

	    connection().ooFDObj_convertObjects(connectionId(), doAll);
	}
	finally {
	    session().unlockMonitor();
	}
    }

    @Override
    public ooFDObj target() {
	// Built once and cached, so repeated calls return the same wrapper until terminate detaches
	// it.
	if (target == null) {
	    target = new ooFDObj(this);
	}
	return target;
    }

    @Override
    public Session getSession() {
        // Returns the application-level session, not the internal session persistor.
        return session().getTarget();
    }

    void terminate() {
        // The native handle is freed only while the id is not -1, so a second terminate skips the
        // free and just sets -1 again.
        if (connectionId() != -1) {
            connection().ooFDObj_free(connectionId());
        }
        connectionId(-1);
        // Detaching clears the wrapper's link to this persistor; the target field itself keeps
        // pointing at the wrapper.
        if (target != null) {
            target.setPersistor(null);
        }
        
    }

    long getTypeN() {
        // A fixed type number that identifies the federation kind.
        return ooPM.oocFDObjTypeN;
    }
    
    /**
     * Synchronized on this, like upgradeObjects, and makes no state check before the native
     * update.
     */
    synchronized void update() {

	connection().ooFDObj_update(connectionId());
    }
    
    @Override
    public String printString(){
        // Holds this persistor's lock while it makes two native calls: one for the name and one,
        // inside oid_toString, for the number.
        synchronized(this){
        // For a federation named F with number 5 this gives "name: F
        // com.dorvevik.pm.ooFDObjPersistor(#5-0-0-0)".
        return "name: "+connection().ooFDObj_name(connectionId()) + " "+getClass().getName()+"("+oid_toString()+")";
        }
    }

    // the federation is identified by its number alone; the other oid parts are always zero
    private String oid_toString() {
        // Asks the connection for the number on every call; nothing is cached.
        return "#"+connection().ooFDObj_number(connectionId()) + "-"
                +0+"-"
                +0+"-"
                +0;
    }

    
}
