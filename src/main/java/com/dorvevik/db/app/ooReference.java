package com.dorvevik.db.app;

import com.dorvevik.db.iapp.PooReference;

/**
 * A weak or soft reference to a persistent object. Its persistor keeps the object's id, so an
 * object the garbage collector has dropped is read again on demand.
 */
public class ooReference
{

// Replaces the persistor; a persistor that reads its object again installs a new one.
	public synchronized void setPersistor(PooReference referencePersistor)
	{
		// This shares get's lock, so a persistor swap never interleaves with a read in progress.
		persistor = referencePersistor;
	}

// The referenced object, read again from the federation if the garbage collector dropped it.
	public synchronized Object get()
	{
		// This object's lock is held for the whole read, so concurrent get calls run one at a
		// time.
		return persistor.get();
	}

// Local (non-persistent) data
	private transient PooReference persistor;

}
