/*
 * Maps long keys to objects held only weakly: each entry is a WeakReference to its value,
 * registered on the table's queue, so a collected value loses its mapping. put, remove, clear,
 * contains, keys, elements and clone drain the queue through removeGCdReferences, whose p_remove
 * finds the bucket from the entry's key and unlinks the dead entry; rehash and the enumerator also
 * drop entries whose value reads null. size and isEmpty read count without draining, so they can
 * include values already collected. Because a WeakReference's referent is fixed, put replaces the
 * entry for an existing key instead of updating it.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Enumeration;

public class WeakLongHashtable extends HashtableBasic implements Cloneable
{
	/**
	 * Package-visible so WeakLongHashtableEnumerator can walk and unlink chains.
	 */
	WeakLongHashtableEntry table[];

    private static long hashvalue(long key)
    { 
        // Clearing the sign bit keeps the remainder non-negative: key -5 becomes
        // 9223372036854775803, and key 205 lands in bucket 205 % 101 = 3.
        return key & 0x7FFFFFFFFFFFFFFFL;
    }
	/**
	 * Package-visible because the enumerator lowers it when it unlinks dead entries.
	 */
	int count;
    private int threshold;
    private float loadFactor;
 
	private ReferenceQueue queue;

    public WeakLongHashtable(int initialCapacity, float loadFactor)
    {
        super();
		if((initialCapacity > 0) && !(loadFactor <= 0.0))
        {
		    this.loadFactor = loadFactor;
		    table = new WeakLongHashtableEntry[initialCapacity];
		    threshold = (int)(initialCapacity * loadFactor);
		    queue = new ReferenceQueue();
		}
		else
            throw new IllegalArgumentException();
    }
 
    public WeakLongHashtable(int initialCapacity)
    {
        this(initialCapacity, 0.75F);
    }

    public WeakLongHashtable()
    {
        this(101, 0.75F);
    }


    public int size()
    {
		return count;
	}

    public boolean isEmpty()
    {
		return count == 0;
	}

    public synchronized Enumeration keys()
    {
		removeGCdReferences();
 		return new WeakLongHashtableEnumerator(this, true);
	}

    public synchronized Enumeration elements()
    {
		removeGCdReferences();
		return new WeakLongHashtableEnumerator(this, false);
	}

 
    public synchronized boolean contains(Object value)
    {
	    // Make sure the value is not null
	    if(value == null)
            throw new NullPointerException();

		removeGCdReferences();

	    WeakLongHashtableEntry[] tab = table;
	    for(int i = tab.length ; i-- > 0 ;)
        {
		    for(WeakLongHashtableEntry e=tab[i], prev = null ; e != null ; prev = e, e = e.next)
            {
		        // Values are compared with ==, so only the very same object counts as present.
		        if(e.value() == value)
			        return true; 
		    } 
		}
		return false;
	}

	public synchronized boolean containsKey(long key)
    {
	    WeakLongHashtableEntry[] tab = table;
	    // The long remainder is below tab.length, so the int cast loses nothing.
	    int index = (int) (hashvalue(key) % tab.length);
	    for(WeakLongHashtableEntry e=tab[index], prev = null ; e != null ; prev = e, 
            e = e.next)
        {
			if(e.key == key)
                return true;
		} 
	    return false;
	}

	public synchronized Object get(long key) 
    {
		WeakLongHashtableEntry[] tab = table;
		int index = (int) (hashvalue(key) % tab.length);
		for(WeakLongHashtableEntry e=tab[index], prev = null ; e != null ; prev = e, e = e.next)
        {
		    // A matching entry returns null if its value was collected but not yet drained.
		    if(e.key() == key)
                return e.value();
		}
	    return null;
	}


	protected void rehash()
    {
		int removed = removeGCdReferences();

	    int oldCapacity = table.length;
		WeakLongHashtableEntry oldTable[] = table;

  //      Todo optimize
           if( (removed * 5) > oldCapacity )
               return;

        // Reached only when the drain removed at most a fifth of the capacity, as in the identity
        // table; the new size is getNextPrime of twice the old capacity.
        int newCapacity = getNextPrime(( oldCapacity * 2));

		WeakLongHashtableEntry newTable[] = new WeakLongHashtableEntry[newCapacity];

  		threshold = (int) (newCapacity * loadFactor);
	    table = newTable;

        // move entries from old table to new one
        for(int i = oldCapacity ; i-- > 0 ;)
        {
            for(WeakLongHashtableEntry old = oldTable[i], e ; old != null ; )
            {
                e = old;
                old = old.next;

                // Throw away cleared WeakRefs->
               if( e.value() == null)
               {
                    // Entries whose value was cleared but not yet polled are dropped and counted
                    // out here.
                    count--;
                    continue; 
               }

                // No hash is stored, so the bucket is recomputed from the long key.
                int index = (int) (hashvalue(e.key()) % newCapacity);
                e.next = newTable[index];
                newTable[index] = e;
            }
        }
	}


	public synchronized Object put(long key, Object val )
    {
		// remove weak references which have been cleared
		removeGCdReferences();

        //The value side is the weak reference.
        
		// Make sure the value is not null
		if(val == null)
            throw new NullPointerException();

        WeakLongHashtableEntry tab[] = table;
		WeakLongHashtableEntry oldE = null;
		int index = (int) (hashvalue(key) % tab.length);
        
        //weak reference to the value
		for(WeakLongHashtableEntry e = tab[index]  ; e != null  ; oldE = e,
            e = e.next)
        {
		    if(e.key == key )
            {
                // The referent of e cannot change, so a fresh entry takes its place and inherits
                // e.next, which must be read before clearEntry nulls it.
                WeakLongHashtableEntry newVal =
                new WeakLongHashtableEntry( key, val, e.next, queue);
			    if(oldE != null)
                    oldE.next = newVal;
                else
				    tab[index] = newVal;
		
			    // count is unchanged, since one entry replaced another.
			    e.clearEntry();
				// Returns the newly stored value, not the replaced one.
				return val;
		    }
		}
		
        
        if (count >= threshold)     //rehash
        {
            rehash();
            // Restarts because the index depends on the new table length.
            return put(key, val);
        }

        tab[index] = new WeakLongHashtableEntry(key, val, tab[ index],
            queue);
		count++;
	    return val;
	}

    public synchronized Object remove(long key)
    {
        // remove weak references which have been cleared
        removeGCdReferences();

	    WeakLongHashtableEntry tab[] = table;
	    int index = (int) (hashvalue(key) % tab.length);

	    for(WeakLongHashtableEntry e=tab[index], oldE = null ; e != null ; oldE = e, e = e.next)
        {
            // Read before clearEntry clears the reference; it is null if the value was collected
            // but not yet drained.
            Object obj = e.value();
		    if(e.key == key)
            {
                if(oldE != null)
			        oldE.next = e.next;

                else
				    tab[index] = e.next;
			    count--;
			    e.clearEntry();
				return obj;
		    }
		}
	    return null;
	}


    public synchronized void clear()
    {
	    // remove weak references which have been cleared
		removeGCdReferences();

	    WeakLongHashtableEntry tab[] = table;
	    for( int index = tab.length; --index >= 0; )
        {
                if(tab[index] != null)
                    tab[index].clearChain();

                tab[index] = null;
	    }
	    count = 0;
    }

    public synchronized Object clone()
    {
        removeGCdReferences();

	    try{
		    // Every chain is copied onto the clone's own queue, so collections in the clone are
		    // drained by the clone.
		    WeakLongHashtable t = (WeakLongHashtable)super.clone();
		    // super.clone copies fields shallowly, so table and queue are replaced; count,
		    // threshold and loadFactor carry over.
		    t.table = new WeakLongHashtableEntry[table.length];
		    t.queue = new ReferenceQueue();
		
            for(int i = table.length ; i-- > 0 ;){
			    // Chains are copied recursively, so the clone shares value objects but no entries.
			    t.table[i] = (table[i] != null) ? (WeakLongHashtableEntry)table[i].clone(t.queue) : null;
		    } 
		    return t;
	    } 
        catch (CloneNotSupportedException e)
        {
		    // This should never happen, because we're cloneable
		    return null;
	    }
    }

	//remove the entry only if its value is null i.e.
	//its value was gc-ed
	private synchronized Object p_remove(Object k)
    {

	    // The polled entry's key locates the bucket, and the entry with that key and a null value
	    // is unlinked; an entry already dropped by rehash or the enumerator finds no match.
	    long key = ((WeakLongHashtableEntry) k).key();
	    Object obj;
	    
        WeakLongHashtableEntry tab[] = table;
	    int index = (int) (hashvalue(key) % tab.length);

	    for(WeakLongHashtableEntry e=tab[index], oldE = null ; e != null ;
            oldE = e, e = e.next){
            obj =  e.value();
		    if(( e.key == key) && (obj == null)) {
                if(oldE != null)
                    oldE.next = e.next;
                else
                    tab[index] = e.next;
			    count--;
			    e.clearEntry();
			    return obj;
		    }
	    }
	    return null;
	}

    //remove the entries with their values garbage-collected
    int removeGCdReferences(){
        int i = 0;
       for(WeakReference r = (WeakReference) queue.poll();
              r != null;
              r = (WeakReference) queue.poll())
        {

            p_remove(r);
            i++; 
        }
        return i;
    }

}
