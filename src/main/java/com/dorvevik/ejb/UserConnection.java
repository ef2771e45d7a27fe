/*
 * Gives an application a java.sql.Connection handle onto the session of one pooled XAConnection,
 * which creates it through getConnection. The session, the federated database and the read-only
 * state are read from that XAConnection on each call rather than kept here. Closing hands the
 * XAConnection back to its data source's pool once. The statement, transaction, metadata and
 * client-info operations of the interface throw instead of acting.
 */
package com.dorvevik.ejb;

import com.dorvevik.db.app.Database;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The handle an application holds on the session of an XAConnection. It offers the session and
 * its federated database; the SQL operations of java.sql.Connection are not supported.
 */
public class UserConnection implements java.sql.Connection {

	/**
	 * The pooled connection this handle belongs to; it stays set after close.
	 */
	private XAConnection xaConnection;
	/**
	 * Becomes true on the first close and never goes back to false; a fresh handle comes from a
	 * new getConnection call on the XAConnection.
	 */
	private boolean closed = false;

	/**
	 * Package-private, so handles come from XAConnection.getConnection, which passes itself in.
	 */
	UserConnection( XAConnection xaConnection ) {
		this.xaConnection = xaConnection;
	}

	public Session getSession() {
		return xaConnection.getSession();
	}

	/**
	 * Goes through getSession, so it follows whatever session the XAConnection holds at call time.
	 */
	public ooFDObj getFD() {
		return getSession().getFD();
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * True only when the session was opened with Database.openReadOnly; any other open mode, such
	 * as openReadWrite, gives false. setReadOnly below throws, so the mode cannot be changed
	 * through this handle.
	 */
	public boolean isReadOnly() {
		return getSession().getOpenMode() == Database.openReadOnly;
	}

	/**
	 * Hands the XAConnection back to its data source's pool; a second close does nothing.
	 */
	public void close() {
		if ( closed )
			return;
		// The flag is set before the pool call, so if disconnectConnection throws, a later close
		// still does nothing rather than handing the XAConnection back a second time.
		closed = true;
		xaConnection.dataSource.pool.disconnectConnection( xaConnection );
	}

	/**
	 * Returns rather than throws the exception so that each method can write throw unsupported(),
	 * which lets methods with a return type compile without a return statement.
	 */
	private static SQLException unsupported() {
		return new SQLFeatureNotSupportedException( "Not supported by this connection" );
	}

	/**
	 * From here on, every method except the two setClientInfo methods and isWrapperFor throws
	 * SQLFeatureNotSupportedException and changes no state.
	 */
	public Statement createStatement() throws SQLException { throw unsupported(); }
	public Statement createStatement( int type, int concurrency ) throws SQLException { throw unsupported(); }
	public Statement createStatement( int type, int concurrency, int holdability ) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement( String sql ) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement( String sql, int keys ) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement( String sql, int[] columns ) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement( String sql, String[] columns ) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement( String sql, int type, int concurrency ) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement( String sql, int type, int concurrency, int holdability ) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall( String sql ) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall( String sql, int type, int concurrency ) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall( String sql, int type, int concurrency, int holdability ) throws SQLException { throw unsupported(); }
	public String nativeSQL( String sql ) throws SQLException { throw unsupported(); }
	/**
	 * Auto-commit, commit, rollback and savepoints all throw, so the session's transaction outcome
	 * is not controlled through this handle.
	 */
	public void setAutoCommit( boolean autoCommit ) throws SQLException { throw unsupported(); }
	public boolean getAutoCommit() throws SQLException { throw unsupported(); }
	public void commit() throws SQLException { throw unsupported(); }
	public void rollback() throws SQLException { throw unsupported(); }
	public void rollback( Savepoint savepoint ) throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint( String name ) throws SQLException { throw unsupported(); }
	public void releaseSavepoint( Savepoint savepoint ) throws SQLException { throw unsupported(); }
	public DatabaseMetaData getMetaData() throws SQLException { throw unsupported(); }
	public void setReadOnly( boolean readOnly ) throws SQLException { throw unsupported(); }
	public void setCatalog( String catalog ) throws SQLException { throw unsupported(); }
	public String getCatalog() throws SQLException { throw unsupported(); }
	public void setSchema( String schema ) throws SQLException { throw unsupported(); }
	public String getSchema() throws SQLException { throw unsupported(); }
	public void setTransactionIsolation( int level ) throws SQLException { throw unsupported(); }
	public int getTransactionIsolation() throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { throw unsupported(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
	public void setTypeMap( Map<String, Class<?>> map ) throws SQLException { throw unsupported(); }
	public void setHoldability( int holdability ) throws SQLException { throw unsupported(); }
	public int getHoldability() throws SQLException { throw unsupported(); }
	public Clob createClob() throws SQLException { throw unsupported(); }
	public Blob createBlob() throws SQLException { throw unsupported(); }
	public NClob createNClob() throws SQLException { throw unsupported(); }
	public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
	public Array createArrayOf( String typeName, Object[] elements ) throws SQLException { throw unsupported(); }
	public Struct createStruct( String typeName, Object[] attributes ) throws SQLException { throw unsupported(); }
	public boolean isValid( int timeout ) throws SQLException { throw unsupported(); }
	/**
	 * The interface declares only SQLClientInfoException for both setClientInfo methods, so they
	 * throw that type instead of the shared unsupported exception.
	 */
	public void setClientInfo( String name, String value ) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public void setClientInfo( Properties properties ) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public String getClientInfo( String name ) throws SQLException { throw unsupported(); }
	public Properties getClientInfo() throws SQLException { throw unsupported(); }
	public void abort( Executor executor ) throws SQLException { throw unsupported(); }
	public void setNetworkTimeout( Executor executor, int milliseconds ) throws SQLException { throw unsupported(); }
	public int getNetworkTimeout() throws SQLException { throw unsupported(); }
	public <T> T unwrap( Class<T> iface ) throws SQLException { throw unsupported(); }
	/**
	 * Answers false for every interface, which matches unwrap throwing for every one.
	 */
	public boolean isWrapperFor( Class<?> iface ) throws SQLException { return false; }
}
