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
		persistor = referencePersistor;
	}

// Local (non-persistent) data
	private transient PooReference persistor;

}
