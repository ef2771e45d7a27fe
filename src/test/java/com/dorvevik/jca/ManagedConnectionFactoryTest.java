/*
 * Drives the resource adapter as a server would. It starts the app server and builds a connection
 * factory from a managed connection factory. It then opens a read-write connection and runs
 * interaction functions inside a local transaction. A listener proxy records the managed
 * connection's event ids, and their order is checked once the connection is closed.
 */
package com.dorvevik.jca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvevik.db.app.Database;
import com.dorvevik.ejb.AppServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.resource.NotSupportedException;
import javax.resource.cci.LocalTransaction;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;

import org.junit.Test;

/**
 * The resource adapter as a server uses it: connections from its factory, the interaction's
 * functions and a local transaction, with the managed connection's events.
 */
public class ManagedConnectionFactoryTest {
	@Test
	public void connectionInteractionAndLocalTransaction() throws Exception {
		AppServer.start();
		ManagedConnectionFactory mcf = new ManagedConnectionFactory();
		ConnectionFactory factory = (ConnectionFactory) mcf.createConnectionFactory();
		Connection c = (Connection) factory.getConnection(new ConnectionSpec(Database.openReadWrite));
		ManagedConnection mc = c.getManagedConnection();
		// A candidate set holding only this managed connection matches it, with a null subject and
		// null request info.
		assertSame(mc, mcf.matchManagedConnections(Collections.singleton(mc), null, null));
		List<Integer> events = new ArrayList<Integer>();
		// A dynamic proxy serves as the listener and adds each event's id to events, so the
		// sequence can be compared at the end.
		mc.addConnectionEventListener((ConnectionEventListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] { ConnectionEventListener.class },
				(p, m, a) -> events.add(((ConnectionEvent) a[0]).getId())));

		LocalTransaction tx = c.getLocalTransaction();
		tx.begin();
		Interaction ix = (Interaction) c.createInteraction();
		InteractionSpec spec = new InteractionSpec();
		spec.setFunctionName("session");
		// The session function returns a record that carries the connection's own session.
		ObjyRecord r = (ObjyRecord) ix.execute(spec, new ObjyRecord());
		assertSame(c.getUserConnection().getSession(), r.getSession());
		assertTrue(r.getSession().isOpen());
		spec.setFunctionName("ooFDObj");
		assertNotNull(((ObjyRecord) ix.execute(spec, new IndexedRecord("in"))).getOoFDObj());
		spec.setFunctionName("isReadOnly");
		assertFalse(((ObjyRecord) ix.execute(spec, new ObjyRecord())).isReadOnly());
		// The function name is rejected by setFunctionName itself, before any execute call.
		try {
			spec.setFunctionName("scan");
			fail("function outside the four accepted");
		} catch (NotSupportedException e) {
		}
		// Local rollback is refused, which leaves the transaction open for the commit below.
		try {
			tx.rollback();
			fail("local rollback");
		} catch (NotSupportedException e) {
		}
		// Committing closes the session that the record handed out.
		tx.commit();
		assertFalse(r.getSession().isOpen());
		c.close();
		// Begin, commit and close each fire one event, in that order.
		assertEquals(Arrays.asList(ConnectionEvent.LOCAL_TRANSACTION_STARTED,
				ConnectionEvent.LOCAL_TRANSACTION_COMMITTED, ConnectionEvent.CONNECTION_CLOSED), events);
		mc.destroy();
	}
}
