/*
 * Chain node for WeakIdentitySet that is itself a weak reference to the member, registered with
 * the set's queue; it keeps the raw identity hash, which callers mask before use, and the next
 * node.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakIdentitySetEntry extends WeakReference {

    private int 		hash;
    private WeakIdentitySetEntry next;

    WeakIdentitySetEntry(int hash, Object value, ReferenceQueue _queue) {
        super(value, _queue);
	this.hash = hash;
    }

    /**
     * Copies the tail recursively onto the given queue and keeps the chain order.
     */
    protected Object clone(ReferenceQueue _queue) {
	WeakIdentitySetEntry clonedValue = new WeakIdentitySetEntry(hash, get(), _queue);
	clonedValue.next = (next==null ? null : (WeakIdentitySetEntry)next.clone(_queue));
	return clonedValue;
    }
    
    void clearEntry() {
	clear();	
	next = null;
    }

    void clearChain() {
	if (next != null)
	    next.clearChain();
	clearEntry();
    }	
	
    int hash() {
	return hash;
    }

    void next(WeakIdentitySetEntry entry) {
	next = entry;
    }

    WeakIdentitySetEntry next() {
	return next;
    }
    
}
