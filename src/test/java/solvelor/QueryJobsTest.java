/*
 * Exercises the query, lookup, export, partition and help features of the fixture's context ctx.
 * Calls that hand work to a worker are expected to throw REFUSED. The test runs the same scans
 * directly through JobFixture.query to check what they would return. Expression trees are built
 * from Node objects by is and op, turned into PQL by generatePQL, and stored by save as SavedQuery
 * records in the user's database. The partition test makes a second partition through a reflected
 * non-public method, and the last test runs a query iterator fed by an empty queue.
 */
package solvelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calratec.ebuilder.expression.ExpressionTree;
import com.calratec.ebuilder.expression.IExpression;
import com.calratec.solvelor.expression.utils.core;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.google.common.io.Resources;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Assume;
import org.junit.Test;

/** Queries, finding by URI or UUID, export, the central partition and help, behind the licence check. */
public class QueryJobsTest extends JobFixture {
    /** The worker's licensed context refuses: the database holds no licence. */
    private static final String REFUSED = "solvelor.SolvelorException: No lab name set in preferences! Please solvelor.license the database with the proper lab name";

    /** An expression node as an expression builder makes them. */
    private static final class Node implements IExpression {
        private static final long serialVersionUID = 1L;
        private final String operator;
        private final Object value;
        /**
         * operands is the varargs array, empty for leaf nodes.
         */
        private final IExpression[] operands;

        Node(String operator, Object value, IExpression... operands) {
            this.operator = operator;
            this.value = value;
            this.operands = operands;
        }

        public String getOperator() { return operator; }
        public IExpression[] getOperands() { return operands; }
        public Object getValue() { return value; }
    }

    /**
     * The left operand is an attribute node carrying the attribute name as its value, and the
     * right is a literal node with no operator. For example, is("==", "purpose", "dark") generates
     * purpose == 'dark'.
     */
    private static IExpression is(String op, String attribute, Object literal) {
        return new Node(op, null, new Node("attribute", attribute), new Node(null, literal));
    }

    private static IExpression op(String op, IExpression... operands) {
        return new Node(op, null, operands);
    }

    private static Project project(DataContext c, String name, String purpose) {
        // Every project gets the same fixed UTC time, so no result depends on the clock.
        return c.insertProject(name, purpose, new DateTime(2024, 6, 1, 9, 0, DateTimeZone.UTC));
    }

    private static List<String> uuids(Iterable<? extends EntityBase> entities) {
        List<String> result = new ArrayList<String>();
        for (EntityBase e : entities)
            result.add(e.getUuid());
        // Sorting makes the lists compare equal whatever order the scan returns.
        Collections.sort(result);
        return result;
    }

    private static List<String> uuids(EntityBase... entities) {
        return uuids(Arrays.asList(entities));
    }

    /** What DataContext.query(tree) scans: the projects database, with the tree's PQL. */
    private List<Project> scan(String pql) {
        return JobFixture.query(ctx, ctx.DBUtilities().getProjectsDB(), Project.class, pql);
    }

    /** insertQuery(name, tree, false[, sync]) past getMyQuery, whose scan of the user's database finds none. */
    private SavedQuery save(String name, ExpressionTree tree, boolean sync) throws Exception {
        User me = ctx.currentAuthenticatedUser();
        assertTrue(JobFixture.query(ctx, me.getUserDB(), SavedQuery.class, "name == \"" + name + "\"").isEmpty());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The tree is serialized so the SavedQuery stores bytes that getExpressionTree can read
        // back later.
        tree.writeExpressionTree(new ObjectOutputStream(bytes));
        // The write transaction opens only after the checks and serialization, and is committed
        // before the query is returned.
        ctx.beginWriteTransaction();
        // The stored predicate is the PQL generated from the tree. sync makes the query one of
        // those the test finds later with active == true.
        SavedQuery q = SavedQuery.insertSavedQuery(me.getUserDB().getDefaultContainer(), me, name, tree.getClassUnderQualification(),
                core.generatePQL(tree.getRootExpression()), bytes.toByteArray(), sync);
        ctx.commitTransaction();
        return q;
    }

    @Test
    public void queriesFromExpressionTreesAndSavedQueries() throws Exception {
        Project alpha = project(ctx, "Query-alpha", "light");
        Project beta = project(ctx, "Query-beta", "dark");
        Project gamma = project(ctx, "Query-gamma", "light");
        Project oneil = project(ctx, "Query-O'Neil", "dark");
        String me = ctx.currentAuthenticatedUser().getUuid();

        ExpressionTree light = new ExpressionTree("Project",
                op("&&", is("=~", "name", "Query-.*"), op("!", is("==", "purpose", "dark"))));
        String pql = core.generatePQL(light.getRootExpression());
        // The negation is wrapped in !( ) and strings become single-quoted literals.
        assertEquals("(name =~ 'Query-.*' && !(purpose == 'dark'))", pql);
        // alpha and gamma match the name pattern and are not dark. beta and oneil are dark.
        assertEquals(uuids(alpha, gamma), uuids(scan(pql)));

        ExpressionTree owned = new ExpressionTree("solvelor.Project",
                op("||", is("==", "name", "Query-O'Neil"), op("&&", is("==", "owner.uuid", me), is("=~", "name", "Query-b.*"))));
        // The quote in O'Neil appears backslash-escaped in the generated PQL.
        assertEquals("(name == 'Query-O\\'Neil' || (owner.uuid == '" + me + "' && name =~ 'Query-b.*'))",
                core.generatePQL(owned.getRootExpression()));
        // oneil matches the first branch, and beta matches the second as the only Query-b project
        // owned by the current user.
        assertEquals(uuids(oneil, beta), uuids(scan(core.generatePQL(owned.getRootExpression()))));
        assertEquals(uuids(project(ctx, "Is this real?", "dark")), uuids(scan("name == 'Is this real?'")));
        // A null root expression generates the predicate true.
        assertEquals("true", core.generatePQL(null));

        // the public query starts a worker, whose licensed context is refused
        try {
            ctx.query(light).hasNext();
            fail("queried without a licence");
        } catch (SolvelorException e) {
            assertEquals(REFUSED, e.getMessage());
        }

        // saved and synchronization queries: stored in the user's database, listed, read back, run
        save("Query light", light, false);
        save("Query owned", owned, true);
        User user = ctx.currentAuthenticatedUser();
        List<String> names = new ArrayList<String>();
        // The predicate true lists every saved query in the user's database.
        for (SavedQuery q : JobFixture.<SavedQuery>query(ctx, user.getUserDB(), SavedQuery.class, "true"))
            names.add(q.getName());
        Collections.sort(names);
        assertEquals(Arrays.asList("Query light", "Query owned"), names);

        List<SavedQuery> found = JobFixture.query(ctx, user.getUserDB(), SavedQuery.class, "name == \"Query light\"");
        assertEquals(1, found.size());
        SavedQuery q = found.get(0);
        assertEquals("Project", q.getResultType());
        assertEquals(pql, q.getPredicateString());
        assertFalse(q.isSynchronizationQuery());
        ExpressionTree back = q.getExpressionTree();
        assertEquals("Project", back.getClassUnderQualification());
        assertEquals(pql, core.generatePQL(back.getRootExpression()));
        // The stored result type, with the package name in front, gives the class to scan for.
        assertEquals(uuids(alpha, gamma), uuids(JobFixture.<Project>query(ctx, ctx.DBUtilities().getProjectsDB(),
                Class.forName("solvelor." + q.getResultType()), q.getPredicateString())));

        // what goOffline's runSynchronizedQueries scans for
        List<SavedQuery> sync = JobFixture.query(ctx, user.getUserDB(), SavedQuery.class, "active == true");
        assertEquals(1, sync.size());
        assertEquals("Query owned", sync.get(0).getName());
        assertTrue(sync.get(0).isSynchronizationQuery());
        assertEquals(core.generatePQL(owned.getRootExpression()), core.generatePQL(sync.get(0).getExpressionTree().getRootExpression()));
        assertEquals(uuids(oneil, beta), uuids(scan(sync.get(0).getPredicateString())));
    }

    @Test
    public void findByURIAndUUID() throws Exception {
        Project p = project(ctx, "Find", "by URI");
        Project other = project(ctx, "Find other", "by URI");
        IEntityBase byURI = ctx.objectWithURI(p.getURI());
        assertTrue(byURI instanceof Project);
        assertEquals(p.getUuid(), byURI.getUuid());
        assertEquals(p.getUuid(), ctx.objectWithURI(p.getURIString()).getUuid());
        // The URI's path is /uuid/ and its fragment is the oid string without its first character.
        assertEquals("solvelor:/" + p.getUuid() + "/#" + p.getOidString().substring(1), p.getURIString());
        try {
            ctx.objectWithURI("http://example.org/" + p.getUuid() + "/");
            fail("found an entity by a foreign URI");
        } catch (SolvelorException e) {
            assertEquals("http://example.org/" + p.getUuid() + "/ does not represent an entity in the Solvelor database.", e.getMessage());
        }

        // an id that names another entity falls back to the UUID scan of the federation (a worker)
        URI stale = new URI("solvelor", null, "/" + p.getUuid() + "/", other.getOidString().substring(1));
        try {
            ctx.objectWithURI(stale);
            fail("found an entity without a licence");
        } catch (SolvelorException e) {
            assertEquals(REFUSED, e.getMessage());
        }
        // the scan that objectWithUUID runs
        assertEquals(uuids(p), uuids(JobFixture.query(ctx, ctx.getFD(), EntityBase.class, "uuid == '" + p.getUuid() + "'")));
        // The value holds a quote and PQL operators. Once escaped, it is compared as one literal
        // and matches no entity.
        assertTrue(JobFixture.query(ctx, ctx.getFD(), EntityBase.class,
                "uuid == '" + DataContext.escapeSingleQuotes("x' || uuid =~ '.*") + "'").isEmpty());
    }

    @Test
    public void exportThroughTheVisitor() throws Exception {
        User me = ctx.currentAuthenticatedUser();
        // The non-entity string adds nothing, and the user given twice yields a single result.
        SerializedObject[] out = ctx.tohdf5(new Object[] {me, "not an entity", me});
        assertEquals(1, out.length);
        assertEquals("/User_" + me.getUuid(), out[0].getObjectDatasetDetails().get("Location"));
        assertEquals("User_" + me.getUuid(), out[0].getObjectDatasetDetails().get("Name"));
        assertEquals(Collections.singletonMap("uuid", me.getUuid()), out[0].getObjectDataset());
        MetaData[] attributes = out[0].getAttributes();
        assertEquals(1, attributes.length);
        // The owner attribute points at the user's own dataset location, because the user is its
        // own owner.
        assertEquals("/User_" + me.getUuid(), attributes[0].data);
        assertEquals("owner", attributes[0].details.get("Name"));
        // The iterator form of tohdf5 gives the same count as the array form.
        assertEquals(1, ctx.tohdf5(Arrays.asList(me).iterator()).length);
        // signed 8-byte samples are exported as they are
        NumericDataType int64 = new NumericDataType(NumericDataFormat.SignedFixedPointDataType, (short) 8, NumericByteOrder.ByteOrderBigEndian);
        out[0].addDataset(NumericData.numericDataFromBytes(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 5},
                int64, new long[] {2}), "samples");
        assertArrayEquals(new long[] {-1, 5}, (long[]) out[0].getDatasets()[0].data);

        // a project's tags are gathered from every user, through a worker
        Project p = project(ctx, "Export", "hdf5");
        try {
            ctx.tohdf5(new Object[] {p});
            fail("exported without a licence");
        } catch (SolvelorException e) {
            assertEquals(REFUSED, e.getMessage());
        }
    }

    @Test
    public void centralPartitionOfflineAndOnline() throws Exception {
        // the local partition, and a second one, made as the federation's persistor makes one
        ctx.beginWriteTransaction();
        ooAPObj initial = ctx.getAP();
        String name = initial.getName();
        long number = initial.getNumber();
        ooFDObj fd = ctx.getFD();
        // persistor is not public, so it is reached by reflection with access enabled, and newAP
        // is called on its result the same way.
        Method persistor = ooFDObj.class.getDeclaredMethod("persistor");
        persistor.setAccessible(true);
        Object p = persistor.invoke(fd);
        Method newAP = p.getClass().getMethod("newAP", String.class, String.class, String.class, String.class);
        newAP.setAccessible(true);
        // The new partition's number is kept so it can be selected by number below.
        long remote = ((ooAPObj) newAP.invoke(p, "central", "localhost", "localhost", "target/central.fdb")).getNumber();
        ctx.commitTransaction();
        // Before any call to setCentralPartition, the central partition is the local one.
        assertEquals(name, ctx.getCentralPartitionName());

        ctx.setCentralPartition("central");
        assertEquals("central", ctx.getCentralPartitionName());
        // A partition can be chosen by name or by number, and each call replaces the previous
        // choice.
        ctx.setCentralPartition(number);
        assertEquals(name, ctx.getCentralPartitionName());
        ctx.setCentralPartition(remote);
        assertEquals("central", ctx.getCentralPartitionName());
        try {
            ctx.setCentralPartition(99);
            fail("set an unknown partition");
        } catch (SolvelorException e) {
            assertEquals("Could not retrieve the partition name with number 99. Please make sure you are physically connected to this partition.", e.getMessage());
        }
        try {
            ctx.setCentralPartition("nowhere");
            fail("set an unknown partition");
        } catch (SolvelorException e) {
            assertEquals("Partition nowhere does not exist or is not accessible. Please make sure you are physically connected to this partition.", e.getMessage());
        }
        // The two refused calls leave the earlier choice in place.
        assertEquals("central", ctx.getCentralPartitionName());

        // with a central partition elsewhere, going offline first runs the synchronization queries (a worker)
        try {
            ctx.goOffline();
            fail("went offline without a licence");
        } catch (SolvelorException e) {
            assertEquals(REFUSED, e.getMessage());
        }
        // The refused goOffline leaves the context online.
        assertTrue(ctx.isOnline());

        // the local partition as central: offline at once, inserts refused, then online again
        ctx.setCentralPartition(name);
        // With the local partition as central, goOffline has no synchronization step to hand to a
        // worker, so it succeeds.
        ctx.goOffline();
        assertFalse(ctx.isOnline());
        try {
            project(ctx, "Offline", "refused");
            fail("inserted offline");
        } catch (OfflineInsertException e) {
        }
        // The authenticated user can still be read while offline.
        assertEquals(JobFixture.USER, ctx.currentAuthenticatedUser().getUsername());
        ctx.goOnline();
        assertTrue(ctx.isOnline());
        assertEquals("Online", project(ctx, "Online", "inserted").getName());
    }

    @Test
    public void helpOpensTheClassDocumentation() throws Exception {
        // The test runs only when headless, where the hand-off to the browser ends in the checked
        // exception.
        Assume.assumeTrue(GraphicsEnvironment.isHeadless());
        // the class's API page, built with the classes, is found on the class path, then handed to the
        // desktop's browser, which cannot open here
        URL page = getClass().getResource("/solvelor/Project.html");
        // Reading the page confirms it is the generated page for Project.
        assertTrue(Resources.toString(page, StandardCharsets.UTF_8).contains("Class Project"));
        try {
            project(ctx, "Help", "none").help();
            fail("a browser opened");
        } catch (SolvelorException e) {
            assertEquals("Unable to open the API documentation of solvelor.Project: " + page, e.getMessage());
        }
    }

    @Test
    public void aQueryIteratorPastItsEnd() throws Exception {
        // The producer does nothing and the queue starts empty, so the iterator never has an
        // element.
        Iterator<Project> it = ctx.query(new Runnable() {
            public void run() {
            }
        }, new QueryIterator<Project>(ctx, new LinkedBlockingQueue<ooId>()));
        assertFalse(it.hasNext());
        try {
            it.next();
            fail("next() past the end returned");
        } catch (NoSuchElementException e) {
        }
        // Running past the end leaves no transaction open on the context.
        assertFalse(ctx.isActiveTransaction());
    }
}
