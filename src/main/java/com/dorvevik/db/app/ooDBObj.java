package com.dorvevik.db.app;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.iapp.PooDBObj;

/**
 * A database of the federation. It holds containers, and through them persistent objects.
 * Instances are made by the binding: use ooFDObj to create or find a database.
 *
 * @see ooFDObj
 */
public final class ooDBObj
{

/**
 * Constructor.
 *
 * @param persistor An object conforming to the persistent interface
 */
	public ooDBObj(PooDBObj persistor)
	{
		// The persistor may be null here. Every public method then throws until setPersistor
		// supplies one.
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

	public ooId getOid()
	{
		return persistor().getOid();
	}

	public Session getSession()
	{
		return persistor().getSession();
	}

/**
 * Adds the transient container to this database. The sizes are in pages; zero takes the
 * defaults.
 */
	public void addContainer(ooContObj container, int storageFlags, String fileName,
			long initAllocation, long extendSize)
	{
		persistor().addContainer(container, storageFlags, fileName, initAllocation, extendSize);
	}

	public boolean hasContainer(String name)
	{
		return persistor().hasContainer(name);
	}

/**
 * Returns the container with the given name; throws when there is none.
 */
	public ooContObj lookupContainer(String name)
	{
		return persistor().lookupContainer(name);
	}

	public ooDefaultContObj getDefaultContainer()
	{
		return persistor().getDefaultContainer();
	}

/**
 * Makes the transient object obj persistent in the default container of this database; a
 * container is added to the database instead.
 */
	public void cluster(Object obj)
	{
		// This always passes 0 for both classId and containerFullness. The persistor's other
		// overload takes a ClusterStrategy.
		persistor().cluster(obj, 0, 0);
	}

/**
 * Names obj in the scope of this database.
 */
	public void nameObj(Object obj, String name)
	{
		persistor().nameObj(obj, name);
	}

/**
 * Returns the object named name in the scope of this database; throws when there is none.
 */
	public Object lookupObj(String name)
	{
		return persistor().lookupObj(name);
	}

/**
 * Returns the containers of this database.
 */
	public Iterator contains()
	{
		return persistor().contains();
	}

/**
 * Returns the objects of the named class in this database that satisfy the predicate.
 */
	public Iterator scan(String className, String predicate)
	{
		return persistor().scan(className, predicate);
	}

/**
 * Same as scan, run in parallel by the query servers.
 */
	public Iterator parallelScan(String className, String predicate)
	{
		return persistor().parallelScan(className, predicate);
	}

	public boolean hasImageIn(ooAPObj partition)
	{
		// Java evaluates the receiver before the argument, so a deleted database throws before the
		// partition's persistor is asked for.
		return persistor().hasImageIn(partition.persistor());
	}

/**
 * Creates an image of this database in the partition, at the given host and path.
 */
	public void replicate(ooAPObj partition, String hostName, String pathName, long weight)
	{
		persistor().replicate(partition.persistor(), hostName, pathName, weight);
	}

	public void setImageWeight(ooAPObj partition, long weight)
	{
		persistor().setImageWeight(partition.persistor(), weight);
	}

	public void ensureImageInQuorum(ooAPObj partition)
	{
		persistor().ensureImageInQuorum(partition.persistor());
	}

	public void deleteImage(ooAPObj partition, boolean forDelete)
	{
		persistor().deleteImage(partition.persistor(), forDelete);
	}

// Replaces the persistor; the binding clears it when the database is deleted.
	public synchronized void setPersistor(PooDBObj dbPersistor)
	{
		// This is public and shares persistor()'s lock, so the binding can clear the persistor
		// from another thread without a torn read.
		persistor = dbPersistor;
	}

// Returns the persistor; fails once the database has been deleted.
	public synchronized PooDBObj persistor()
	{
		// This check shares setPersistor's lock, so a call racing with deletion gets either the
		// old persistor or ObjectIsDeadException, never null.
		if (persistor == null)
			throw new ObjectIsDeadException("Can not access this database.  It was deleted or its session was terminated.");
		return persistor;
	}

// Local (non-persistent) data
	private transient PooDBObj persistor;

}
