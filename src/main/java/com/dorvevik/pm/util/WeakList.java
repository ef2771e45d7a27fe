/*
 * Keeps objects in insertion order on a singly linked chain of LinkedWeakRef nodes, each weakly
 * holding one element and registered on the list's ReferenceQueue. addElement, removeElement,
 * contains, clear and validate first drain that queue, unlinking each node whose referent was
 * collected, while compact scans the chain for cleared nodes directly. head and tail are both null
 * when the list is empty, and tail.next stays null.
 */
package com.dorvevik.pm.util;

import com.dorvevik.db.ObjyRuntimeException;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class takes advantage of weak-references to offer memory management using a singly linked list
 */
 
public class WeakList
{

	private LinkedWeakRef head;
	private LinkedWeakRef tail;

	private ReferenceQueue queue;

	public WeakList()
    {
		super();
		queue = new ReferenceQueue();
	}

    public final synchronized void addElement(Object obj)
    {

		// remove weak references which have been cleared
		removeGCdReferences();

		// An empty list has a null tail, so the first node becomes both head and tail.
		if(tail == null)
			head = tail = new LinkedWeakRef(obj, queue);
		else
        {
			tail.next = new LinkedWeakRef(obj, queue); 
			tail = tail.next;
		}
	} 

    public synchronized void clear()
    {
		removeGCdReferences();
		head = tail = null;
	}

	
	public final synchronized boolean removeElement(Object obj)
    {
		// remove weak references which have been cleared
		removeGCdReferences();

		LinkedWeakRef e = head;
		LinkedWeakRef prev = null;
		while(e != null)
        {

			// Matching is by reference, and only the first node holding obj is removed.
			if(e.get() == obj)
            {
				if(e == head)
                {
					head = e.next;
					if(head == null)
						tail = null;
				}
				else
                {
					prev.next = e.next;
					if(e == tail)
						tail = prev;
				}
				e.clear();
                return true;
               
			}
			else
            {
				prev = e;
				e = e.next;
			}
		}
		return false;
	}

	public final boolean contains(Object obj)
    {
		// remove weak references which have been cleared
		removeGCdReferences();

         LinkedWeakRef e = head;
		while(e != null)	
			if(e.get() == obj)
				return true;
			else 
				e = e.next;

		return false;
	}
		
	/**
	 * Returns how many cleared nodes were unlinked; it needs no queue entry, so nodes cleared but
	 * not yet enqueued are removed too.
	 */
	public final synchronized int compact()
    {
		int count = 0;
		LinkedWeakRef e = head;
		LinkedWeakRef prev = null;
		while(e != null)
        {
			if(e.get() == null)
            {
				count++;
				if(e == head)
                {
					head = e.next;
					if(head == null)
                    {
						tail = null;
						break;
					}
				}
				else
                {
					prev.next = e.next;
					if(e == tail)
						tail = prev;
				}
			}
			else
 				prev = e;

			// prev moves only past kept nodes, so after an unlink it still points at the last kept
			// node.
			e = e.next;
		}
		return count;
	} 

	public final synchronized boolean validate()
    {

		boolean ret = true;

		removeGCdReferences();
		// Seen nodes are kept to detect a cycle; each check scans the vector, so the cost is
		// quadratic in the list length.
		Vector v = new Vector(100, 100);

		LinkedWeakRef lastE = null;

		for(LinkedWeakRef e = head; e != null ; e = e.next)
        {
			if(v.contains(e))
            {
                throw new ObjyRuntimeException("cycle in linked list");
			}

			v.addElement(e);
			lastE = e;
		}

		// After the walk lastE is the final node, or null when the list is empty, and tail must
		// equal it.
		if(tail != lastE)
        {
			throw new ObjyRuntimeException("tail does not point to end of list");
		}
				
		if(tail != null)
			if(tail.next != null)
            {
				throw new ObjyRuntimeException("tail.next is not null");
			}

		// Only true is returned; every failed check throws.
		return ret;
	}

	public final synchronized int size()
    {
        // Also counts nodes whose referent is gone but not yet unlinked.
        LinkedWeakRef e = head;
		int count = 0;

		while(e != null)
        {
			count ++; 		
			e = e.next;
		}
		return count;
	} 

	public Enumeration elements()
    {
		return new WeakListEnumerator(head);
	}

	//remove the given reference from the list
	private synchronized Object p_remove(Object o)
    {
		LinkedWeakRef e = (LinkedWeakRef) o;

		LinkedWeakRef oldE = head;
		LinkedWeakRef prev = null;

		while(oldE != null)
        {

			// Nodes match by identity; a node that compact already unlinked finds no match and
			// yields null.
			if((oldE == e))
            {
				if(oldE == head)
                {
					head = oldE.next;
					if(head == null)
						tail = null;
				}
				else
                {
					prev.next = oldE.next;
					if(oldE == tail)
						tail = prev;
				}
				
				oldE.clear();
				return e;
			}
			else
            {
				prev = oldE;
				oldE = oldE.next;
			}
		} 
		return null;
	}

    //remove the entries whose referents were garbage-collected
    private int removeGCdReferences(){
        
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
