/*
 * Entry for WeakLongHashtable: a WeakReference to the value, with the key and chain link held
 * strongly, so an entry whose value was collected can still be located by key.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakLongHashtableEntry extends WeakReference
{
    long key;
	WeakLongHashtableEntry next;


	WeakLongHashtableEntry( long key, Object value,
 WeakLongHashtableEntry next,
        ReferenceQueue queue)
{
        super( value, queue );
		this.key = key;
		this.next = next;
	}

    long key()
    {
	    return key;
	}
    Object value(){
	    return super.get();
	}

    /**
     * Copies the rest of the chain recursively onto queue and shares the value objects.
     */
    protected Object clone( ReferenceQueue queue )
    {       
        return new WeakLongHashtableEntry( key,
            value(),
            next == null? null:(WeakLongHashtableEntry)next.clone( queue ),
            queue );
    }

	void clearEntry(){
		clear();
		next = null;
	}
	void clearChain(){
		if(next != null)
            next.clearChain();
		clearEntry();
	}
}
