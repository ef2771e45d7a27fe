package com.dorvevik.db.util;

import java.util.Set;

import com.dorvevik.pm.ooTreeSetXPersistor;

/**
 * Persistent scalable sorted set, usable as a java.util.Set. Every operation goes to the
 * persistor, so the set must be persistent.
 */
public class ooTreeSetX extends ooTreeBasedCollection implements Set
{
	/**
	 * A comparison array is built for every call, null when there is no comparator.
	 */
	public boolean contains(Object o)
	{ return p().contains(o, comparisonArray(o)); }

	public boolean add(Object o)
	{ return p().add(o, comparisonArray(o)); }

	public boolean remove(Object o)
	{ return p().remove(o, comparisonArray(o)); }

	/**
	 * Overriding this makes removeAll and retainAll go through remove with a comparison array.
	 */
	boolean removeElement(Object o)
	{ return remove(o); }

	private ooTreeSetXPersistor p()
	{ return (ooTreeSetXPersistor)persistor(); }
}
