package com.dorvevik.db.app;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * Autonomous partitions and database images (ooAPObj, ooFDObj, ooDBObj) on a federation of its own:
 * its initial partition boots it; a second one is made as ooFDObj's persistor makes it.
 */
public class PartitionsTest {
	@Test
	public void partitionsAndImages() throws Exception {
		String boot = ConnectionAndSessionTest.newFederation();
		Connection connection = Connection.open(boot, Connection.openReadWrite);
		Session session = new Session();
		session.begin();
		ooFDObj fd = session.getFD();
		ooAPObj initial = fd.getBootAP();
		assertEquals(1, initial.getNumber());
		assertSame(initial, fd.lookupAP(initial.getName()));

		// the facade makes no partitions (the engine's tools do): its persistor's newAP does
		Method m = ooFDObj.class.getDeclaredMethod("persistor");
		// persistor() is looked up as a declared method, so it may not be public; without
		// setAccessible the invoke below can fail.
		m.setAccessible(true);
		Object p = m.invoke(fd);
		Method newAP = p.getClass().getMethod("newAP", String.class, String.class, String.class, String.class);
		newAP.setAccessible(true);
		// The initial partition comes first in containedAPs and "remote" second, the order
		// asserted below.
		ooAPObj remote = (ooAPObj) newAP.invoke(p, "remote", "localhost", "localhost", "/data/remote.fdb");
		assertSame(remote, fd.lookupAP("remote"));
		List<String> names = new ArrayList<String>();
		for (java.util.Iterator<?> i = fd.containedAPs(); i.hasNext();)
			names.add(((ooAPObj) i.next()).getName());
		assertEquals(java.util.Arrays.asList(initial.getName(), "remote"), names);

		ooDBObj db = fd.newDB("data");
		assertTrue(db.hasImageIn(initial));
		assertFalse(db.hasImageIn(remote));
		// Weight 3 here plus the initial image's weight 1 makes 4; with remote offline only 1 of 4
		// is online, short of a quorum.
		db.replicate(remote, "", "", 3);
		assertSame(db, remote.imagesContainedIn().next());
		db.ensureImageInQuorum(remote);
		remote.setOnline(false);
		assertFalse(remote.isOnline());
		assertFalse(remote.isAccessible());
		try {
			db.ensureImageInQuorum(initial);
			fail("weight 1 of 4 online");
		} catch (ObjyRuntimeException e) {
		}
		// 16383 of 16386 is online afterwards, so the initial image alone makes a quorum.
		db.setImageWeight(initial, 16383);
		db.ensureImageInQuorum(initial);
		session.commit();

		// kept at commit; an aborted change is dropped
		session.begin();
		db.deleteImage(remote, false);
		assertFalse(db.hasImageIn(remote));
		try {
			db.deleteImage(initial, false);
			fail("deleted the last image");
		} catch (ObjyRuntimeException e) {
		}
		// The abort brings back the deleted image; remote's offline state was committed earlier,
		// so it stays.
		session.abort();
		session.begin();
		assertTrue(db.hasImageIn(remote));
		assertFalse(remote.isOnline());
		remote.setOnline(true);
		assertTrue(remote.isAccessible());
		session.commit();
		session.terminate();
		connection.close();
	}
}
