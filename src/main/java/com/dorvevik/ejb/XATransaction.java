package com.dorvevik.ejb;

import com.dorvevik.db.app.Database;
import com.dorvevik.db.iapp.PXATransaction;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * The XA resource of a session; every call goes to its persistor, which is cleared when the
 * session terminates.
 */
public class XATransaction implements XAResource {

	private PXATransaction persistor;

	/** Database of the session's connection: resources on the same one share a resource manager. */
	private Database database;

	public XATransaction( PXATransaction persistor, Database database ) {
		this.persistor = persistor;
		this.database = database;
	}

	/**
	 * With a null persistor, every method but isSameRM throws NullPointerException.
	 */
	public void setPersistor( PXATransaction persistor ) {
		this.persistor = persistor;
	}

	public boolean isOpen() {
		return persistor.isOpen();
	}

	/**
	 * Ends the branch that is open. The persistor reports no errors, so no XAException comes from
	 * here, though callers may catch one.
	 */
	public void end( int flags ) throws XAException {
		// This overload is not part of XAResource; it ends the open branch without naming an xid.
		persistor.end( flags );
	}

	public void start( Xid xid, int flags ) throws XAException {
		persistor.start( xid, flags );
	}

	public void end( Xid xid, int flags ) throws XAException {
		persistor.end( xid, flags );
	}

	/**
	 * The persistor's vote is returned unchanged as the XAResource result.
	 */
	public int prepare( Xid xid ) throws XAException {
		return persistor.prepare( xid );
	}

	public void commit( Xid xid, boolean onePhase ) throws XAException {
		persistor.commit( xid, onePhase );
	}

	public void rollback( Xid xid ) throws XAException {
		persistor.rollback( xid );
	}

	public Xid[] recover( int flag ) throws XAException {
		return persistor.recover( flag );
	}

	public void forget( Xid xid ) throws XAException {
		persistor.forget( xid );
	}

	public int getTransactionTimeout() throws XAException {
		return persistor.getTransactionTimeout();
	}

	public boolean setTransactionTimeout( int seconds ) throws XAException {
		return persistor.setTransactionTimeout( seconds );
	}

	public boolean isSameRM( XAResource xares ) throws XAException {
		// Databases are compared by reference: two equal but distinct Database objects count as
		// different resource managers.
		return ( xares instanceof XATransaction ) && ((XATransaction) xares).database == database;
	}
}
