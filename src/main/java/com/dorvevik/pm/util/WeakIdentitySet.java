/*
 * Keeps a set of objects compared by identity, holding each only through a weak-reference entry,
 * so membership does not prevent collection. Entries are chained in buckets chosen by
 * System.identityHashCode with the sign bit cleared, modulo the capacity. Cleared entries leave
 * the table in three ways: draining the queue through removeGCdReferences, unlinking in compact,
 * or dropping during rehash; each path lowers count once per node it unlinks. contains and compact
 * do not drain the queue.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Enumeration;

public class WeakIdentitySet extends HashtableBasic implements Cloneable {

    WeakIdentitySetEntry[] 	table;
    /**
     * Number of linked entries, including cleared ones not yet unlinked.
     */
    int				count;
    private int			threshold;
    private float		loadFactor;
    private ReferenceQueue 	queue;

    public WeakIdentitySet(int initialCapacity, float loadFactor) {
	super();
	if ((initialCapacity <= 0) || (loadFactor <= 0.0)) {
	    throw new IllegalArgumentException();
	}
	
	this.loadFactor = loadFactor;
	table = new WeakIdentitySetEntry[initialCapacity];
	threshold = (int)(initialCapacity * loadFactor);
	queue = new ReferenceQueue();	
    }

    public WeakIdentitySet(int initialCapacity) {
	this(initialCapacity, 0.75f);
    }

    public WeakIdentitySet() {
	this(101, 0.75f);
    }

    public int size() {
	removeGCdReferences();
	return count;
    }
    
    public boolean isEmpty() {
	removeGCdReferences();
	return count == 0;
    }
    
    public synchronized Enumeration elements() {
	removeGCdReferences();
	return new WeakIdentitySetEnumerator(this);
    }

    public synchronized boolean contains(Object value) {
	if (value == null) {
	    throw new NullPointerException();
	}
	
	WeakIdentitySetEntry tab[] = table;
	WeakIdentitySetEntry e;
	for (e = tab[(System.identityHashCode(value) & 0x7FFFFFFF) % tab.length];
	     e != null; e = e.next()) {
	    // The match is by identity, so an equal but distinct object is not found.
	    if (e.get() == value) {
	   	return true;
	    }
	}
	return false;
    }
    
    /**
     * Returns a live member from the highest-indexed bucket that holds one, or null when none is
     * live; which member that is depends on identity hashes.
     */
    public synchronized Object firstElement() {
	
	// Drop entries whose referents have been collected
	removeGCdReferences();

	// Now, look for the first element
	WeakIdentitySetEntry tab[] = table;
	
	WeakIdentitySetEntry e = null;
	// For a table of length 3 with only bucket 0 filled, the scan stops with i at 0 and walks that
	// chain, and the i <= 0 test then ends the loop; if no bucket is filled, i ends at -1 with e
	// still null.
	for (int i = tab.length; ; ) {
	    if (e == null) {
		while ((i-- > 0) && ((e = tab[i]) == null));
	    }

	    while (e != null) {
		Object value = e.get();
		if (value != null) {
		    return value;
		}
		e = e.next();
	    }
	    
	    if (i <= 0) {
		break;
	    }
	}
	
	return null;
    }

    /**
     * Returns how many cleared entries it unlinked. It does not poll the queue, so their
     * references stay queued and p_remove later finds nothing for them.
     */
    public final synchronized int compact() {
	// Unlink entries whose referents have been collected
	WeakIdentitySetEntry tab[] = table;
	int s = 0;
	int i = tab.length; 
	WeakIdentitySetEntry prev = null;
	for (WeakIdentitySetEntry e = null; ; ) {
	    if (e == null) {
		while ((i-- > 0) && ((e = tab[i]) == null));
		// prev restarts for each bucket and advances only past live nodes, so a node after an
		// unlinked one links to the last live node.
		prev = null;
	    }

	    while (e != null) {
		if (e.get() == null) {
	    	    if (prev == null) {
			tab[i] = e.next();
	    	    }
		    else {
			prev.next(e.next());
	    	   }
		    s++;
		    count--;
		}
		else {
		    prev = e;
		}
		// An unlinked node keeps its next pointer, which lets the walk continue past it.
		e = e.next();	
	    }
	    
	    if (i <= 0) {
		break;
	    }
	}
	return s;
    }

    protected void rehash() {
	int n = removeGCdReferences();

	int oldCapacity = table.length;
	WeakIdentitySetEntry oldTable[] = table;

	// if more than a fifth of the capacity was freed by collected
	// entries, return without rehashing
	if (n*5 > oldCapacity)
	    return;

	// grow to the next prime above twice the current capacity
	int newCapacity = getNextPrime(oldCapacity * 2);
	    
	WeakIdentitySetEntry newTable[] = new WeakIdentitySetEntry[newCapacity];
	threshold = (int)(newCapacity * loadFactor);
	table = newTable;
	
	for (int i = oldCapacity; i-- > 0; ) {
	    for (WeakIdentitySetEntry old = oldTable[i]; old != null; ) {
		WeakIdentitySetEntry e = old;
		old = old.next();
		// The stored hash is the raw identity hash, so it is masked here just as at insertion.
		int index = (e.hash() & 0x7FFFFFFF) % newCapacity;
		if (e.get() == null) {
		    // Cleared nodes are dropped without clearEntry and without touching the queue.
		    count--;
		}
		else {
		    e.next(newTable[index]);
		    newTable[index] = e;
		}
	    }
	}
    }

    public synchronized Object addElement(Object value) {
	removeGCdReferences();	// Drop collected entries
	
	if (value == null) {
	    throw new NullPointerException();
	}
	
	// Make sure the element is not already in the hashtable.
	WeakIdentitySetEntry tab[] = table;
	WeakIdentitySetEntry e;
	int identityHashCode = System.identityHashCode(value);
	int index = (identityHashCode & 0x7FFFFFFF) % tab.length;
	for (e = tab[index]; e != null; e = e.next()) {
	    // Adding an object that is already a member returns it without a new entry or a change in
	    // count.
	    if (e.get() == value) {
		// Oops, already there
		return value;
	    }
	}

	if (count >= threshold) {
	    // Rehash the table if the threshold is exceeded
	    rehash();
	    // The recursion recomputes tab and index against the array that rehash may have replaced.
	    return addElement(value);
	} 

	// Create a new entry.
	WeakIdentitySetEntry entry = new WeakIdentitySetEntry(identityHashCode, value, queue);
	entry.next(tab[index]);
	tab[index] = entry;

	count++;
	return value;
    }
	
    public synchronized Object remove(Object value) {
	removeGCdReferences();	// Drop collected entries
	
	WeakIdentitySetEntry tab[] = table;
	int index = (System.identityHashCode(value) & 0x7FFFFFFF) % tab.length;
	WeakIdentitySetEntry e = tab[index];
	WeakIdentitySetEntry prev = null;
	for (; e != null ; e = e.next()) {
	    Object referent = e.get();
	    // Returns the stored referent, which is the very object passed in.
	    if (referent == value) {
		if (prev != null) {
		    prev.next(e.next());
		}
		else {
		    tab[index] = e.next();
		}
		count--;
		e.clearEntry();
		return referent;
	    }
	    prev = e;
	}
	return null;
    }

    public synchronized void clear() {
	removeGCdReferences();

	WeakIdentitySetEntry tab[] = table;
	for (int index = tab.length; --index >= 0; ) {
	    if (tab[index] != null)
		tab[index].clearChain();
	    tab[index] = null;
	}
	count = 0;
    }

    /**
     * The copy gets its own array and queue, so each set learns separately when a shared member is
     * collected; count and threshold come over from super.clone.
     */
    public synchronized Object clone() {
	removeGCdReferences();
	WeakIdentitySet t = null;
	try { 
	    t = (WeakIdentitySet)super.clone();
	    t.table = new WeakIdentitySetEntry[table.length];
	    t.queue = new ReferenceQueue();
	    
	    for (int i = table.length ; i-- > 0 ; ) {
		t.table[i] = (table[i] != null)
		    ? (WeakIdentitySetEntry) table[i].clone(t.queue) : null;
	    }
	} catch (CloneNotSupportedException e) { 
	    // This will never happen, since we are Cloneable
	    throw new InternalError();
	}
	
	return t;
    }
    
    private synchronized Object p_remove(Object ref) {
	WeakIdentitySetEntry curRef = (WeakIdentitySetEntry)ref;
	WeakIdentitySetEntry tab[] = table;
	// The chain is found through the hash stored in the entry, because the referent is already
	// gone.
	int index = (curRef.hash() & 0x7FFFFFFF) % tab.length;
	WeakIdentitySetEntry e = tab[index];
	WeakIdentitySetEntry prev = null;

	for (; e != null ; e = e.next()) {
	    // Matches the reference object itself, so an entry already unlinked by compact or rehash
	    // is not found and count is not lowered again.
	    if (curRef == e) {
		if (prev != null) {
		    prev.next(e.next());
		}
		else {
		    tab[index] = e.next();
		}
		count--;
		e.clearEntry();
		return e;
	    }
	    prev = e;
	}
	return null;
    }
    
    /**
     * Removes the entries whose referents have been collected and returns
     * how many were removed.
     */
    private int removeGCdReferences() {
	WeakReference ref = (WeakReference)queue.poll();
	int removedCount = 0;
	while (ref != null) {
	    p_remove(ref);
	    ref = (WeakReference)queue.poll();
	    removedCount++;
	}
	return removedCount;
    }

}
