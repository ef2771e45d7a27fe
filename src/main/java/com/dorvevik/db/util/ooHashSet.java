package com.dorvevik.db.util;

import com.dorvevik.db.app.ooContObj;

/**
 * Persistent hashed set; its persistor reads these fields when it is made persistent.
 */
public class ooHashSet extends ooCollection
{
	/** Container for the administration of the set; null lets the kernel place it. */
	public ooContObj _adminContainer;
	/** Container for the buckets; null lets the kernel place them. */
	public ooContObj _bucketContainer;
	/** Elements per bucket. */
	public int _bucketSize;
	/** Number of buckets at creation. */
	public int _initialBuckets;

	/**
	 * Public Set-style remove over removeElement, so removeAll and retainAll remove exactly as
	 * this does.
	 */
	public boolean remove(Object o)
	{ return removeElement(o); }
}
