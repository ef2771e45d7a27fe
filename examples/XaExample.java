/*
 * Global (XA) transactions over the binding: two sessions give their XA resources
 * (Session.getXAResource), and this program plays the transaction manager's part: it starts a branch
 * in each, ends them, asks each to prepare, and commits both or rolls both back. Run it as README
 * "Start" shows:
 *   java -javaagent:stubs/oojava/target/oojava-standin.jar -Djava.library.path=stubs/oojava/target/native
 *        -cp target/classes:$(cat target/cp.txt) examples/XaExample.java DIR
 * DIR holds the database (xa.connection); a second run adds to the one the first run made.
 */
import java.io.File;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.ejb.Xid;

import solvelor.database.DatabaseManager;

public class XaExample {
	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "xa-db").getAbsoluteFile();
		String boot = new File(dir, "xa.connection").getPath();
		if (!new File(boot).exists()) {
			DatabaseManager.createLocalDatabase("xa", dir.getPath(), "localhost");
			System.out.println("Created the local database " + boot);
		}
		Connection connection = Connection.open(boot, Connection.openReadWrite);
		Session orders = new Session(), stock = new Session();
		// The last five digits of the clock, e.g. 1700000012345 % 100000 = 12345, give
		// "orders-12345". A new run thus usually names new databases.
		String n = Long.toString(System.currentTimeMillis() % 100000);

		// Both branches do their work and vote yes: both commit.
		run(1, orders, "orders-" + n, stock, "stock-" + n, false);
		// The stock branch fails (its session aborts): its vote is no, so both roll back.
		run(2, orders, "orders-" + n + "-lost", stock, "stock-" + n + "-lost", true);

		// Both sessions left their thread in branch, so orders can be joined again here.
		orders.join();
		orders.begin();
		System.out.print("Databases:");
		for (java.util.Iterator<?> i = orders.getFD().containedDBs(); i.hasNext();)
			System.out.print(" " + ((ooDBObj) i.next()).getName());
		System.out.println();
		orders.commit();
		orders.terminate();
		stock.terminate();
		connection.close();
	}

	/** The transaction manager: one global transaction with a branch in each session. */
	static void run(int gtrid, Session a, String dbA, Session b, String dbB, boolean fail) throws XAException {
		// Same global id, branch qualifiers 1 and 2: two branches of one global transaction.
		Xid xa = new Xid(1, new byte[] { (byte) gtrid }, new byte[] { 1 });
		Xid xb = new Xid(1, new byte[] { (byte) gtrid }, new byte[] { 2 });
		branch(a, xa, dbA, false);
		branch(b, xb, dbB, fail);
		// Separate declarators, so both branches are always asked to prepare before either
		// finishes.
		boolean yesA = vote(a, xa), yesB = vote(b, xb), yes = yesA && yesB;
		finish(a, xa, yesA, yes);
		finish(b, xb, yesB, yes);
		System.out.println("Global transaction " + gtrid + (yes ? " committed" : " rolled back"));
	}

	// The application's work in a branch: a new database.
	static void branch(Session s, Xid xid, String db, boolean fail) throws XAException {
		// Joined for the branch's work and left afterwards, so the other session can use the
		// thread.
		s.join();
		s.getXAResource().start(xid, XAResource.TMNOFLAGS);
		s.getFD().newDB(db);
		// A failing branch aborts instead of ending, so its prepare throws and it votes no.
		if (fail)
			s.abort();
		else
			s.getXAResource().end(xid, XAResource.TMSUCCESS);
		s.leave();
	}

	// A branch that voted no has been rolled back already.
	static void finish(Session s, Xid xid, boolean prepared, boolean commit) throws XAException {
		if (commit)
			s.getXAResource().commit(xid, false);
		else if (prepared)
			s.getXAResource().rollback(xid);
	}

	static boolean vote(Session s, Xid xid) {
		try {
			int v = s.getXAResource().prepare(xid);
			// A read-only answer also counts as yes.
			System.out.println("Branch " + xid.getBranchQualifier()[0] + " prepared: " + (v == XAResource.XA_OK ? "yes" : "read only"));
			return true;
		} catch (XAException e) {
			System.out.println("Branch " + xid.getBranchQualifier()[0] + " prepared: no (" + e.errorCode + ")");
			return false;
		}
	}
}
