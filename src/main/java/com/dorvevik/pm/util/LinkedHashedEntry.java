package com.dorvevik.pm.util;

/**
 * Entry of a singly linked chain holding a hash, a strongly held value and the next entry.
 */
public class LinkedHashedEntry implements Cloneable {
    public int hash;
    public Object value;
    public LinkedHashedEntry next;

    public LinkedHashedEntry(int hash, Object value, LinkedHashedEntry next) {
	this.hash = hash;
	this.value = value;
	this.next = next;
    }

    /**
     * Copies this entry and every entry after it; the values are shared.
     */
    protected Object clone() {
	// Copied in a loop, not recursively, so a long chain cannot overflow the call stack.
	LinkedHashedEntry first = new LinkedHashedEntry(hash, value, null);
	LinkedHashedEntry last = first;
	for (LinkedHashedEntry e = next; e != null; e = e.next) {
	    // Each copy keeps the hash; only the links are new.
	    last.next = new LinkedHashedEntry(e.hash, e.value, null);
	    last = last.next;
	}
	return first;
    }
}
