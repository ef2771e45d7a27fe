package com.dorvevik.ejb;

import com.dorvevik.db.app.Session;

import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;
import javax.transaction.Transaction;

/**
 * A pooled connection: one session of the data source's connection, the global transaction it was
 * handed out in, and the user connection the application holds.
 */
public class XAConnection implements javax.sql.XAConnection {

	private Session session;
	private Transaction enlistedTx = null;
	private UserConnection userConnection = null;
	XADataSource dataSource = null;

	/**
	 * A null data source leaves the connection unattached; setDataSource attaches it when it is
	 * handed out.
	 */
	public XAConnection( XADataSource dataSource, int openMode ) {
		// Each XAConnection owns its own session, opened in the data source's mode.
		session = new Session();
		session.setOpenMode( openMode );
		if ( dataSource != null )
			setDataSource( dataSource );
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Attaches the data source, and with it the global transaction current on this thread.
	 */
	public void setDataSource( XADataSource dataSource ) {
		this.dataSource = dataSource;
		// This captures the transaction current on the thread calling setDataSource; it is null
		// with no transaction or no transaction manager.
		enlistedTx = dataSource.getCurrentGlobalTx();
	}

	public Transaction getEnlistedTx() {
		return enlistedTx;
	}

	/**
	 * Called once the enlisted transaction has ended.
	 */
	public void delistMyself() {
		// After this, getEnlistedTx gives null until setDataSource enlists it again.
		enlistedTx = null;
	}

	public XATransaction getXAResource() {
		return session.getXAResource();
	}

	/**
	 * Each call gives a new user connection, which replaces the previous one.
	 */
	public java.sql.Connection getConnection() {
		// The previous handle is dropped, not closed, so its isClosed stays false.
		userConnection = new UserConnection( this );
		return userConnection;
	}

	public UserConnection getUserConnection() {
		return userConnection;
	}

	/**
	 * Releases this connection to the pool, which keeps or drops it by its transaction's state.
	 */
	public void close() {
		// This needs an attached data source, as UserConnection.close does.
		dataSource.pool.releaseConnection( this );
	}

	// No connection or statement events are sent, so listeners are not kept.

	public void addConnectionEventListener( ConnectionEventListener listener ) {
	}

	public void removeConnectionEventListener( ConnectionEventListener listener ) {
	}

	public void addStatementEventListener( StatementEventListener listener ) {
	}

	public void removeStatementEventListener( StatementEventListener listener ) {
	}
}
