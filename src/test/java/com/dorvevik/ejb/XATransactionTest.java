/*
 * Drives a session's XA resource directly, without a transaction manager, through five branches
 * that each create a database named after their outcome. A final local transaction checks that the
 * databases of committed branches exist and those of rolled back or aborted branches do not. The
 * federation is made here with the engine's tool in a temporary directory.
 */
package com.dorvevik.ejb;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

import org.junit.Test;

import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooFDObj;

/**
 * A session's XA resource driven as a transaction manager drives it: branches committed in two
 * phases or one, rolled back, failed by a session abort, and found again by recover.
 */
public class XATransactionTest {
	@Test
	public void globalTransactions() throws Exception {
		File dir = Files.createTempDirectory("xa").toFile();
		String boot = new File(dir, "xa.connection").getPath();
		assertEquals(0, new ProcessBuilder("sh", "stubs/oojava/bin/oonewfd", "-fdfilepath",
				new File(dir, "xa.fdb").getPath(), boot).inheritIO().start().waitFor());
		Connection connection = Connection.open(boot, Connection.openReadWrite);
		Session session = new Session();
		XATransaction xa = session.getXAResource();
		ooFDObj fd = session.getFD();

		Xid kept = xid(1), dropped = xid(2), failed = xid(3), recovered = xid(4);
		xa.start(kept, XAResource.TMNOFLAGS);
		fd.newDB("kept");
		xa.end(kept, XAResource.TMSUCCESS);
		assertEquals(XAResource.XA_OK, xa.prepare(kept));
		xa.commit(kept, false);

		xa.start(dropped, XAResource.TMNOFLAGS);
		fd.newDB("dropped");
		xa.end(dropped, XAResource.TMSUCCESS);
		try {
			// A two-phase commit of a branch that was never prepared fails with XAER_PROTO;
			// rollback then drops it.
			xa.commit(dropped, false);
			fail("two-phase commit without prepare");
		} catch (XAException e) {
			assertEquals(XAException.XAER_PROTO, e.errorCode);
		}
		xa.rollback(dropped);

		xa.start(failed, XAResource.TMNOFLAGS);
		fd.newDB("failed");
		// A session abort inside the branch closes the resource, and rollback of that xid is still
		// accepted.
		session.abort();
		assertFalse(xa.isOpen());
		xa.rollback(failed);

		xa.start(recovered, XAResource.TMNOFLAGS);
		fd.newDB("recovered");
		xa.end(recovered, XAResource.TMSUCCESS);
		xa.prepare(recovered);
		// Only the prepared branch is reported; after it commits, recover returns null rather than
		// an empty array.
		javax.transaction.xa.Xid[] found = xa.recover(XAResource.TMSTARTRSCAN);
		assertEquals(1, found.length);
		assertArrayEquals(recovered.getGlobalTransactionId(), found[0].getGlobalTransactionId());
		xa.commit(found[0], false);
		assertNull(xa.recover(XAResource.TMSTARTRSCAN));

		// suspended, resumed and ended with equal copies of its Xid; resuming another one fails
		// and leaves the resource closed
		xa.start(xid(5), XAResource.TMNOFLAGS);
		fd.newDB("resumed");
		xa.end(xid(5), XAResource.TMSUSPEND);
		try {
			xa.start(xid(6), XAResource.TMRESUME);
			fail("resumed an xid that is not suspended");
		} catch (XAException e) {
		}
		assertFalse(xa.isOpen());
		xa.start(xid(5), XAResource.TMRESUME);
		xa.end(xid(5), XAResource.TMSUCCESS);
		// One-phase commit, so no prepare is needed.
		xa.commit(xid(5), true);

		session.begin();
		assertTrue(fd.hasDB("kept"));
		assertFalse(fd.hasDB("dropped"));
		assertFalse(fd.hasDB("failed"));
		assertTrue(fd.hasDB("recovered"));
		assertTrue(fd.hasDB("resumed"));
		session.commit();
		session.terminate();
		connection.close();
	}

	private static Xid xid(int n) {
		// Xids made with the same n are equal copies; n varies only the global transaction id.
		return new Xid(7, new byte[] { 1, (byte) n }, new byte[] { 2 });
	}
}
