/*
 * Stand-in for the engine, serving its callers (pm.sm.SchemaManager and its phases, the
 * pm.tmi Oti* wrappers, NonSessionConnection): the schema of a federation, kept in its file. A
 * class has a number, a shape (a new one when it changes) and members in order; member 0 embeds
 * its base class. Class refs, member descriptors and update lists are handles; a handle of 0 is
 * a member that is not there (member type 0).
 */
package standin.oojava;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps each federation's class catalog in a Cat on its root, seeded on first use by cat() from
 * BUILTIN. Callers get long handles from one process-wide map for schema refs, class refs (Ref),
 * member descriptors (M) and update lists. Member descriptors are built detached and then placed
 * in a class by add, which assigns IDs and association numbers and fills in the inverse end of a
 * bidirectional relationship. Member and persistence edits register undo actions with the session
 * through changed.
 */
public final class Schema {
    /** The schema of a federation: classes by number (their current shape) and by every shape. */
    static final class Cat implements Serializable {
        private static final long serialVersionUID = 1L;
        /** Class numbers below this are the built-ins. */
        long next = 1000000, nextAssoc;
        final TreeMap<Long, Cls> classes = new TreeMap<>();
        final HashMap<Long, Cls> shapes = new HashMap<>();
    }

    /** One shape of a class. */
    static final class Cls implements Serializable {
        private static final long serialVersionUID = 1L;
        long number, shape, version;
        String ns, name;
        boolean persistent = true;
        final ArrayList<Mem> members = new ArrayList<>();

        String qualified() {
            return ns.isEmpty() ? name : ns + "::" + name;
        }

        Mem member(String n) {
            for (Mem m : members)
                if (m.name.equals(n))
                    return m;
            return null;
        }

        Mem member(long id) {
            for (Mem m : members)
                if (m.id == id)
                    return m;
            return null;
        }

        Mem at(int pos) {
            return pos >= 0 && pos < members.size() ? members.get(pos) : null;
        }
    }

    /**
     * A member. type: 1 basic, 2 embedded (cls: class number; isSuper for the base), 6 and 7
     * uni- and bidirectional association (cls: other class; otherId: inverse member), 8 reference
     * (cls: referenced class or type number).
     */
    static final class Mem implements Serializable {
        private static final long serialVersionUID = 1L;
        int type, vis, base, direction;
        String name, note;
        long id, cls, arraySize, assoc, otherId;
        boolean isSuper, internal, defined, many, otherMany;
        byte inline, copy, versioning, prop, inhibit;
    }

    /** A class ref handle: the class it found or created. */
    private static final class Ref {
        Cls c;
    }

    /** A member handle: the member and the class it was reached through. */
    private static final class M {
        Cls c;
        final Mem m;

        M(Cls c, Mem m) {
            this.c = c;
            this.m = m;
        }
    }

    private static final Map<Long, Object> handles = new HashMap<>();
    private static long next;

    // The built-in classes the binding maps at connection open, and the string class that String
    // fields embed: name, number, base.
    private static final Object[] BUILTIN = { "ooObj", 1001L, 0L, "ooContObj", 1002L, 1001L, "ooFDObj", 1003L, 1001L,
        "ooDBObj", 1004L, 1001L, "ooDefaultContObj", 1005L, 1002L, "ooAPObj", 1009L, 1001L, "ooMap", 4001L, 1001L,
        "ooCompare", 4013L, 1001L, "ooBTree", 4015L, 1001L, "ooTreeSet", 4017L, 1001L, "ooTreeMap", 4018L, 1001L,
        "ooTreeList", 4020L, 1001L, "ooCollection", 4023L, 1001L, "ooHashSet", 4025L, 1001L, "ooHashMap", 4028L, 1001L,
        "ooHashSetX", 4033L, 1001L, "ooHashMapX", 4034L, 1001L, "ooTreeBasedCollection", 4039L, 1001L,
        "ooTreeSetX", 4040L, 1001L, "ooTreeMapX", 4042L, 1001L, "ooHashBasedCollection", 4044L, 1001L,
        "ooTreeListX", 4047L, 1001L, "ooKeyDesc", 4102L, 1001L, "ooGCContObj", 8500L, 1002L,
        "ooGCRootsCont", 8501L, 1002L, "ooUtf8String", 5013L, 0L };

    /** The schema of the session's federation, with the built-ins on first use. */
    static Cat cat(int slot) {
        Fed.Root r = Sessions.ses(slot).fed.root;
        if (r.schema == null) {
            Cat cat = new Cat();
            for (int i = 0; i < BUILTIN.length; i += 3) {
                Cls c = new Cls();
                c.ns = "";
                c.name = (String) BUILTIN[i];
                c.number = c.shape = (Long) BUILTIN[i + 1];
                if ((Long) BUILTIN[i + 2] != 0) {
                    Mem m = new Mem();
                    m.type = 2;
                    m.name = "";
                    m.id = 1;
                    m.cls = (Long) BUILTIN[i + 2];
                    m.isSuper = true;
                    c.members.add(m);
                }
                cat.classes.put(c.number, c);
                cat.shapes.put(c.shape, c);
            }
            r.schema = cat;
        }
        return r.schema;
    }

    static synchronized long handle(Object o) {
        handles.put(++next, o);
        return next;
    }

    static synchronized Object get(long h) {
        return handles.get(h);
    }

    static synchronized void drop(long h) {
        handles.remove(h);
    }

    private static Cls cls(long ref) {
        Object o = get(ref);
        return o instanceof Ref ? ((Ref) o).c : null;
    }

    private static Mem mem(long h) {
        Object o = get(h);
        return o instanceof M ? ((M) o).m : new Mem();
    }

    private static long mh(Cls c, Mem m) {
        return c == null || m == null ? 0 : handle(new M(c, m));
    }

    private static int bind(long ref, Cls c) {
        if (c == null)
            return 0;
        ((Ref) get(ref)).c = c;
        return 1;
    }

    /** The class of a shape, if any. */
    static Cls byShape(int slot, long shape) {
        return cat(slot).shapes.get(shape);
    }

    /** The members of a class and of its bases (base first), without the base members. */
    static List<Mem> fields(int slot, long classNumber) {
        List<Mem> all = new ArrayList<>();
        Cls c = cat(slot).classes.get(classNumber);
        if (c == null)
            return all;
        for (Mem m : c.members)
            if (m.isSuper)
                all.addAll(fields(slot, m.cls));
            else
                all.add(m);
        return all;
    }

    /** Is the class of shape (or one of its bases) the class of shape kind? */
    static boolean isKindOf(int slot, long shape, long kind) {
        Cls k = byShape(slot, kind);
        for (Cls c = byShape(slot, shape); c != null; c = base(slot, c))
            if (k != null && c.number == k.number)
                return true;
        return false;
    }

    static Cls base(int slot, Cls c) {
        Mem m = c.at(0);
        return m != null && m.isSuper ? cat(slot).classes.get(m.cls) : null;
    }

    private static void changed(int slot, final Runnable undo) {
        Sessions.ses(slot).undo.add(undo);
    }

    // ---- schema refs: one schema per federation

    public static long jOtiSchemaRef_new(int slot) {
        return handle(new Object());
    }

    /**
     * The name, number and mode are ignored: the lookup always succeeds and only makes sure the
     * catalog and its built-ins exist.
     */
    public static int jOtiSchemaRef_findName(int slot, long schema, String name, int mode) {
        cat(slot);
        return 1;
    }

    public static int jOtiSchemaRef_findNumber(int slot, long schema, long number, int mode) {
        cat(slot);
        return 1;
    }

    public static void jOtiSchemaRef_close(int slot, long schema) {
        drop(schema);
    }

    public static void jOtiSchemaRef_ooUpdate(int slot, long schema) {
        // the schema is always open for update in an update transaction
    }

    public static boolean jSchemaManager_loadSchema(int slot) {
        cat(slot);
        return true;
    }

    /**
     * Always false, whatever the federation holds.
     */
    public static boolean jSchemaManager_fdUsesNewCatalogs(int slot) {
        return false;
    }

    public static long jSchemaManager_initSchemaUpdateList(int slot) {
        return handle(new Object());
    }

    public static void jSchemaManager_delete(int slot, long list) {
        drop(list);
    }

    public static void jSchemaManager_logSchemaModification(int slot, String message) {
        // the stand-in keeps no schema log
    }

    /** The user classes, by qualified name ("namespace::Class"). */
    public static int jSchemaManager_getNumberOfClasses(int slot) {
        return cat(slot).classes.tailMap(1000000L).size();
    }

    public static void jSchemaManager_getListOfClasses(int slot, String[] names) {
        int i = 0;
        for (Cls c : cat(slot).classes.tailMap(1000000L).values())
            if (i < names.length)
                names[i++] = c.qualified();
    }

    public static long[] jSchemaManager_getAllSuperClassShapes(int slot, long shape) {
        List<Long> l = new ArrayList<>();
        for (Cls c = byShape(slot, shape); c != null && (c = base(slot, c)) != null;)
            l.add(c.shape);
        long[] a = new long[l.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = l.get(i);
        return a.length == 0 ? null : a;
    }

    public static String[] jSchemaManager_getSuperClassNamesFromClassHierarchy(int slot, long shape, int count) {
        long[] shapes = jSchemaManager_getAllSuperClassShapes(slot, shape);
        String[] names = new String[shapes == null ? 0 : shapes.length];
        for (int i = 0; i < names.length; i++)
            names[i] = byShape(slot, shapes[i]).qualified();
        return names;
    }

    public static boolean jHasSessionPersistor_ooIsKindOf(int slot, long shape, long kind) {
        return isKindOf(slot, shape, kind);
    }

    /** Calls the class's static relationship definition method. */
    public static Object jSchemaManager_invokeRelInfoMethod(Class<?> c, String name, String signature)
            throws ReflectiveOperationException {
        Method m = c.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(null);
    }

    // ---- class refs

    public static long jOtiClassRef_new(int slot) {
        return handle(new Ref());
    }

    public static void jOtiClassRef_close(int slot, long ref) {
        drop(ref);
    }

    /** Finds a class by namespace and name. */
    public static int jOtiClassRef_findName2(int slot, long ref, long schema, String full, String name, String ns,
            int mode, int access) {
        for (Cls c : cat(slot).classes.values())
            if (c.name.equals(name) && c.ns.equals(ns))
                return bind(ref, c);
        return 0;
    }

    /** Finds a class by its name with the namespace joined by '_'. */
    public static int jOtiClassRef_findName(int slot, long ref, long schema, String full, int mode, int access) {
        for (Cls c : cat(slot).classes.values())
            if ((c.ns.isEmpty() ? c.name : c.ns + "_" + c.name).equals(full))
                return bind(ref, c);
        return 0;
    }

    public static int jOtiClassRef_findNumber(int slot, long ref, long schema, long number, int mode) {
        return bind(ref, cat(slot).classes.get(number));
    }

    public static int jOtiClassRef_findShape(int slot, long ref, long shape) {
        return bind(ref, byShape(slot, shape));
    }

    /** Creates a class; a number of 0 takes the next free one, which is also its shape. */
    public static int jOtiClassRef_create2(int slot, long ref, long schema, String full, String name, String ns,
            long number, boolean enforced) {
        Cat cat = cat(slot);
        if (jOtiClassRef_findName2(slot, ref, schema, full, name, ns, 0, 0) == 1)
            return 0;
        Cls c = new Cls();
        c.ns = ns;
        c.name = name;
        c.number = c.shape = number != 0 ? number : ++cat.next;
        Objects.put(slot, cat.classes, c.number, c);
        Objects.put(slot, cat.shapes, c.shape, c);
        return bind(ref, c);
    }

    /** Starts a new shape of the class; its members are then added again. */
    public static int jOtiClassRef_change(int slot, long ref, long number, long schema) {
        Cat cat = cat(slot);
        Cls old = cat.classes.get(number);
        if (old == null)
            return 0;
        Cls c = new Cls();
        c.ns = old.ns;
        c.name = old.name;
        c.number = number;
        c.version = old.version + 1;
        c.shape = ++cat.next;
        Objects.put(slot, cat.classes, number, c);
        Objects.put(slot, cat.shapes, c.shape, c);
        return bind(ref, c);
    }

    /**
     * The arguments are ignored and the call always reports success.
     */
    public static int jOtiClassRef_setChangeBase(int slot, long ref, long newMember, long oldMember, boolean toDerived) {
        return 1;
    }

    /**
     * The requested mode is returned unchanged, without checking the class.
     */
    public static int jOtiClassRef_access(int slot, long ref, int mode) {
        return mode;
    }

    public static int jOtiClassRef_save(int slot, long ref) {
        return 1;
    }

    // ---- classes

    public static String jOtiClass_className(int slot, long ref) {
        return cls(ref).name;
    }

    public static String jOtiClass_rawClassName(int slot, long ref) {
        return cls(ref).name;
    }

    public static String jOtiClass_namespaceName(int slot, long ref) {
        return cls(ref).ns;
    }

    public static String jOtiClass_qualifiedName(int slot, long ref) {
        return cls(ref).qualified();
    }

    public static String jOtiClass_fullName(int slot, long ref) {
        Cls c = cls(ref);
        return c.version == 0 ? c.name : c.name + c.version;
    }

    public static long jOtiClass_versionNumber(int slot, long ref) {
        return cls(ref).version;
    }

    public static long jOtiClass_classNumber(int slot, long ref) {
        return cls(ref).number;
    }

    public static long jOtiClass_shapeNumber(int slot, long ref) {
        return cls(ref).shape;
    }

    public static int jOtiClass_classType(int slot, long ref) {
        return cls(ref).number < 1000000 ? 0 : 1;
    }

    public static boolean jOtiClass_isPersistent(int slot, long ref) {
        return cls(ref).persistent;
    }

    /**
     * Both undefined and must-be-persistent are fixed at false for every class.
     */
    public static boolean jOtiClass_isUndefined(int slot, long ref) {
        return false;
    }

    public static boolean jOtiClass_mustBePersistent(int slot, long ref) {
        return false;
    }

    public static void jOtiClass_setNonPersistent(int slot, long ref) {
        final Cls c = cls(ref);
        c.persistent = false;
        changed(slot, () -> c.persistent = true);
    }

    public static long jOtiClass_memberCount(int slot, long ref) {
        Cls c = cls(ref);
        return c == null ? 0 : c.members.size();
    }

    public static long jOtiClass_highestID(int slot, long ref) {
        long id = 0;
        for (Mem m : cls(ref).members)
            id = Math.max(id, m.id);
        return id;
    }

    // A member added with ID 0 gets the next one; an association also gets its number. The
    // second end of a bidirectional relationship completes the first.
    private static int add(int slot, long ref, long member, int at) {
        final Cls c = cls(ref);
        final Mem m = mem(member);
        if (m.id == 0)
            m.id = jOtiClass_highestID(slot, ref) + 1;
        Cat cat = cat(slot);
        if (m.type >= 6 && m.type <= 7 && m.assoc == 0)
            m.assoc = ++cat.nextAssoc;
        c.members.add(at < 0 ? c.members.size() : at, m);
        changed(slot, () -> c.members.remove(m));
        Cls other = m.type == 7 && m.defined ? cat.classes.get(m.cls) : null;
        final Mem inv = other == null ? null : other.member(m.otherId);
        if (inv != null && !inv.defined) {
            inv.defined = true;
            inv.cls = c.number;
            inv.otherId = m.id;
            changed(slot, () -> {
                inv.defined = false;
                inv.cls = inv.otherId = 0;
            });
        }
        ((M) get(member)).c = c;
        return 1;
    }

    private static int position(Cls c, Mem anchor, boolean after) {
        int i = anchor == null ? -1 : c.members.indexOf(anchor);
        return i < 0 ? (after ? -1 : 0) : after ? i + 1 : i;
    }

    public static int jOtiClass_addMemberBeforeID(int slot, long ref, long member, long anchor) {
        return add(slot, ref, member, position(cls(ref), cls(ref).member(anchor), false));
    }

    public static int jOtiClass_addMemberBeforeName(int slot, long ref, long member, String anchor) {
        return add(slot, ref, member, position(cls(ref), cls(ref).member(anchor), false));
    }

    public static int jOtiClass_addMemberAfterID(int slot, long ref, long member, long anchor) {
        return add(slot, ref, member, position(cls(ref), cls(ref).member(anchor), true));
    }

    public static int jOtiClass_addMemberAfterName(int slot, long ref, long member, String anchor) {
        return add(slot, ref, member, position(cls(ref), cls(ref).member(anchor), true));
    }

    private static int delete(int slot, final Cls c, final Mem m) {
        if (m == null)
            return 0;
        final int i = c.members.indexOf(m);
        c.members.remove(i);
        changed(slot, () -> c.members.add(i, m));
        return 1;
    }

    public static int jOtiClass_deleteMemberID(int slot, long ref, long id) {
        return delete(slot, cls(ref), cls(ref).member(id));
    }

    public static int jOtiClass_deleteMemberName(int slot, long ref, String name) {
        return delete(slot, cls(ref), cls(ref).member(name));
    }

    public static void jOtiClass_updateMemberVisibility(int slot, long ref, long id, int vis) {
        final Mem m = cls(ref).member(id);
        final int old = m.vis;
        m.vis = vis;
        changed(slot, () -> m.vis = old);
    }

    public static int jOtiClass_memberTypePos(int slot, long ref, int pos) {
        Mem m = cls(ref).at(pos);
        return m == null ? 0 : m.type;
    }

    public static int jOtiClass_memberTypeName(int slot, long ref, String name) {
        Mem m = cls(ref).member(name);
        return m == null ? 0 : m.type;
    }

    public static int jOtiClass_memberTypeID(int slot, long ref, long id) {
        Mem m = cls(ref).member(id);
        return m == null ? 0 : m.type;
    }

    public static long jOtiClass_memberPos(int slot, long ref, int pos) {
        return mh(cls(ref), cls(ref).at(pos));
    }

    public static long jOtiClass_member(int slot, long ref, String name) {
        return mh(cls(ref), cls(ref).member(name));
    }

    // The typed descriptors of a member, by position, name or ID.
    public static long jOtiClass_basicDescPos(int slot, long ref, int pos) {
        return jOtiClass_memberPos(slot, ref, pos);
    }

    public static long jOtiClass_basicDescName(int slot, long ref, String name) {
        return jOtiClass_member(slot, ref, name);
    }

    public static long jOtiClass_basicDescID(int slot, long ref, long id) {
        return mh(cls(ref), cls(ref).member(id));
    }

    public static long jOtiClass_embeddedDescPos(int slot, long ref, int pos) {
        return jOtiClass_memberPos(slot, ref, pos);
    }

    public static long jOtiClass_embeddedDescName(int slot, long ref, String name) {
        return jOtiClass_member(slot, ref, name);
    }

    public static long jOtiClass_embeddedDescID(int slot, long ref, long id) {
        return jOtiClass_basicDescID(slot, ref, id);
    }

    public static long jOtiClass_uniAssocDescPos(int slot, long ref, int pos) {
        return jOtiClass_memberPos(slot, ref, pos);
    }

    public static long jOtiClass_uniAssocDescName(int slot, long ref, String name) {
        return jOtiClass_member(slot, ref, name);
    }

    public static long jOtiClass_uniAssocDescID(int slot, long ref, long id) {
        return jOtiClass_basicDescID(slot, ref, id);
    }

    public static long jOtiClass_biAssocDescPos(int slot, long ref, int pos) {
        return jOtiClass_memberPos(slot, ref, pos);
    }

    public static long jOtiClass_biAssocDescName(int slot, long ref, String name) {
        return jOtiClass_member(slot, ref, name);
    }

    public static long jOtiClass_biAssocDescID(int slot, long ref, long id) {
        return jOtiClass_basicDescID(slot, ref, id);
    }

    public static long jOtiClass_oidDescPos(int slot, long ref, int pos) {
        return jOtiClass_memberPos(slot, ref, pos);
    }

    public static long jOtiClass_oidDescName(int slot, long ref, String name) {
        return jOtiClass_member(slot, ref, name);
    }

    public static long jOtiClass_oidDescID(int slot, long ref, long id) {
        return jOtiClass_basicDescID(slot, ref, id);
    }

    // ---- member descriptors: created detached, then added to a class

    private static long create(int type, String name, long cls, int vis, long id, boolean internal) {
        Mem m = new Mem();
        m.type = type;
        m.name = name;
        m.cls = cls;
        m.vis = vis;
        m.id = id;
        m.internal = internal;
        return handle(new M(null, m));
    }

    public static long jOtiBasicDesc_create(int slot, Object desc, String name, int type, long arraySize, int vis,
            long id, boolean internal) {
        long h = create(1, name, 0, vis, id, internal);
        mem(h).base = type;
        mem(h).arraySize = arraySize;
        return h;
    }

    public static long jOtiEmbeddedDesc_create(int slot, Object desc, String name, long cls, boolean isSuper,
            long arraySize, int vis, long id, boolean internal) {
        long h = create(2, name, cls, vis, id, internal);
        mem(h).isSuper = isSuper;
        mem(h).arraySize = arraySize;
        return h;
    }

    public static long jOtiOidDesc_create(int slot, Object desc, String name, long cls, boolean shortOid,
            long arraySize, int vis, long id, boolean internal) {
        // The shortOid argument is not stored, so jOtiOidDesc_isShortOid reports false for every
        // reference member.
        long h = create(8, name, cls, vis, id, internal);
        mem(h).arraySize = arraySize;
        return h;
    }

    public static long jOtiUniAssocDesc_create(int slot, Object desc, String name, long assoc, long other,
            boolean many, byte inline, byte copy, byte versioning, byte prop, byte inhibit, int vis, long id,
            boolean internal) {
        long h = create(6, name, other, vis, id, internal);
        assoc(mem(h), assoc, many, inline, copy, versioning, prop, inhibit);
        mem(h).defined = true;
        return h;
    }

    public static long jOtiBiAssocDesc_create(int slot, Object desc, String name, long assoc, long other,
            boolean defined, long otherId, int direction, boolean many, boolean otherMany, byte inline, byte copy,
            byte versioning, byte prop, byte inhibit, int vis, long id, boolean internal) {
        long h = create(7, name, other, vis, id, internal);
        Mem m = mem(h);
        assoc(m, assoc, many, inline, copy, versioning, prop, inhibit);
        m.defined = defined;
        m.otherId = otherId;
        m.direction = direction;
        m.otherMany = otherMany;
        return h;
    }

    private static void assoc(Mem m, long assoc, boolean many, byte inline, byte copy, byte versioning, byte prop,
            byte inhibit) {
        m.assoc = assoc;
        m.many = many;
        m.inline = inline;
        m.copy = copy;
        m.versioning = versioning;
        m.prop = prop;
        m.inhibit = inhibit;
    }

    public static void jOtiBasicDesc_close(int slot, long h, String name, long namePtr) {
        drop(h);
    }

    public static void jOtiEmbeddedDesc_close(int slot, long h) {
        drop(h);
    }

    public static void jOtiOidDesc_close(int slot, long h) {
        drop(h);
    }

    public static void jOtiUniAssocDesc_close(int slot, long h) {
        drop(h);
    }

    public static void jOtiBiAssocDesc_close(int slot, long h) {
        drop(h);
    }

    public static String jOtiAbstractMember_memberName(int slot, long h) {
        return mem(h).name;
    }

    public static int jOtiAbstractMember_memberType(int slot, long h) {
        return mem(h).type;
    }

    public static int jOtiAbstractMember_visibility(int slot, long h) {
        return mem(h).vis;
    }

    public static long jOtiAbstractMember_memberID(int slot, long h) {
        return mem(h).id;
    }

    public static boolean jOtiAbstractMember_isInternal(int slot, long h) {
        return mem(h).internal;
    }

    /**
     * Every member reports itself as physical.
     */
    public static boolean jOtiAbstractMember_isPhysical(int slot, long h) {
        return true;
    }

    public static int jOtiAbstractMember_position(int slot, long h) {
        Object o = get(h);
        return o instanceof M && ((M) o).c != null ? ((M) o).c.members.indexOf(((M) o).m) : -1;
    }

    public static String jOtiAbstractDesc_getAnnotation(int slot, long h, long ref) {
        return mem(h).note;
    }

    public static void jOtiAbstractDesc_setAnnotation(int slot, long h, long ref, String note) {
        mem(h).note = note;
    }

    public static int jOtiBasicDesc_baseType(int slot, long h) {
        return mem(h).base;
    }

    public static long jOtiBasicDesc_arraySize(int slot, long h) {
        return mem(h).arraySize;
    }

    public static boolean jOtiEmbeddedDesc_isSuperClass(int slot, long h) {
        return mem(h).isSuper;
    }

    public static long jOtiEmbeddedDesc_embeddedClass(int slot, long h) {
        return mem(h).cls;
    }

    public static long jOtiEmbeddedDesc_embeddedShape(int slot, long h) {
        Cls c = cat(slot).classes.get(mem(h).cls);
        return c == null ? mem(h).cls : c.shape;
    }

    public static long jOtiEmbeddedDesc_arraySize(int slot, long h) {
        return mem(h).arraySize;
    }

    public static long jOtiOidDesc_referencedClass(int slot, long h) {
        return mem(h).cls;
    }

    public static boolean jOtiOidDesc_isShortOid(int slot, long h) {
        return false;
    }

    public static long jOtiOidDesc_arraySize(int slot, long h) {
        return mem(h).arraySize;
    }

    public static long jOtiAssocDesc_assocNum(int slot, long h) {
        return mem(h).assoc;
    }

    /**
     * The encoded association number is the same value as the plain association number.
     */
    public static long jOtiAssocDesc_encodedAssocNum(int slot, long h) {
        return mem(h).assoc;
    }

    public static long jOtiAssocDesc_otherClass(int slot, long h) {
        return mem(h).cls;
    }

    public static boolean jOtiAssocDesc_isDefined(int slot, long h) {
        return mem(h).defined;
    }

    public static boolean jOtiAssocDesc_toMany(int slot, long h) {
        return mem(h).many;
    }

    public static byte jOtiAssocDesc_inlineMode(int slot, long h) {
        return mem(h).inline;
    }

    public static byte jOtiAssocDesc_copyMode(int slot, long h) {
        return mem(h).copy;
    }

    public static byte jOtiAssocDesc_versioning(int slot, long h) {
        return mem(h).versioning;
    }

    public static byte jOtiAssocDesc_propagation(int slot, long h) {
        return mem(h).prop;
    }

    public static byte jOtiAssocDesc_inhibit(int slot, long h) {
        return mem(h).inhibit;
    }

    public static int jotiBiAssocDesc_direction(int slot, long h) {
        return mem(h).direction;
    }

    public static long jOtiBiAssocDesc_otherMember(int slot, long h) {
        return mem(h).otherId;
    }

    public static boolean jOtiBiAssocDesc_otherToMany(int slot, long h) {
        return mem(h).otherMany;
    }

    // ---- the runtime schema: classes are in use as soon as they are saved

    public static int jOtiExtension_updateRuntimeSchema(int slot, long classNumber, long list) {
        return 1;
    }

    public static int jOtiExtension_activateEvolvedSchema(int slot, long ref, long list) {
        return 1;
    }

    public static int jOtiExtension_removeFromRuntimeSchema(int slot, long list) {
        return 1;
    }

    public static void jOtiExtension_clearUpdateList(int slot, long list) {
    }
}
