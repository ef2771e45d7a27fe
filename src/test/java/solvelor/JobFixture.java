package solvelor;

import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooObj;
import com.google.common.collect.Lists;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;

import solvelor.database.DatabaseManager;

/**
 * One local database for the tests of the jobs behind the licence check, made once, with one user.
 * Contexts are built as the licensed path builds them before it checks the licence. A test class that
 * extends it gets {@link #ctx}, logged in as the user before each test and closed after it.
 */
public abstract class JobFixture {
    /**
     * The fixture's one user, added when the database is made and logged in on every test's
     * context.
     */
    static final String USER = "ann";
    static final String PASSWORD = "ann's password";

    private static DataStoreCoordinator coordinator;

    protected DataContext ctx;

    @Before
    public void logInBeforeTest() throws Exception {
        ctx = login();
    }

    @After
    public void closeAfterTest() {
        ctx.close();
    }

    /**
     * Synchronized and lazy, so the database and its user are made once for every test class in
     * the JVM, and later calls reuse them. Objects left by one test stay visible to the others.
     */
    static synchronized DataStoreCoordinator coordinator() throws Exception {
        if (coordinator == null) {
            // Files.createTempDirectory needs the "target" directory to exist already, or it
            // throws.
            File dir = Files.createTempDirectory(Paths.get("target"), "jobs").toFile();
            String path = new File(dir, "jobs.connection").getPath();
            DatabaseManager.createLocalDatabase(path, "localhost");
            coordinator = DataStoreCoordinator.coordinatorWithConnectionFile(path);
            DataContext first = context();
            first.addUser(USER, PASSWORD);
            first.close();
        }
        return coordinator;
    }

    /**
     * DataContext.getContext(session, coordinator, false) on a new session of the coordinator, whose
     * connection is made the current one first (other coordinators may be open).
     */
    static DataContext context() throws Exception {
        coordinator().activate();
        // Looked up as declared methods, so non-public ones are reached too. A rename of either
        // method fails here with NoSuchMethodException.
        Method session = DataStoreCoordinator.class.getDeclaredMethod("createSession");
        Method context = DataContext.class.getDeclaredMethod("getContext", Session.class, DataStoreCoordinator.class, boolean.class);
        session.setAccessible(true);
        context.setAccessible(true);
        try {
            return (DataContext) context.invoke(null, session.invoke(coordinator()), coordinator(), false);
        } catch (InvocationTargetException e) {
            // Unwrapped so that callers and tests see the exception the method itself threw.
            throw (Exception) e.getCause();
        }
    }

    /** A new context with the fixture's user logged in. */
    static DataContext login() throws Exception {
        DataContext ctx = context();
        ctx.authenticateUser(USER, PASSWORD);
        return ctx;
    }

    /**
     * What DataContext.query(scope, entity, pql) yields: the same PQL (through transformPQL), scanned
     * by a worker on a context of its own logged in as the caller's user, and resolved by the
     * caller's QueryIterator. Only the worker's licensed getContext is replaced by context().
     */
    static <T extends EntityBase> List<T> query(DataContext caller, final Object scope, final Class<?> entity, String pql) {
        // The PQL is transformed on the caller, before the worker starts.
        final String predicate = caller.transformPQL(pql);
        final URI user = caller.currentAuthenticatedUser().getURI();
        // Only the scope's id and the user's URI cross to the worker, which looks both up again on
        // its own context. For a federation scope the id stays null and is unused.
        caller.beginTransaction();
        final ooId oid = scope instanceof ooDBObj ? ((ooDBObj) scope).getOid()
                : scope instanceof ooContObj ? ((ooContObj) scope).getOid() : null;
        caller.commitTransaction();

        // Bounded: put blocks at 1000 ids until the caller's iterator takes some.
        final BlockingQueue<ooId> queue = new LinkedBlockingQueue<ooId>(1000);
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                DataContext ctx;
                try {
                    ctx = context();
                    ctx.setAuthenticatedUser((User) ctx.objectWithURI(user));
                } catch (Exception e) {
                    // run cannot throw checked exceptions, so a failure to set up the context is
                    // rethrown unchecked.
                    throw new SolvelorException(e.getMessage(), e);
                }
                ctx.beginTransaction();
                try {
                    ooFDObj fd = ctx.getSession().getFD();
                    // The federation and a database are scanned in parallel; a container is
                    // scanned plainly.
                    Iterator<?> itr = scope instanceof ooFDObj ? fd.parallelScan(entity.getName(), predicate)
                            : scope instanceof ooDBObj ? ((ooDBObj) fd.objectFrom(oid)).parallelScan(entity.getName(), predicate)
                            : ((ooContObj) fd.objectFrom(oid)).scan(entity.getName(), predicate);
                    while (itr.hasNext())
                        queue.put(((ooObj) itr.next()).getOid());
                } catch (InterruptedException e) {
                } finally {
                    ctx.commitTransaction();
                    ctx.close();
                }
            }
        };
        return Lists.newArrayList(caller.query(worker, new QueryIterator<T>(caller, queue)));
    }
}
