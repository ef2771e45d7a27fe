package com.dorvevik.as.app;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.OneToMany;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooObj;

/**
 * The active schema over the classes the schema manager registered: a class, its attributes,
 * their types and a relationship; a new class proposed and activated; fields of its objects and of
 * an object made from Java read and written through Class_Object.
 */
public class ActiveSchemaTest {
	public static class Part extends ooObj {
		String name;
		int count;
		ToManyRelationship parts;

		public Part() {
		}

		Part(String name, int count) {
			this.name = name;
			this.count = count;
		}

		static OneToMany parts_Relationship() {
			return new OneToMany("parts", "com.dorvevik.as.app.ActiveSchemaTest$Part", null, (byte) 3, (byte) 3,
					true, false, (byte) 0);
		}
	}

	@Test
	public void inspectEvolveAndAccess() throws Exception {
		File dir = Files.createTempDirectory("as").toFile();
		String boot = new File(dir, "as.connection").getPath();
		assertEquals(0, new ProcessBuilder("sh", "stubs/oojava/bin/oonewfd", "-fdfilepath",
				new File(dir, "as.fdb").getPath(), boot).inheritIO().start().waitFor());
		Connection connection = Connection.open(boot, Connection.openReadWrite);
		Session session = new Session();
		session.begin();
		ooDBObj db = session.getFD().newDB("parts");
		Part bolt = new Part("bolt", 3);
		db.cluster(bolt);
		session.commit();

		session.begin();
		ooId boltId = bolt.getOid();
		d_Module top = d_Module.top_level();
		d_Class part = top.resolve_class("ActiveSchemaTest$Part", 0, "com_dorvevik_as_app");
		assertEquals("ActiveSchemaTest$Part", part.name());
		List<String> names = new ArrayList<String>();
		for (Iterator<?> i = part.attributes_plus_inherited(); i.hasNext();)
			names.add(((d_Attribute) i.next()).name());
		assertTrue(names.contains("name") && names.contains("count"));
		assertEquals(ooBaseType.ooINT32, ((Basic_Type) part.resolve_attribute("count").type_of()).base_type());
		d_Relationship parts = part.resolve_relationship("parts");
		assertTrue(parts.is_to_many());
		assertSame(part, parts.other_class());

		Proposed_Class gadget = top.propose_new_class("Gadget");
		gadget.add_base_class(0, d_Access_Kind.d_PUBLIC, "ooObj");
		gadget.add_basic_attribute(1, d_Access_Kind.d_PUBLIC, "weight", 1, ooBaseType.ooINT32);
		// activation drops the registered classes: their objects are read again
		top.activate_proposals();
		d_Class g = top.resolve_class("Gadget");
		assertNotNull(g.resolve_attribute("weight"));

		Class_Object o = Class_Object.new_persistent_object(g, boltId, false);
		o.nset_numeric("weight", new Numeric_Value(7));
		assertEquals(7, o.nget_numeric("weight").intValue());
		Class_Object b = Class_Object.class_object_from_oid(boltId);
		assertSame(part, b.type_of());
		assertEquals("bolt", b.nget_string("name").toString());
		b.nget_string("name").set("nut");
		b.nset_numeric("count", new Numeric_Value(4));
		session.commit();

		session.begin();
		bolt = (Part) session.getFD().objectFrom(boltId);
		bolt.fetch();
		assertEquals("nut", bolt.name);
		assertEquals(4, bolt.count);
		session.commit();
		session.terminate();
		connection.close();
	}
}
