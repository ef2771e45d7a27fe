package com.dorvevik.db.util;

import java.util.Set;

/**
 * Persistent scalable hashed set, usable as a java.util.Set. Every operation goes to the
 * persistor, so the set must be persistent.
 */
public class ooHashSetX extends ooHashBasedCollection implements Set
{
	/**
	 * Gives Set.remove its public form over ooCollection's package-private removeElement.
	 */
	public boolean remove(Object o)
	{ return removeElement(o); }
}
