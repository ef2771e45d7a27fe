package com.dorvevik.pm;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Final class that funnels calls to persistent hash maps, tree maps, tree lists, tree sets and
 * B-tree collections into a single native binding. Every entry point follows the same pattern:
 * take the lock, call with slot(), run localErrorCheck(), then unlock in finally. The unlock runs
 * whether the call returns or throws. A new entry point should copy this pattern exactly.
 */
public final class ExternalInterface extends Binding {

	
	/**
	 * One lock per instance, so every call through this object runs one at a time. Because it is
	 * reentrant, the same thread can call back into this object while a call is in progress
	 * without deadlocking itself.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Starts at -1 and is passed as the first argument of every native call through slot(), never
	 * read directly here. Every method depends on it, so changing how it is set changes all of
	 * them.
	 */
	private int slot = -1;
	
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
}
