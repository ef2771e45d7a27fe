package com.dorvevik.db.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.ooScalableCollectionsPersistor;

/**
 * Base of the persistent collections. Its persistor calls back into the comparator while the
 * kernel orders or hashes the elements. Every operation goes to the persistor, so the collection
 * must be persistent; the bulk operations take any java.util.Collection, element by element.
 */
public abstract class ooCollection extends ooObj
{
	/** Comparator given to a new collection; null compares elements by persistent identity. */
	public ooCompare _comparator;

	/**
	 * Returns the comparator; a stored collection has it from its persistor, which loads it from
	 * the kernel together with the target.
	 */
	public ooCompare comparator()
	{
		// A stored collection takes its comparator from its persistor, so changing _comparator
		// afterwards has no effect on it.
		if (isPersistent())
			return ((ooScalableCollectionsPersistor)persistor()).comparator();
		return _comparator;
	}

	public int size()
	{ return p().size(); }

	public boolean isEmpty()
	{ return p().isEmpty(); }

	/** Whether o is an element (a key of a map). */
	public boolean contains(Object o)
	{ return p().contains(o); }

	public boolean add(Object o)
	{ return p().add(o); }

	/** An iterator over the elements (the keys of a map); close releases it. */
	public ooCollectionIterator iterator()
	{ return p().iterator(); }

	/** The first element, null if there is none. */
	public Object first()
	{ return p().first(); }

	/** The last element, null if there is none. */
	public Object last()
	{ return p().last(); }

	/** Removes the elements (a map's entries) whose objects have been deleted. */
	public void removeAllDeleted()
	{ p().removeAllDeleted(); }

	public Object[] toArray()
	{ return elements().toArray(); }

	public Object[] toArray(Object[] a)
	{ return elements().toArray(a); }

	public boolean containsAll(Collection c)
	{
		// An empty c gives true, and no persistor call is made.
		for (Object o : c)
			if (!contains(o))
				return false;
		return true;
	}

	public boolean addAll(Collection c)
	{
		boolean changed = false;
		// The |= does not short-circuit, so add runs for every element even after one has changed
		// the collection.
		for (Object o : c)
			changed |= add(o);
		return changed;
	}

	public boolean retainAll(Collection c)
	{
		boolean changed = false;
		// Iterating the copy from elements() means removals never run under an open kernel
		// iterator, which is already closed here.
		for (Object o : elements())
			if (!c.contains(o))
				changed |= removeElement(o);
		return changed;
	}

	public boolean removeAll(Collection c)
	{
		boolean changed = false;
		// The loop repeats until removeElement fails, so every occurrence of o goes; a list
		// holding o three times needs four calls.
		for (Object o : c)
			while (removeElement(o))
				changed = true;
		return changed;
	}

	/** Removes o as the sets' and lists' remove does (a map's remove gives the value instead). */
	boolean removeElement(Object o)
	{ return p().remove(o); }

	private ooScalableCollectionsPersistor p()
	{ return (ooScalableCollectionsPersistor)persistor(); }

	/** The elements in order, read through an iterator that is closed afterwards. */
	List elements()
	{
		List list = new ArrayList();
		ooCollectionIterator i = iterator();
		while (i.hasNext())
			list.add(i.next());
		i.close();
		return list;
	}

	/** A map's current mappings, read through its key iterator. */
	Map entries()
	{
		Map map = new HashMap();
		// This takes one get per key. The HashMap uses the keys' Java equals and hashCode, not the
		// comparator, and edits to it never reach the collection.
		for (Object key : elements())
			map.put(key, p().get(key));
		return map;
	}
}
