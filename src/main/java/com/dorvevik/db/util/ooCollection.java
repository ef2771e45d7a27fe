package com.dorvevik.db.util;

import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.ooScalableCollectionsPersistor;

/**
 * Base of the persistent collections. Its persistor calls back into the comparator while the
 * kernel orders or hashes the elements.
 */
public abstract class ooCollection extends ooObj
{
	/** Comparator given to a new collection; null compares elements by persistent identity. */
	public ooCompare _comparator;

	/**
	 * Returns the comparator; a stored collection has it from its persistor, which loads it from
	 * the kernel together with the target.
	 */
	public ooCompare comparator()
	{
		if (isPersistent())
			return ((ooScalableCollectionsPersistor)persistor()).comparator();
		return _comparator;
	}
}
