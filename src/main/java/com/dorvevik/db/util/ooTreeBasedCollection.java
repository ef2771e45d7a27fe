package com.dorvevik.db.util;

import com.dorvevik.pm.ooTreeBasedCollectionsPersistor;

/**
 * Base of the scalable tree-based collections (ooTreeListX, ooTreeSetX, ooTreeMapX).
 */
public abstract class ooTreeBasedCollection extends ooCollection
{
	/** Elements per node. */
	public int _numberOfElements;
	/** Whether the tree stores short references. */
	public boolean _useShortRefs;
	/** Whether the comparison array of a key is the whole key. */
	public boolean _comparisonArrayIsCompleteKey;

	public void clear()
	{ ((ooTreeBasedCollectionsPersistor)persistor()).clear(); }

	/**
	 * The comparator's comparison array for the key o, as the collection iterator builds it; null
	 * without a comparator.
	 */
	int[] comparisonArray(Object o)
	{
		// comparator() reads the persistor's comparator once stored, so the array follows the
		// stored comparator.
		ooCompare cmp = comparator();
		if (cmp == null)
			return null;
		// Its length comes from the comparator: a size of 2 gives int[2], filled below. A size of
		// 0 gives an empty array, not null.
		int[] array = new int[cmp.comparisonArraySize()];
		cmp.setComparisonArrayFromObject(o, array);
		return array;
	}
}
