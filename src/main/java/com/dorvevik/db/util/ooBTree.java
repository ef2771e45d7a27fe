package com.dorvevik.db.util;

import com.dorvevik.db.app.ooContObj;

/**
 * Base of the B-tree collections (ooTreeList, ooTreeSet, ooTreeMap).
 */
public abstract class ooBTree extends ooCollection
{
	/** Container for the nodes of the tree; null lets the kernel place them. */
	public ooContObj _adminContainer;
	/** Container for the element arrays; null lets the kernel place them. */
	public ooContObj _arrayContainer;
	/** Elements per node; below 2 the size follows from the page size. */
	public int _maxUsedSizePerNode;

	/**
	 * This returns removeElement's result unchanged, so both methods report a removal the same
	 * way.
	 */
	public boolean remove(Object o)
	{ return removeElement(o); }
}
