package com.dorvevik.db.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.ooWeakReferencePersistor;

/**
 * Persistent collections (a map of sorted sets, as solvelor keeps its associations, and a set
 * sorted by an ooCompare) and a weak reference to a persistent object, on a federation of its own.
 */
public class CollectionsTest {
	public static class Item extends ooObj {
		String name;

		public Item() {
		}

		Item(String name) {
			this.name = name;
		}

		String name() {
			fetch();
			return name;
		}
	}

	public static class ByName extends ooCompare {
		public int compare(Object a, Object b) {
			return ((Item) a).name().compareTo(((Item) b).name());
		}
	}

	@Test
	public void collectionsAndReferences() throws Exception {
		File dir = Files.createTempDirectory("coll").toFile();
		String boot = new File(dir, "coll.connection").getPath();
		assertEquals(0, new ProcessBuilder("sh", "stubs/oojava/bin/oonewfd", "-fdfilepath",
				new File(dir, "coll.fdb").getPath(), boot).inheritIO().start().waitFor());
		Connection connection = Connection.open(boot, Connection.openReadWrite);
		Session session = new Session();
		session.begin();
		ooDBObj db = session.getFD().newDB("items");
		Item a = new Item("a"), b = new Item("b"), c = new Item("c");
		db.cluster(c);
		db.cluster(a);
		db.cluster(b);
		ooHashMapX map = new ooHashMapX();
		db.cluster(map);
		db.nameObj(map, "associations");
		ooTreeSetX set = new ooTreeSetX();
		map.cluster(set);
		assertNull(map.put(a, set));
		assertTrue(set.add(c));
		assertTrue(set.add(b));
		assertFalse(set.add(b));
		session.commit();

		session.begin();
		map = (ooHashMapX) db.lookupObj("associations");
		set = (ooTreeSetX) map.get(a);
		assertEquals(2, set.size());
		assertTrue(set.contains(b));
		assertFalse(map.containsKey(b));
		ByName byName = new ByName();
		db.cluster(byName);
		ooTreeSetX sorted = new ooTreeSetX();
		sorted._comparator = byName;
		db.cluster(sorted);
		sorted.addAll(Arrays.asList(c, a, b));
		assertEquals(Arrays.asList(a, b, c), new ArrayList<Object>(sorted));
		assertTrue(sorted.contains(new Item("b")));
		set.clear();
		assertSame(set, map.remove(a));
		session.abort();

		session.begin();
		assertEquals(2, set.size());
		assertEquals(Arrays.asList(a), new ArrayList<Object>(map.keySet()));

		ooWeakReferencePersistor ref = (ooWeakReferencePersistor) Access.new_ooWeakReferencePersistor(new ooReference(), b);
		ref.clear();
		assertSame(b, ref.get());
		session.commit();
		session.terminate();
		connection.close();
	}
}
