package com.dorvevik.pm;
import java.util.concurrent.locks.ReentrantLock;

/*
External interface to the native database layer to support synchronized method calls 
 */

public final class ExternalInterface extends Binding
{
	/**
	 * Lock guarding calls into the native layer.
	 */
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * Starts at -1. Each wrapper reads the slot through slot() rather than reading this field
	 * directly.
	 */
	private int slot = -1;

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
}
