package com.dorvevik.db.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import com.dorvevik.pm.ooTreeMapXPersistor;

/**
 * Persistent scalable sorted map, usable as a java.util.Map. Every operation goes to the
 * persistor, so the map must be persistent; keySet, values and entrySet are copies.
 */
public class ooTreeMapX extends ooTreeBasedCollection implements Map
{
	/**
	 * Each call builds a new comparison array from the comparator; with no comparator it passes
	 * null.
	 */
	public boolean containsKey(Object key)
	{ return p().contains(key, comparisonArray(key)); }

	public boolean containsValue(Object value)
	{ return p().containsValue(value); }

	/**
	 * Unlike containsKey, put and remove, get passes no comparison array.
	 */
	public Object get(Object key)
	{ return p().get(key); }

	/** Returns the value that was mapped to key before, or null. */
	public Object put(Object key, Object value)
	{ return p().put(key, value, comparisonArray(key)); }

	/** Returns what the persistor removed for key, or null. */
	public Object remove(Object key)
	{ return p().removeObject(key, comparisonArray(key)); }

	/**
	 * Each put builds its own comparison array, and the previous values it returns are dropped.
	 */
	public void putAll(Map m)
	{
		for (Object o : m.entrySet())
		{
			Map.Entry e = (Map.Entry)o;
			put(e.getKey(), e.getValue());
		}
	}

	public Set keySet()
	{ return entries().keySet(); }

	public Collection values()
	{ return entries().values(); }

	public Set entrySet()
	{ return entries().entrySet(); }

	/** An iterator over the keys; close releases it. */
	public ooCollectionIterator keyIterator()
	{ return p().keyIterator(); }

	/** An iterator over the values, in step with keyIterator; close releases it. */
	public ooCollectionIterator valueIterator()
	{ return p().valueIterator(); }

	private ooTreeMapXPersistor p()
	{ return (ooTreeMapXPersistor)persistor(); }
}
