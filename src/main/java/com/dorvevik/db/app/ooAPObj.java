package com.dorvevik.db.app;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.iapp.PooAPObj;

/**
 * An autonomous partition of the federation: a part that keeps working, with its own lock
 * server, while other parts are unreachable. Databases have images in partitions.
 *
 * @see ooFDObj#lookupAP(String)
 */
public final class ooAPObj
{

/**
 * Constructor.
 *
 * @param persistor An object conforming to the persistent interface
 */
	public ooAPObj(PooAPObj persistor)
	{
		this.persistor = persistor;
	}

	public String getName()
	{
		return persistor().getName();
	}

	public long getNumber()
	{
		return persistor().getNumber();
	}

	public boolean isOnline()
	{
		return persistor().isOnline();
	}

/**
 * Marks the partition online or offline for every process of the federation.
 */
	public void setOnline(boolean online)
	{
		persistor().setOnline(online);
	}

/**
 * Can this process reach the partition now?
 */
	public boolean isAccessible()
	{
		return persistor().isAccessible();
	}

/**
 * Returns the database images this partition holds.
 */
	public Iterator imagesContainedIn()
	{
		return persistor().imagesContainedIn();
	}

// Replaces the persistor; the binding clears it when the partition is deleted.
	public synchronized void setPersistor(PooAPObj apPersistor)
	{
		// Synchronized with persistor(), so other threads see the field once it is cleared.
		persistor = apPersistor;
	}

// Returns the persistor; fails once the partition has been deleted.
	synchronized PooAPObj persistor()
	{
		// Once cleared, every accessor throws ObjectIsDeadException, not NullPointerException.
		if (persistor == null)
			throw new ObjectIsDeadException("Can not access this partition.  It was deleted or its session was terminated.");
		return persistor;
	}

// Local (non-persistent) data
	private transient PooAPObj persistor;

}
