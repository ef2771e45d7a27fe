/*
 * Matches keys by reference and System.identityHashCode, so two distinct but equal objects are
 * stored as separate keys.
 */
package com.dorvevik.pm.util;

public class WeakKeyIdentityHashtable extends WeakKeyHashtable
{
	public WeakKeyIdentityHashtable(int initialCapacity, float loadFactor)
	{ super(initialCapacity, loadFactor); }

	public WeakKeyIdentityHashtable(int initialCapacity)
	{ super(initialCapacity); }
	
	public WeakKeyIdentityHashtable()
	{ super(); }

	int hashvalue(Object x)
	{
		return System.identityHashCode(x);
	}

	boolean compare(Object a, Object b)
	{ 
		return (a == b);
	}
	
}
