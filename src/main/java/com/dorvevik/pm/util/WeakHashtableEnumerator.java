/*
 * Enumerates the keys or values of a WeakHashtable from the highest bucket down, staying one live
 * entry ahead: entry is that node and currentValue is its value, which hasMoreElements tests. Each
 * step runs under the table's lock and unlinks nodes whose values were collected, lowering the
 * table's count. It walks the array captured at construction.
 */
package com.dorvevik.pm.util;

import java.util.Enumeration;

/**
 * Hashtable enumerator.
 */
class WeakHashtableEnumerator implements Enumeration {
    boolean keys;
    int index;
    WeakHashtableEntry[] table;
    WeakHashtableEntry entry = null;
    WeakHashtableEntry prev = null;
    Object currentValue = null;

    WeakHashtable target;
    
    WeakHashtableEnumerator(WeakHashtable _target, boolean keys) {
	this.keys = keys;
	target = _target;
	table = target.table;
	this.index = table.length;
        positionToNext();
    }

    public boolean hasMoreElements() {
	return currentValue != null;
    }
    
    private void positionToNext() {
	// nothing left to visit
	if (entry == null && index <= 0) {
	    return;
	}
	// move to the next live entry, unlinking collected ones on the way
	currentValue = null;
        
        synchronized(target) {
            do {
                if (entry == null) {
                    prev = null;
                    while ((index-- > 0) && ((entry = table[index]) == null));
                } else {
                    prev = entry;
                    entry = entry.next;
                }
                
                while (entry != null) {
                    currentValue = entry.value();
                    // Holding currentValue keeps the value strongly reachable until nextElement
                    // returns it.
                    if(currentValue!=null) {
                        return;
                    }
                    else {
                        if (prev != null) {
                            prev.next = entry.next;
                        }
                        else {
                            table[index] = entry.next;
                        }
                        target.count--;
                    }
                    // The unlinked node still points at its successor, so the walk continues from
                    // it.
                    entry = entry.next;
                }
            } while (index > 0);
        }
    }

    public Object nextElement() {
        if(entry!=null) {
            Object retVal=keys ? entry.key: currentValue;
            positionToNext();
            return retVal;        
	}
	// Past the end, this returns null instead of throwing.
	return null;
    }


}
