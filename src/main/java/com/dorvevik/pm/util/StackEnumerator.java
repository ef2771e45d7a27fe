/*
 * Walks a chain of LinkedHashedEntry nodes from the head it is given and returns each value once,
 * without changing the chain.
 */
package com.dorvevik.pm.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A stack enumerator.
 */
class StackEnumerator implements Enumeration {

    LinkedHashedEntry entry;

    StackEnumerator(LinkedHashedEntry	e) {
	entry = e;
    }

    public boolean hasMoreElements() {
	// This is false once the walk has passed the chain's last node.
	return (entry != null);
    }

    public Object nextElement() {
	if (entry == null) {
	    throw new NoSuchElementException("StackEnumerator");
	}
	LinkedHashedEntry	elt = entry;
	entry = elt.next;
	return elt.value;
    }


}
