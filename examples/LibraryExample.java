/*
 * The library's example: creates a local database with DatabaseManager, then uses the binding as
 * a caller does and prints what it did; last, Solvelor.connect opens the database and ends in the
 * licence refusal. Run it as README "Start" shows:
 *   java -javaagent:stubs/oojava/target/oojava-standin.jar -Djava.library.path=stubs/oojava/target/native
 *        -cp target/classes:$(cat target/cp.txt) examples/LibraryExample.java DIR
 * DIR holds the database (example.connection); a second run opens the one the first run made.
 */
import java.io.File;

import java.util.Iterator;

import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ShutdownListener;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.Access;

import solvelor.Solvelor;
import solvelor.SolvelorException;
import solvelor.database.DatabaseManager;

public class LibraryExample {
	/** The example's persistent class; the binding registers it in the schema on first use. */
	public static class Book extends ooObj {
		private String title;
		private int year;

		public Book() {
		}

		Book(String title, int year) {
			this.title = title;
			this.year = year;
		}

		String title() {
			// fetch() loads the stored state before the field is read, so a Book returned by
			// lookupObj or scan gives its saved title.
			fetch();
			return title;
		}
	}

	public static void main(String[] args) throws Exception {
		// Defaults to example-db in the working directory; made absolute so the boot path and the
		// log directory are full paths.
		File dir = new File(args.length > 0 ? args[0] : "example-db").getAbsoluteFile();
		String boot = new File(dir, "example.connection").getPath();
		// Only a missing boot file makes a new database, so a second run opens the first run's.
		if (!new File(boot).exists()) {
			DatabaseManager.createLocalDatabase("example", dir.getPath(), "localhost");
			System.out.println("Created the local database " + boot);
		}

		// Process-wide settings: the tuner and the logging options come before the first open.
		Connection.setTuner();
		Connection.setKernelOptions(0);
		Connection.setInstallSignalHandler(false);
		Connection.setLoggingOptions(1, false, true, dir.getPath(), "example.log");
		Connection.addShutdownHook(new ShutdownListener() {
			public void beforeObjyShutdown() {
				System.out.println("Shutdown: before");
			}
			public void afterObjyShutdown() {
				System.out.println("Shutdown: after");
			}
		});
		System.out.println("Binding: " + Access.getConfiguration());

		// Opened only after the process-wide settings above, which must precede the first open.
		Connection connection = Connection.open(boot, Connection.openReadWrite);
		System.out.println("Opened " + connection.getBootFilePath() + " in mode " + connection.getOpenMode()
			+ ", current: " + (Connection.current() == connection));
		connection.setMainLogListener(new LogListener() {
			protected void onLogItem(long level, String name, String message) {
				System.out.println("Main log listener: " + name + ", " + message);
			}
		});
		connection.addToMainLog("LibraryExample", "connection open");
		System.out.println("Client disk format: " + connection.stringFromDiskFormat(connection.getClientHostArch()));

		// Lock server and query server
		System.out.println("Lock server of the federation running: " + connection.checkLS());
		// The internal lock server runs only between here and its stop below, so the two localhost
		// checks run while it is up.
		System.out.println("Internal lock server started: " + connection.startInternalLS());
		System.out.println("Lock server on localhost: " + connection.checkLS("localhost"));
		System.out.println("Query server on localhost: " + connection.checkQueryServer("localhost"));
		System.out.println("Internal lock server stopped: " + connection.stopInternalLS());

		// A session and its transactions, heard by a listener and counted by the statistics
		Session session = new Session(200, 500, "example");
		session.addTransactionListener(new TransactionListener(1) {
			protected void onTransactionBegun(long id) {
				System.out.println("Listener: transaction " + id + " begun");
			}
			protected void onTransactionCheckpointed() {
				System.out.println("Listener: checkpointed");
			}
			protected void onTransactionCommitted() {
				System.out.println("Listener: committed");
			}
			protected void onTransactionAborted() {
				System.out.println("Listener: aborted");
			}
		});
		// Started before the first begin and stopped before terminate, so the statistics span
		// every transaction of this session.
		session.startStatistics();
		session.begin();
		System.out.println("Engine licence type: " + Access.getIGLicenseType() + " (none)");
		// Objects in a container, a name and a scan: the first run makes the books, a second finds them.
		connection.setUserClassLoader(Book.class.getClassLoader());
		ooFDObj fd = session.getFD();
		// The database, container, books and name are made only when library is absent, so later
		// runs find the same three books.
		if (!fd.hasDB("library")) {
			ooDBObj library = fd.newDB("library");
			ooContObj shelf = new ooContObj();
			library.addContainer(shelf, 0, "shelf", 0, 0);
			Book emma = new Book("Emma", 1815);
			for (Book b : new Book[] { emma, new Book("Ulysses", 1922), new Book("Dune", 1965) })
				shelf.cluster(b);
			// Only Emma gets a name; the others are reached by the scan.
			library.nameObj(emma, "oldest");
			System.out.println("Books clustered in the container shelf of the database library");
		}
		ooDBObj library = fd.lookupDB("library");
		System.out.println("Named \"oldest\": " + ((Book) library.lookupObj("oldest")).title());
		// year > 1900 drops Emma (1815); Ulysses (1922) and Dune (1965) both contain an "e", so
		// the scan yields those two.
		Iterator books = library.lookupContainer("shelf").scan(Book.class.getName(), "year > 1900 && title =~ '.*e.*'");
		while (books.hasNext())
			System.out.println("Scan found: " + ((Book) books.next()).title());
		session.commit();
		// Begin, checkpoint, then abort: the listener hears begun, checkpointed and aborted in
		// turn.
		session.begin();
		session.getTransaction().checkpoint();
		session.abort();
		session.stopStatistics();
		session.terminate();

		// A session pool: a returned session is handed out again
		connection.createSessionPool("example", 1, 2);
		Session pooled = connection.getSessionFromPool("example", "reader");
		pooled.begin();
		pooled.commit();
		connection.returnSessionToPool(pooled);
		// Printed, not checked: true only if the pool hands the returned session out again.
		System.out.println("Pooled session handed out again: "
			+ (connection.getSessionFromPool("example", "reader") == pooled));
		connection.returnSessionToPool(pooled);

		// Closed first, because Solvelor.connect opens the database itself.
		connection.close();
		System.out.println("Closed, open: " + connection.isOpen());

		// Solvelor's start opens the database and checks its licence. The project holds no licence
		// key, so the check refuses it: that refusal is the result here.
		try {
			Solvelor.connect(boot);
			System.out.println("Solvelor.connect: connected");
		} catch (SolvelorException e) {
			System.out.println("Solvelor.connect: refused: " + e.getMessage());
		}
	}
}
