package com.dorvevik.db.util;

import com.dorvevik.pm.ooTreeListPersistor;

/**
 * Persistent B-tree list; its persistor reads the sizing and placement fields when it is
 * made persistent.
 */
public class ooTreeList extends ooBTree
{
	/** Inserts o before the element at index. */
	public void add(int index, Object o)
	{ p().add(index, o); }

	/**
	 * Returns nothing, unlike ooTreeListX.remove(int), which hands back the removed element.
	 */
	public void remove(int index)
	{ p().remove(index); }

	/**
	 * Returns nothing, unlike ooTreeListX.set, which hands back the replaced element.
	 */
	public void set(int index, Object o)
	{ p().set(index, o); }

	public Object get(int index)
	{ return p().get(index); }

	/** The first index of o from start on, -1 if there is none. */
	public int indexOf(Object o, int start)
	{ return p().indexOf(o, start); }

	/** The last index of o at or before start, -1 if there is none. */
	public int lastIndexOf(Object o, int start)
	{ return p().lastIndexOf(o, start); }

	private ooTreeListPersistor p()
	{ return (ooTreeListPersistor)persistor(); }
}
