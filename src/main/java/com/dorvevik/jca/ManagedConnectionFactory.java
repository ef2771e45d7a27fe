/*
 * Creates managed connections from the shared XA data source that XADataSource.getDataSource
 * returns. createManagedConnection sets the data source's boot file path and open mode under a
 * lock on it, takes an XAConnection and its SQL connection, and wraps both in a ManagedConnection.
 * matchManagedConnections returns a pooled connection only if this same factory instance made it,
 * because equals is identity. The log writer methods delegate to the data source, so every factory
 * that uses it shares one log writer.
 */
package com.dorvevik.jca;

import com.dorvevik.ejb.XADataSource;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.EISSystemException;
import javax.security.auth.Subject;
import javax.sql.XAConnection;

/**
 * Objectivity's implementation of ManagedConnectionFactory.
 */
@Deprecated
public class ManagedConnectionFactory implements javax.resource.spi.ManagedConnectionFactory, Serializable
{
	/**
	 * @see javax.resource.spi.ManagedConnectionFactory#createConnectionFactory(ConnectionManager)
	 */
	public java.lang.Object createConnectionFactory(javax.resource.spi.ConnectionManager cxManager) throws ResourceException
	{
		// The connection factory keeps this factory and the container's connection manager.
		return new ConnectionFactory(this, cxManager);
	}

	/**
	 * @see javax.resource.spi.ManagedConnectionFactory#createConnectionFactory()
	 */
	public java.lang.Object createConnectionFactory() throws ResourceException
	{
		// Passes null in place of a connection manager.
		return new ConnectionFactory(this, null);
	}

	/**
	 * @param subject javax.security.auth.Subject
	 * @return javax.resource.spi.ManagedConnection
	 * @see javax.resource.spi.ManagedConnectionFactory#createManagedConnection(Subject, ConnectionRequestInfo)
	 */
	public javax.resource.spi.ManagedConnection createManagedConnection(javax.security.auth.Subject subject, javax.resource.spi.ConnectionRequestInfo info) throws ResourceException
	{
		try
		{
			XADataSource xads = getXADataSource();
			ConnectionRequestInfo reqinfo = (ConnectionRequestInfo) info;
			// Defaults to read-write; for example, a null info or any open mode other than 1 keeps
			// readwrite.
			String openMode = "readwrite";
			XAConnection xaCon;
			// The data source is shared, so setting its mode and taking a connection must happen
			// under one lock; otherwise another thread could change the mode between the two
			// steps.
			synchronized (xads)
			{
				xads.setBootfilepath("");
				// open mode 1 requests a read-only connection
				if (reqinfo != null && reqinfo.getOpenMode() == 1)
					openMode = "readonly";
				xads.setOpenmode(openMode);
				xaCon = xads.getXAConnection();
			}
			// Done outside the lock because it only touches this caller's own XAConnection.
			java.sql.Connection con = xaCon.getConnection();
			return new ManagedConnection(this, xaCon, con);
		} catch (SQLException e)
		{
			// Reported as an EISSystemException, a ResourceException subtype, with the
			// SQLException linked as its cause.
			ResourceException re = new EISSystemException("SQLException: " + e.getMessage());
			re.setLinkedException(e);
			throw re;
		}
	}

	/**
	 * @param connectionSet java.util.Set
	 * @param subject javax.security.auth.Subject
	 * @return javax.resource.spi.ManagedConnection
	 * @see javax.resource.spi.ManagedConnectionFactory#matchManagedConnections(Set, Subject, ConnectionRequestInfo)
	 */
	public javax.resource.spi.ManagedConnection matchManagedConnections(java.util.Set connectionSet, javax.security.auth.Subject subject, javax.resource.spi.ConnectionRequestInfo info) throws ResourceException
	{
		for (Iterator it = connectionSet.iterator(); it.hasNext();)
		{
			Object obj = it.next();
			// Entries of other types in the container's set are skipped.
			if (obj instanceof ManagedConnection)
			{
				ManagedConnection rmc = (ManagedConnection) obj;
				ManagedConnectionFactory mcf = (ManagedConnectionFactory) rmc.getManagedConnectionFactory();
				// Returns the first connection made by this factory; subject and request info are
				// not consulted.
				if (mcf.equals(this))
					return rmc;
			}
		}
		// Null tells the container that no candidate fits, so it creates a new managed connection.
		return null;
	}

	/**
	 * @see javax.resource.spi.ManagedConnectionFactory#setLogWriter(PrintWriter)
	 */
	public void setLogWriter(java.io.PrintWriter out) throws ResourceException
	{
		getXADataSource().setLogWriter(out);
	}

	/**
	 * @see javax.resource.spi.ManagedConnectionFactory#getLogWriter()
	 */
	public java.io.PrintWriter getLogWriter() throws ResourceException
	{
		return getXADataSource().getLogWriter();
	}

	/**
	 * @return XADataSource
	 */
	private XADataSource getXADataSource() throws ResourceException
	{
		return XADataSource.getDataSource();
	}

	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj)
	{
		// Identity equality, so two factory instances never match each other's connections.
		return super.equals(obj);
	}

	/**
	 * @see Object#hashCode()
	 */
	public int hashCode()
	{
		return super.hashCode();
	}
}
