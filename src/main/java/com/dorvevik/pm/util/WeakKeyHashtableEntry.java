/*
 * Entry for WeakKeyHashtable: the key is held only weakly, registered on the table's queue, while
 * the value is held strongly. clearEntry clears the reference and drops both the value and the
 * next link.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakKeyHashtableEntry extends WeakReference
{
	/**
	 * Kept so rehash and p_remove can still place the entry after key() has returned null.
	 */
	int hash;
	Object value;
	WeakKeyHashtableEntry next;

	WeakKeyHashtableEntry(Object key, Object value, int hash, WeakKeyHashtableEntry next, ReferenceQueue queue)
	{
		super(key, queue);
		this.value = value;
		this.hash = hash;
		this.next = next;
	}

	Object key()
	{ return this.get(); }

	Object value()
	{ return this.value; }

	int hash()
	{ return this.hash; }

	void value(Object value)
	{ this.value = value; }

	void clearEntry()
	{ 
		clear(); 
		this.value = null; 
		this.next = null; 
	}
	
	void clearChain()
	{
		if(this.next != null)
		{ this.next.clearChain(); }
		
		clearEntry();
	}
}
