/*
 * Maps int keys to values that are held only weakly: each entry is a weak reference to its value,
 * registered on this table's reference queue, and buckets are singly linked chains chosen by the
 * key's sign-cleared value modulo the table length. Most operations first drain the queue through
 * removeGCdReferences, which passes each enqueued entry to p_remove to unlink it and lower count.
 * put grows the table through rehash once count reaches threshold and then retries itself against
 * the new array. Enumerators walk the table array under this object's lock and unlink collected
 * entries they meet.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.util.Enumeration;

public class WeakIntHashtable extends HashtableBasic implements Cloneable
{
	// Hashtable standard
	WeakIntHashtableEntry table[];
	/**
	 * Left package-visible because the enumerator lowers it when it unlinks entries whose value
	 * was collected.
	 */
	int count;
	private int threshold;
	private float loadFactor;

	// WeakHashtable-specific
	private ReferenceQueue queue;

	// Helper function: bit-wise, hash values are always positive
	private static int hashvalue(int key)
	{ 
		// Clearing the sign bit keeps the bucket index non-negative, e.g. key -5 gives 2147483643,
		// which lands in bucket 29 of 101.
		return key & 0x7FFFFFFF; 
	}
	
	// Constructors
	public WeakIntHashtable(int initialCapacity, float loadFactor)
	{
		super();
		if( (initialCapacity <= 0) || (loadFactor <= 0.0) )
		{ throw new IllegalArgumentException(); }
		
		this.loadFactor = loadFactor;

		this.table = new WeakIntHashtableEntry[ initialCapacity ];
		
		// With the defaults, 101 * 0.75 = 75.75 truncates to 75, so the 76th put of a new key
		// triggers rehash.
		this.threshold = (int)(initialCapacity * loadFactor);

		// WeakHashtable-specific
		this.queue = new ReferenceQueue();
	}

	public WeakIntHashtable(int initialCapacity)
	{ this(initialCapacity, 0.75f); }

	public WeakIntHashtable()
	{ this(101, 0.75f); }


	// Hashtable methods

    public int size() 
    {  
		removeGCdReferences();
		return this.count; 
	}

	public boolean isEmpty()
	{
		removeGCdReferences();
		return(this.count == 0);
	}

	public synchronized Enumeration keys()
	{
		removeGCdReferences();
		return new WeakIntHashtableEnumerator(this, true);
	}

	public synchronized Enumeration elements()
	{
		removeGCdReferences();
		return new WeakIntHashtableEnumerator(this, false);
	}
	
	public synchronized boolean contains(Object value)
	{
		removeGCdReferences();
		
		if(value == null)
		{ throw new NullPointerException(); }

 		WeakIntHashtableEntry tab[] = this.table;
		WeakIntHashtableEntry e = null;
		for(int i = tab.length ; i-- > 0 ; )
		{
			e = tab[i];
			while( e != null )
			{
				// Values are matched by identity, not equals.
				if(e.value() == value)
				{ return true; }
				e = e.next;
			}
		}
        return false;
    }

	public synchronized boolean containsKey(int key)
	{
		WeakIntHashtableEntry tab[] = this.table;
		WeakIntHashtableEntry e = tab[ hashvalue(key) % tab.length ];
		while(e != null)
		{
			if(e.key == key)
			{ return true; }
			e = e.next;
		}
		return false;
	}
	
	public synchronized Object get(int key)
	{
		WeakIntHashtableEntry tab[] = this.table;
		WeakIntHashtableEntry e = tab[ hashvalue(key) % tab.length ];
		while(e != null)
		{
			// The value is read before the key test, so a matching key whose value was already
			// collected yields null, the same as a missing key.
			Object value = e.value();
			if(e.key == key)
			{ return value; }
			e = e.next;
		}
		return null;
	}

	protected void rehash()
	{	
		int removed = removeGCdReferences();
		
		WeakIntHashtableEntry[] oldMap = this.table;
		int oldCapacity = this.table.length;

		// Enough collected entries were purged; no need to grow
		if( (5 * removed) > oldCapacity )
		{ return; }

		int newCapacity = getNextPrime( oldCapacity * 2 );

		WeakIntHashtableEntry[] newMap = new WeakIntHashtableEntry[newCapacity];
		this.threshold = (int)(newCapacity * this.loadFactor);
		this.table = newMap;

		int k;
		for( int i = oldCapacity ; i-- > 0 ; )
		{
			for( WeakIntHashtableEntry e = oldMap[i]; e != null; )
			{
				WeakIntHashtableEntry nextOldMap = e;
				e = e.next;
				
				// Entries whose value was collected are not relinked, so they fall out of the
				// table here and count is lowered for each.
				if(nextOldMap.value() == null)
				{ this.count--; continue; }
				
				// Entries are relinked at the head of their new bucket without allocation, so
				// chain order may change.
				k = hashvalue(nextOldMap.key) % newMap.length;
				nextOldMap.next = newMap[k];
				newMap[k] = nextOldMap;
			}
		}
	}
	
	public synchronized Object put(int key, Object value)
	{
		removeGCdReferences();
		
		// Make sure the value is not null
		if(value == null)
		{ throw new NullPointerException(); }

		// Replaces the entry if the key is already in the hashtable.
		WeakIntHashtableEntry tab[] = this.table;
		WeakIntHashtableEntry previous = null;

		int k = hashvalue(key);
		int index = (k) % tab.length;
		WeakIntHashtableEntry e = tab[index];
		while(e != null)
		{
				if(e.key == key)
				{
					// A fresh entry is built because a weak reference cannot be pointed at a new
					// value; it takes the old entry's place in the chain, count is unchanged, and
					// the old one is cleared so it is not enqueued later.
					WeakIntHashtableEntry replacement = new WeakIntHashtableEntry(key, value, e.next, this.queue);
					if(previous != null)
					{ previous.next = replacement; }
					else
					{ tab[index] = replacement; }
					
					e.clearEntry(); 
					return value; 
				}
			previous = e;
			e = e.next;
		}

		// Tested only after the search, so replacing an existing key never triggers growth.
		if(this.count >= this.threshold)
		{
			// Rehash the table if the threshold is exceeded
			rehash();
			// The retry recomputes the bucket index against the resized array.
			return put(key, value);
		}

		// Creates the new entry.
		this.table[index] = new WeakIntHashtableEntry(key, value, this.table[index], this.queue);
		this.count++;

		return value;
	}

	public synchronized Object remove(int key)
	{
		removeGCdReferences();
		
		WeakIntHashtableEntry tab[] = this.table;
		WeakIntHashtableEntry previous = null;

		int k = hashvalue(key);
		int index = (k) % tab.length;
		WeakIntHashtableEntry e = tab[index];
		while(e != null)
		{
			// Read before clearEntry, which clears the reference; a collected value comes back as
			// null.
			Object value = e.value();
			if(e.key == key)
			{
				if(previous != null)
				{ previous.next = e.next; }
				else
				{ tab[index] = e.next; }
				this.count--;

				e.clearEntry();

				return(value);
			}
			previous = e;
			e = e.next;
		}
		return null;
	}

    public synchronized void clear() 
    {
		removeGCdReferences();
		
		WeakIntHashtableEntry table_[] = this.table;
	    for (int index = table_.length; --index >= 0; ) 
		{
			if( table_[index] != null )
			{ table_[index].clearChain(); }
			table_[index] = null;
	    }
				
		this.count = 0;
    }
	
	public synchronized Object clone()
	{
		removeGCdReferences();
		
		WeakIntHashtable t = null;
		try
		{
			t = (WeakIntHashtable)super.clone();
			// The copy gets its own queue so entries collected in it are purged from the copy and
			// not from this table.
			t.queue = new ReferenceQueue();
			t.table = new WeakIntHashtableEntry[ this.table.length ];
			for(int i = this.table.length ; i-- > 0 ; )
			{ t.table[i] = (this.table[i] != null) ? (WeakIntHashtableEntry)this.table[i].clone(t.queue) : null; }
		}
		catch (CloneNotSupportedException e)
		{}

		return t;
	}

	
	// Helper functions
	
	// Remove an element.  This version removes the element only if its
	// value has been collected, and is used internally to purge
	// entries taken from the reference queue.
	
	private synchronized Object p_remove(Object o)
	{
		int key = ((WeakIntHashtableEntry)o).key();
		
		WeakIntHashtableEntry tab[] = this.table;
		WeakIntHashtableEntry previous = null;

		int k = hashvalue(key);
		int index = (k) % tab.length;
		WeakIntHashtableEntry e = tab[index];
		while(e != null)
		{
			Object value = e.value();
			// The null-value test keeps a live entry that put installed for the same key after the
			// collected one.
			if((e.key == key) && (value == null))
			{
				if(previous != null)
				{ previous.next = e.next; }
				else
				{ tab[index] = e.next; }
				this.count--;
				
				e.clearEntry();

				return(value);
			}
			previous = e;
			e = e.next;
		}
		return null;
	}

	private int removeGCdReferences()
	{
		int count = 0;
		// poll does not block; the returned count lets rehash decide whether growth is still
		// needed.
		Object o = this.queue.poll();
		while(o != null)
		{
			p_remove(o);
			count++;
			o = this.queue.poll();
		}
		return count;
	}

}
