/*
 * The websphere-style CMP bridge (com.dorvevik.ejb.websphere.ObjyEJBToRAAdapter), with this program
 * in the application server's part. It takes the sample ejb-jar of examples/websphere and the
 * sources that ObjyCMPCodeGenerator wrote for it (README "Start" gives both commands), compiles
 * and loads them, and persists Account beans through the adapter, on a connection of the JCA
 * adapter in a local transaction. The JCA adapter opens the federation that OO_FD_BOOT names:
 *   OO_FD_BOOT=target/ejb/ejb.boot java -javaagent:stubs/oojava/target/oojava-standin.jar
 *        -Djava.library.path=stubs/oojava/target/native -cp target/classes:$(cat target/cp.txt)
 *        examples/WebsphereCmpExample.java target/bank.jar target/tmp
 */
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.resource.cci.IndexedRecord;
import javax.resource.cci.LocalTransaction;
import javax.tools.ToolProvider;

import com.dorvevik.ejb.UserConnection;
import com.dorvevik.ejb.websphere.ObjyEJBToRAAdapter;
import com.dorvevik.jca.Connection;
import com.dorvevik.jca.ConnectionFactory;
import com.dorvevik.jca.ManagedConnectionFactory;
import com.ibm.websphere.rsadapter.WSInteractionSpec;

public class WebsphereCmpExample {
	/**
	 * Set from the binding before any spec is made; every spec returns it.
	 */
	static String functionSet;

	public static void main(String[] args) throws Exception {
		// Deployment: the generated sources, compiled against the ejb-jar, and the bean's binding
		File jar = new File(args[0]), classes = Files.createTempDirectory("deploy").toFile();
		List<String> javac = new ArrayList<String>(Arrays.asList("-nowarn", "-d", classes.getPath(), "-cp",
			System.getProperty("java.class.path") + File.pathSeparator + jar));
		// Every file in args[1] is compiled. listFiles gives null if args[1] is not a directory.
		for (File f : new File(args[1]).listFiles())
			javac.add(f.getPath());
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
			throw new IllegalStateException("cannot compile " + args[1]);
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL(), classes.toURI().toURL() },
			WebsphereCmpExample.class.getClassLoader());
		String name = null;
		// The last file whose name contains AdaptorBinding wins, and F.java becomes the class
		// bank.websphere_deploy.DB2UDBNT_V8_1.F. If none matches, name stays null and loadClass
		// fails.
		for (String f : new File(args[1]).list())
			if (f.contains("AdaptorBinding"))
				name = "bank.websphere_deploy.DB2UDBNT_V8_1." + f.replace(".java", "");
		Object binding = loader.loadClass(name).newInstance();
		functionSet = (String) binding.getClass().getMethod("getFunctionSetName").invoke(binding);
		System.out.println("Function set: " + functionSet);

		// A connection of the JCA adapter, which loads the bean's classes with the deployment's loader
		ConnectionFactory factory = (ConnectionFactory) new ManagedConnectionFactory().createConnectionFactory();
		ObjyEJBToRAAdapter adapter = new ObjyEJBToRAAdapter();
		Connection connection = (Connection) adapter.getConnection(factory, null);
		((UserConnection) adapter.getNativeConnection(connection)).getSession().getConnection().setUserClassLoader(loader);
		javax.resource.cci.Interaction ix = adapter.createInteraction(connection);
		LocalTransaction tx = connection.getLocalTransaction();

		// Records hold a bean's CMP fields in the order of its injector: id, owner, balance
		tx.begin();
		// a1 starts with 100 and a2 with 30.
		adapter.executeCreate(ix, spec("Create"), record("a1", "ann", 100));
		adapter.executeCreate(ix, spec("Create"), record("a2", "bob", 30));
		tx.commit();

		tx.begin();
		System.out.println("FindByPrimaryKey a1: " + adapter.executeFinder(ix, spec("FindByPrimaryKey"), record("a1")));
		// After this store a2 holds 70 and a1 holds 100, both above 50.
		adapter.executeUpdate(ix, spec("Store"), record("a2", "bob", 70), null, null, null);
		System.out.println("findByOwner bob: " + adapter.executeFinder(ix, spec("findByOwner"), record("bob")));
		System.out.println("findRicherThan 50: " + adapter.executeFinder(ix, spec("findRicherThan"), record(50)));
		adapter.executeRemove(ix, spec("Remove"), record("a1"), null);
		adapter.executeRemove(ix, spec("Remove"), record("a2"), null);
		// Both created accounts are removed by now.
		System.out.println("findRicherThan 0, after Remove: " + adapter.executeFinder(ix, spec("findRicherThan"), record(0)));
		tx.commit();
		connection.close();
	}

	@SuppressWarnings("unchecked")
	static IndexedRecord record(Object... values) {
		// Named Account, after the bean the record belongs to.
		IndexedRecord r = new com.dorvevik.jca.IndexedRecord("Account");
		// Values go in the order given: id, owner, balance for a full record, or one finder
		// argument.
		r.addAll(Arrays.asList(values));
		return r;
	}

	/** The server's interaction spec: the function set and the function a persistence call names. */
	static WSInteractionSpec spec(String function) {
		return new WSInteractionSpec() {
			public String getFunctionSetName() {
				return functionSet;
			}
			public String getFunctionName() {
				return function;
			}
		};
	}
}
