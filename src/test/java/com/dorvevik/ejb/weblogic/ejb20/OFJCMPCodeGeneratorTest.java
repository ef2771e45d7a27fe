/*
 * Runs the CMP plug-in end to end in one JVM. It compiles the example bean and home into a temp
 * directory and copies the descriptor there. It then describes the bean to the deployer, generates
 * and compiles the persistence class, and wires a persistence manager into its static __WL_pm
 * field. Three beans are created in a global transaction with the database session enlisted. The
 * test then checks primary-key, scalar and collection finders, including a name that holds both
 * quote characters.
 */
package com.dorvevik.ejb.weblogic.ejb20;

import static org.junit.Assert.assertEquals;

import com.dorvevik.ejb.AppServer;
import com.dorvevik.ejb.UserConnection;
import com.dorvevik.ejb.XADataSource;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import javax.ejb.EntityBean;
import javax.tools.ToolProvider;
import javax.transaction.TransactionManager;

import org.junit.Test;

import weblogic.ejb20.deployer.EntityBeanQueryImpl;
import weblogic.ejb20.manager.BaseEntityManager;
import weblogic.ejb20.persistence.spi.CMPBeanDescriptor;

/**
 * The plug-in as the server uses it: it deploys the example ejb-jar (examples/weblogic), generates
 * the bean's persistence code, and then stores beans, runs their finders and removes one in a global
 * transaction.
 */
public class OFJCMPCodeGeneratorTest {
	@Test
	public void generatedBeanStoresAndFinds() throws Throwable {
		TransactionManager tm = AppServer.start();
		File dir = Files.createTempDirectory("ejb").toFile();
		compile(dir, "examples/weblogic/shop/Item.java", "examples/weblogic/shop/ItemHome.java");
		new File(dir, "META-INF").mkdir();
		Files.copy(new File("examples/weblogic/META-INF/objectivity-cmp-jar.xml").toPath(),
				new File(dir, "META-INF/objectivity-cmp-jar.xml").toPath());
		// Classes in shop are loaded from dir, with the test's loader as parent for everything
		// else.
		ClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, getClass().getClassLoader());
		OFJCMPDeployer deployer = new OFJCMPDeployer();
		// The generated class lands in this package, which is why it is loaded below as
		// shop.Item_CMP.
		deployer.setParameters(Collections.singletonMap("codegen.packageName", "shop"));
		// The descriptor gives String as the key type, name and price as the stored fields, name
		// as the key field, and the two finder queries with their parameter types.
		deployer.setCMPBeanDescriptor(new CMPBeanDescriptor("Item", "Item", loader.loadClass("shop.Item"), null,
				loader.loadClass("shop.ItemHome"), String.class, new LinkedHashSet<String>(Arrays.asList("name", "price")),
				Collections.singleton("name"), Arrays.asList(
						new EntityBeanQueryImpl("findByName", new String[] { "java.lang.String" },
								"SELECT OBJECT(i) FROM Item i WHERE i.name = ?1"),
						new EntityBeanQueryImpl("findCheaperThan", new String[] { "int" },
								"SELECT OBJECT(i) FROM Item i WHERE i.price < ?1"))));
		OFJCMPCodeGenerator generator = new OFJCMPCodeGenerator();
		deployer.preCodeGeneration(generator);
		// generate returns the path of the source it wrote. That source is compiled into dir,
		// where the loader finds it.
		compile(dir, generator.generate(new File(dir, "shop")).getPath());
		Class<?> cmp = loader.loadClass("shop.Item_CMP");
		OFJPersistenceManager pm = new OFJPersistenceManager();
		pm.setup(new BaseEntityManager(cmp));
		// The field is static, so null is passed as the target object.
		cmp.getField("__WL_pm").set(null, pm);

		tm.begin();
		UserConnection uc = XADataSource.getDataSource().getUserConnection(pm.getClassLoader());
		// Enlisting the session's XA resource makes the stores, finds and removal below part of
		// the transaction committed at the end.
		tm.getTransaction().enlistResource(uc.getSession().getXAResource());
		for (Object[] item : new Object[][] { { "lamp", 12 }, { "desk", 80 }, { "Ann's 12\" shelf", 90 } }) {
			EntityBean b = pm.getBeanFromPool();
			// Each row's name and price are passed as the ejbCreate arguments, and ejbStore then
			// writes the bean.
			cmp.getMethod("ejbCreate", String.class, int.class).invoke(b, item);
			b.ejbStore();
		}
		EntityBean b = pm.getBeanFromPool();
		Object desk = pm.findByPrimaryKey(b, cmp.getMethod("ejbFindByPrimaryKey", Object.class), "desk");
		assertEquals(80, cmp.getMethod("getPrice").invoke(desk));
		Object lamp = pm.scalarFinder(b, cmp.getMethod("ejbFindByName", String.class), new Object[] { "lamp" });
		assertEquals(12, cmp.getMethod("getPrice").invoke(lamp));
		// a string argument with quotes in it is matched as a whole
		Object shelf = pm.scalarFinder(b, cmp.getMethod("ejbFindByName", String.class), new Object[] { "Ann's 12\" shelf" });
		assertEquals(90, cmp.getMethod("getPrice").invoke(shelf));
		assertEquals(90, cmp.getMethod("getPrice").invoke(pm.findByPrimaryKey(b, cmp.getMethod("ejbFindByPrimaryKey", Object.class), "Ann's 12\" shelf")));
		// Prices are 12, 80 and 90, so only lamp is under 50. Once lamp is removed, the same
		// finder returns none.
		assertEquals(1, pm.collectionFinder(b, cmp.getMethod("ejbFindCheaperThan", int.class), new Object[] { 50 }).size());
		((EntityBean) lamp).ejbRemove();
		assertEquals(0, pm.collectionFinder(b, cmp.getMethod("ejbFindCheaperThan", int.class), new Object[] { 50 }).size());
		tm.commit();
		uc.close();
	}

	private static void compile(File dir, String... sources) {
		String[] args = { "-nowarn", "-d", dir.getPath(), "-cp", System.getProperty("java.class.path") + File.pathSeparator + dir };
		String[] all = Arrays.copyOf(args, args.length + sources.length);
		System.arraycopy(sources, 0, all, args.length, sources.length);
		// The compiler is given null streams, so it uses the standard ones, and a result of 0
		// means every source compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, all));
	}
}
