package com.dorvevik.ejb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.transaction.TransactionManager;

import org.junit.Test;

/**
 * The data source's pool of connections (ejb.internal.ConnectionPool): within a global transaction
 * the connection enlisted in it is handed out again, also after its user connections are closed.
 */
public class ConnectionPoolTest {
	@Test
	public void connectionsFollowTheirGlobalTransaction() throws Exception {
		TransactionManager tm = AppServer.start();
		XADataSource ds = XADataSource.getDataSource();
		ds.pool = null; // the next connection comes from a new pool

		tm.begin();
		XAConnection a = ds.getXAConnection();
		// Within one transaction the same XAConnection is handed out again.
		assertSame(a, ds.getXAConnection());
		a.getConnection().close();
		// handed out twice in one transaction, it is held once and one close releases it
		assertFalse(ds.pool.isXAConnectionActive(a));
		// A second close after the release is accepted and still leaves it inactive.
		a.getConnection().close();
		assertFalse(ds.pool.isXAConnectionActive(a));
		// Still enlisted in the open transaction, a is handed out again after its release.
		assertSame(a, ds.getXAConnection());
		a.getConnection().close();
		tm.commit();

		tm.begin();
		XAConnection b = ds.getXAConnection();
		// A new transaction gets another connection.
		assertNotSame(a, b);
		b.getConnection().close();
		tm.commit();
	}
}
