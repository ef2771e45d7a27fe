package com.dorvevik.pm.util;

import java.util.Enumeration;

class WeakIdentitySetEnumerator implements Enumeration {
    int 			index;

    private transient WeakIdentitySet target;
    private WeakIdentitySetEntry 	entry = null;
    private WeakIdentitySetEntry 	prev = null;

    WeakIdentitySetEnumerator(WeakIdentitySet _target) {
	target = _target;
	// Reads target.table on every step, so a rehash during enumeration switches arrays mid-walk.
	index = target.table.length;    
    }
    
    public boolean hasMoreElements() {
	// hasMoreElements reports a bucket as non-empty even if all its referents are dead;
	// nextElement can then return null.
	if (entry != null) {
	    return true;
	}
	
	while (index-- > 0) {
	    prev = null;
	    if ((entry = target.table[index]) != null) {
		return true;
	    }
	}
	return false;
    }

    public Object nextElement() {
	synchronized (target) {
	    do {
		if (entry == null) {
		    prev = null;
		    while ((index-- > 0) && ((entry = target.table[index]) == null));
		} 
		
		while (entry != null) {
		    Object referent = entry.get();
		    if (referent != null) {
			// Keeps the strong local referent until it is returned, so it cannot be collected in
			// between.
			prev = entry;
			entry = entry.next();
			return referent;
		    }
		    else {
			if (prev != null) {
			    prev.next(entry.next());
			}
			else {
			    target.table[index] = entry.next();
			}
			target.count--;
		    }
		    entry = entry.next();
		}
	    } while (index > 0);
	}
	return null;
    }

}
