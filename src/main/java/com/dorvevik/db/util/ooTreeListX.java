package com.dorvevik.db.util;

import java.util.Collection;

import com.dorvevik.pm.ooTreeListXPersistor;

/**
 * Persistent scalable list, usable as a java.util.Collection and indexed as a java.util.List is.
 * Every operation goes to the persistor, so the list must be persistent.
 */
public class ooTreeListX extends ooTreeBasedCollection implements Collection
{
	/**
	 * An int argument picks remove(int index) below. A boxed Integer picks this one and removes by
	 * value, since overload resolution tries no unboxing first.
	 */
	public boolean remove(Object o)
	{ return removeElement(o); }

	/** Inserts o before the element at index. */
	public void add(int index, Object o)
	{ p().add(index, o); }

	public Object get(int index)
	{ return p().get(index); }

	/** Returns the element that was at index. */
	public Object set(int index, Object o)
	{ return p().setObject(index, o); }

	/** Returns the element that was at index. */
	public Object remove(int index)
	{ return p().removeObject(index); }

	/** The first index of o, -1 if it is not an element. */
	public int indexOf(Object o)
	{ return p().indexOf(o, 0, false); }

	/** The last index of o, -1 if it is not an element. */
	public int lastIndexOf(Object o)
	{ return p().lastIndexOf(o, size() - 1, false); }

	/** Appends o at the end. */
	public boolean addLast(Object o)
	{ return p().addLast(o); }

	/** Inserts the elements of c before the element at index. */
	public boolean addAll(int index, ooCollection c)
	{ return p().addAll(index, c); }

	/** Removes the elements from indexBegin up to, not including, indexEnd. */
	public void removeRange(int indexBegin, int indexEnd)
	{ p().removeRange(indexBegin, indexEnd); }

	/**
	 * indexOf and lastIndexOf pass false as the persistor's third argument; other persistor calls
	 * take the arguments as given.
	 */
	private ooTreeListXPersistor p()
	{ return (ooTreeListXPersistor)persistor(); }
}
