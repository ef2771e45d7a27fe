package com.dorvevik.pm;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each wrapper below takes this instance's lock, calls the matching native method with the current
 * slot(), and checks for errors before releasing the lock. Calls on different instances do not
 * block each other.
 */
public final class ExternalInterface extends Binding {

	// ======================================================================
	// ============================== MEMBERS ===============================
	// ======================================================================

	private ReentrantLock lock = new ReentrantLock();

	// ======================================================================
	// ========================= SINGLE ACCESS LOCK =========================
	// ======================================================================

	// Serializes the static native calls, which run without a session slot.
	private static final Object global_sync = new Object();

	// ======================================================================
	// ========================= MANAGED VARIABLES ==========================
	// ======================================================================

	private int slot = -1;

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
}
