/*
 * Exercises persistent objects on a fresh federation. setUp writes the two nested classes' names
 * to a schema file and runs ooschemaupgrade in a separate process before it opens the connection
 * and the one session that every test shares. Each test begins and commits its own transactions on
 * that session and creates a database under a name no other test uses. Person and Company hold the
 * two ends of one relationship; each end's static method names the other class and the field of
 * the inverse end. main runs in a child JVM that objects() starts, to read a committed object by
 * its id.
 */
package com.dorvevik.db.app;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorvevik.db.util.ooMap;
import com.dorvevik.pm.Access;

/**
 * Databases, containers, objects, names, scans and relationships on a federation of their own,
 * whose classes the engine's tool ooschemaupgrade registered in another process.
 */
public class ObjectsTest {
	/** A persistent class of the tests: fields, a reference, and the employer end of a relationship. */
	public static class Person extends ooObj {
		/**
		 * Accessors call fetch before reading a field and set calls markModified before writing,
		 * so loaded state is read and changes are written.
		 */
		private String name;
		private int age;
		private Person friend;
		private ToOneRelationship employer;

		private static ManyToOne employer_Relationship() {
			// The many-to-one employer end; its inverse is the staff field of Company.
			return new ManyToOne("employer", Company.class.getName(), "staff", (byte) 0, (byte) 0, false, false, (byte) 0);
		}

		public Person() {
		}

		Person(String name, int age) {
			this.name = name;
			this.age = age;
		}

		String name() {
			fetch();
			return name;
		}

		Person friend() {
			fetch();
			return friend;
		}

		void set(int age, Person friend) {
			markModified();
			this.age = age;
			this.friend = friend;
		}

		ToOneRelationship employer() {
			fetch();
			return employer;
		}
	}

	/** The other end: a to-many relationship to its staff. */
	public static class Company extends ooObj {
		private String name;
		private ToManyRelationship staff;

		private static OneToMany staff_Relationship() {
			// The one-to-many staff end; its inverse is the employer field of Person.
			return new OneToMany("staff", Person.class.getName(), "employer", (byte) 0, (byte) 0, false, false, (byte) 0);
		}

		public Company() {
		}

		Company(String name) {
			this.name = name;
		}

		ToManyRelationship staff() {
			fetch();
			return staff;
		}
	}

	static String boot;
	static Connection connection;
	static Session session;
	static ooFDObj fd;

	@BeforeClass
	public static void setUp() throws Exception {
		boot = ConnectionAndSessionTest.newFederation();
		// The schema file goes in the directory of the boot file made by newFederation.
		File classes = new File(new File(boot).getParent(), "classes.schema");
		FileWriter w = new FileWriter(classes);
		// One fully qualified class name per line.
		w.write(Person.class.getName() + "\n" + Company.class.getName() + "\n");
		w.close();
		Process p = new ProcessBuilder("sh", "stubs/oojava/bin/ooschemaupgrade", "-infile", classes.getPath(), boot)
				.inheritIO().start();
		assertEquals(0, p.waitFor());
		connection = Connection.open(boot, Connection.openReadWrite);
		// One session for all tests; tearDown terminates it before it closes the connection.
		session = new Session();
		fd = session.getFD();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		session.terminate();
		connection.close();
	}

	/** A second run: prints the fields of the object with the given id. */
	public static void main(String[] args) throws Exception {
		// Read-only: args[0] is the boot file and args[1] the object's id string, both passed by
		// objects().
		Connection c = Connection.open(args[0], Connection.openReadOnly);
		Session s = new Session();
		s.begin();
		Person p = (Person) s.getFD().objectFrom(args[1]);
		// Prints name, age and the friend's name separated by spaces; objects() expects "Ann 41
		// Bob".
		System.out.println(p.name() + " " + p.age + " " + p.friend().name());
		s.commit();
		s.terminate();
		c.close();
	}

	/**
	 * Every element must be a Person or a Company; anything else throws ClassCastException.
	 */
	static List<String> names(java.util.Iterator i) {
		List<String> l = new ArrayList<String>();
		while (i.hasNext()) {
			Object o = i.next();
			l.add(o instanceof Person ? ((Person) o).name() : ((Company) o).name);
		}
		return l;
	}

	// the tool's classes are in the schema; registering them again here changes nothing
	@Test
	public void schemaOfTheTool() {
		session.begin();
		long person = Access.getTypeNumberFor(Person.class.getName());
		connection.registerClass(Person.class.getName());
		// The type number is the same before and after registering again, so registerClass does
		// not renumber a known class.
		assertEquals(person, Access.getTypeNumberFor(Person.class.getName()));
		assertEquals(Company.class.getName(), Access.getQualifiedClassNameFor(Access.getTypeNumberFor(Company.class.getName())));
		session.commit();
	}

	// databases and containers, created, looked up by name and listed
	@Test
	public void databasesAndContainers() {
		session.begin();
		ooDBObj db = fd.newDB("b6");
		ooContObj cont = new ooContObj();
		// Adds a container named "people" to the new database.
		db.addContainer(cont, 0, "people", 0, 0);
		assertTrue(fd.hasDB("b6") && db.hasContainer("people"));
		// Within the session a lookup returns the same Java object that was added.
		assertSame(cont, db.lookupContainer("people"));
		session.commit();
		session.begin();
		// Databases are compared by number in the new transaction.
		assertEquals(db.getNumber(), fd.lookupDB("b6").getNumber());
		List<String> dbs = new ArrayList<String>();
		for (java.util.Iterator i = fd.containedDBs(); i.hasNext();)
			dbs.add(((ooDBObj) i.next()).getName());
		assertTrue(dbs.contains("b6"));
		java.util.Iterator conts = fd.lookupDB("b6").contains();
		assertSame(cont, conts.next());
		// The database holds exactly the one container that was added.
		assertFalse(conts.hasNext());
		session.commit();
	}

	// objects clustered, written at commit, read in a new session and by another process
	@Test
	public void objects() throws Exception {
		session.begin();
		ooDBObj db = fd.newDB("b8");
		Person ann = new Person("Ann", 40), bob = new Person("Bob", 7);
		db.cluster(ann);
		// bob is clustered near ann, and set then links ann to him and raises her age to 41.
		ann.cluster(bob);
		ann.set(41, bob);
		// The id is taken as a string so another session and another process can find the object.
		String oid = ann.getOid().getString();
		session.commit();

		Session other = new Session();
		other.begin();
		Person read = (Person) other.getFD().objectFrom(oid);
		// The second session gets its own Java instance of the committed object.
		assertNotSame(ann, read);
		read.lock(Transaction.WRITE);
		assertEquals("Bob", read.friend().name());
		assertEquals(41, read.age);
		Person copy = (Person) read.copy(read);
		copy.move(other.getFD().newDB("b8-moved"));
		assertEquals("b8-moved", copy.getContainer().getDB().getName());
		assertEquals("Ann", copy.name());
		copy.delete();
		// After delete the copy is no longer valid; the original, read by its id, is unaffected.
		assertFalse(copy.isValid());
		other.commit();
		other.terminate();
		// Creating the other session made it current, so the shared session is joined again for
		// the tests that follow.
		session.join();

		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java"));
		cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		// The child runs main with the same JVM arguments and classpath, passing the boot file and
		// the id.
		cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), ObjectsTest.class.getName(), boot, oid));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Standard error is merged into the stream and the stream is read to its end before
		// waitFor, so a full pipe cannot block the child and its output can serve as the failure
		// message.
		String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
		assertEquals(out, 0, p.waitFor());
		// endsWith lets other output come before the printed line.
		assertTrue(out, out.endsWith("Ann 41 Bob\n"));
	}

	// names in an object's, a container's and a database's scope, roots and name maps
	@Test
	public void names() throws Exception {
		session.begin();
		ooDBObj db = fd.newDB("b9");
		Person cy = new Person("Cy", 30), di = new Person("Di", 5);
		db.cluster(cy);
		cy.cluster(di);
		db.nameObj(cy, "cy");
		cy.getContainer().nameObj(di, "di");
		// Names go into five scopes: the database, the container, the object cy, the connection's
		// database root and an ooMap clustered near cy.
		cy.nameObj(di, "child");
		connection.getDatabase().bind(cy, "first");
		ooMap map = new ooMap();
		cy.cluster(map);
		map.add(di, "di");
		session.commit();
		session.begin();
		// In a new transaction every lookup gives the identical instances that were named.
		assertSame(cy, db.lookupObj("cy"));
		assertSame(di, cy.getContainer().lookupObj("di"));
		assertSame(di, cy.lookupObj("child"));
		assertSame(cy, connection.getDatabase().lookup("first"));
		assertSame(di, map.lookup("di"));
		session.commit();
	}

	// scans of a class with and without a predicate, the parallel scan
	@Test
	public void scans() throws Exception {
		session.begin();
		ooDBObj db = fd.newDB("b10");
		ooContObj cont = new ooContObj();
		db.addContainer(cont, 0, "c", 0, 0);
		Company acme = new Company("Acme");
		cont.cluster(acme);
		Person al = new Person("Al", 30), bo = new Person("Bo", 20), cid = new Person("Cid", 40);
		for (Person p : Arrays.asList(al, bo, cid))
			cont.cluster(p);
		al.employer().form(acme);
		// Al and Bo are employed by Acme; Cid has no employer.
		bo.employer().form(acme);
		assertEquals(3, names(cont.scan(Person.class.getName())).size());
		// Only Al passes: Cid is over 25 but his name does not start with A, and Bo is 20.
		assertEquals(Arrays.asList("Al"), names(cont.scan(Person.class.getName(), "age > 25 && name =~ 'A.*'")));
		// The predicate follows the employer relationship, so only the two people formed to Acme
		// match.
		assertEquals(Arrays.asList("Al", "Bo"), names(db.scan(Person.class.getName(), "employer.name == 'Acme'")));
		// Bo matches age 20 and Cid matches by name; this predicate uses =, OR and double quotes.
		assertEquals(Arrays.asList("Bo", "Cid"), names(fd.parallelScan(Person.class.getName(), "age = 20 OR name = \"Cid\"")));
		// Scanning the base class ooObj includes Companies; only Acme has that name.
		assertEquals(Arrays.asList("Acme"), names(db.parallelScan(ooObj.class.getName(), "name == 'Acme'")));
		// an index on the database, by its persistor's public methods
		Object dbp = db.persistor();
		Method add = dbp.getClass().getMethod("addIndex", String.class, String.class, String.class);
		Method has = dbp.getClass().getMethod("hasIndex", String.class);
		// getMethod finds only public methods; setAccessible lets invoke call them even when the
		// persistor's class is not public.
		add.setAccessible(true);
		has.setAccessible(true);
		add.invoke(dbp, Person.class.getName(), "age", "byAge");
		assertEquals(true, has.invoke(dbp, "byAge"));
		session.commit();
	}

	// to-one and to-many ends of one relationship, each kept as the inverse of the other
	@Test
	public void relationships() {
		session.begin();
		ooDBObj db = fd.newDB("b11");
		Company acme = new Company("Acme"), initech = new Company("Initech");
		Person fay = new Person("Fay", 1), gus = new Person("Gus", 2);
		for (ooObj o : Arrays.asList(acme, initech, fay, gus))
			db.cluster(o);
		fay.employer().form(acme);
		acme.staff().add(gus);
		// A Person added on the staff end shows the Company on its employer end.
		assertSame(acme, gus.employer().get());
		session.commit();
		session.begin();
		// Staff is listed in the order it was formed: Fay by her employer end, then Gus by Acme's
		// staff end.
		assertEquals(Arrays.asList("Fay", "Gus"), names(acme.staff().iterator()));
		// Forming Gus to Initech takes him off Acme's staff; removing Fay clears her employer end,
		// which leaves Acme's staff empty.
		gus.employer().form(initech);
		acme.staff().remove(fay);
		assertFalse(fay.employer().exists());
		assertFalse(acme.staff().exists());
		assertEquals(Arrays.asList("Gus"), names(initech.staff().iterator()));
		session.commit();
	}
}
