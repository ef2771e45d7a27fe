package com.dorvevik.db.util;

import com.dorvevik.pm.ooHashBasedCollectionsPersistor;

/**
 * Base of the scalable hash-based collections (ooHashSetX, ooHashMapX).
 */
public abstract class ooHashBasedCollection extends ooCollection
{
	/** Pages per bucket. */
	public int _pagesPerBucket;

	/**
	 * Same persistor call for ooHashSetX and ooHashMapX; the cast needs their hash-based
	 * persistor.
	 */
	public void clear()
	{ ((ooHashBasedCollectionsPersistor)persistor()).clear(); }
}
