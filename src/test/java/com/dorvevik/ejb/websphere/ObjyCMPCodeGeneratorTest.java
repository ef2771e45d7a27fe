/*
 * Runs the command-line generator in a child JVM on a jar holding only an ejb-jar.xml, then
 * compiles the six sources it writes into tmp. The first test drives the generated function set
 * through the adapter inside one local transaction. It creates three accounts, updates one, and
 * runs primary-key, owner and balance finders. The session's user class loader is set to the
 * compiled classes so the bean class can be found. The second test only checks that a bean with
 * Date and BigDecimal fields produces code that compiles.
 */
package com.dorvevik.ejb.websphere;

import static org.junit.Assert.assertEquals;

import com.dorvevik.ejb.AppServer;
import com.dorvevik.ejb.UserConnection;
import com.dorvevik.jca.Connection;
import com.dorvevik.jca.ConnectionFactory;
import com.dorvevik.jca.IndexedRecord;
import com.dorvevik.jca.ManagedConnectionFactory;
import com.ibm.websphere.rsadapter.WSInteractionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * The generator's command line on the example ejb-jar (examples/websphere), then the generated
 * function set through the adapter, as the server calls it; and the generated code of a bean with
 * date and decimal fields.
 */
public class ObjyCMPCodeGeneratorTest {
	@Test
	public void generatedFunctionSetThroughAdapter() throws Exception {
		AppServer.start();
		File dir = Files.createTempDirectory("ejb").toFile(), classes = new File(dir, "classes");
		String cp = System.getProperty("java.class.path") + File.pathSeparator + classes;
		compile(cp, classes, "examples/websphere/bank/Account.java");
		// findRicherThan's '>' written as an entity, as XML needs for '<'
		generate(dir, cp, new String(Files.readAllBytes(new File("examples/websphere/META-INF/ejb-jar.xml").toPath()),
				"UTF-8").replace("a.balance > ?1", "a.balance &gt; ?1"));

		ConnectionFactory factory = (ConnectionFactory) new ManagedConnectionFactory().createConnectionFactory();
		ObjyEJBToRAAdapter adapter = new ObjyEJBToRAAdapter();
		Connection c = (Connection) adapter.getConnection(factory, null);
		((UserConnection) adapter.getNativeConnection(c)).getSession().getConnection()
				.setUserClassLoader(new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader()));
		Interaction ix = adapter.createInteraction(c);
		LocalTransaction tx = c.getLocalTransaction();
		tx.begin();
		// Each record lists id, owner and balance by position.
		adapter.executeCreate(ix, spec("Create"), record("a1", "ann", 100));
		adapter.executeCreate(ix, spec("Create"), record("a2", "bob", 30));
		// Store raises a2's balance from 30 to 70 before the finders run.
		adapter.executeUpdate(ix, spec("Store"), record("a2", "bob", 70), null, null, null);
		adapter.executeCreate(ix, spec("Create"), record("a3", "O'Neil", 10));
		// A finder returns a record of records, hence record(record(...)) for a single match.
		assertEquals(record(record("a1", "ann", 100)), adapter.executeFinder(ix, spec("FindByPrimaryKey"), record("a1")));
		assertEquals(record(record("a2", "bob", 70)), adapter.executeFinder(ix, spec("findByOwner"), record("bob")));
		// An owner with a quote in it must still be matched as a whole.
		assertEquals(record(record("a3", "O'Neil", 10)), adapter.executeFinder(ix, spec("findByOwner"), record("O'Neil")));
		// The balances are 100, 70 and 10, so two are above 50. Once a1 is removed, only one is.
		assertEquals(2, ((IndexedRecord) adapter.executeFinder(ix, spec("findRicherThan"), record(50))).size());
		adapter.executeRemove(ix, spec("Remove"), record("a1"), null);
		assertEquals(1, ((IndexedRecord) adapter.executeFinder(ix, spec("findRicherThan"), record(50))).size());
		tx.commit();
		c.close();
	}

	@Test
	public void generatedCodeCompilesForDateAndDecimalFields() throws Exception {
		File dir = Files.createTempDirectory("ejb").toFile(), bean = new File(dir, "Parcel.java");
		String cp = System.getProperty("java.class.path") + File.pathSeparator + new File(dir, "classes");
		Files.write(bean.toPath(), ("package shop; public abstract class Parcel { public abstract String getId();"
				+ " public abstract java.util.Date getSent(); public abstract java.math.BigDecimal getWeight(); }").getBytes());
		compile(cp, new File(dir, "classes"), bean.getPath());
		generate(dir, cp, "<ejb-jar><enterprise-beans><entity><ejb-class>shop.Parcel</ejb-class><prim-key-class>"
				+ "java.lang.String</prim-key-class><abstract-schema-name>Parcel</abstract-schema-name>"
				+ "<primkey-field>id</primkey-field></entity></enterprise-beans></ejb-jar>");
	}

	/** The generator's command line on an ejb-jar of this descriptor; compiles what it writes. */
	private static void generate(File dir, String cp, String ejbJar) throws Exception {
		// The jar is written into dir, which is the child's working directory, so the generator is
		// given just bank.jar.
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "bank.jar")))) {
			jar.putNextEntry(new JarEntry("META-INF/ejb-jar.xml"));
			jar.write(ejbJar.getBytes("UTF-8"));
		}
		// tmp must exist before the generator runs, and the count check below expects exactly six
		// files in it. The 42 argument matches the _42 suffix of the function set that spec names.
		new File(dir, "tmp").mkdir();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				cp + File.pathSeparator + new File("examples/websphere").getAbsolutePath(),
				ObjyCMPCodeGenerator.class.getName(), "42", "bank.jar").directory(dir).inheritIO().start();
		assertEquals(0, p.waitFor());
		assertEquals(6, new File(dir, "tmp").list().length);
		List<String> sources = new ArrayList<String>();
		for (File f : new File(dir, "tmp").listFiles())
			sources.add(f.getPath());
		// The sources are compiled into classes, the directory the first test's class loader
		// reads.
		compile(cp, new File(dir, "classes"), sources.toArray(new String[0]));
	}

	private static void compile(String cp, File out, String... sources) {
		List<String> args = new ArrayList<String>(Arrays.asList("-nowarn", "-d", out.getPath(), "-cp", cp));
		args.addAll(Arrays.asList(sources));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
	}

	@SuppressWarnings("unchecked")
	private static IndexedRecord record(Object... values) {
		IndexedRecord r = new IndexedRecord("Account");
		r.addAll(Arrays.asList(values));
		return r;
	}

	private static WSInteractionSpec spec(String function) {
		// Only the two name lookups are overridden. Every call in this class uses the same
		// function set and varies only the function name.
		return new WSInteractionSpec() {
			public String getFunctionSetName() {
				return "bank.websphere_deploy.DB2UDBNT_V8_1.AccountFunctionSet_42";
			}
			public String getFunctionName() {
				return function;
			}
		};
	}
}
