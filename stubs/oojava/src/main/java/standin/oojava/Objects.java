/*
 * Stand-in for the engine, serving its callers (pm.ooObjPersistor, ooContObjPersistor,
 * ooDBObjPersistor, ooFDObjPersistor, the Itr classes, Access, ooId): databases, containers and
 * objects of a federation. Handles are ooIds: a database is DB-0-0-0, a container DB-OC-0-0 (its
 * own fields are kept as an object under that handle), an object DB-OC-page-slot. Fields are
 * copied between the Java object and the federation by reflection, by the member names of the
 * class map's schema class; a reference is kept as a Ref to the object's handle.
 */
package standin.oojava;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Objects {
    /** A reference from one object to another. */
    static final class Ref implements Serializable {
        private static final long serialVersionUID = 1L;
        final long id;

        Ref(long id) {
            this.id = id;
        }
    }

    // Kernel error ids the binding maps (2529: object not found).
    static final long NOT_FOUND = 2529;
    static final String DEFAULT_CONT = "_ooDefaultContObj";

    static int db(long h) {
        return (int) (h >>> 48);
    }

    static int oc(long h) {
        return (int) (h >>> 32) & 0xFFFF;
    }

    static boolean isCont(long h) {
        return oc(h) != 0 && (h & 0xFFFFFFFFL) == 0;
    }

    static Fed.Root root(int slot) {
        return Sessions.ses(slot).fed.root;
    }

    static Fed.Db dbOf(int slot, long h) {
        return h == Fed.FD ? null : root(slot).dbs.get(db(h));
    }

    static Fed.Cont contOf(int slot, long h) {
        Fed.Db d = dbOf(slot, h);
        return d == null ? null : d.conts.get(oc(h));
    }

    /** The object (or the container's own object) of a handle, or null. */
    static Fed.Obj obj(int slot, long h) {
        Fed.Cont c = contOf(slot, h);
        return c == null ? null : c.objs.get(h);
    }

    static long contId(long h) {
        return h & 0xFFFFFFFF00000000L;
    }

    /** Registers "not found" with the session and gives -1. */
    static long notFound(int slot, long h) {
        return fail(slot, NOT_FOUND, "object " + string(h) + " not found");
    }

    static long fail(int slot, long id, String message) {
        Sessions.error(Sessions.ses(slot).errors, id, message);
        return -1;
    }

    static String string(long h) {
        return "#" + db(h) + "-" + oc(h) + "-" + ((h >>> 16) & 0xFFFF) + "-" + (h & 0xFFFF);
    }

    /** Changes map[k], undone if the transaction aborts; a null value removes the key. */
    static <K, V> void put(int slot, final Map<K, V> map, final K k, V v) {
        final boolean had = map.containsKey(k);
        final V old = v == null ? map.remove(k) : map.put(k, v);
        Sessions.ses(slot).undo.add(() -> {
            if (had)
                map.put(k, old);
            else
                map.remove(k);
        });
    }

    /** Makes an object of the shape in the container. */
    static long make(int slot, long cont, long shape) {
        Fed.Cont c = contOf(slot, cont);
        if (c == null)
            return notFound(slot, cont);
        int n = c.made++;
        long h = cont | ((long) (1 + n / 0xFFFF) << 16) | (1 + n % 0xFFFF);
        Fed.Obj o = new Fed.Obj();
        o.shape = shape;
        put(slot, c.objs, h, o);
        return h;
    }

    /** The database's container of that name, made when missing. */
    static long container(int slot, long db, String name, long shape) {
        long h = jooDBObj_connectionIdForContainer(slot, db, name, 0);
        return h != -1 ? h : jooContObj_new(slot, db, shape, name, 0, 0, 0);
    }

    static long shape(int slot, long h) {
        Fed.Obj o = obj(slot, h);
        return h == Fed.FD ? 1003 : o != null ? o.shape : oc(h) == 0 && dbOf(slot, h) != null ? 1004 : -1;
    }

    // ---- reflection on the binding's objects

    static Object call(Object target, String name, Object... args) {
        return Sessions.call(target, name, args);
    }

    static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        return null;
    }

    static void set(Object target, String name, Object value) {
        try {
            Field f = field(target.getClass(), name);
            if (f != null)
                f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The persistor of a persistent object; null if it is transient or not persistent-capable. */
    static Object persistor(Object o) {
        try {
            Method m = o.getClass().getMethod("getPersistor");
            return m.getParameterCount() == 0 ? m.invoke(o) : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static boolean persistent(Object o) {
        try {
            return o.getClass().getMethod("getPersistor") != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    // A value as the federation keeps it; a transient object is made persistent near h.
    private static Object store(Object v, Object parent, long h) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character)
            return v;
        if (v instanceof StringBuffer)
            return v.toString();
        if (v instanceof Date)
            return ((Date) v).clone();
        if (persistent(v)) {
            Object p = persistor(v);
            return new Ref(p != null ? (Long) call(p, "connectionId")
                : (Long) call(call(parent, "session"), "provideConnectionIdForObject", v, h, parent));
        }
        if (!v.getClass().isArray())
            return v;
        int n = Array.getLength(v);
        Object a = v.getClass().getComponentType().isPrimitive() ? Array.newInstance(v.getClass().getComponentType(), n)
            : new Object[n];
        for (int i = 0; i < n; i++)
            Array.set(a, i, store(Array.get(v, i), parent, h));
        return a;
    }

    private static Object load(Object v, Class<?> type, Object parent) {
        if (v instanceof Ref)
            return call(call(parent, "provideObjOrCont", ((Ref) v).id), "getTarget");
        if (v instanceof String && type == StringBuffer.class)
            return new StringBuffer((String) v);
        if (v instanceof Date)
            return ((Date) v).clone();
        if (v == null || !v.getClass().isArray())
            return v;
        Class<?> t = type.isArray() ? type.getComponentType() : Object.class;
        Object a = Array.newInstance(t, Array.getLength(v));
        for (int i = 0; i < Array.getLength(v); i++)
            Array.set(a, i, load(Array.get(v, i), t, parent));
        return a;
    }

    /** The members of the class map's class, bases first. */
    static List<Schema.Mem> members(int slot, long classMap) {
        Sessions.ClassMap cm = Sessions.classMap(classMap);
        return cm == null ? new ArrayList<Schema.Mem>() : Schema.fields(slot, cm.number);
    }

    // ---- fields

    public static void jooObj_writeBuffer(int slot, long h, long classMap, Object source, Object parent)
            throws IllegalAccessException {
        Fed.Obj o = obj(slot, h);
        if (o == null) {
            notFound(slot, h);
            return;
        }
        for (Schema.Mem m : members(slot, classMap)) {
            Field f = m.type == 6 || m.type == 7 ? null : field(source.getClass(), m.name);
            if (f != null)
                put(slot, o.fields, m.name, store(f.get(source), parent, h));
        }
    }

    /**
     * Names, shallow and depth are ignored; each member of the class map is read whenever target
     * has a field of that name.
     */
    public static void jooObj_readBuffer(int slot, long h, long classMap, Object target, String[] names,
            boolean shallow, int depth, Object parent) throws IllegalAccessException {
        Fed.Obj o = obj(slot, h);
        if (o == null) {
            notFound(slot, h);
            return;
        }
        for (Schema.Mem m : members(slot, classMap)) {
            Field f = field(target.getClass(), m.name);
            if (f == null)
                continue;
            if (m.type == 6 || m.type == 7) {
                Object r = f.get(target);
                if (r == null || field(r.getClass(), "owner").get(r) != target
                        || (Long) field(r.getClass(), "relationMap").get(r) == 0)
                    f.set(target, Relations.field(slot, classMap, m, target, f.getType()));
            } else if (o.fields.containsKey(m.name) && (o.fields.get(m.name) != null || !f.getType().isPrimitive()))
                f.set(target, load(o.fields.get(m.name), f.getType(), parent));
        }
    }

    /** Gives target's relationship fields their values for the class map. */
    public static void jooObj_populateRelationship(int slot, Object target, long classMap, Class<?> many,
            Class<?> one) throws IllegalAccessException {
        for (Schema.Mem m : members(slot, classMap))
            if (m.type == 6 || m.type == 7) {
                Field f = field(target.getClass(), m.name);
                if (f != null)
                    f.set(target, Relations.field(slot, classMap, m, target, f.getType()));
            }
    }

    /** The relationship field of a transient object, until it is persistent. */
    public static void jooObj_createRelationshipField(Object target, int isMany, Class<?> type, String name)
            throws ReflectiveOperationException {
        Field f = field(target.getClass(), name);
        if (f != null && f.get(target) == null)
            f.set(target, Relations.newField(type, target, false, 0, false));
    }

    /** Allocates an object without running a constructor. */
    public static Object jSessionPersistor_ooAllocObject(Class<?> c) throws ReflectiveOperationException {
        Class<?> u = Class.forName("sun.misc.Unsafe");
        Field f = u.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return u.getMethod("allocateInstance", Class.class).invoke(f.get(null), c);
    }

    // ---- objects

    public static long jooObj_tryCreate(int slot, long cont, long shape, int priorityBits, int pageLimit,
            Object container) {
        // PriorityBits and pageLimit are ignored; the object always goes into cont.
        long h = make(slot, cont, shape);
        call(container, "setConnectionId", h == -1 ? 0L : cont);
        return h;
    }

    public static long jooObj_createNearObj(int slot, long near, long shape, Object container) {
        return jooObj_tryCreate(slot, isCont(near) ? near : contId(near), shape, 0, 0, container);
    }

    public static void jooObj_oidFor(int slot, long h, boolean local, Object oid) {
        set(oid, "DB", db(h));
        set(oid, "OC", oc(h));
        set(oid, "page", (int) (h >>> 16) & 0xFFFF);
        set(oid, "slot", (int) h & 0xFFFF);
        set(oid, "typeN", shape(slot, h));
    }

    /** The handle of an id, -1 when nothing has that id. */
    public static long jooObj_getConnIdFor(int slot, boolean scratch, Object oid, int db, int oc, int page, int s) {
        long h = Fed.id(db, oc, page, s);
        return shape(slot, h) == -1 ? -1 : h;
    }

    public static boolean jooObj_compareConnectionIdsDB(int slot, long h, long other) {
        return db(h) == db(other);
    }

    public static boolean jooObj_compareConnectionIdsDBOC(int slot, long h, long other) {
        return contId(h) == contId(other);
    }

    public static long jooObj_containedIn(int slot, long h) {
        return obj(slot, h) == null ? notFound(slot, h) : contId(h);
    }

    public static long jooObj_typeN(int slot, long h) {
        long s = shape(slot, h);
        return s == -1 ? notFound(slot, h) : s;
    }

    public static boolean jooObj_isContainerType(int slot, long h) {
        return isCont(h);
    }

    public static boolean jooObj_isValid(int slot, long h) {
        return obj(slot, h) != null;
    }

    public static void jooObj_update(int slot, long h) {
        if (obj(slot, h) == null)
            notFound(slot, h);
    }

    /**
     * This only checks that the object exists: mode is ignored and no lock is taken, here and in
     * the other lock calls.
     */
    public static void jooObj_lock(int slot, long h, int mode) {
        jooObj_update(slot, h);
    }

    public static void jooObj_lockNoProp(int slot, long h, int mode) {
        jooObj_update(slot, h);
    }

    public static void jooObj_nullRelationships(int slot, long h, Object target) {
        Relations.clear(slot, h);
    }

    public static void jooObj_delete(int slot, long h) {
        Fed.Cont c = contOf(slot, h);
        if (c == null || !c.objs.containsKey(h)) {
            notFound(slot, h);
            return;
        }
        put(slot, c.objs, h, null);
        Names.renamed(slot, h, -1);
    }

    public static void jooObj_deleteNoProp(int slot, long h) {
        jooObj_delete(slot, h);
    }

    /**
     * Nothing is indexed here; the call always reports success.
     */
    public static int jooObj_ooUpdateIndexes(int slot, long h) {
        return 1;
    }

    // Moving or copying makes an object in the container near gives; a database places it in its
    // default container. A move keeps the bidirectional relationships; a copy keeps the others.
    private static long place(int slot, long h, long cont, boolean move) {
        Fed.Obj o = obj(slot, h);
        if (o == null || contOf(slot, cont) == null)
            return notFound(slot, o == null ? h : cont);
        long to = make(slot, cont, o.shape);
        Fed.Obj n = obj(slot, to);
        for (Map.Entry<String, Object> e : o.fields.entrySet())
            n.fields.put(e.getKey(), e.getValue() instanceof ArrayList ? new ArrayList<>((List<?>) e.getValue())
                : e.getValue());
        if (move) {
            n.names.putAll(o.names);
            Names.renamed(slot, h, to);
            Relations.moved(slot, h, to);
            jooObj_delete(slot, h);
        } else
            Relations.copied(slot, to);
        return to;
    }

    public static long jooObj_moveNearObj(int slot, long h, long near) {
        return place(slot, h, contId(near), true);
    }

    public static long jooObj_moveNearCont(int slot, long h, long cont) {
        return place(slot, h, cont, true);
    }

    public static long jooObj_moveNearDB(int slot, long h, long db) {
        return place(slot, h, container(slot, db, DEFAULT_CONT, 1005), true);
    }

    public static long jooObj_copyNearObj(int slot, long h, long near) {
        return place(slot, h, contId(near), false);
    }

    public static long jooObj_copyNearCont(int slot, long h, long cont) {
        return place(slot, h, cont, false);
    }

    public static long jooObj_copyNearDB(int slot, long h, long db) {
        return place(slot, h, container(slot, db, DEFAULT_CONT, 1005), false);
    }

    // ---- the federation

    public static String jooFDObj_name(int slot, long fd) {
        String n = Sessions.ses(slot).fed.file.getName();
        return n.indexOf('.') < 0 ? n : n.substring(0, n.lastIndexOf('.'));
    }

    public static long jooFDObj_number(int slot, long fd) {
        return root(slot).number;
    }

    public static long jooFDObj_pageSize(int slot, long fd) {
        return 8192;
    }

    public static long jooFDObj_hasDB(int slot, long fd, String name) {
        for (Fed.Db d : root(slot).dbs.values())
            if (d.name.equals(name))
                return Fed.id(d.number, 0, 0, 0);
        return -1;
    }

    public static long jooFDObj_hasDB(int slot, long fd, int number) {
        return root(slot).dbs.containsKey(number) ? Fed.id(number, 0, 0, 0) : -1;
    }

    public static long jooFDObjContainedDBItr(int slot, long fd) {
        List<Long> l = new ArrayList<>();
        for (int n : root(slot).dbs.keySet())
            l.add(Fed.id(n, 0, 0, 0));
        return itr(l);
    }

    // ---- databases

    public static long jooDBObj_new(int slot, long fd, String name) {
        return jooDBObj_new(slot, fd, name, 0, 0, null, null, 0);
    }

    /**
     * Page size, file, host and weight are ignored: every database reports 8192-byte pages, a file
     * of its name plus ".db" beside the federation file, and host localhost.
     */
    public static long jooDBObj_new(int slot, long fd, String name, long pageSize, long number, String file,
            String host, long weight) {
        Fed.Root r = root(slot);
        if (jooFDObj_hasDB(slot, fd, name) != -1 || number > 0 && r.dbs.containsKey((int) number))
            return fail(slot, 0, "database " + name + " exists already");
        Fed.Db d = new Fed.Db();
        d.name = name;
        d.number = number > 0 ? (int) number : r.dbs.isEmpty() ? 1 : r.dbs.lastKey() + 1;
        put(slot, r.dbs, d.number, d);
        return Fed.id(d.number, 0, 0, 0);
    }

    public static long jooDBObj_new(int slot, long fd, String name, long pageSize, long number, String file,
            String host, long weight, long a) {
        return jooDBObj_new(slot, fd, name, pageSize, number, file, host, weight);
    }

    public static long jooDBObj_new(int slot, long fd, String name, long pageSize, long number, String file,
            String host, long weight, long a, int b) {
        return jooDBObj_new(slot, fd, name, pageSize, number, file, host, weight);
    }

    private static Fed.Db dbAt(int slot, long h) {
        Fed.Db d = dbOf(slot, h);
        if (d == null)
            notFound(slot, h);
        return d == null ? new Fed.Db() : d;
    }

    public static String jooDBObj_name(int slot, long db) {
        return dbAt(slot, db).name;
    }

    public static long jooDBObj_number(int slot, long db) {
        return dbAt(slot, db).number;
    }

    public static String jooDBObj_fileName(int slot, long db) {
        return dbAt(slot, db).name + ".db";
    }

    public static String jooDBObj_hostName(int slot, long db) {
        return "localhost";
    }

    public static String jooDBObj_pathName(int slot, long db) {
        return Sessions.ses(slot).fed.file.getParent() + "/" + jooDBObj_fileName(slot, db);
    }

    public static int jooDBObj_pageSize(int slot, long db) {
        return 8192;
    }

    public static boolean jooDBObj_isAvailable(int slot, long db) {
        return dbOf(slot, db) != null;
    }

    public static boolean jooDBObj_isReadOnly(int slot, long db) {
        return dbAt(slot, db).readOnly;
    }

    public static void jooDBObj_setReadOnly(int slot, long db, boolean readOnly) {
        final Fed.Db d = dbAt(slot, db);
        final boolean was = d.readOnly;
        d.readOnly = readOnly;
        Sessions.ses(slot).undo.add(() -> d.readOnly = was);
    }

    public static void jooDBObj_lock(int slot, long db, int mode) {
        dbAt(slot, db);
    }

    public static void jooDBObj_update(int slot, long db) {
        dbAt(slot, db);
    }

    public static long jooDBObj_numContObjs(int slot, long db) {
        return dbAt(slot, db).conts.size();
    }

    /**
     * Drop is ignored: the database only leaves the federation's map, which an abort undoes, and
     * no file is touched.
     */
    public static void jooDBObj_delete(int slot, long db, boolean drop) {
        if (dbOf(slot, db) != null)
            put(slot, root(slot).dbs, db(db), null);
        else
            notFound(slot, db);
    }

    public static long jooDBObjContainedContItr(int slot, long db) {
        List<Long> l = new ArrayList<>();
        for (int n : dbAt(slot, db).conts.keySet())
            l.add(Fed.id(db(db), n, 0, 0));
        return itr(l);
    }

    public static boolean jooDBObj_hasContainer(int slot, long db, String name) {
        return jooDBObj_connectionIdForContainer(slot, db, name, 0) != -1;
    }

    public static boolean jooDBObj_hasContainer(int slot, long db, int number) {
        return dbAt(slot, db).conts.containsKey(number);
    }

    public static long jooDBObj_connectionIdForContainer(int slot, long db, String name, int mode) {
        for (Fed.Cont c : dbAt(slot, db).conts.values())
            if (name.equals(c.name))
                return Fed.id(db(db), c.number, 0, 0);
        return -1;
    }

    public static long jooDBObj_connectionIdForContainer(int slot, long db, int number, int mode) {
        return jooDBObj_hasContainer(slot, db, number) ? Fed.id(db(db), number, 0, 0) : -1;
    }

    // ---- containers

    public static long jooContObj_new(int slot, long db, long shape, String name, long pages, long growth,
            long maxSmall) {
        // Pages, growth and maxSmall are ignored; jooContObj_nPage counts pages from the objects
        // made, at 0xFFFF slots a page.
        Fed.Db d = dbOf(slot, db);
        if (d == null)
            return notFound(slot, db);
        if (name != null && !name.isEmpty() && jooDBObj_hasContainer(slot, db, name))
            return fail(slot, 0, "container " + name + " exists already in " + d.name);
        Fed.Cont c = new Fed.Cont();
        c.number = d.conts.isEmpty() ? 1 : d.conts.lastKey() + 1;
        c.name = name;
        c.shape = shape;
        c.version = 1;
        long h = Fed.id(d.number, c.number, 0, 0);
        Fed.Obj o = new Fed.Obj();
        o.shape = shape;
        c.objs.put(h, o);
        put(slot, d.conts, c.number, c);
        return h;
    }

    /**
     * External, file, host and autoNumbers are ignored; the container is made as by
     * jooContObj_new.
     */
    public static long jooContObj_new2(int slot, long db, long shape, String name, long pages, long growth,
            int maxSmall, boolean external, String file, String host, int autoNumbers) {
        return jooContObj_new(slot, db, shape, name, pages, growth, maxSmall);
    }

    private static Fed.Cont contAt(int slot, long h) {
        Fed.Cont c = contOf(slot, h);
        if (c == null)
            notFound(slot, h);
        return c == null ? new Fed.Cont() : c;
    }

    public static String jooContObj_name(int slot, long h) {
        String n = contAt(slot, h).name;
        return n == null ? "" : n;
    }

    public static long jooContObj_number(int slot, long h) {
        return contAt(slot, h).number;
    }

    public static int jooContObj_hash(int slot, long h) {
        return contAt(slot, h).number;
    }

    /** Containers keep their first version: objects are read again in every transaction anyway. */
    public static int jooContObj_getVersionNumber(int slot, long h) {
        return contAt(slot, h).version;
    }

    public static long jooContObj_containedIn(int slot, long h) {
        return contOf(slot, h) == null ? notFound(slot, h) : h & 0xFFFF000000000000L;
    }

    public static long jooContObj_nPage(int slot, long h) {
        return 1 + contAt(slot, h).made / 0xFFFF;
    }

    public static int jooContObj_pageSize(int slot, long h) {
        return 8192;
    }

    public static String jooContObj_fileName(int slot, long h) {
        return jooDBObj_fileName(slot, h);
    }

    /**
     * Always false here, so a container never counts as changed.
     */
    public static boolean jooContObj_isUpdated(int slot, long h) {
        return false;
    }

    public static void jooContObj_refreshOpen(int slot, long h, int mode) {
        contAt(slot, h);
    }

    public static void jooContObj_releaseReadLock(int slot, long h) {
        contAt(slot, h);
    }

    public static void jooContObj_lockNoProp(int slot, long h, int mode) {
        contAt(slot, h);
    }

    public static void jooContObj_delete(int slot, long h) {
        if (contOf(slot, h) == null)
            notFound(slot, h);
        else {
            put(slot, dbOf(slot, h).conts, oc(h), null);
            Names.renamed(slot, h, -1);
        }
    }

    public static void jooContObj_deleteNoProp(int slot, long h) {
        jooContObj_delete(slot, h);
    }

    /**
     * Exact is ignored: every object of the container is listed, except the container's own
     * object.
     */
    public static long jooContObjContainedObjItr(int slot, long h, boolean exact) {
        List<Long> l = new ArrayList<>(contAt(slot, h).objs.keySet());
        l.remove(h);
        return itr(l);
    }

    // ---- iterators: a snapshot of handles; -1 at the end

    static long itr(List<Long> l) {
        return Schema.handle(l.iterator());
    }

    private static long next(long itr) {
        Object i = Schema.get(itr);
        return i instanceof Iterator && ((Iterator<?>) i).hasNext() ? (Long) ((Iterator<?>) i).next() : -1;
    }

    public static long jItrNextObj(int slot, long itr, boolean restore) {
        return next(itr);
    }

    public static long jItrNextCont(int slot, long itr) {
        return next(itr);
    }

    public static long jItrNextDB(int slot, long itr) {
        return next(itr);
    }

    public static void jItrCloseObjItr(int slot, long itr) {
        Schema.drop(itr);
    }

    public static void jItrCloseContItr(int slot, long itr) {
        Schema.drop(itr);
    }

    public static void jItrCloseDBItr(int slot, long itr) {
        Schema.drop(itr);
    }

    /** Objects of the containers, in handle order. */
    static List<Long> objects(Iterable<Fed.Cont> conts) {
        List<Long> l = new ArrayList<>();
        for (Fed.Cont c : conts)
            for (long h : c.objs.keySet())
                if (!isCont(h))
                    l.add(h);
        return l;
    }

    static HashMap<String, Object> fields(int slot, long h) {
        Fed.Obj o = obj(slot, h);
        return o == null ? null : o.fields;
    }
}
