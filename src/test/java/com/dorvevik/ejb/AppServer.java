package com.dorvevik.ejb;

import static org.junit.Assert.assertEquals;

import com.dorvevik.db.app.Connection;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.naming.Context;
import javax.naming.spi.NamingManager;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

/**
 * The application server's part in the tests of ejb and jca: the federation that OO_FD_BOOT names,
 * made with the engine's tool when it is missing, and a transaction manager that JNDI gives. Its
 * global transactions start, end and commit the XA resources enlisted in them.
 */
public final class AppServer {
	/**
	 * One static transaction: only one global transaction at a time, shared by every thread.
	 */
	private static Transaction current;
	private static int count;

	/**
	 * Answers only begin, getTransaction and commit; any other call throws.
	 */
	private static final TransactionManager tm = proxy(TransactionManager.class, (p, m, a) -> {
		switch (m.getName()) {
		case "begin":
			current = transaction();
			return null;
		case "getTransaction":
			return current;
		case "commit":
			current.commit();
			current = null;
			return null;
		}
		throw new UnsupportedOperationException(m.getName());
	});

	/**
	 * The first call makes a new federation for this run and binds the transaction manager. Each
	 * call makes the connection to that federation, which the data source uses, the current one.
	 */
	public static synchronized TransactionManager start() throws Exception {
		File boot = new File(System.getenv("OO_FD_BOOT"));
		// The builder can be set only once per JVM, so the federation is made anew only on the
		// first call.
		if (!NamingManager.hasInitialContextFactoryBuilder()) {
			// A federation left from an earlier run is deleted so each run starts empty.
			if (boot.exists())
				tool("oodeletefd", boot.getPath());
			boot.getParentFile().mkdirs();
			tool("oonewfd", "-fdfilepath", boot.getPath() + ".fdb", boot.getPath());
			// Every context returns tm for any lookup name and null from other methods.
			NamingManager.setInitialContextFactoryBuilder(env -> e -> proxy(Context.class,
					(p, m, a) -> m.getName().equals("lookup") ? tm : null));
		}
		Connection.open(boot.getPath(), Connection.openReadWrite).join();
		return tm;
	}

	/** Runs the engine's tool of this name. */
	private static void tool(String name, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList("sh", "stubs/oojava/bin/" + name));
		command.addAll(Arrays.asList(args));
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	private static Transaction transaction() {
		// One byte: counts 1 to 255, then 256 wraps to 0, so ids repeat after 256 transactions.
		byte[] id = { (byte) ++count };
		Xid xid = new Xid(1, id, id);
		List<XAResource> resources = new ArrayList<XAResource>();
		int[] status = { Status.STATUS_ACTIVE };
		return proxy(Transaction.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getStatus":
				return status[0];
			case "enlistResource":
				((XAResource) a[0]).start(xid, XAResource.TMNOFLAGS);
				return resources.add((XAResource) a[0]);
			case "commit":
				// Each resource is ended and committed in one phase, with no prepare.
				for (XAResource r : resources) {
					r.end(xid, XAResource.TMSUCCESS);
					r.commit(xid, true);
				}
				status[0] = Status.STATUS_COMMITTED;
				return null;
			// Identity hashCode and equals let the proxy serve as a hash key.
			case "hashCode":
				return System.identityHashCode(p);
			case "equals":
				return p == a[0];
			case "toString":
				return "transaction " + id[0];
			}
			throw new UnsupportedOperationException(m.getName());
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler h) {
		return (T) Proxy.newProxyInstance(AppServer.class.getClassLoader(), new Class[] { type }, h);
	}
}
