package com.dorvevik.db.util;

import com.dorvevik.pm.ooTreeListXPersistor;

/**
 * Persistent scalable list.
 */
public class ooTreeListX extends ooTreeBasedCollection
{
	public boolean isEmpty()
	{ return ((ooTreeListXPersistor)persistor()).isEmpty(); }
}
