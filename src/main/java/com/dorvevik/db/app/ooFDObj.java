package com.dorvevik.db.app;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PooFDObj;

/**
 * The federated database as seen from a session: its databases, its autonomous partitions and
 * every object in it. Each session has its own ooFDObj.
 *
 * @see Session#getFD()
 */
public final class ooFDObj
{

/**
 * Constructor.
 *
 * @param persistor An object conforming to the persistent interface
 */
	public ooFDObj(PooFDObj persistor)
	{
		// The persistor may be null here. Every method then throws until setPersistor supplies
		// one.
		this.persistor = persistor;
	}

	public Session getSession()
	{
		return persistor().getSession();
	}

	public long getPageSize()
	{
		return persistor().getPageSize();
	}

/**
 * Creates a database with the given system name.
 */
	public ooDBObj newDB(String name)
	{
		return persistor().newDB(name);
	}

	public boolean hasDB(String name)
	{
		return persistor().hasDB(name);
	}

/**
 * Returns the database with the given system name; throws when there is none.
 */
	public ooDBObj lookupDB(String name)
	{
		return persistor().lookupDB(name);
	}

/**
 * Returns the database with the given number; throws when there is none.
 */
	public ooDBObj lookupDB(int number)
	{
		// ooDBObj.getNumber returns a long, so passing its result here needs an explicit int cast.
		return persistor().lookupDB(number);
	}

/**
 * Returns the database that holds objects clustered without a place of their own.
 */
	public ooDBObj getDefaultDB()
	{
		return persistor().getDefaultDB();
	}

	public Iterator containedDBs()
	{
		return persistor().containedDBs();
	}

/**
 * Returns the autonomous partition with the given system name; throws when there is none.
 */
	public ooAPObj lookupAP(String name)
	{
		return persistor().lookupAP(name);
	}

/**
 * Returns the partition of the boot file this session was opened with.
 */
	public ooAPObj getBootAP()
	{
		return persistor().getBootAP();
	}

	public Iterator containedAPs()
	{
		return persistor().containedAPs();
	}

/**
 * Returns the database, container or object with the given id.
 */
	public Object objectFrom(ooId id)
	{
		return persistor().objectFrom(id);
	}

/**
 * Same as objectFrom(ooId), with the id in its string form "#db-oc-page-slot".
 */
	public Object objectFrom(String id)
	{
		return persistor().objectFrom(id);
	}

/**
 * Same as objectFrom(ooId), with the id as the engine stores it.
 */
	public Object objectFrom(long oidHigh, long oidLow)
	{
		return persistor().objectFrom(oidHigh, oidLow);
	}

/**
 * Returns the objects of the named class in the federation that satisfy the predicate, searched
 * in parallel by the query servers.
 */
	public Iterator parallelScan(String className, String predicate)
	{
		return persistor().parallelScan(className, predicate);
	}

// Replaces the persistor; the binding clears it when the session is terminated.
	public synchronized void setPersistor(PooFDObj fdPersistor)
	{
		persistor = fdPersistor;
	}

// Returns the persistor; fails once the session has been terminated.
	private synchronized PooFDObj persistor()
	{
		// Unlike ooDBObj, a cleared persistor here raises ObjyRuntimeException itself, so a
		// handler catching only ObjectIsDeadException will not catch it.
		if (persistor == null)
			throw new ObjyRuntimeException("Can not access this object.  It's session was previously terminated.");
		return persistor;
	}

// Local (non-persistent) data
	private transient PooFDObj persistor;

}
