/*
 * Runs connection, session, transaction, lock server and session pool operations against a
 * federation that the engine's shell tool builds in a temporary directory. All tests share the one
 * static connection opened in setUp, relying on Connection.open giving back the already open
 * connection for the same boot file. openAndClose closes that connection and reopens it into the
 * static field, so tests that JUnit runs after it still find it open. The pool tests create named
 * pools and check their size limit, reuse of returned sessions and waits across threads.
 * ObjectsTest and PartitionsTest also build their federations with newFederation.
 */
package com.dorvevik.db.app;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.TransactionInProgressException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.ooReturningActiveSessionToPool;
import com.dorvevik.db.ooTooManySessions;
import com.dorvevik.db.ooTunerNotSetFirst;

/**
 * Connections, sessions, transactions and session pools on a federation of its own. A connection
 * is kept per boot file and the current one is process-wide, so the class opens one in
 * setUp and closes it at the end.
 */
public class ConnectionAndSessionTest {
	/**
	 * Kept so openAndClose can reopen the same federation and openWithoutBootFile can derive a
	 * path that does not exist.
	 */
	static String boot;
	static Connection connection;

	@BeforeClass
	public static void setUp() throws Exception {
		boot = newFederation();
		connection = Connection.open(boot, Connection.openReadWrite);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// openAndClose shows that a second close throws DatabaseClosedException, so close is
		// called only while the connection is open.
		if (connection.isOpen())
			connection.close();
	}

	/** Creates a federation with the engine's tool, as DatabaseManager does; gives its boot file. */
	static String newFederation() throws Exception {
		// Each call gets a fresh directory, so every test class has a federation of its own.
		File dir = Files.createTempDirectory("fd").toFile();
		String boot = new File(dir, "test.connection").getPath();
		Process p = new ProcessBuilder("sh", "stubs/oojava/bin/oonewfd", "-fdfilepath",
				new File(dir, "test.fdb").getPath(), "-lockserverhost", "localhost", boot).inheritIO().start();
		// A nonzero exit of the tool fails setUp, and with it every test in the class.
		assertEquals(0, p.waitFor());
		return boot;
	}

	// open and close a connection, process-wide settings
	@Test
	public void openAndClose() throws Exception {
		assertTrue(connection.isOpen());
		assertSame(connection, Connection.current());
		// Opening the same boot file again is expected to return the open connection itself, not a
		// new one.
		assertSame(connection, Connection.open(boot, Connection.openReadWrite));
		assertNotNull(connection.getDatabase());

		final List<String> log = new ArrayList<String>();
		connection.setMainLogListener(new LogListener() {
			protected void onLogItem(long level, String name, String message) {
				log.add(name + ": " + message);
			}
		});
		connection.addToMainLog("test", "hello");
		// The list already holds the item when addToMainLog returns, so the listener is called
		// synchronously.
		assertEquals(Arrays.asList("test: hello"), log);
		connection.setPermitReadAhead(true);
		assertTrue(connection.isPermitReadAhead());
		try {
			// A connection is already open, so setting the tuner now is expected to throw
			// ooTunerNotSetFirst.
			Connection.setTuner();
			fail("tuner set after open");
		} catch (ooTunerNotSetFirst e) {
		}

		connection.close();
		assertFalse(connection.isOpen());
		try {
			connection.close();
			fail("closed twice");
		} catch (DatabaseClosedException e) {
		}
		// Reassigning the static field keeps the other tests and tearDown working on an open
		// connection.
		connection = Connection.open(boot, Connection.openReadWrite);
		assertTrue(connection.isOpen());
		assertSame(connection, Connection.current());
	}

	@Test(expected = DatabaseNotFoundException.class)
	public void openWithoutBootFile() throws Exception {
		Connection.open(boot + ".missing", Connection.openReadWrite);
	}

	@Test
	public void closeWithOpenTransaction() throws Exception {
		Session session = new Session();
		session.begin();
		try {
			connection.close();
			fail("closed with an open transaction");
		} catch (TransactionInProgressException e) {
			// A refused close leaves the connection open.
			assertTrue(connection.isOpen());
		}
		// The transaction is ended and the session terminated before tearDown closes the
		// connection, which would otherwise throw TransactionInProgressException.
		session.abort();
		session.terminate();
	}

	// lock server and query server
	@Test
	public void lockServerAndQueryServer() {
		assertTrue(connection.startInternalLS());
		assertTrue(connection.checkLS());
		connection.checkQueryServer("localhost");
		assertTrue(connection.stopInternalLS());
		// The server is already stopped, so a second stop returns false.
		assertFalse(connection.stopInternalLS());
	}

	// a session's transactions, its listeners and statistics
	@Test
	public void sessionAndTransactions() {
		final List<String> events = new ArrayList<String>();
		TransactionListener listener = new TransactionListener(1) {
			protected void onTransactionBegun(long id) {
				events.add("begun");
			}
			protected void onTransactionCheckpointed() {
				events.add("checkpointed");
			}
			protected void onTransactionCommitted() {
				events.add("committed");
			}
			protected void onTransactionAborted() {
				events.add("aborted");
			}
		};
		Session session = new Session();
		assertSame(session, Session.getCurrent());
		session.addTransactionListener(listener);
		session.startStatistics();
		session.begin();
		session.begin();
		// Nested begins only raise the nest count: the first commit leaves the transaction open
		// and the second one ends it.
		assertEquals(2, session.nestCount());
		session.commit();
		assertTrue(session.isOpen());
		session.commit();
		assertFalse(session.isOpen());
		session.begin();
		session.getTransaction().checkpoint();
		session.abort();
		session.stopStatistics();
		session.removeTransactionListener(listener);
		session.begin();
		session.commit();
		// The nested pair yields one "begun" and one "committed". The last begin and commit add
		// nothing because the listener has already been removed.
		assertEquals(Arrays.asList("begun", "committed", "begun", "checkpointed", "aborted"), events);
		session.terminate();
		assertTrue(session.isTerminated());
	}

	@Test(expected = TransactionNotInProgressException.class)
	public void commitWithoutTransaction() {
		Session session = new Session();
		try {
			session.commit();
		} finally {
			// The finally block terminates the session even though commit is expected to throw.
			session.terminate();
		}
	}

	// session pools
	@Test
	public void sessionPool() {
		connection.createSessionPool("pool", 1, 2);
		Session first = connection.getSessionFromPool("pool", "a");
		assertSame(first, Session.getCurrent());
		first.begin();
		try {
			// Returning a session whose transaction is open throws, so the session commits before
			// it goes back.
			connection.returnSessionToPool(first);
			fail("returned an active session");
		} catch (ooReturningActiveSessionToPool e) {
		}
		first.commit();
		connection.returnSessionToPool(first);
		// Asking again under the same name "a" gives back the session that was just returned.
		assertSame(first, connection.getSessionFromPool("pool", "a"));
		Session second = connection.getSessionFromPool("pool", "b");
		assertNotSame(first, second);
		try {
			// Sessions "a" and "b" are checked out, so a third name exceeds the pool's limit of
			// two.
			connection.getSessionFromPool("pool", "c");
			fail("more sessions than the pool's limit");
		} catch (ooTooManySessions e) {
		}
		connection.returnSessionToPool(second);
	}

	// a caller waiting at the pool's limit gets the session that another thread returns
	@Test
	public void sessionPoolWait() throws Exception {
		// the fourth argument becomes the pool's wait for a session, in seconds
		connection.createSessionPool("waiting", 1, 1, 5);
		Session first = connection.getSessionFromPool("waiting", "a");
		final Session[] got = new Session[1];
		Thread waiting = new Thread() {
			public void run() {
				got[0] = connection.getSessionFromPool("waiting", "b");
			}
		};
		waiting.start();
		// The half-second sleep gives the thread time to block, since the pool's limit of one is
		// already taken by "a".
		Thread.sleep(500);
		connection.returnSessionToPool(first);
		waiting.join();
		// The waiting caller receives the very session that was returned.
		assertSame(first, got[0]);
	}

	// two callers waiting at the pool's limit each get one of the sessions returned to it
	@Test
	public void sessionPoolTwoWaiters() throws Exception {
		connection.createSessionPool("twoWaiting", 2, 2, 5);
		Session a = connection.getSessionFromPool("twoWaiting", "a");
		Session b = connection.getSessionFromPool("twoWaiting", "b");
		final Object[] got = new Object[2];
		Thread[] waiting = new Thread[2];
		for (int i = 0; i < 2; i++) {
			final int k = i;
			waiting[i] = new Thread() {
				public void run() {
					try {
						got[k] = connection.getSessionFromPool("twoWaiting", "w");
					} catch (RuntimeException e) {
						// A failure is stored instead of escaping, so the set assertion reports it
						// rather than the thread dying and leaving null.
						got[k] = e;
					}
				}
			};
			waiting[i].start();
		}
		// Polls until each thread is in a timed wait, assumed to be inside getSessionFromPool,
		// before any session is returned.
		for (Thread t : waiting)
			while (t.getState() != Thread.State.TIMED_WAITING)
				Thread.sleep(10);
		connection.returnSessionToPool(a);
		connection.returnSessionToPool(b);
		for (Thread t : waiting)
			t.join();
		// Compared as sets because which waiter gets which session is not fixed.
		assertEquals(new HashSet<Object>(Arrays.asList(a, b)), new HashSet<Object>(Arrays.asList(got)));
	}

	// a pooled session whose transaction is open but not joined is aborted as it goes back, and
	// the thread stays in the session it had joined
	@Test
	public void sessionPoolReturnsOpenSessionNotJoined() {
		connection.createSessionPool("notJoined", 1, 1);
		Session pooled = connection.getSessionFromPool("notJoined", "a");
		pooled.begin();
		// The new session becomes the thread's current session, so the pooled session is open but
		// not joined.
		Session other = new Session();
		connection.returnSessionToPool(pooled);
		assertFalse(pooled.isOpen());
		// Returning the pooled session aborts its transaction and leaves the thread's current
		// session unchanged.
		assertSame(other, Session.getCurrent());
		other.begin();
		other.commit();
		other.terminate();
		// The aborted session is handed out again under its name.
		assertSame(pooled, connection.getSessionFromPool("notJoined", "a"));
		connection.returnSessionToPool(pooled);
	}
}
