/*
 * The weblogic-style CMP plug-in (com.dorvevik.ejb.weblogic.ejb20), with this program in the
 * application server's part: it deploys the small ejb-jar in examples/weblogic (bean Item, its
 * home, its clustering), has the plug-in generate the bean's persistence code, compiles and loads
 * it, and then runs bean calls in global transactions whose XA resource is the plug-in's session.
 * The plug-in's data source opens the federation that OO_FD_BOOT names. Run it as README "Start"
 * shows:
 *   OO_FD_BOOT=target/ejb/ejb.boot java -javaagent:stubs/oojava/target/oojava-standin.jar
 *        -Djava.library.path=stubs/oojava/target/native -cp target/classes:$(cat target/cp.txt)
 *        examples/WeblogicCmpExample.java
 */
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EntityBean;
import javax.naming.Context;
import javax.naming.spi.NamingManager;
import javax.tools.ToolProvider;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

import com.dorvevik.ejb.UserConnection;
import com.dorvevik.ejb.XADataSource;
import com.dorvevik.ejb.Xid;
import com.dorvevik.ejb.weblogic.ejb20.OFJCMPCodeGenerator;
import com.dorvevik.ejb.weblogic.ejb20.OFJCMPDeployer;
import com.dorvevik.ejb.weblogic.ejb20.OFJJarDeployment;
import com.dorvevik.ejb.weblogic.ejb20.OFJPersistenceManager;

import weblogic.ejb20.deployer.EntityBeanQueryImpl;
import weblogic.ejb20.manager.BaseEntityManager;
import weblogic.ejb20.persistence.spi.CMPBeanDescriptor;

public class WeblogicCmpExample {
	/**
	 * The global transaction in progress. It is set by begin, cleared by commit and returned by
	 * the proxy transaction manager's getTransaction.
	 */
	static Transaction current;

	public static void main(String[] args) throws Throwable {
		// Deployment: the ejb-jar's classes and descriptor, the bean's description, the plug-in's code
		File jar = Files.createTempDirectory("ejb").toFile();
		// The jar directory is on the class path so the generated code compiles against Item and
		// ItemHome.
		String cp = System.getProperty("java.class.path") + File.pathSeparator + jar;
		compile(jar, cp, "examples/weblogic/shop/Item.java", "examples/weblogic/shop/ItemHome.java");
		new File(jar, "META-INF").mkdir();
		// Copied under META-INF of the jar directory, where the loader below finds it as a
		// resource.
		Files.copy(new File("examples/weblogic/META-INF/objectivity-cmp-jar.xml").toPath(),
			new File(jar, "META-INF/objectivity-cmp-jar.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Parent is this class's loader, so shop classes share the plug-in's and javax.ejb's
		// classes. A directory URL is read at lookup, so Item_CMP, compiled here later, is still
		// found.
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, WeblogicCmpExample.class.getClassLoader());
		// LinkedHashSet keeps the field order name, price. In each query ?1 is the finder's first
		// argument: String for findByName, int for findCheaperThan.
		CMPBeanDescriptor bean = new CMPBeanDescriptor("Item", "Item", loader.loadClass("shop.Item"), null,
			loader.loadClass("shop.ItemHome"), String.class, new LinkedHashSet<String>(Arrays.asList("name", "price")),
			new LinkedHashSet<String>(Arrays.asList("name")), Arrays.asList(
				new EntityBeanQueryImpl("findByName", new String[] { "java.lang.String" },
					"SELECT OBJECT(i) FROM Item i WHERE i.name = ?1"),
				new EntityBeanQueryImpl("findCheaperThan", new String[] { "int" },
					"SELECT OBJECT(i) FROM Item i WHERE i.price < ?1")));
		Map<String, String> params = new HashMap<String, String>();
		// The package must be shop: the generated class is loaded below as shop.Item_CMP.
		params.put("codegen.packageName", "shop");
		OFJCMPDeployer deployer = new OFJCMPDeployer();
		deployer.setup(new OFJJarDeployment());
		deployer.setParameters(params);
		deployer.setCMPBeanDescriptor(bean);
		deployer.readTypeSpecificData(null, "Item");
		OFJCMPCodeGenerator generator = new OFJCMPCodeGenerator();
		deployer.preCodeGeneration(generator);
		// Written into the shop package directory, and compiled into the jar directory next to
		// Item.
		File source = generator.generate(new File(jar, "shop"));
		deployer.postCodeGeneration(generator);
		compile(jar, cp, source.getPath());
		System.out.println("Generated and compiled " + source.getName());

		// The bean's home at run time: its persistence manager and bean pool
		Class<?> cmp = loader.loadClass("shop.Item_CMP");
		OFJPersistenceManager pm = new OFJPersistenceManager();
		deployer.initializePersistenceManager(pm);
		pm.setup(new BaseEntityManager(cmp));
		// Field.set with a null target works only on a static field. The generated class reaches
		// its persistence manager through it.
		cmp.getField("__WL_pm").set(null, pm);
		// Installed before the first begin. The builder can be set only once per JVM; a second
		// call throws IllegalStateException.
		installTransactionManager();

		// ejbCreate and ejbStore of two beans, in one global transaction
		UserConnection uc = begin(pm);
		// Each row is {name, price}, passed as the arguments of ejbCreate(String, int); the
		// Integer is unboxed by reflection.
		for (Object[] item : new Object[][] { { "lamp", 12 }, { "desk", 80 } }) {
			EntityBean b = pm.getBeanFromPool();
			cmp.getMethod("ejbCreate", String.class, int.class).invoke(b, item);
			b.ejbStore();
		}
		commit(uc);

		// The finders, in the next one
		uc = begin(pm);
		EntityBean b = pm.getBeanFromPool();
		print("findByPrimaryKey(\"desk\")", pm.findByPrimaryKey(b, cmp.getMethod("ejbFindByPrimaryKey", Object.class), "desk"));
		print("findByName(\"lamp\")", pm.scalarFinder(b, cmp.getMethod("ejbFindByName", String.class), new Object[] { "lamp" }));
		// Only lamp (12) costs less than 50; desk (80) does not.
		for (Object found : pm.collectionFinder(b, cmp.getMethod("ejbFindCheaperThan", int.class), new Object[] { 50 }))
			print("findCheaperThan(50)", found);
		commit(uc);
	}

	/**
	 * Called reflectively because the bean's class comes from the other loader.
	 */
	static void print(String finder, Object bean) throws Exception {
		System.out.println(finder + ": " + bean.getClass().getMethod("getName").invoke(bean) + ", "
			+ bean.getClass().getMethod("getPrice").invoke(bean));
	}

	/**
	 * Needs a JDK, since getSystemJavaCompiler is null without javac. Null streams send javac's
	 * messages to the standard streams; a nonzero result throws.
	 */
	static void compile(File out, String cp, String... sources) {
		List<String> args = new ArrayList<String>(Arrays.asList("-d", out.getPath(), "-cp", cp, "-nowarn"));
		args.addAll(Arrays.asList(sources));
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
			throw new IllegalStateException("cannot compile " + Arrays.asList(sources));
	}

	// The server's transaction manager: a global transaction enlists the session of the plug-in's
	// connection as its XA resource; the plug-in's pool hands that connection out within it.

	static UserConnection begin(OFJPersistenceManager pm) throws Exception {
		// current is set before the connection is taken, so getTransaction already returns it
		// while the pool hands the connection out.
		current = transaction();
		UserConnection uc = XADataSource.getDataSource().getUserConnection(pm.getClassLoader());
		current.enlistResource(uc.getSession().getXAResource());
		return uc;
	}

	/**
	 * Commits every enlisted branch, then clears current, and only then closes the connection.
	 */
	static void commit(UserConnection uc) throws Exception {
		current.commit();
		current = null;
		uc.close();
	}

	static void installTransactionManager() throws Exception {
		// Only getTransaction is answered; any other call throws UnsupportedOperationException.
		TransactionManager tm = proxy(TransactionManager.class, (p, m, a) -> {
			if (m.getName().equals("getTransaction"))
				return current;
			throw new UnsupportedOperationException(m.getName());
		});
		// lookup returns the transaction manager for any name; every other Context method returns
		// null.
		NamingManager.setInitialContextFactoryBuilder(env -> e -> proxy(Context.class,
			(p, m, a) -> m.getName().equals("lookup") ? tm : null));
	}

	static Transaction transaction() {
		// Every transaction uses the same Xid. Transactions run one at a time and each commits
		// before the next begins.
		Xid xid = new Xid(1, new byte[] { 1 }, new byte[] { 1 });
		List<XAResource> resources = new ArrayList<XAResource>();
		// An array, so the lambda can change the status it captured.
		int[] status = { Status.STATUS_ACTIVE };
		return proxy(Transaction.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getStatus":
				return status[0];
			case "enlistResource":
				((XAResource) a[0]).start(xid, XAResource.TMNOFLAGS);
				return resources.add((XAResource) a[0]);
			case "commit":
				for (XAResource r : resources) {
					r.end(xid, XAResource.TMSUCCESS);
					// One-phase commit with no prepare: each resource ends and commits on its own.
					r.commit(xid, true);
				}
				status[0] = Status.STATUS_COMMITTED;
				return null;
			// Identity hashCode and equals let the proxy serve as a key or set element.
			case "hashCode":
				return System.identityHashCode(p);
			case "equals":
				return p == a[0];
			}
			throw new UnsupportedOperationException(m.getName());
		});
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, InvocationHandler h) {
		return (T) Proxy.newProxyInstance(WeblogicCmpExample.class.getClassLoader(), new Class[] { type }, h);
	}
}
