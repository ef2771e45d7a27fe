/*
 * Walks WeakList nodes from a start node and skips nodes whose referent is gone; hasMoreElements
 * only tests for a node, so nextElement can still return null once every remaining referent is
 * collected.
 */
package com.dorvevik.pm.util;

import java.util.Enumeration;

class WeakListEnumerator implements Enumeration
{

	private LinkedWeakRef current;

	WeakListEnumerator(LinkedWeakRef first)
    {
		super();
		current = first;
	}

    public boolean hasMoreElements()
    {
		return (current != null);
	}

    public Object nextElement()
    {
		if(current == null)
			return null;
		else
        {

			Object element = current.get();
			while(element == null)
            {
				current = current.next;
				if(current == null)
					return null;

				element = current.get();
			}
			 
			current = current.next;
			return element;
		}
	}

}
