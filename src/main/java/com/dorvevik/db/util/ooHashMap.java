package com.dorvevik.db.util;

import com.dorvevik.pm.ooHashMapPersistor;

/**
 * Persistent hashed map; it is sized and placed like an ooHashSet of its keys. Its elements are
 * its keys; keySet and values are new persistent collections.
 */
public class ooHashMap extends ooHashSet
{
	/**
	 * This gives back no previous value, unlike ooHashMapX.put.
	 */
	public void put(Object key, Object value)
	{ p().put(key, value); }

	public Object get(Object key)
	{ return p().get(key); }

	public boolean containsKey(Object key)
	{ return p().containsKey(key); }

	public boolean containsValue(Object value)
	{ return p().containsValue(value); }

	public ooHashSet keySet()
	{ return p().keySet(); }

	public ooTreeList values()
	{ return p().values(); }

	/** An iterator over the keys; close releases it. */
	public ooCollectionIterator keyIterator()
	{ return p().keyIterator(); }

	/** An iterator over the values, in step with keyIterator; close releases it. */
	public ooCollectionIterator valueIterator()
	{ return p().valueIterator(); }

	/**
	 * The persistor must be an ooHashMapPersistor. The inherited set operations reach the same
	 * object through ooCollection's cast.
	 */
	private ooHashMapPersistor p()
	{ return (ooHashMapPersistor)persistor(); }
}
