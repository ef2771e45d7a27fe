/*
 * Walks a WeakIntHashtable's array captured at construction, buckets from last to first and each
 * chain from head. positionToNext, under the table's lock, moves to the next entry with a live
 * value, holding it in currentValue so it stays reachable until nextElement returns it, and
 * unlinks collected entries, lowering the table's count. Keys come back as Integer objects.
 */
package com.dorvevik.pm.util;

import java.util.Enumeration;

class WeakIntHashtableEnumerator implements Enumeration
{
	boolean keys;
	int index;
	WeakIntHashtable target;
	WeakIntHashtableEntry table[];
	WeakIntHashtableEntry entry = null;
	WeakIntHashtableEntry prev = null;
	Object currentValue = null;
	
	WeakIntHashtableEnumerator(WeakIntHashtable hashtable, boolean keys)
	{
		this.keys = keys;
		this.target = hashtable;
		this.table = this.target.table;
		this.index = table.length;
		
		positionToNext();
	}

	public boolean hasMoreElements()
	{ return currentValue != null; }

	private void positionToNext()
	{
		if(entry == null && index <= 0)
		{ return; }

		currentValue = null;
		synchronized(target)
		{
			do
			{
				if(entry == null)
				{
					prev = null;
					while (index-- > 0 && ( (entry = table[index]) == null) ) {}
				}
				else
				{
					prev = entry;
					entry = entry.next;
				}
				
				while(entry != null)
				{
					currentValue = entry.value();
					if(currentValue != null)
					{ return; }
					else
					{
						if(prev != null)
						{ prev.next = entry.next; }
						else
						{ table[index] = entry.next; }
						target.count--;
						entry = entry.next;
					}
				}			
			} while ( index > 0 );
		}
	}

	public Object nextElement()
	{
		if(this.entry != null)
		{
			Object retval = keys ? Integer.valueOf(entry.key) : currentValue;
			positionToNext();
			return retval;
		}
		// Returns null instead of throwing once the walk is exhausted.
		return null;
	}
}
