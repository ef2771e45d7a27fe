/*
 * Wraps a java.util.Hashtable keyed by Long, so each long key is boxed on put, get, remove and
 * containsKey. Every method delegates directly, inheriting Hashtable's synchronization and its
 * rejection of null values.
 */
package com.dorvevik.pm.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hashtable with primitive long keys and strongly held values; keys() enumerates them as Long.
 */
public class LongKeyHashtable {
    private final Hashtable<Long, Object> table;

    public LongKeyHashtable(int initialCapacity) {
	table = new Hashtable<Long, Object>(initialCapacity);
    }

    public Object put(long key, Object value) { return table.put(key, value); }

    public Object get(long key) { return table.get(key); }

    public Object remove(long key) { return table.remove(key); }

    public boolean containsKey(long key) { return table.containsKey(key); }

    /**
     * Keys come back boxed as Long objects.
     */
    public Enumeration keys() { return table.keys(); }

    public Enumeration elements() { return table.elements(); }

    public int size() { return table.size(); }

    public void clear() { table.clear(); }
}
