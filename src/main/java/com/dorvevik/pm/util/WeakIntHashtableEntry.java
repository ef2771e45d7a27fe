/*
 * Chain node for WeakIntHashtable: the int key is kept strongly and the value only through the
 * weak reference. clone(queue) copies the whole remaining chain recursively onto the given queue;
 * clearChain clears from the tail back to this entry.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakIntHashtableEntry extends WeakReference
{
	int key;
	WeakIntHashtableEntry next;

	WeakIntHashtableEntry(int key, Object value, WeakIntHashtableEntry next, ReferenceQueue queue)
	{
		super(value, queue);
		this.key = key;
		this.next = next;
	}

	int key()
	{ return this.key; }

	Object value()
	{ return this.get(); }

	protected Object clone(ReferenceQueue queue)
	{ return new WeakIntHashtableEntry(this.key, value(), (this.next == null ? null : (WeakIntHashtableEntry)this.next.clone(queue)), queue); }

	void clearEntry()
	{ 
		clear(); 
		this.next = null; 
	}
	
	void clearChain()
	{
		if(this.next != null)
		{ this.next.clearChain(); }
		
		clearEntry();
	}
	
}
