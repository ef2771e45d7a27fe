/*
 * Chain node for WeakHashtable that is itself a soft reference to the value, registered with the
 * table's queue, and holds the key, cached hash and next node strongly.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class WeakHashtableEntry extends SoftReference {
    Object key;
    WeakHashtableEntry   next;
    int hash;

    WeakHashtableEntry(Object key, Object value, int hash, WeakHashtableEntry next, ReferenceQueue _queue) {
        super(value, _queue);
	this.key = key;
	this.hash = hash;
	this.next = next;
    }

    Object key() {
        return key;    
    }

    Object value() {
        return get();
    }

    /**
     * Copies the tail recursively; a value that was already collected yields a copy with a null
     * referent.
     */
    protected Object clone(ReferenceQueue _queue) {
	return new WeakHashtableEntry(key, value(), hash, 
				       (next==null ? null : (WeakHashtableEntry)next.clone(_queue)), _queue);
    }
    
    void clearEntry() {
	clear();
	key = null;
	next = null;
    }
	
    void clearChain() {
	if (next != null)
	    next.clearChain();
	clearEntry();
    }	
}
