/*
 * Wraps one physical database connection, plus the XA connection it came from, as a
 * container-managed connection. The factory builds it, and getConnection hands out handle objects
 * that are tracked in connectionSet. cleanup invalidates those handles and, when an XA connection
 * exists, replaces con with a fresh one from xacon so the instance can be pooled again. destroy
 * invalidates the handles and closes both connections, after which checkIfDestroyed makes most
 * calls throw. Registered listeners receive connection events through processEvent, which
 * Transaction calls on begin and commit.
 */
package com.dorvevik.jca;

import com.dorvevik.db.app.Session;
import com.dorvevik.ejb.UserConnection;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.LocalTransaction;
import javax.security.auth.Subject;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * Objectivity's implementation of ManagedConnection.
 */
@Deprecated
public class ManagedConnection implements javax.resource.spi.ManagedConnection
{

	/**
	 * Source of con; may be null, in which case cleanup keeps the current con and destroy closes
	 * only con.
	 */
	private XAConnection xacon;
	/**
	 * Replaced on every cleanup when xacon is non-null, so callers should not cache it across pool
	 * reuse.
	 */
	private UserConnection con;
	/**
	 * Holds ConnectionEventListener objects; processEvent walks it by index.
	 */
	private Vector listeners;
	private javax.resource.spi.ManagedConnectionFactory mcf;
	private PrintWriter logWriter;
	/**
	 * Set once by destroy and never cleared, so a destroyed instance cannot be revived.
	 */
	private boolean destroyed;
	/**
	 * Handles currently handed out; filled by getConnection or addCciConnection and emptied by
	 * cleanup and destroy.
	 */
	private Set connectionSet;

	ManagedConnection(javax.resource.spi.ManagedConnectionFactory mcf, XAConnection xacon, java.sql.Connection connection)
	{
		this.mcf = mcf;
		this.xacon = xacon;
		// Throws ClassCastException if the factory passes a connection that is not a
		// UserConnection.
		con = (UserConnection) connection;
		connectionSet = new HashSet();
		listeners = new Vector();
	}

	/**
	 * Returns the java.sql.Connection represented by this ManagedConnection.
	 * 
	 * @return java.sql.Connection
	 */
	public java.sql.Connection getConnection()
	{
		return con;
	}

	/**
	 * @return com.dorvevik.db.app.Session
	 */
	public Session getSession()
	{
		return con.getSession();
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getManagedConnectionFactory()
	 */
	public javax.resource.spi.ManagedConnectionFactory getManagedConnectionFactory()
	{
		return mcf;
	}

	/**
	 * Always throws, keeping the SQLException as the linked exception so its cause is not lost.
	 */
	private void throwResourceException(SQLException e) throws ResourceException
	{
		ResourceException re = new ResourceException("SQLException: " + e.getMessage());
		re.setLinkedException(e);
		throw re;
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getConnection(Subject, ConnectionRequestInfo)
	 */
	public Object getConnection(Subject subject, javax.resource.spi.ConnectionRequestInfo info) throws ResourceException
	{
		checkIfDestroyed();
		// A request info of another type fails here with ClassCastException; null passes the cast
		// unchanged.
		ConnectionRequestInfo info1 = (ConnectionRequestInfo) info;
		com.dorvevik.jca.Connection c = new com.dorvevik.jca.Connection(this, info1);
		// Registered so that cleanup and destroy can invalidate this handle later.
		addCciConnection(c);
		return c;
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#destroy()
	 */
	public void destroy() throws ResourceException
	{
		try
		{
			// A repeated call returns quietly, so destroy can be called more than once.
			if (destroyed)
				return;
			// Set before anything is closed, so if a close below throws, the instance still counts
			// as destroyed and later calls fail fast.
			destroyed = true;
			for (Iterator iter = connectionSet.iterator(); iter.hasNext();)
			{
				com.dorvevik.jca.Connection conn = (com.dorvevik.jca.Connection) iter.next();
				conn.invalidate();
			}
			connectionSet.clear();
			// con is closed before xacon; if con.close throws, xacon.close is skipped and the
			// error surfaces as a ResourceException.
			con.close();
			if (xacon != null)
				xacon.close();
		} catch (SQLException e)
		{
			throwResourceException(e);
		}
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#cleanup()
	 */
	public void cleanup() throws ResourceException
	{
		try
		{
			checkIfDestroyed();
			// Unlike destroy, cleanup leaves the managed connection usable, so the container can
			// hand it out again.
			for (Iterator iter = connectionSet.iterator(); iter.hasNext();)
			{
				com.dorvevik.jca.Connection conn = (com.dorvevik.jca.Connection) iter.next();
				conn.invalidate();
			}
			connectionSet.clear();
			if (xacon != null)
			{
				// Closing the old logical connection and fetching a new one gives the next user a
				// connection with no state left from the previous one.
				con.close();
				con = (UserConnection) xacon.getConnection();
			}
		} catch (SQLException e)
		{
			throwResourceException(e);
		}
	}

	/**
	 * @param connection java.lang.Object
	 * @see javax.resource.spi.ManagedConnection#associateConnection(Object)
	 */
	public void associateConnection(Object connection) throws ResourceException
	{
		checkIfDestroyed();
		// Moves an existing handle onto this managed connection; any other object is rejected.
		if (connection instanceof com.dorvevik.jca.Connection)
			((com.dorvevik.jca.Connection) connection).associateConnection(this);
		else
			throw new javax.resource.spi.IllegalStateException("Invalid connection object: " + connection);
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#addConnectionEventListener(ConnectionEventListener)
	 */
	public void addConnectionEventListener(javax.resource.spi.ConnectionEventListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#removeConnectionEventListener(ConnectionEventListener)
	 */
	public void removeConnectionEventListener(javax.resource.spi.ConnectionEventListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Dispatches the event to every registered listener according to its id.
	 */
	public void processEvent(ConnectionEvent event)
	{
		// Each listener gets the event once, in registration order; event ids not listed below are
		// ignored.
		for (int i = 0; i < listeners.size(); i++)
		{
			javax.resource.spi.ConnectionEventListener listener = (javax.resource.spi.ConnectionEventListener) listeners.get(i);
			switch (event.getId())
			{
				case ConnectionEvent.CONNECTION_CLOSED:
					listener.connectionClosed(event);
					break;
				case ConnectionEvent.LOCAL_TRANSACTION_STARTED:
					listener.localTransactionStarted(event);
					break;
				case ConnectionEvent.LOCAL_TRANSACTION_COMMITTED:
					listener.localTransactionCommitted(event);
					break;
				case ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK:
					listener.localTransactionRolledback(event);
					break;
				case ConnectionEvent.CONNECTION_ERROR_OCCURRED:
					listener.connectionErrorOccurred(event);
					break;
			}
		}
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getXAResource()
	 */
	public XAResource getXAResource() throws ResourceException
	{
		try
		{
			checkIfDestroyed();
			return xacon.getXAResource();
		} catch (SQLException e)
		{
			throwResourceException(e);
		}
		// Not reached, because throwResourceException always throws; Java cannot see that, so a
		// return is still needed.
		return null;
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getLocalTransaction()
	 */
	public LocalTransaction getLocalTransaction() throws ResourceException
	{
		checkIfDestroyed();
		// Each call returns a new local transaction object bound to this connection.
		return new SpiLocalTransaction(this);
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getMetaData()
	 */
	public javax.resource.spi.ManagedConnectionMetaData getMetaData() throws ResourceException
	{
		checkIfDestroyed();
		return new com.dorvevik.jca.ManagedConnectionMetaData();
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#setLogWriter(PrintWriter)
	 */
	public void setLogWriter(PrintWriter out) throws ResourceException
	{
		// Only stored here; nothing in this class writes to it.
		logWriter = out;
	}

	/**
	 * @see javax.resource.spi.ManagedConnection#getLogWriter()
	 */
	public PrintWriter getLogWriter() throws ResourceException
	{
		return logWriter;
	}

	public void removeCciConnection(com.dorvevik.jca.Connection conn)
	{
		// Removing a handle that is not in the set leaves the set unchanged.
		connectionSet.remove(conn);
	}

	public void addCciConnection(com.dorvevik.jca.Connection conn)
	{
		connectionSet.add(conn);
	}

	private void checkIfDestroyed() throws ResourceException
	{
		// Uses the connector IllegalStateException, a ResourceException, so callers see it through
		// the declared throws clause.
		if (destroyed)
			throw new javax.resource.spi.IllegalStateException("Managed connection is closed");
	}
}
