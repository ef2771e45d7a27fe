package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.util.Enumeration;

/**
 * Keys are held weakly and values strongly; an entry goes once its key is collected.
 */
public class WeakKeyHashtable extends HashtableBasic
{
	// Hashtable standard
	private transient WeakKeyHashtableEntry table[];
	private transient int count;
	private int threshold;
	private float loadFactor;

	// WeakKeyHashtable-specific
	private ReferenceQueue queue;

	// Constructors

	public WeakKeyHashtable(int initialCapacity, float loadFactor)
	{
		super();
		if( (initialCapacity <= 0) || (loadFactor <= 0.0) )
		{ throw new IllegalArgumentException(); }
		
		this.loadFactor = loadFactor;

		this.table = new WeakKeyHashtableEntry[ initialCapacity ];
		
		this.threshold = (int)(initialCapacity * loadFactor);

		// WeakKeyHashtable-specific
		this.queue = new ReferenceQueue();
	}

	public WeakKeyHashtable(int initialCapacity)
	{ this(initialCapacity, 0.75f); }
	
	public WeakKeyHashtable()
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

		return new WeakKeyHashtableEnumerator(this.table, true); 
	}

	public synchronized Enumeration elements()
	{ 
		removeGCdReferences();

		return new WeakKeyHashtableEnumerator(this.table, false); 
	}
	
	public synchronized boolean contains(Object value)
	{
		removeGCdReferences();
		
		if(value == null)
		{ throw new NullPointerException(); }

		WeakKeyHashtableEntry[] tab = this.table;
		for(int i = tab.length ; i-- > 0 ; )
		{
			WeakKeyHashtableEntry e = tab[i];
			WeakKeyHashtableEntry previous = null;
		
			while( e != null )
			{
				Object k = e.key();
				// A collected key is unlinked in place during the scan, and count is lowered
				// here.
				if(k == null)
				{
					this.count--;
					if(previous == null)
					{ tab[i] = e.next; }
					else
					{ previous.next = e.next; }

					e = e.next;
				}
				else
				{
					if (compare(e.value, value))
					{ return true; }
					previous = e;
					e = e.next;
				}
			}
		}
		return false;
	}

	public synchronized boolean containsKey(Object key)
	{
		WeakKeyHashtableEntry[] tab = this.table;
		int hash = hashvalue(key);
		// Masking the sign bit keeps the index non-negative for negative hash codes.
		int index = (hash & 0x7FFFFFFF) % tab.length;
		WeakKeyHashtableEntry e = tab[index];
		WeakKeyHashtableEntry previous = null;
		while(e != null)
		{
			Object k = e.key();
			if(k == null)
			{
				this.count--;
				if(previous == null)
				{ tab[index] = e.next; }
				else
				{ previous.next = e.next; }

				e = e.next;
			}
			else
			{				
				// The stored hash is compared first because a collected key cannot be rehashed,
				// and it is cheaper than compare.
				if( (e.hash == hash) && compare(k, key) )
				{ return true; }
				previous = e;
				e = e.next;
			}
		}

		return false;
	}
	
	public synchronized Object get(Object key)
	{
		WeakKeyHashtableEntry[] tab = this.table;
		int hash = hashvalue(key);
		int index = (hash & 0x7FFFFFFF) % tab.length;
		WeakKeyHashtableEntry e = tab[index];
		WeakKeyHashtableEntry previous = null;
		while(e != null)
		{
			Object k = e.key();
			if(k == null)
			{
				this.count--;
				if(previous == null)
				{ tab[index] = e.next; }
				else
				{ previous.next = e.next; }

				e = e.next;
			}
			else
			{
				if( (e.hash == hash) && compare(k, key) )
				{ return e.value; }
				previous = e;
				e = e.next;
			}
		}
		return null;
	}

	protected void rehash()
	{	
		int removed = removeGCdReferences();

		int oldCapacity = this.table.length;
		WeakKeyHashtableEntry[] oldMap = this.table;
		
		// Enough collected entries were purged; no need to grow
		if( (5 * removed) > oldCapacity )
		{ return; }

		int newCapacity = getNextPrime( oldCapacity * 2 );
		WeakKeyHashtableEntry[] newMap = new WeakKeyHashtableEntry[newCapacity];

		this.threshold = (int)(newCapacity * this.loadFactor);
		this.table = newMap;

		for( int i = oldCapacity ; i-- > 0 ; )
		{
			for( WeakKeyHashtableEntry e = oldMap[i]; e != null; )
			{
				WeakKeyHashtableEntry nextOldMap = e;
				e = e.next;

				Object k = nextOldMap.key();
				if(k == null)
				{ this.count--; continue; }
				
				// Uses the stored hash, since the key object may be unreachable by this time.
				int newIndex = (nextOldMap.hash & 0x7FFFFFFF) % newCapacity;
				nextOldMap.next = newMap[newIndex];
				newMap[newIndex] = nextOldMap;
			}
		}
	}
	
	public synchronized Object put(Object key, Object value)
	{
		removeGCdReferences();
		
		// Make sure the value is not null
		if(value == null)
		{ throw new NullPointerException(); }

		// Replaces the value if the key is already in the hashtable.
		WeakKeyHashtableEntry[] tab = this.table;
		int hash = hashvalue(key);
		int index = (hash & 0x7FFFFFFF) % tab.length;
		WeakKeyHashtableEntry e = tab[index];
		WeakKeyHashtableEntry previous = null;

		while(e != null)
		{
			Object k = e.key();
			if(k == null)
			{
				this.count--;
				if(previous == null)
				{ tab[index] = e.next; }
				else
				{ previous.next = e.next; }

				e = e.next;
			}
			else
			{
				if( (e.hash == hash) && compare(k, key) )
				{
					Object oldValue = e.value;
					// An existing key keeps its entry and weak reference; only the strong value is
					// swapped.
					e.value = value;
					return oldValue;
				}
				previous = e;
				e = e.next;
			}			
		}

		if(this.count >= this.threshold)
		{
			// Rehash the table if the threshold is exceeded
			rehash();

			return put(key, value);
		}

		// Creates the new entry.
		tab[index] = new WeakKeyHashtableEntry(key, value, hash, tab[index], this.queue);
		this.count++;
		
		// Returns null for a new key but the previous value on replacement.
		return null;
	}

	public synchronized Object remove(Object key)
	{
		removeGCdReferences();
		
		WeakKeyHashtableEntry[] tab = this.table;
		int hash = hashvalue(key);
		int index = (hash & 0x7FFFFFFF) % tab.length;
		WeakKeyHashtableEntry e = tab[index];
		WeakKeyHashtableEntry previous = null;

		while(e != null)
		{
			Object k = e.key();
			// Runs compare only when k is non-null, so a collected key in the chain is
			// skipped.
			if( (k != null) && (e.hash == hash) && compare(k, key) )
			{
				if(previous != null)
				{ previous.next = e.next; }
				else
				{ tab[index] = e.next; }
				this.count--;

				Object oldValue = e.value;
				e.clearEntry();
				
				return oldValue;
			}
			previous = e;
			e = e.next;
		}
		return null;
	}

    public synchronized void clear() 
    {
		WeakKeyHashtableEntry table_[] = this.table;
	    for (int index = table_.length; --index >= 0; ) 
		{
			if( table_[index] != null )
			{ table_[index].clearChain(); }

			table_[index] = null;
	    }
				
		this.count = 0;
    }
	
	// Helper functions
	
	// Remove an element.  This version looks the entry up by its hash and
	// identity, and is used internally to purge entries taken from the
	// reference queue.
	private synchronized Object p_remove(Object o)
	{
		WeakKeyHashtableEntry r = (WeakKeyHashtableEntry)o;
		// The entry is found in its bucket by its stored hash and matched by identity,
		// not on the collected key.
		Object key = r.value();
		int hash = r.hash();

		WeakKeyHashtableEntry[] tab = this.table;
		int index = (hash & 0x7FFFFFFF) % tab.length;
		WeakKeyHashtableEntry e = tab[index];
		WeakKeyHashtableEntry previous = null;
		while(e != null)
		{
			Object k = e.value();
			if(e == r)
			{
				if(previous != null)
				{ previous.next = e.next; }
				else
				{ tab[index] = e.next; }
				this.count--;

				Object oldValue = e.value;
				e.clearEntry();
	
				return oldValue;
			}
			previous = e;
			e = e.next;
		}
		return null;
	}

	private int removeGCdReferences()
	{
		int count = 0;
		Object o = this.queue.poll();
		while(o != null)
		{
			p_remove(o);
			count++;
			o = this.queue.poll();
		}
		return count;
	}

	// May be overridden by classes derived from this one
	int hashvalue(Object x)
	{ return x.hashCode(); }

	// May be overridden by classes derived from this one
	boolean compare(Object a, Object b)
	{ return a.equals(b); }
}
