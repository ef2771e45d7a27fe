/*
 * Adapts a java.util.Iterator to this iterator type with no session or kernel handle. close drops
 * the wrapped iterator, after which isOpen returns false.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.Session;

import java.util.Iterator;

/**
 * Adapts a java.util.Iterator to the iterator interface.
 */
public class JavaUtilItr extends Itr {

	Iterator itr;
	
	JavaUtilItr(Iterator itr) {
		// Passing a null session skips registration with any session.
		super(null);
		this.itr = itr;
	}
	
	public Session getSession() {
		return null;
	}

	public void close() {
		itr = null;
	}
	
	public boolean isOpen() {
		return (itr != null);
	}
	
	public boolean hasMoreElements() {
		return itr.hasNext(); 
	}

	public Object nextElement() {
		return itr.next();  
	}
}
