/*
 * Walks the array given at construction from the last bucket down, each chain from its head.
 * entryKey holds the current key strongly, so it cannot be collected between positioning and
 * nextElement. Entries whose key is already collected are skipped but left linked. nextElement
 * throws NoSuchElementException once no entry remains.
 */
package com.dorvevik.pm.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class WeakKeyHashtableEnumerator implements Enumeration
{
	boolean keys;
	int index;
	WeakKeyHashtableEntry table[];
	WeakKeyHashtableEntry entry = null;
	Object entryKey = null;
	
	WeakKeyHashtableEnumerator(WeakKeyHashtableEntry table[], boolean keys)
	{
		this.table = table;
		this.keys = keys;
		this.index = this.table.length;

		positionToNextEntry();
	}

	public boolean hasMoreElements()
	{ return this.entry != null; }

	public Object nextElement()
	{
		if(this.entry == null)
		{ throw new NoSuchElementException("WeakKeyHashtableEnumerator"); }
		else
		{
			Object st = this.keys ? this.entryKey : this.entry.value;
			positionToNextEntry();
			return st;
		}
	}

	private void positionToNextEntry()
	{
		if(this.entry == null)
		{ positionToNextSlot(); }
		else
		{
			this.entry = this.entry.next;
			if(this.entry == null)
			{ positionToNextSlot(); }
			else
			{ this.entryKey = this.entry.key(); }
		}

		// Skips entries whose key was collected, crossing into later buckets as chains run out.
		while( (this.entry != null) && (this.entryKey == null) )
		{
			this.entry = this.entry.next;
			if(this.entry == null)
			{ positionToNextSlot(); }
			else
			{ this.entryKey = this.entry.key(); }
		}

	}

	private void positionToNextSlot()
	{
		this.entryKey = null;
		while (this.index-- > 0)
		{
			this.entry = this.table[index];
			if(null != this.entry)
			{
				this.entryKey = this.entry.key();
				break;
			}
		}
	}
	
}
