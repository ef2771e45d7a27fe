/*
 * Entry for the identity table: a WeakReference to the key, with the value, the key's identity
 * hash and the chain link held strongly, so the hash still finds the bucket after the key is
 * collected.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakKeyLongPrimitiveValueHashtableEntry extends WeakReference
{
	
	long value;	
	int hash;
	WeakKeyLongPrimitiveValueHashtableEntry next;	

	WeakKeyLongPrimitiveValueHashtableEntry( Object key, long value, int hash, WeakKeyLongPrimitiveValueHashtableEntry next, ReferenceQueue queue)
    {
		super(key,queue);
		this.value = value;	
		this.hash = hash;
		this.next = next;
	}

    Object key()
    {
	    return super.get();
	}

    long value()
    {
	    return value;
	}

	int hash()
	{
	    return hash;
	}

	void value(long value)
	{
	    this.value = value;
	}


	void clearEntry()
	{
		clear();
		// Long.MIN_VALUE is also the table's not-found sentinel.
		value = Long.MIN_VALUE;	
		next = null;
	}

	void clearChain()
 	{
		if(next != null)
            next.clearChain();
		clearEntry();
	}
}
