package com.dorvevik.db.util;

/**
 * Base of the scalable hash-based collections (ooHashSetX, ooHashMapX).
 */
public abstract class ooHashBasedCollection extends ooCollection
{
	/** Pages per bucket. */
	public int _pagesPerBucket;
}
