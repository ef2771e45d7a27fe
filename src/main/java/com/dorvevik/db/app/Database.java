package com.dorvevik.db.app;

import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.iapp.PConnection;
import com.dorvevik.pm.Access;

/**
 *   A database defines a container for schema information and persistent objects.
 *   <br>
 *   <br>#notInCorePackage
 */

public final class Database {

	/**
	 *   This class may not be instantiated.
	 */

	private Database()
	{
	}

/**
 * Constructor.
 *
 * @param persistor An object conforming to the persistent interface
 */
public Database (PConnection persistor)
//==============================================================================
{
	// Shares the persistor type with Connection; every Database method delegates to it.
	this.persistor = persistor;
}

	/**
	 *   Opens an existing database.
	 *   @param openMode A mode from the <code>Database</code> class.
	 *   Possible values:
	 *
	 *   <ul>
	 *   <li><code>Database.notOpen</code></li>
	 *   <li><code>Database.openReadOnly</code></li>
	 *   <li><code>Database.openReadWrite</code></li>
	 *   <li><code>Database.openExclusive</code></li>
	 *   </ul>
	 *
	 *   @return a database
	 */
	static public Database open(String bootFilePath, int openMode)
		throws DatabaseOpenException, DatabaseNotFoundException {
		// Opens a new connection and returns only its database; the connection is still reachable
		// through getConnection.
		return Connection.open(bootFilePath,openMode).getDatabase();
	}

	/**
	 *    Query to find out if this database is open.
	 */
	public boolean isOpen()
	//============================================================================
	{
		return persistor().isOpen();
	}

	/**
	 *   Returns the database of the current connection.
	 *
	 *   @return The current database.
	 */
	public static Database current()
	{
		// Throws NullPointerException when there is no current connection, because
		// connection_getCurrent returns null in that case.
		return Access.connection_getCurrent().getDatabase();
	}
	
	/**
	 *   Returns the connection to the database.
	 *
	 *   @return The connection to the database.
	 */
	public Connection getConnection()
	{
		return persistor().getConnection();
	}

	/**
	 *   Closes the database.
	 */
	public void close()
	throws DatabaseClosedException
	{
		persistor().close();
	}

	/**
	 *   Binds an object to a string name. See method <code>lookup</code>
	 *   for information on locating an object with its string name.
	 *
	 *   @param object Object to bind.
	 *   @param name   Unique string name associated with this object.
	 */
	public void bind(java.lang.Object object, String name)
	throws ObjectNameNotUniqueException
	{
		persistor().bind(object, name);
	}

	/**
	 *   Removes the binding associated with the name.
	 *
	 *   @param name Object name to remove from the binding.
	 */
	public void unbind(String name)
	throws ObjectNameNotFoundException
	{
		persistor().unbind(name);
	}

	/**
	 *   Returns the object associated with the name.
	 *
	 *   @param name The name of the object to locate.
	 *   @return The object associated with the name.
	 */
	public Object lookup(String name)
	throws ObjectNameNotFoundException
	{
		return persistor().lookup(name);
	}

	private PConnection persistor()
	//==============================================================================
	{ 
		return persistor;
	}
	
	private transient PConnection persistor;

	/**
	 * Open modes in increasing order of access: 0 is not open, 1 is read only, 2 is read write and
	 * 3 is exclusive.
	 */
	public static final int notOpen = 0;

	public static final int openReadOnly = 1;

	public static final int openReadWrite = 2;

	public static final int openExclusive = 3;
}
