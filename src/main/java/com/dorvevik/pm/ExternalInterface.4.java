package com.dorvevik.pm;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ExternalInterface maps persistor calls to their native methods.
 */
public final class ExternalInterface extends Binding {

	/**
	 * Every wrapper below holds this lock for the whole native call, so calls through one
	 * ExternalInterface instance never overlap. Because it is reentrant, code running under the
	 * lock can call another wrapper on the same thread without blocking itself.
	 */
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * Starts at -1. Wrappers never read this field directly; every native call gets its value
	 * through slot().
	 */
	private int slot = -1;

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

}
