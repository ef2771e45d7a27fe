/*
 * Tests persistent collections on federations that newFederation makes with the external script.
 * The first test keys a map by one item, with a set as the value, and reads it back by name in a
 * later transaction. It also sorts items with a persistent comparator, shows that an abort undoes
 * clear and remove, and ends with a weak reference. The second test fills eight collection kinds,
 * each named kind<i>, commits, and then starts this class's main in a new JVM. The child reads
 * every collection back read-only and prints a marker, so both sides must agree on each kind's
 * index in the array.
 */
package com.dorvevik.db.util;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.ooWeakReferencePersistor;

/**
 * Persistent collections (a map of sorted sets, as solvelor keeps its associations, a set sorted by
 * an ooCompare, and every kind read back by a second process) and a weak reference to a
 * persistent object, each on a federation of its own.
 */
public class CollectionsTest {
	/**
	 * name() calls fetch before reading the field, so the comparator sees stored names even for
	 * items not yet loaded in this transaction.
	 */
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

	/**
	 * The comparator is itself a persistent object and is clustered into the database before a set
	 * uses it.
	 */
	public static class ByName extends ooCompare {
		/**
		 * Both arguments are cast to Item, so only items can go into a set sorted by this
		 * comparator.
		 */
		public int compare(Object a, Object b) {
			return ((Item) a).name().compareTo(((Item) b).name());
		}
	}

	static String newFederation() throws Exception {
		File dir = Files.createTempDirectory("coll").toFile();
		String boot = new File(dir, "coll.connection").getPath();
		// The boot file path this returns is what Connection.open takes here and what the child
		// process gets as args[0].
		assertEquals(0, new ProcessBuilder("sh", "stubs/oojava/bin/oonewfd", "-fdfilepath",
				new File(dir, "coll.fdb").getPath(), boot).inheritIO().start().waitFor());
		return boot;
	}

	@Test
	public void collectionsAndReferences() throws Exception {
		Connection connection = Connection.open(newFederation(), Connection.openReadWrite);
		Session session = new Session();
		session.begin();
		ooDBObj db = session.getFD().newDB("items");
		Item a = new Item("a"), b = new Item("b"), c = new Item("c");
		// The items are clustered as c, a, b, out of name order, so the a, b, c order seen later
		// comes from the comparator.
		db.cluster(c);
		db.cluster(a);
		db.cluster(b);
		ooHashMapX map = new ooHashMapX();
		db.cluster(map);
		// Naming the map lets the next transaction find it again with lookupObj.
		db.nameObj(map, "associations");
		ooTreeSetX set = new ooTreeSetX();
		map.cluster(set);
		assertNull(map.put(a, set));
		assertTrue(set.add(c));
		assertTrue(set.add(b));
		// A duplicate add returns false, and after the commit the size is still 2.
		assertFalse(set.add(b));
		session.commit();

		session.begin();
		map = (ooHashMapX) db.lookupObj("associations");
		set = (ooTreeSetX) map.get(a);
		assertEquals(2, set.size());
		assertTrue(set.contains(b));
		assertFalse(map.containsKey(b));
		// The map has a single key, so the first key and first value from the iterators are its
		// only entry.
		assertSame(a, map.keyIterator().next());
		assertSame(set, map.valueIterator().next());
		ByName byName = new ByName();
		db.cluster(byName);
		ooTreeSetX sorted = new ooTreeSetX();
		// The comparator is set before the set is clustered and filled. addAll of c, a, b then
		// reads back as a, b, c.
		sorted._comparator = byName;
		db.cluster(sorted);
		sorted.addAll(Arrays.asList(c, a, b));
		assertEquals(Arrays.asList(a, b, c), new ArrayList<Object>(sorted));
		// A new transient Item named b is found, so membership follows the comparator's name
		// order, not object identity.
		assertTrue(sorted.contains(new Item("b")));
		set.clear();
		assertSame(set, map.remove(a));
		// The abort undoes both the clear and the removal, which the next transaction checks: size
		// 2 and a still a key.
		session.abort();

		session.begin();
		assertEquals(2, set.size());
		assertEquals(Arrays.asList(a), new ArrayList<Object>(map.keySet()));

		ooReference ref = new ooReference();
		// The persistor for b is made for ref and installed on it. The assertion shows ref.get()
		// still returns b after clear().
		ooWeakReferencePersistor weak = (ooWeakReferencePersistor) Access.new_ooWeakReferencePersistor(ref, b);
		ref.setPersistor(weak);
		weak.clear();
		assertSame(b, ref.get());
		session.commit();
		session.terminate();
		connection.close();
	}

	// Sets, lists and maps of each kind filled, then read back by a second process.
	@Test
	public void everyKindReadBack() throws Exception {
		String boot = newFederation();
		Connection connection = Connection.open(boot, Connection.openReadWrite);
		Session session = new Session();
		session.begin();
		ooDBObj db = session.getFD().newDB("kinds");
		Item a = new Item("a"), b = new Item("b"), c = new Item("c");
		ooCollection[] kinds = { new ooTreeSet(), new ooHashSet(), new ooHashSetX(), new ooTreeList(), new ooTreeListX(),
				new ooTreeMap(), new ooHashMap(), new ooTreeMapX() };
		for (Item item : new Item[] { a, b, c }) {
			db.cluster(item);
			db.nameObj(item, item.name);
		}
		for (int i = 0; i < kinds.length; i++) {
			db.cluster(kinds[i]);
			db.nameObj(kinds[i], "kind" + i);
		}
		for (int i = 0; i < 3; i++) {
			// The first three kinds are sets. Adding c, a, b and then removing c leaves a and b,
			// which main expects as size 2.
			assertTrue(kinds[i].addAll(Arrays.asList(c, a, b)));
			assertTrue(kinds[i].removeAll(Arrays.asList(c)));
		}
		ooTreeList list = (ooTreeList) kinds[3];
		list.add(c);
		list.add(0, a);
		list.set(1, b);
		list.add(c);
		// Trace of list: [c], then [a, c], then set(1) gives [a, b], then [a, b, c], then
		// remove(2) gives [a, b].
		list.remove(2);
		ooTreeListX listX = (ooTreeListX) kinds[4];
		listX.add(c);
		listX.add(0, a);
		assertSame(c, listX.set(1, b));
		listX.addLast(c);
		// Trace of listX: [c], then [a, c], then set(1, b) returns c and gives [a, b], then
		// addLast gives [a, b, c], then remove(2) returns c.
		assertSame(c, listX.remove(2));
		// Inserting list's [a, b] at index 1 gives [a, a, b, b], so the last b is at 3.
		// removeRange(1, 3) drops indexes 1 and 2 and leaves [a, b].
		assertTrue(listX.addAll(1, list));
		assertEquals(3, listX.lastIndexOf(b));
		listX.removeRange(1, 3);
		((ooTreeMap) kinds[5]).put(a, b);
		((ooHashMap) kinds[6]).put(a, b);
		ooTreeMapX mapX = (ooTreeMapX) kinds[7];
		assertNull(mapX.put(a, b));
		// c→a is added and then removed, so the map's only entry is a→b, which main compares.
		mapX.put(c, a);
		assertSame(a, mapX.remove(c));
		Item d = new Item("d");
		db.cluster(d);
		for (int i : new int[] { 0, 2, 4 })
			kinds[i].add(d);
		// d is deleted while three collections still hold it. removeAllDeleted purges it, so main
		// sees only a and b in kinds 0, 2 and 4.
		d.delete();
		for (int i : new int[] { 0, 2, 4 })
			kinds[i].removeAllDeleted();
		session.commit();
		session.terminate();
		connection.close();

		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java"));
		// The child JVM gets this JVM's arguments and class path, so it can load the same test
		// class and database library.
		cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), CollectionsTest.class.getName(), boot));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// With \A as the delimiter, next() returns the whole output as one token.
		String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
		// The child's output is the failure message, so a failed assertion there shows its stack
		// trace here.
		assertEquals(out, 0, p.waitFor());
		// The marker is printed only after every check in main has passed.
		assertTrue(out, out.endsWith("read back\n"));
	}

	/** The second process: reads every kind back from the federation file. */
	public static void main(String[] args) throws Exception {
		// The parent closed its connection before starting this process, and read-only access is
		// all the checks need.
		Connection connection = Connection.open(args[0], Connection.openReadOnly);
		Session session = new Session();
		session.begin();
		ooDBObj db = session.getFD().lookupDB("kinds");
		Item a = (Item) db.lookupObj("a"), b = (Item) db.lookupObj("b");
		ooCollection[] kinds = new ooCollection[8];
		for (int i = 0; i < kinds.length; i++)
			kinds[i] = (ooCollection) db.lookupObj("kind" + i);
		for (int i = 0; i < 3; i++) {
			assertEquals(2, kinds[i].size());
			assertTrue(kinds[i].contains(a) && kinds[i].contains(b) && kinds[i].containsAll(Arrays.asList(a, b)));
		}
		ooTreeList list = (ooTreeList) kinds[3];
		assertEquals(Arrays.asList(a, b), Arrays.asList(list.toArray()));
		assertSame(b, list.get(1));
		assertEquals(1, list.indexOf(b, 0));
		assertEquals(0, list.lastIndexOf(a, 1));
		ooTreeListX listX = (ooTreeListX) kinds[4];
		assertEquals(Arrays.asList(a, b), new ArrayList<Object>(listX));
		assertSame(b, listX.get(1));
		assertEquals(1, listX.indexOf(b));
		ooTreeMap treeMap = (ooTreeMap) kinds[5];
		assertSame(b, treeMap.get(a));
		assertTrue(treeMap.containsValue(b));
		assertEquals(Arrays.asList(a), Arrays.asList(treeMap.keySet().toArray()));
		assertEquals(Arrays.asList(b), Arrays.asList(treeMap.values().toArray()));
		assertSame(b, treeMap.valueIterator().next());
		ooHashMap hashMap = (ooHashMap) kinds[6];
		assertSame(b, hashMap.get(a));
		assertTrue(hashMap.containsKey(a) && hashMap.containsValue(b));
		assertEquals(Arrays.asList(a), Arrays.asList(hashMap.keySet().toArray()));
		assertEquals(Arrays.asList(b), Arrays.asList(hashMap.values().toArray()));
		assertSame(a, hashMap.keyIterator().next());
		assertSame(b, hashMap.valueIterator().next());
		ooTreeMapX mapX = (ooTreeMapX) kinds[7];
		assertEquals(Collections.singletonMap(a, b), new HashMap<Object, Object>(mapX));
		assertSame(a, mapX.keyIterator().next());
		ooCollectionIterator values = mapX.valueIterator();
		assertSame(b, values.next());
		// The cast exposes current(), which returns the element last given by next().
		assertSame(b, ((com.dorvevik.pm.ooCollectionIterator) values).current());
		session.commit();
		session.terminate();
		connection.close();
		System.out.println("read back");
	}
}
