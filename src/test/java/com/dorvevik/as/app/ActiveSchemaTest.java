/*
 * Makes a fresh federation with an external script, stores one Part, and then works on the schema
 * inside a single session. Values captured early are reused later: boltId from the first
 * transaction, and countAt, the position of count read before the schema is activated twice. The
 * test then edits bolt through Class_Object and reads the changes back from Java in a later
 * transaction. Finally it activates proposals again from a thread that has left its session.
 */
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
 * The active schema over the classes the schema manager registered: the module, a class, its
 * attributes, their types, its base class and a relationship; new classes proposed, one deleted, and
 * activated, then one evolved; fields of its objects and of an object made from Java read and
 * written through Class_Object.
 */
public class ActiveSchemaTest {
	/**
	 * The schema assertions resolve this class: its two fields, its base class and its parts
	 * relationship.
	 */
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

		/**
		 * The relationship targets Part itself, which is why other_class() later returns the same
		 * d_Class as part.
		 */
		static OneToMany parts_Relationship() {
			return new OneToMany("parts", "com.dorvevik.as.app.ActiveSchemaTest$Part", null, (byte) 3, (byte) 3,
					true, false, (byte) 0);
		}
	}

	@Test
	public void inspectEvolveAndAccess() throws Exception {
		File dir = Files.createTempDirectory("as").toFile();
		String boot = new File(dir, "as.connection").getPath();
		// The federation and boot files live in a new temp directory so runs never share state,
		// and an exit status of 0 means the federation was created.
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
		// The id is kept because later steps reach bolt through it, both through Class_Object and
		// through objectFrom.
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
		assertTrue(top.is_top_level());
		assertEquals(0, top.schema_number());
		assertFalse(top.named_modules().hasNext());
		d_Class obj = top.resolve_class("ooObj");
		assertSame(part, top.resolve_type("ActiveSchemaTest$Part"));
		assertSame(obj, top.resolve_type(1001));
		// Only name and count are counted; the parts relationship is not an attribute.
		assertEquals(2, part.number_of_attributes());
		assertSame(obj, ((d_Inheritance) part.base_class_list().next()).derives_from());
		assertEquals("ooUtf8String", part.resolve_attribute("name").type_of().name());
		// This position is used after two activations, and line-level checks below show it still
		// finds count.
		int countAt = part.resolve_attribute("count").position();

		Proposed_Class gadget = top.propose_new_class("Gadget");
		gadget.add_base_class(0, d_Access_Kind.d_PUBLIC, "ooObj");
		gadget.add_basic_attribute(1, d_Access_Kind.d_PUBLIC, "weight", 1, ooBaseType.ooINT32);
		top.propose_new_class("Doomed");
		// Removing the proposal before activation means Doomed is never created, as the null
		// lookup after activation shows.
		top.delete_proposal("Doomed");
		assertNull(top.resolve_proposed_class("Doomed"));
		assertSame(gadget, top.resolve_proposed_class("Gadget"));
		Iterator<?> proposed = top.proposed_classes();
		assertSame(gadget, proposed.next());
		assertFalse(proposed.hasNext());
		// activation drops the registered classes: their objects are read again
		top.activate_proposals();
		assertNull(top.resolve_class("Doomed"));
		d_Class g = top.resolve_class("Gadget");
		assertNotNull(g.resolve_attribute("weight"));
		// The evolved proposal adds height to a class that is already active, and the checks below
		// show weight survives.
		top.propose_evolved_class("Gadget").add_basic_attribute(2, d_Access_Kind.d_PUBLIC, "height", 1,
				ooBaseType.ooINT32);
		top.activate_proposals();
		assertNotNull(top.resolve_class("Gadget").resolve_attribute("height"));
		assertNotNull(top.resolve_class("Gadget").resolve_attribute("weight"));

		// This writes a Gadget object through the generic interface, with no Java class for
		// Gadget, and reads its weight back.
		Class_Object o = Class_Object.new_persistent_object(g, boltId, false);
		o.nset_numeric("weight", new Numeric_Value(7));
		assertEquals(7, o.nget_numeric("weight").intValue());
		Class_Object b = Class_Object.class_object_from_oid(boltId);
		assertSame(part, b.type_of());
		assertEquals("bolt", b.nget_string("name").toString());
		// count is read both at the saved position and at a freshly looked-up one. Both give 3.
		assertEquals(3, b.get_numeric(countAt).intValue());
		assertEquals(3, b.get_numeric(b.position_in_class("count")).intValue());
		// These writes through Class_Object are checked from the Java fields after the commit.
		b.nget_string("name").set("nut");
		b.nset_numeric("count", new Numeric_Value(4));
		session.commit();

		session.begin();
		bolt = (Part) session.getFD().objectFrom(boltId);
		// fetch loads the changed fields before name and count are read directly.
		bolt.fetch();
		assertEquals("nut", bolt.name);
		assertEquals(4, bolt.count);
		session.commit();
		// from a thread with no session, activation leaves the thread with none
		session.leave();
		top.activate_proposals();
		assertNull(Session.getCurrent());
		session.join();
		session.terminate();
		connection.close();
	}

	// a char value is made from its one-character string and read back as that character
	@Test
	public void charValueFromString() {
		assertEquals('A', new Numeric_Value("A", ooBaseType.ooCHAR).charValue());
		assertEquals("7", new Numeric_Value("7", ooBaseType.ooCHAR).toString());
	}
}
