package com.dorvevik.db.util;

import com.dorvevik.db.app.ooObj;

/**
 * Application comparator of a persistent collection. It must be persistent before a collection
 * uses it, because the collection stores it by id.
 */
public abstract class ooCompare extends ooObj implements java.util.Comparator
{
	/**
	 * Hash of an element for hash-based collections; 0 means that no application hash is given.
	 */
	public int hash(Object obj)
	{ return 0; }

	/**
	 * Number of ints in the comparison array of a key of a tree-based collection; 0 means the
	 * kernel compares through compare alone.
	 */
	public int comparisonArraySize()
	{ return 0; }

	/**
	 * Fills the comparison array, of comparisonArraySize ints, from the key obj.
	 */
	public void setComparisonArrayFromObject(Object obj, int[] comparisonArray)
	{ }
}
