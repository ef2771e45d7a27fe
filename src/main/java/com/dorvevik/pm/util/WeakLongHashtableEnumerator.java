/*
 * Enumerates WeakLongHashtable keys or values over the table array read at construction, from the
 * last bucket down, staying one live entry ahead. positionToNext holds the table's lock while it
 * unlinks entries whose value was collected and lowers target.count.
 */
package com.dorvevik.pm.util;

import java.util.Enumeration;

class WeakLongHashtableEnumerator implements Enumeration
{

	boolean keys;
	int index;
	WeakLongHashtable target;
	WeakLongHashtableEntry table[];
	
    WeakLongHashtableEntry entry = null;
	WeakLongHashtableEntry prev = null;

 	/**
 	 * Strong reference that keeps the next value reachable until nextElement returns it; null ends
 	 * the enumeration.
 	 */
 	Object currentValue = null; 

    WeakLongHashtableEnumerator(WeakLongHashtable t, boolean keys)
    {
        super(); 
		this.keys = keys;
        this.target = t;
		this.table = this.target.table;
		this.index = table.length;
		positionToNext();
	}

    public boolean hasMoreElements()
    {
 		return currentValue != null;
	}

	private void positionToNext(){

		if(entry == null && index <= 0)
			return;
		currentValue = null;
		
        synchronized(target)
        {
		    do
            {
	    		if(entry == null){
				    // Scans down to the next non-empty bucket; index ends at -1 when none remain.
				    prev = null;	
					while( index-- > 0 && (entry = table[index]) == null);
		
                }
    			else{
					prev = entry;
					entry = entry.next;
                }
			    while(entry != null)
                {
				    currentValue = entry.value();

					if(currentValue != null)
						return;

					// drop entries whose value was garbage collected
					if(prev != null)	
						prev.next = entry.next;
					else
						table[index] = entry.next;

 					// prev stays put after an unlink, so it still precedes the next entry.
 					target.count--;
                    entry = entry.next;
				}
				if(index<=0){
					return;
				}	
			}while(true); 
		}
	}
	

    public Object nextElement()
    {
		if (entry != null)
        {
			Object rEntry = keys
				? (Object)( Long.valueOf(entry.key) )
				: currentValue;
 
			positionToNext();
            return rEntry;
			
        }
		else
			return null;
	}

}
