package com.dorvevik.ejb;

import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Database;
import com.dorvevik.ejb.common.ObjyEJBException;
import com.dorvevik.ejb.internal.ConnectionPool;

import java.io.PrintWriter;

import javax.naming.InitialContext;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * The one data source of the process: it opens the connection to the federated database named by
 * its boot file and hands out pooled XA connections on it.
 */
public class XADataSource {

	/**
	 * Made eagerly; getDataSource always returns this one instance.
	 */
	private static XADataSource dataSource = new XADataSource();
	/**
	 * Static: setLogWriter on any instance changes the log for all the static log methods.
	 */
	private static PrintWriter logWriter = null;

	/** JNDI name under which the application server binds its transaction manager. */
	private static final String TM_NAME = "javax.transaction.TransactionManager";

	private String bootfilepath = "";
	private int openMode = Database.openReadWrite;
	private TransactionManager tm = null;
	ConnectionPool pool = null;

	public static XADataSource getDataSource() {
		return dataSource;
	}

	/**
	 * An empty path stands for the boot file named by OO_FD_BOOT.
	 */
	public void setBootfilepath( String path ) {
		// Only the first getXAConnection reads this; once the pool exists the connection is not
		// opened again.
		bootfilepath = path;
	}

	/**
	 * "readonly" opens for reading; any other mode opens for reading and writing.
	 */
	public void setOpenmode( String mode ) {
		// A null or differently cased mode opens for reading and writing.
		openMode = "readonly".equals( mode ) ? Database.openReadOnly : Database.openReadWrite;
	}

	/**
	 * The first call opens the connection and fills the pool.
	 */
	public synchronized XAConnection getXAConnection() {
		// The method is synchronized, so only one thread opens the connection and builds the pool.
		// If open throws, pool stays null and the next call tries again.
		if ( pool == null ) {
			try {
				Connection.open( bootfilepath, openMode );
			}
			catch ( Exception e ) {
				throw new ObjyEJBException( e );
			}
			pool = new ConnectionPool();
			pool.initializeAvailableConnections( openMode );
		}
		// openMode is read on every call, so a later setOpenmode affects sessions handed out
		// afterwards.
		return pool.getConnection( this, openMode );
	}

	/**
	 * A user connection whose connection loads classes with the given loader.
	 */
	public UserConnection getUserConnection( ClassLoader loader ) {
		XAConnection xac = getXAConnection();
		xac.getSession().getConnection().setUserClassLoader( loader );
		return (UserConnection) xac.getConnection();
	}

	/**
	 * The global transaction of this thread, or null when there is none or no transaction manager
	 * can be found.
	 */
	public Transaction getCurrentGlobalTx() {
		try {
			// The manager is looked up once and cached; a failed lookup leaves it null, and the
			// next call tries again.
			if ( tm == null )
				tm = (TransactionManager) new InitialContext().lookup( TM_NAME );
			return tm.getTransaction();
		}
		catch ( Exception e ) {
			// Any failure gives null, so callers cannot tell "no transaction" from "no transaction
			// manager".
			return null;
		}
	}

	public void setLogWriter( PrintWriter out ) {
		logWriter = out;
	}

	public PrintWriter getLogWriter() {
		return logWriter;
	}

	// Messages of every level go to the log writer, when one is set.

	public static void info( String txt ) {
		log( txt );
	}

	public static void debugLevel1( String txt ) {
		log( txt );
	}

	public static void debugLevel2( String txt ) {
		log( txt );
	}

	public static void debugLevel3( String txt ) {
		log( txt );
	}

	private static void log( String txt ) {
		if ( logWriter != null )
			logWriter.println( txt );
	}
}
