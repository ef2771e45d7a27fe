/*
 * Maps keys to values but holds each value only through a soft-reference entry, so the collector
 * may reclaim values while the keys stay strongly held. Buckets are singly linked chains of those
 * entries. A bucket is chosen by a non-negative hash modulo the capacity, and keys are matched
 * with equals. Most public methods first drain the reference queue through removeGCdReferences,
 * which unlinks entries whose values were collected and lowers count; containsKey and get skip
 * that step. The table grows inside put through rehash, and WeakHashtableEnumerator reads and
 * edits table and count directly.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Enumeration;

/**
 * Hashtable whose values are held by reference objects; collected entries are
 * removed by non-preemptive polling of the reference queue.
 */
public class WeakHashtable extends HashtableBasic implements Cloneable {

    WeakHashtableEntry[] 		table;
    /**
     * Number of linked entries, including ones whose values are collected but not yet unlinked.
     */
    int					count;
    private int				threshold;
    private float			loadFactor;
    private ReferenceQueue 		queue;

    public WeakHashtable(int initialCapacity, float loadFactor) {
	super();
	if ((initialCapacity <= 0) || (loadFactor <= 0.0)) {
	    throw new IllegalArgumentException();
	}
	
	this.loadFactor = loadFactor;
	table = new WeakHashtableEntry[initialCapacity];
	// With the defaults, 101 * 0.75 = 75.75 truncates to a threshold of 75, so adding a 76th new
	// key calls rehash first.
	threshold = (int)(initialCapacity * loadFactor);
	queue = new ReferenceQueue();	
    }

    public WeakHashtable(int initialCapacity) {
	this(initialCapacity, 0.75f);
    }

    public WeakHashtable() {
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
    
    public synchronized Enumeration keys() {
	removeGCdReferences();
	return new WeakHashtableEnumerator(this, true);
    }
    
    public synchronized Enumeration elements() {
	removeGCdReferences();
	return new WeakHashtableEnumerator(this, false);
    }
    
    public synchronized boolean contains(Object value) {
	removeGCdReferences();
	if (value == null) {
	    throw new NullPointerException();
	}
	
	WeakHashtableEntry tab[] = table;
	WeakHashtableEntry e;
	// Values are not hashed, so every bucket is scanned, and the match is by identity, not equals.
	for (int i = tab.length; i-- > 0;) {
	    for (e = tab[i]; e != null; e = e.next) {
	        if (e.value() == value) {
		    return true;
		}
	    }
	}
	return false;
    }

    public synchronized boolean containsKey(Object key) {
	WeakHashtableEntry tab[] = table;
	WeakHashtableEntry e;
	// The queue is not drained here, so a key whose value was collected can still be reported as
	// present.
	for (e = tab[hashvalue(key) % tab.length]; e != null; e = e.next) {
	    if(compare(e.key,key)) {
	   	return true;
	    }
	}
	return false;
    }
    
    public synchronized Object get(Object key) {
	WeakHashtableEntry tab[] = table;
	WeakHashtableEntry e;
	int hash = hashvalue(key);
	for (e = tab[hash % tab.length]; e != null; e = e.next) {
	    if (e.hash == hash && compare(e.key,key)) {
		// Returns null when the value has been collected, just as for an absent key.
		return e.value();
	    }
	}
	return null;
    }
    
    protected void rehash() {
	int n = removeGCdReferences();

	// For capacity 101, draining 21 entries gives 105 > 101 and skips growth, while 20 gives 100
	// and the table grows.
	int oldCapacity = table.length;
	WeakHashtableEntry[] oldMap = table;

	// if more than a fifth of the capacity was freed by collected
	// entries, skip growing the table
	if (n*5 > oldCapacity)
	    return;

	// grow to the next prime above twice the current capacity
	int newCapacity = getNextPrime(oldCapacity * 2);
	    
	WeakHashtableEntry[] newMap = new WeakHashtableEntry[newCapacity];
	threshold = (int)(newCapacity * loadFactor);
	table = newMap;
	for (int i = oldCapacity ; i-- > 0 ;) {
	    for (WeakHashtableEntry old = oldMap[i] ; old != null ; ) {
		WeakHashtableEntry tmp = old;
		old = old.next;
		
                // Entries whose value was collected but not yet queued are dropped here, and count
                // is decremented for them.
                Object value = tmp.value();
                if(value != null) {
                    int index = tmp.hash % newMap.length;
                    // Each node is pushed onto the new bucket head, so chains come out in reverse
                    // order.
                    tmp.next = newMap[index];
                    newMap[index] = tmp;
                } else {
                    count--;
                }
	    }
	}
    }

    public synchronized Object put(Object key, Object value) {
	removeGCdReferences();
	
	if (value == null || key == null) {
	    throw new NullPointerException();
	}
	
	// Replace the entry if the key is already in the hashtable.
	WeakHashtableEntry tab[] = table;
	int hash = hashvalue(key);
	int index = hash % tab.length;
	WeakHashtableEntry e, ee=null;
	for (e = tab[index] ; e != null ; e=e.next) {
	    if ((e.hash == hash) && compare(e.key,key)) {
		// A fresh entry takes the old node's place because a reference's referent cannot be
		// changed; count stays the same.
		WeakHashtableEntry tmp=new WeakHashtableEntry(key,value,hash,e.next, queue);
		if(ee!=null) {
		    ee.next=tmp;
		}
		else {
		    tab[index]=tmp;
		}
		e.clearEntry();
		// Returns the new value, not the one it replaced.
		return value;
	    }
	    ee=e;
	}

	// The check runs only for a new key, so replacing an existing key never triggers growth.
	if (count >= threshold) {
	    // Rehash the table if the threshold is exceeded
	    rehash();
	    // The recursion recomputes tab and index against the array that rehash may have replaced.
	    return put(key, value);
	} 

	// Create a new entry.
	tab[index] = new WeakHashtableEntry(key, value, hash, tab[index], queue);
	count++;
	return value;
    }
    
    public synchronized Object remove(Object key) {
	removeGCdReferences();	
	
	WeakHashtableEntry tab[] = table;
	WeakHashtableEntry ee = null;
	int hash = hashvalue(key);
	int index = hash % tab.length;
	for (WeakHashtableEntry e = tab[index] ; e != null ; ee=e, e = e.next) {
	    Object value = e.value();
	    if ((e.hash == hash) && compare(e.key, key)) {
		if (ee != null) {
		    ee.next = e.next;
		}
		else {
		    tab[index] = e.next;
		}
		
		count--;
		e.clearEntry();
		return value;
	    }
	}
	return null;
    }

    public synchronized void clear() {
	removeGCdReferences();

        WeakHashtableEntry tab[] = table;	
	for (int index = tab.length; --index >= 0; ) {
            if (tab[index] != null)
                tab[index].clearChain();
	    tab[index] = null;
	}
	count = 0;
    }

    public synchronized Object clone() {
	removeGCdReferences();
	WeakHashtable t = null;
	try { 
	    t = (WeakHashtable)super.clone();
	    // super.clone copies count, threshold and loadFactor, but the copy gets its own array and
	    // queue, and its cloned entries register with that queue, so collections are reported to
	    // each table separately.
	    t.table = new WeakHashtableEntry[table.length];
	    t.queue = new ReferenceQueue();
	    for (int i = table.length ; i-- > 0 ; ) {
		t.table[i] = (table[i] != null)
		    ? (WeakHashtableEntry) table[i].clone(t.queue) : null;
	    }
	} catch (CloneNotSupportedException e) { 
	    // This will never happen, since we are Cloneable
	}
	
	return t;
    }
    
    /**
     * Finds the node by the polled entry's key and accepts only one whose value is gone, so a live
     * entry later put under an equal key is left alone.
     */
    private synchronized Object p_remove(Object ref) {
        Object key = ((WeakHashtableEntry)ref).key();
	WeakHashtableEntry tab[] = table;
	WeakHashtableEntry ee = null;
	int hash = hashvalue(key);
	int index = hash % tab.length;
	for (WeakHashtableEntry e = tab[index] ; e != null ; ee=e, e = e.next) {
	    Object value = e.value();
	    if (compare(e.key, key) && (value == null) ) {
		if (ee != null) {
		    ee.next = e.next;
		}
		else {
		    tab[index] = e.next;
		}
		count--;
		e.clearEntry();
                return value;
	    }
	}
	return null;
    }
    
    private int removeGCdReferences() {
	// Counts every polled reference, including any that p_remove no longer finds in the table.
	WeakReference ref = (WeakReference)queue.poll();
	int removed = 0;
	while (ref != null) {
	    p_remove(ref);
	    ref = (WeakReference)queue.poll();
	    removed++;
	}
	return removed;
    }

    int hashvalue(Object key) {
        // Clearing the sign bit keeps the modulo index non-negative; for example, a hashCode of -5
        // becomes 2147483643.
        return (key.hashCode() & 0x7FFFFFFF);
    }
    
    boolean compare(Object a, Object b) {
        return a.equals(b);
    }    


}
