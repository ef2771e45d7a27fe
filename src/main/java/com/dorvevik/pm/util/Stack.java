package com.dorvevik.pm.util;

import java.util.EmptyStackException;
import java.util.Enumeration;

/**
 * A stack implementation. The Stack implementation uses
 * LinkedHashedEntry for its elements.
 */
public class Stack implements DirtyList {
    /**
     * Top of a singly linked chain through LinkedHashedEntry.next; null means empty.
     */
    private LinkedHashedEntry	head;

    /**
     * Pushes anObject onto the top of the stack.
     */
    synchronized public Object push(Object anObject) {
	// The new entry links to the old head, so push is O(1) and the latest element is always first.
	head = new LinkedHashedEntry(0, anObject, head);
	return anObject;
    }

    /**
     * Pops and returns the element on top of the stack.
     */
    synchronized public Object pop() {
	// peek throws EmptyStackException on an empty stack before head.next is read, so pop never
	// dereferences null.
	Object	obj = peek();
	head = head.next;
	return obj;
    }

    /**
     * Pops and returns the entry on top of the stack.
     */
    synchronized public LinkedHashedEntry popEntry() {
	// The popped entry keeps its next link; callers holding it still see the rest of the chain.
	LinkedHashedEntry	entry = peekEntry();
	head = head.next;
	return entry;
    }
    
    /**
     * Returns the object on top of the stack.
     */
    synchronized public Object peek() {
	if (isEmpty()) {
	    throw new EmptyStackException();
	}
	return head.value;
    }

    /**
     * Returns the entry on top of the stack.
     */
    synchronized public LinkedHashedEntry peekEntry() {
	if (isEmpty()) {
	    throw new EmptyStackException();
	}
	return head;
    }

    /**
     * Returns true if the stack is empty, and false otherwise.
     */
    synchronized public boolean isEmpty() {
	return head == null;
    }		

    /**
     * Nulls are rejected here only; push itself accepts null.
     */
    synchronized public Object addElement(Object value) {
	if (value == null) {
	    throw new NullPointerException();
	}
	return push(value);
    }
    
    synchronized public Object removeFirst() {
	return pop();
    }
    
    synchronized public LinkedHashedEntry removeFirstEntry() {
	return popEntry();
    }
    
    /**
     * Matches by identity (==), not equals, and unlinks only the first match. Returns null when
     * nothing matched.
     */
    synchronized public Object remove(Object value) {
	LinkedHashedEntry	prevEntry = head;
	for (LinkedHashedEntry entry = head; entry != null; entry = entry.next) {
	    if (entry.value == value) {
		if (entry == head) {
		    head = entry.next;
		}
		else {
		    prevEntry.next = entry.next;
		}
		return value;
	    }
	    prevEntry = entry;
	}
	return null;
    }
    
    synchronized public void clear() {
	head = null;
    }

    synchronized public void clearToSet(IdentitySet	set) {
	// Hands the whole chain to the set before dropping it. set must be non-null, or a
	// NullPointerException is thrown before the stack is cleared.
	set.addAll(head);
	head = null;
    }
    
    synchronized public Enumeration elements() {
	return new StackEnumerator(head);
    }
    
    /**
     * Pushes a linked list of entries onto the top of the stack.
     */
    synchronized void pushList(LinkedHashedEntry list) {
	if (head == null) {
	    head = list;
	    return;
	}
	// Walks to the tail of the incoming list so the old stack hangs below it; the cost is linear
	// in the list length.
	LinkedHashedEntry	end = list;
	while (end.next != null) {
	    end = end.next;
	}
	end.next = head;
	head = list;
	return;
    }

    /**
     * Creates a new stack containing the same elements as this
     * stack. The new stack is a (shallow) copy of the original stack.
     */
    synchronized public Object clone() {
	try {
	    Stack	newStack = (Stack)super.clone();
	    if (head != null) {
		// Only the head entry is cloned explicitly; how deep the chain copy goes depends on
		// LinkedHashedEntry.clone.
		newStack.head = (LinkedHashedEntry)head.clone();
	    }
	    return newStack;
	}
	catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }
}
