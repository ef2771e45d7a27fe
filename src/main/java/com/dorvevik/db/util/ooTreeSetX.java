package com.dorvevik.db.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.dorvevik.pm.ooTreeSetXPersistor;

/**
 * Persistent scalable sorted set, usable as a java.util.Set. Every operation goes to the
 * persistor, so the set must be persistent.
 */
public class ooTreeSetX extends ooTreeBasedCollection implements Set
{
	public int size()
	{ return p().size(); }

	public boolean isEmpty()
	{ return p().isEmpty(); }

	public boolean contains(Object o)
	{ return p().contains(o, comparisonArray(o)); }

	public Iterator iterator()
	{ return p().iterator(); }

	public Object[] toArray()
	{ return elements().toArray(); }

	public Object[] toArray(Object[] a)
	{ return elements().toArray(a); }

	public boolean add(Object o)
	{ return p().add(o, comparisonArray(o)); }

	public boolean remove(Object o)
	{ return p().remove(o, comparisonArray(o)); }

	public boolean containsAll(Collection c)
	{
		for (Object o : c)
			if (!contains(o))
				return false;
		return true;
	}

	public boolean addAll(Collection c)
	{
		boolean changed = false;
		for (Object o : c)
			changed |= add(o);
		return changed;
	}

	public boolean retainAll(Collection c)
	{
		boolean changed = false;
		for (Object o : elements())
			if (!c.contains(o))
				changed |= remove(o);
		return changed;
	}

	public boolean removeAll(Collection c)
	{
		boolean changed = false;
		for (Object o : c)
			changed |= remove(o);
		return changed;
	}

	public void clear()
	{ p().clear(); }

	private ooTreeSetXPersistor p()
	{ return (ooTreeSetXPersistor)persistor(); }

	/** The elements in order, read through an iterator that is closed afterwards. */
	private List elements()
	{
		List list = new ArrayList();
		ooCollectionIterator i = p().iterator();
		while (i.hasNext())
			list.add(i.next());
		i.close();
		return list;
	}

	/**
	 * The comparator's comparison array for the key o, as the collection iterator builds it; null
	 * without a comparator.
	 */
	private int[] comparisonArray(Object o)
	{
		ooCompare cmp = comparator();
		if (cmp == null)
			return null;
		int[] array = new int[cmp.comparisonArraySize()];
		cmp.setComparisonArrayFromObject(o, array);
		return array;
	}
}
