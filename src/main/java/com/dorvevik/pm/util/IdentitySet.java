package com.dorvevik.pm.util;

import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Vector;

/**
 * Set of strongly held elements compared by identity (==).
 */
public class IdentitySet implements Cloneable {
    private IdentityHashMap<Object, Object> map;

    public IdentitySet(int initialCapacity) {
	map = new IdentityHashMap<Object, Object>(initialCapacity);
    }

    public IdentitySet() {
	// IdentityHashMap reads this as the expected maximum size, so about 101 elements fit before it
	// grows.
	this(101);
    }

    public synchronized int size() {
	return map.size();
    }

    /**
     * Enumerates a snapshot, so elements may be added or removed while it is read.
     */
    public synchronized Enumeration elements() {
	return new Vector<Object>(map.keySet()).elements();
    }

    public synchronized Object addElement(Object value) {
	// IdentityHashMap would accept null; refusing it keeps a null from remove meaning only that
	// the element was absent.
	if (value == null) {
	    throw new NullPointerException();
	}
	// Each element is its own map value, so remove hands back the element itself.
	map.put(value, value);
	return value;
    }

    /**
     * Adds the value of every entry of the chain that starts at list.
     */
    public synchronized void addAll(LinkedHashedEntry list) {
	for (LinkedHashedEntry e = list; e != null; e = e.next) {
	    // A null value in the chain throws NullPointerException after the values before it were
	    // added.
	    addElement(e.value);
	}
    }

    /**
     * Returns the removed element, or null when it was not in the set.
     */
    public synchronized Object remove(Object value) {
	return map.remove(value);
    }

    public synchronized Object clone() {
	try {
	    IdentitySet t = (IdentitySet)super.clone();
	    // The clone gets a map of its own; the elements are shared with this set.
	    t.map = new IdentityHashMap<Object, Object>(map);
	    return t;
	} catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }
}
