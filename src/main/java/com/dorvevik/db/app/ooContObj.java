package com.dorvevik.db.app;

import com.dorvevik.db.iapp.PooContObj;

/**
 * A container: a persistent object that groups other persistent objects inside a database. It
 * becomes persistent when it is added to or clustered into a database.
 *
 * @see ooDBObj#addContainer(ooContObj, int, String, long, long)
 */
public class ooContObj extends ooObj
{

/**
 * Construct a transient container.
 */
	public ooContObj()
	{
		super();
	}

/**
 * Returns the database that holds this container.
 */
	public ooDBObj getDB()
	{
		// Like every method below, this needs a persistent container. A transient one throws
		// ObjectNotPersistentException.
		return contPersistor().getDB();
	}

/**
 * Returns the container number within its database.
 */
	public long getNumber()
	{
		return contPersistor().getNumber();
	}

/**
 * Returns the objects of the named class in this container.
 */
	public Iterator scan(String className)
	{
		return contPersistor().scan(className);
	}

/**
 * Returns the objects of the named class in this container that satisfy the predicate.
 */
	public Iterator scan(String className, String predicate)
	{
		return contPersistor().scan(className, predicate);
	}

/**
 * Adds an index named indexName on the attribute of the named class for this container.
 */
	public void addIndex(String indexName, String className, String attributeName)
	{
		contPersistor().addIndex(indexName, className, attributeName);
	}

/**
 * Same as addIndex, but no two objects may share a key.
 */
	public void addUniqueIndex(String indexName, String className, String attributeName)
	{
		contPersistor().addUniqueIndex(indexName, className, attributeName);
	}

// Returns the container persistor; fails while the container is transient.
	private PooContObj contPersistor()
	{
		// The cast relies on every persistent container getting a PooContObj persistor. While the
		// container is transient, persistor() throws ObjectNotPersistentException before the cast
		// is reached.
		return (PooContObj) persistor();
	}

}
