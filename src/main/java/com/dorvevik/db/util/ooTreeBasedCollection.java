package com.dorvevik.db.util;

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
}
