package com.dorvevik.db.util;

import com.dorvevik.pm.ooTreeMapPersistor;

/**
 * Persistent B-tree sorted map; its persistor reads the sizing and placement fields when it is
 * made persistent. Its elements are its keys; keySet and values are new persistent collections.
 */
public class ooTreeMap extends ooBTree
{
	/**
	 * This gives back no previous value, unlike ooTreeMapX.put. With no containsKey here, the
	 * inherited contains answers for keys.
	 */
	public void put(Object key, Object value)
	{ p().put(key, value); }

	public Object get(Object key)
	{ return p().get(key); }

	public boolean containsValue(Object value)
	{ return p().containsValue(value); }

	public ooTreeSet keySet()
	{ return p().keySet(); }

	public ooTreeList values()
	{ return p().values(); }

	/** An iterator over the values in the order of their keys; close releases it. */
	public ooCollectionIterator valueIterator()
	{ return p().valueIterator(); }

	/**
	 * The persistor must be an ooTreeMapPersistor for this cast.
	 */
	private ooTreeMapPersistor p()
	{ return (ooTreeMapPersistor)persistor(); }
}
