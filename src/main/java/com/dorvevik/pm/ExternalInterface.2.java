package com.dorvevik.pm;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps the native object-manager and database entry points. Every wrapper follows one pattern:
 * lock(), call the native method with slot() as its first argument, check for an error, then
 * unlock() in finally.
 */
public final class ExternalInterface extends Binding {

    /**
     * A ReentrantLock lets a wrapper be re-entered by the thread that already holds it without
     * deadlocking.
     */
    private ReentrantLock lock = new ReentrantLock();
	/**
	 * Starts at -1 before any slot has been assigned. Callers read it through slot() rather than
	 * this field directly.
	 */
	private int slot = -1;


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
}
