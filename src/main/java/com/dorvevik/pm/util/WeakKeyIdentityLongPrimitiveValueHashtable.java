/*
 * Maps objects, compared by identity, to primitive long values, and holds each key only through a
 * weak reference, so a key that becomes unreachable loses its mapping. Each entry is a
 * WeakReference registered on one ReferenceQueue. put, remove, clear, size, isEmpty and contains
 * first drain that queue through removeGCdReferences, whose p_remove unlinks a dead entry from its
 * bucket chain and lowers count. put grows the table through rehash once count reaches threshold;
 * get and containsKey skip the drain.
 */
package com.dorvevik.pm.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Keys in this hashtable are compared with '==' and the hashcode is generated 
 * using System.identityHashCode(). The content of the table is weakly held.
 * When an entry's key value is garbage collected, the entry is automatically
 * removed from the hashtable
 * 
 */

public class WeakKeyIdentityLongPrimitiveValueHashtable extends HashtableBasic 
{

	private transient WeakKeyLongPrimitiveValueHashtableEntry  table[];

	private transient int count;
    /**
     * put rehashes once count reaches this; 101 buckets at 0.75 give (int)75.75 = 75.
     */
    private int threshold;
    private float loadFactor;
    /**
     * Returned on a miss, so a stored Long.MIN_VALUE reads the same as a missing key.
     */
    public final static long EntryNotFoundValue=Long.MIN_VALUE;
 
	private ReferenceQueue queue;

	public WeakKeyIdentityLongPrimitiveValueHashtable(int initialCapacity, float loadFactor)
    {
		if((initialCapacity > 0) && !(loadFactor <= 0.0))
        {
		    this.loadFactor = loadFactor;
		    table = new WeakKeyLongPrimitiveValueHashtableEntry[initialCapacity];
		    threshold = (int)(initialCapacity * loadFactor);
		    queue = new ReferenceQueue();
		}
		else
            throw new IllegalArgumentException();
    }

    public WeakKeyIdentityLongPrimitiveValueHashtable(int initialCapacity)
    {
        this(initialCapacity, 0.75F); 
    }

    public WeakKeyIdentityLongPrimitiveValueHashtable()
    {
        this(101, 0.75F);
    }


    public int size()
    {
		removeGCdReferences();
		return count;
	}

    public boolean isEmpty()
    {
		removeGCdReferences();
		return count == 0;
	}
 
    public synchronized boolean contains(long value)
    {
		removeGCdReferences();

	    WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;

	    for(int i = tab.length ; i-- > 0 ;)
        {
		    for(WeakKeyLongPrimitiveValueHashtableEntry e=tab[i], prev = null ; e != null ; prev = e, 
                e = e.next)
            {
                if(e.value==value) 
			        return true;
		    } 
		}
		return false;
	}

	public synchronized boolean containsKey(Object key)
    {
	    WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
	    int hash = hashvalue(key);
	    // Clearing the sign bit keeps the index non-negative: an identity hash of -1 becomes
	    // 2147483647, which is bucket 33 of 101.
	    int index = (hash & 0x7FFFFFFF) % tab.length;

	    for(WeakKeyLongPrimitiveValueHashtableEntry e=tab[index], prev = null ; e != null ; prev = e, e = e.next)
        {
		    Object k = e.key();
		    // The stored hash is checked first; a cleared entry yields a null k, which fails
		    // compare against a non-null key.
		    if((e.hash == hash) && compare(k, key))
                return true; 
		}
	    return false;
	}

	public synchronized long get(Object key) 
    {
		WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
		int hash = hashvalue(key);
		int index = (hash & 0x7FFFFFFF) % tab.length;

		for(WeakKeyLongPrimitiveValueHashtableEntry e=tab[index], prev = null ; e != null ; prev = e, e = e.next)
        {
 		    Object k = e.key();
		    if((e.hash == hash) && compare(k, key))
                return e.value;
		}
	    return EntryNotFoundValue;
	}

	protected void rehash()
    {
		int removed = removeGCdReferences();

	    int oldCapacity = table.length;
		WeakKeyLongPrimitiveValueHashtableEntry oldTable[] = table;

  //      Todo optimize
           if( (removed * 5) > oldCapacity )
               return;

        // Reached only when the drain removed at most a fifth of the capacity: with 101 buckets,
        // 20 removals (100) allow growth but 21 (105) do not.
        int newCapacity = getNextPrime(( oldCapacity * 2));

		WeakKeyLongPrimitiveValueHashtableEntry newTable[] = new WeakKeyLongPrimitiveValueHashtableEntry[newCapacity];

  		threshold = (int) (newCapacity * loadFactor);
	    table = newTable;

        // move entries from old table to new one
        for(int i = oldCapacity ; i-- > 0 ;)
        {
            WeakKeyLongPrimitiveValueHashtableEntry old = oldTable[i], e;
            while(old != null)
            {
                e = old;
                old = old.next;

                // skip cleared WeakRefs->
               if( e.key() == null)
               {
                    // A key cleared but not yet polled is dropped here, and count falls with it.
                    count--;
                    continue; 
               }

                // The stored hash places the entry without touching the key; entries are pushed at
                // the chain head, so chain order is not kept.
                int index = (e.hash & 0x7FFFFFFF) % newCapacity;
                e.next = newTable[index];
                newTable[index] = e;
            }
        }
	}


	public synchronized long put(Object key, long val )
    {
            
		// remove weak references which have been cleared
		removeGCdReferences();

        WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
	    int hash = hashvalue(key);
	    int index = (hash & 0x7FFFFFFF) % tab.length;

		for(WeakKeyLongPrimitiveValueHashtableEntry e=tab[index], oldE = null ; e != null ; oldE = e,
            e = e.next)
        {
 		    Object k = e.key();
		    if((e.hash == hash) && compare(k, key))
            {
                long old = e.value;
                // An existing key keeps its entry and only the value changes; the old value is
                // returned.
                e.value = val;
                return old;
            }
		}
		
        
        // Growth is checked only before adding a key, never on replacement.
        if (count >= threshold)
        {
            rehash();
            // The bucket index depends on the table length, so the put starts over on the new
            // table.
            return put(key, val);
        }

        tab[index] = new WeakKeyLongPrimitiveValueHashtableEntry(key, val, hash, tab[index], queue);
		count++;
	    return EntryNotFoundValue;
	}

    public synchronized long remove(Object key)
    {
        // remove weak references which have been cleared
        removeGCdReferences();

	    WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
	    int hash = hashvalue(key);
	    int index = (hash & 0x7FFFFFFF) % tab.length;

	    for(WeakKeyLongPrimitiveValueHashtableEntry e=tab[index], oldE = null ; e != null ; oldE = e, e = e.next)
        {
            Object k = e.key();
		    if((e.hash == hash) && compare(k, key))
            {
                if(oldE != null)
			        oldE.next = e.next;
                else
				    tab[index] = e.next;

			    count--;                    
                long valRet = e.value;
                // The value is saved first because clearEntry overwrites it with Long.MIN_VALUE.
                e.clearEntry();
                return valRet;
		    }
		}
	    return Long.MIN_VALUE;
    }

    public synchronized void clear()
    {
	    // remove weak references which have been cleared
		removeGCdReferences();

	    WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
	    for( int index = tab.length; --index >= 0; )
        {
                if(tab[index] != null)
                    tab[index].clearChain();

                tab[index] = null;
	    }
	    count = 0;
    }

	//remove the entry only if its key is null i.e.
	//its key was gc-ed
	private synchronized Object p_remove(Object k)
    {
	    WeakKeyLongPrimitiveValueHashtableEntry weakEntry = (WeakKeyLongPrimitiveValueHashtableEntry)k;

	    int hash = weakEntry.hash();
	    long value = weakEntry.value();

        WeakKeyLongPrimitiveValueHashtableEntry tab[] = table;
	    int index = (hash & 0x7FFFFFFF) % tab.length;

	    for(WeakKeyLongPrimitiveValueHashtableEntry e=tab[index], oldE = null ; e != null ;
            oldE = e, e = e.next){
		    // The bucket comes from the polled entry's stored hash, and the first entry there with
		    // an equal value and a cleared key is unlinked, matched by value rather than by entry
		    // identity.
		    if ((e.value == value) && (e.key()==null)) {
                if(oldE != null)
                    oldE.next = e.next;

                else
                    tab[index] = e.next;

			    count--;

                // Boxed for the Object return; null means nothing in the bucket matched, as when
                // rehash already dropped the entry.
                Long oldVal = e.value;
			    e.clearEntry();
			    return oldVal;
		    }
	    }
	    return null;
	}

    //remove the entries with their keys garbage-collected
    private int removeGCdReferences()
    {
        int i = 0;
		// Polls without blocking until the queue is empty, counting every reference taken whether
		// or not p_remove found it.
		for (WeakReference r = (WeakReference) queue.poll();
			  r != null;
			  r = (WeakReference) queue.poll())
        {
			p_remove(r);
			i++;
		}
		return i;
	}

    int hashvalue(Object key) 
    { 
        return System.identityHashCode(key);
    }
 
    boolean compare( Object key1, Object key2 )
    {
        return key1 == key2;
    }
 
}
