/*
 * Stand-in for the engine, serving its callers (com.dorvevik.as.app and the pm.asapp
 * persistors, ObjectManager.provide_d_Meta_Object): the active schema over the federation's schema
 * (see Schema). Meta-objects are handles that stay the same for the same thing: the top-level
 * module (module 0; the stand-in keeps no named modules), a class (by shape), an attribute,
 * relationship or base class link (by class shape and member ID), a basic type. Proposed classes
 * are kept by the process until activated or deleted. A Class_Object's handle is its object's;
 * its fields are the object's field values, as Objects keeps them. A Class_Position is the
 * attribute's handle; an attribute's position is its place among its class's members.
 */
package standin.oojava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ActiveSchema {
    // Kinds, as pm.asapp.d_Meta_Object_persistor numbers them.
    private static final int MODULE = 4, CLASS = 3, ATTRIBUTE = 15, RELATIONSHIP = 16, INHERITANCE = 17,
        BASIC_TYPE = 18, PROPOSED_CLASS = 34;
    private static final long STRING_TYPE = 5013;
    // Schema basic type codes (as the schema manager gives them) and the ooBaseType codes they are.
    private static final int[][] BASIC = { { 15, 23 }, { 19, 27 }, { 17, 25 } };

    private static class Meta {
        final int kind;
        final long shape, member;

        Meta(int kind, long shape, long member) {
            this.kind = kind;
            this.shape = shape;
            this.member = member;
        }
    }

    /** A class proposed in a federation: its name, bases and basic attributes; a number to evolve that class. */
    private static final class Proposal extends Meta {
        final Fed fed;
        final String name, ns;
        final long number;
        final List<Schema.Mem> members = new ArrayList<>();
        long handle;

        Proposal(Fed fed, String name, String ns, long number) {
            super(PROPOSED_CLASS, 0, 0);
            this.fed = fed;
            this.name = name;
            this.ns = ns == null ? "" : ns;
            this.number = number;
        }
    }

    /** A string attribute of an object. */
    private static final class Str {
        final long obj;
        final String name;

        Str(long obj, String name) {
            this.obj = obj;
            this.name = name;
        }
    }

    private static final Map<String, Long> handles = new HashMap<>();
    private static final List<Proposal> proposals = new ArrayList<>();

    private static synchronized long meta(int kind, long shape, long member) {
        String key = kind + " " + shape + " " + member;
        Long h = handles.get(key);
        if (h == null)
            handles.put(key, h = Schema.handle(new Meta(kind, shape, member)));
        return h;
    }

    private static Meta meta(long h) {
        return (Meta) Schema.get(h);
    }

    private static long classHandle(Schema.Cls c) {
        return c == null ? 0 : meta(CLASS, c.shape, 0);
    }

    private static Schema.Cls cls(int slot, long h) {
        return Schema.byShape(slot, meta(h).shape);
    }

    private static Schema.Mem member(int slot, long h) {
        Schema.Cls c = cls(slot, h);
        return c == null ? null : c.member(meta(h).member);
    }

    private static int convert(int code, int from) {
        for (int[] b : BASIC)
            if (b[from] == code)
                return b[1 - from];
        return code;
    }

    // The attributes (or relationships) of a class and its bases, bases first.
    private static void properties(int slot, Schema.Cls c, boolean relationships, List<Long> out) {
        for (Schema.Mem m : c.members)
            if (m.isSuper) {
                Schema.Cls b = Schema.cat(slot).classes.get(m.cls);
                if (b != null)
                    properties(slot, b, relationships, out);
            } else if ((m.type == 6 || m.type == 7) == relationships)
                out.add(meta(relationships ? RELATIONSHIP : ATTRIBUTE, c.shape, m.id));
    }

    private static long iterator(List<Long> l) {
        return Schema.handle(l.iterator());
    }

    private static boolean hasNext(long itr) {
        return ((Iterator<?>) Schema.get(itr)).hasNext();
    }

    private static long next(long itr) {
        Iterator<?> i = (Iterator<?>) Schema.get(itr);
        return i.hasNext() ? (Long) i.next() : 0;
    }

    private static long resolve(int slot, long cls, String name, boolean relationships) {
        List<Long> l = new ArrayList<>();
        Schema.Cls c = cls(slot, cls);
        if (c != null)
            properties(slot, c, relationships, l);
        for (long h : l)
            if (member(slot, h).name.equals(name))
                return h;
        return 0;
    }

    // ---- modules

    public static long jd_Module_top_level(int slot, Object at, long user) {
        Schema.cat(slot);
        return meta(MODULE, 0, 0);
    }

    public static int jd_Module_is_top_level(int slot, long module) {
        return module == meta(MODULE, 0, 0) ? 1 : 0;
    }

    public static long jd_Module_schema_number(int slot, long module) {
        return meta(module).member;
    }

    public static long jd_Module_named_modules_begin(int slot, Object at, long module) {
        return iterator(new ArrayList<Long>());
    }

    public static boolean jmodule_Iterator_hasNext(int slot, long itr) {
        return hasNext(itr);
    }

    public static long jmodule_Iterator_next(int slot, long itr) {
        return next(itr);
    }

    public static void jmodule_Iterator_destruct(int slot, long itr) {
        Schema.drop(itr);
    }

    /** A class by name, qualified ("namespace::Class") or in the namespace given. */
    public static long jd_Module_resolve_class1(int slot, Object at, long module, String name, int version, String ns) {
        for (Schema.Cls c : Schema.cat(slot).classes.values())
            if (ns == null ? name.equals(c.name) || name.equals(c.qualified()) : ns.equals(c.ns) && name.equals(c.name))
                return classHandle(c);
        return 0;
    }

    /** A type by name or number: a class. */
    public static long jd_Module_resolve_type1(int slot, Object at, long module, String name) {
        return jd_Module_resolve_class1(slot, at, module, name, 0, null);
    }

    public static long jd_Module_resolve_type2(int slot, Object at, long module, long number) {
        return classHandle(Schema.cat(slot).classes.get(number));
    }

    private static long propose(Proposal p) {
        proposals.add(p);
        return p.handle = Schema.handle(p);
    }

    public static synchronized long jd_Module_propose_new_class1(int slot, Object at, long module, String name,
            long number, String ns) {
        return propose(new Proposal(Sessions.ses(slot).fed, name, ns, number));
    }

    /** A proposal that starts from a class's members and is activated as a new shape of it. */
    public static synchronized long jd_Module_propose_evolved_class(int slot, Object at, long module, String name,
            long number, boolean versioned, String ns) {
        long cls = jd_Module_resolve_class1(slot, at, module, name, 0, ns);
        if (cls == 0)
            return 0;
        Schema.Cls c = cls(slot, cls);
        Proposal p = new Proposal(Sessions.ses(slot).fed, c.name, c.ns, c.number);
        p.members.addAll(c.members);
        return propose(p);
    }

    // The federation's proposal of that name (and namespace, if given).
    private static Proposal proposal(int slot, String name, String ns) {
        for (Proposal p : proposals)
            if (p.fed == Sessions.ses(slot).fed && p.name.equals(name) && (ns == null || ns.equals(p.ns)))
                return p;
        return null;
    }

    public static synchronized long jd_Module_resolve_proposed_class(int slot, Object at, long module, String name) {
        Proposal p = proposal(slot, name, null);
        return p == null ? 0 : p.handle;
    }

    public static synchronized long jd_Module_proposed_classes_begin(int slot, Object at, long module) {
        List<Long> l = new ArrayList<>();
        for (Proposal p : proposals)
            if (p.fed == Sessions.ses(slot).fed)
                l.add(p.handle);
        return iterator(l);
    }

    public static boolean jproposed_class_Iterator_hasNext(int slot, long itr) {
        return hasNext(itr);
    }

    public static long jproposed_class_Iterator_next(int slot, long itr) {
        return next(itr);
    }

    public static void jproposed_class_Iterator_destruct(int slot, long itr) {
        Schema.drop(itr);
    }

    public static synchronized int jd_Module_delete_proposal(int slot, Object at, long module, String name) {
        return jd_Module_delete_proposal(slot, at, module, name, null);
    }

    public static synchronized int jd_Module_delete_proposal(int slot, Object at, long module, String name,
            String ns) {
        return proposals.remove(proposal(slot, name, ns)) ? 1 : 0;
    }

    /** Makes the federation's proposed classes classes of its schema; an evolved class gets a new shape. */
    public static synchronized int jd_Module_activate_proposals(int slot, Object at, long module, long txn, long fd,
            int commitInterval, int population, int advice, boolean verbose) {
        Schema.Cat cat = Schema.cat(slot);
        for (Iterator<Proposal> i = proposals.iterator(); i.hasNext();) {
            Proposal p = i.next();
            if (p.fed != Sessions.ses(slot).fed)
                continue;
            i.remove();
            Schema.Cls old = cat.classes.get(p.number), c = new Schema.Cls();
            c.ns = p.ns;
            c.name = p.name;
            c.number = p.number != 0 ? p.number : ++cat.next;
            c.shape = old == null ? c.number : ++cat.next;
            c.version = old == null ? 0 : old.version + 1;
            c.members.addAll(p.members);
            Objects.put(slot, cat.classes, c.number, c);
            Objects.put(slot, cat.shapes, c.shape, c);
        }
        return 1;
    }

    // ---- meta-objects

    public static int jd_Meta_Object_asType(int slot, long h) {
        return meta(h).kind;
    }

    public static String jd_Meta_Object_name(int slot, long h) {
        Meta m = meta(h);
        if (m instanceof Proposal)
            return ((Proposal) m).name;
        return m.kind == CLASS ? cls(slot, h).name : m.kind == ATTRIBUTE || m.kind == RELATIONSHIP
            ? member(slot, h).name : "";
    }

    public static long jd_Class_attributes_plus_inherited_begin(int slot, long cls) {
        List<Long> l = new ArrayList<>();
        properties(slot, cls(slot, cls), false, l);
        return iterator(l);
    }

    public static boolean jattribute_plus_inherited_Iterator_hasNext(int slot, long itr) {
        return hasNext(itr);
    }

    public static long jattribute_plus_inherited_Iterator_next(int slot, long itr) {
        return next(itr);
    }

    public static void jattribute_plus_inherited_Iterator_destruct(int slot, long itr) {
        Schema.drop(itr);
    }

    /** The class's own attributes, without its base classes and relationships. */
    public static int jd_Class_number_of_attributes(int slot, long cls) {
        int n = 0;
        for (Schema.Mem m : cls(slot, cls).members)
            if (!m.isSuper && m.type != 6 && m.type != 7)
                n++;
        return n;
    }

    /** The links to the class's direct base classes: the members that embed them. */
    public static long jd_Class_base_class_list_begin(int slot, long cls) {
        List<Long> l = new ArrayList<>();
        Schema.Cls c = cls(slot, cls);
        for (Schema.Mem m : c.members)
            if (m.isSuper)
                l.add(meta(INHERITANCE, c.shape, m.id));
        return iterator(l);
    }

    public static boolean jinheritance_Iterator_hasNext(int slot, long itr) {
        return hasNext(itr);
    }

    public static long jinheritance_Iterator_next(int slot, long itr) {
        return next(itr);
    }

    public static void jinheritance_Iterator_destruct(int slot, long itr) {
        Schema.drop(itr);
    }

    /** The base class of a link. */
    public static long jd_Inheritance_derives_from(int slot, long h) {
        return classHandle(Schema.cat(slot).classes.get(member(slot, h).cls));
    }

    public static int jd_Attribute_position(int slot, long h) {
        return cls(slot, h).members.indexOf(member(slot, h));
    }

    public static long jd_Class_resolve_attribute(int slot, long cls, String name) {
        return resolve(slot, cls, name, false);
    }

    public static long jd_Class_resolve_relationship(int slot, long cls, String name) {
        return resolve(slot, cls, name, true);
    }

    /** A basic attribute's basic type; an embedded or referenced class for the others. */
    public static long jd_Property_type_of(int slot, long h) {
        Schema.Mem m = member(slot, h);
        if (m.type == 1)
            return meta(BASIC_TYPE, 0, convert(m.base, 0));
        return m.type == 2 || m.type == 8 ? classHandle(Schema.cat(slot).classes.get(m.cls)) : 0;
    }

    public static int jBasic_Type_base_type(int slot, long h) {
        return (int) meta(h).member;
    }

    public static boolean jd_Relationship_is_to_many(int slot, long h) {
        return member(slot, h).many;
    }

    public static long jd_Relationship_other_class(int slot, Object at, long h) {
        return classHandle(Schema.cat(slot).classes.get(member(slot, h).cls));
    }

    // ---- proposed classes

    /** A base class (member 0 embeds it), by name and namespace. */
    public static int jProposed_Class_add_base_class(int slot, Object at, long pc, int position, int access,
            String name, String ns) {
        long base = jd_Module_resolve_class1(slot, at, 0, name, 0, ns);
        if (base == 0)
            return 0;
        Schema.Mem m = new Schema.Mem();
        m.type = 2;
        m.name = "";
        m.isSuper = true;
        m.cls = cls(slot, base).number;
        add((Proposal) meta(pc), m, 0);
        return 1;
    }

    public static int jProposed_Class_add_basic_attribute(int slot, Object at, long pc, int position, int access,
            String name, long arraySize, int baseType) {
        Schema.Mem m = new Schema.Mem();
        m.type = 1;
        m.name = name;
        m.vis = access;
        m.arraySize = arraySize;
        m.base = convert(baseType, 1);
        Proposal p = (Proposal) meta(pc);
        add(p, m, p.members.size());
        return 1;
    }

    private static void add(Proposal p, Schema.Mem m, int at) {
        for (Schema.Mem o : p.members)
            m.id = Math.max(m.id, o.id);
        m.id++;
        p.members.add(at, m);
    }

    // ---- Class_Object: a handle is the object's

    public static long jClass_Object_new_persistent_object2(int slot, Object at, long cls, Object near,
            boolean readOnly) throws IllegalAccessException {
        long h = 0;
        for (String f : new String[] { "DB", "OC", "page", "slot" })
            h = h << 16 | ((Number) Objects.field(near.getClass(), f).get(near)).intValue();
        long cont = Objects.isCont(h) ? h : Objects.oc(h) == 0
            ? Objects.container(slot, h, Objects.DEFAULT_CONT, 1005) : Objects.contId(h);
        return Objects.make(slot, cont, meta(cls).shape);
    }

    public static long jClass_Object_create1(int slot, Object at, long h) {
        return h;
    }

    public static void jClass_Object_destruct(int slot, long h) {
        // the handle is the object's: there is nothing to release
    }

    public static void jClass_Object_objectID(int slot, Object at, long h, Object oid) {
        Objects.jooObj_oidFor(slot, h, false, oid);
    }

    public static long jClass_Object_type_of(int slot, Object at, long h) {
        return classHandle(Schema.byShape(slot, Objects.shape(slot, h)));
    }

    // The member of the object's class (or its bases) of that name, or null with "not found" registered.
    private static Schema.Mem field(int slot, long h, String name) {
        Schema.Cls c = Schema.byShape(slot, Objects.shape(slot, h));
        if (c != null)
            for (Schema.Mem m : Schema.fields(slot, c.number))
                if (m.name.equals(name))
                    return m;
        Objects.fail(slot, 0, "object " + Objects.string(h) + " has no attribute " + name);
        return null;
    }

    // The value of a basic attribute into a Numeric_Value's persistor.
    private static boolean numeric(int slot, long h, Schema.Mem m, Object value) {
        if (m == null || m.type != 1)
            return false;
        Object v = Objects.fields(slot, h).get(m.name);
        long bits = v instanceof Float ? Float.floatToIntBits((Float) v) : v instanceof Double
            ? Double.doubleToLongBits((Double) v) : v instanceof Boolean ? ((Boolean) v ? 1 : 0)
            : v instanceof Character ? (Character) v : v == null ? 0 : ((Number) v).longValue();
        Objects.set(value, "value", bits);
        Objects.set(value, "type", convert(m.base, 0));
        return true;
    }

    public static boolean jClass_Object_nget_numeric_value(int slot, Object at, long h, String name, long index,
            Object value) {
        return numeric(slot, h, field(slot, h, name), value);
    }

    /** By position among the members of the object's class. */
    public static boolean jClass_Object_get_numeric_value1(int slot, Object at, long h, int position, Object value) {
        return numeric(slot, h, Schema.byShape(slot, Objects.shape(slot, h)).at(position), value);
    }

    public static boolean jClass_Object_get_numeric_value2(int slot, Object at, long h, int position, long index,
            Object value) {
        return jClass_Object_get_numeric_value1(slot, at, h, position, value);
    }

    public static boolean jClass_Object_get_numeric_value3(int slot, Object at, long h, long position, long index,
            Object value) {
        return numeric(slot, h, member(slot, position), value);
    }

    /** An attribute of the object's class or its bases. */
    public static long jClass_Object_position_in_class(int slot, Object at, long h, String name) {
        return jd_Class_resolve_attribute(slot, jClass_Object_type_of(slot, at, h), name);
    }

    public static void jClass_Position_destruct(int slot, long h) {
        // the handle is the attribute's: there is nothing to release
    }

    /** Stores the value as the Java value of the attribute's basic type. */
    public static int jClass_Object_nset_numeric_value1(int slot, Object at, long h, String name, int type, long bits) {
        Schema.Mem m = field(slot, h, name);
        if (m == null || m.type != 1)
            return 0;
        double d = type == 8 ? Float.intBitsToFloat((int) bits) : type == 9 ? Double.longBitsToDouble(bits) : bits;
        long l = type == 8 || type == 9 ? (long) d : bits;
        Object v = m.base == 2 ? (Object) (byte) l : m.base == 4 ? (Object) (short) l : m.base == 6 ? (Object) (int) l
            : m.base == 15 ? (Object) l : m.base == 8 ? (Object) (float) d : m.base == 9 ? (Object) d
            : m.base == 19 ? (Object) (l != 0) : (Object) (char) l;
        Objects.put(slot, Objects.fields(slot, h), name, v);
        return 1;
    }

    public static long jClass_Object_nget_string(int slot, Object at, long h, String name, long index) {
        Schema.Mem m = field(slot, h, name);
        return m == null || m.type != 2 || m.cls != STRING_TYPE ? 0 : Schema.handle(new Str(h, name));
    }

    // ---- String_Value: a string attribute of an object, in UTF-8

    public static int jString_Value_type(int slot, long h) {
        return 2;
    }

    public static String jString_Value_getUTF8String(int slot, Object at, long h) {
        Str s = (Str) Schema.get(h);
        Object v = Objects.fields(slot, s.obj).get(s.name);
        return v == null ? "" : v.toString();
    }

    public static void jString_Value_setUTF8String(int slot, Object at, long h, String value) {
        Str s = (Str) Schema.get(h);
        Objects.put(slot, Objects.fields(slot, s.obj), s.name, value);
    }

    public static int jString_Value_update(int slot, Object at, long h) {
        return 1;
    }

    public static void jString_Value_destruct(int slot, long h) {
        Schema.drop(h);
    }
}
