/*
 * Stand-in for the engine, serving its callers (ooObjPersistor, ooContObjPersistor,
 * ooDBObjPersistor, ooFDObjPersistor, ooMapPersistor, ooMapItr): names of objects in the scope of
 * an object, a container, a database or the federation, and the name maps (ooMap) that roots are
 * kept in. A map's entries are the fields of its object: name to handle.
 */
package standin.oojava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Names {
    // The names of a scope: an object's, a container's, a database's or the federation's.
    private static HashMap<String, Long> scope(int slot, long scope) {
        if (scope == Fed.FD)
            return Objects.root(slot).names;
        if (Objects.oc(scope) == 0) {
            Fed.Db d = Objects.dbOf(slot, scope);
            return d == null ? null : d.names;
        }
        if (Objects.isCont(scope)) {
            Fed.Cont c = Objects.contOf(slot, scope);
            return c == null ? null : c.names;
        }
        Fed.Obj o = Objects.obj(slot, scope);
        return o == null ? null : o.names;
    }

    private static void name(int slot, long h, long scope, String name) {
        HashMap<String, Long> names = scope(slot, scope);
        if (names == null || Objects.shape(slot, h) == -1)
            Objects.notFound(slot, names == null ? scope : h);
        else if (names.containsKey(name))
            Objects.fail(slot, 0, "name " + name + " is already used in the scope of " + Objects.string(scope));
        else
            Objects.put(slot, names, name, h);
    }

    private static void unname(int slot, long h, long scope) {
        HashMap<String, Long> names = scope(slot, scope);
        String name = names == null ? "" : nameOf(names, h);
        if (name.isEmpty())
            Objects.fail(slot, 0, "object " + Objects.string(h) + " has no name in the scope of " + Objects.string(scope));
        else
            Objects.put(slot, names, name, null);
    }

    private static String nameOf(Map<String, Long> names, long h) {
        for (Map.Entry<String, Long> e : names.entrySet())
            if (e.getValue() == h)
                return e.getKey();
        return "";
    }

    private static String nameIn(int slot, long h, long scope) {
        HashMap<String, Long> names = scope(slot, scope);
        return names == null ? "" : nameOf(names, h);
    }

    /** The named object, -1 when the name is not in the scope (or names a deleted object). */
    private static long lookup(int slot, long scope, String name) {
        HashMap<String, Long> names = scope(slot, scope);
        Long h = names == null ? null : names.get(name);
        return h == null || Objects.shape(slot, h) == -1 ? -1 : h;
    }

    /**
     * The names of a deleted object (to is -1) go; those of a moved object follow it to to in the
     * scopes that hold both (its container's, its database's and the federation's).
     */
    static void renamed(int slot, long h, long to) {
        for (long scope : new long[] { Objects.contId(h), h & 0xFFFF000000000000L, Fed.FD }) {
            HashMap<String, Long> names = scope(slot, scope);
            String name = names == null || scope == h ? "" : nameOf(names, h);
            boolean keep = to != -1 && (scope == Fed.FD || scope == Objects.contId(to) || scope == (to & 0xFFFF000000000000L));
            if (!name.isEmpty())
                Objects.put(slot, names, name, keep ? to : null);
        }
    }

    public static void jooObj_nameObjInOoObjScope(int slot, long h, long scope, String name) {
        name(slot, h, scope, name);
    }

    public static void jooObj_nameObjInOoContObjScope(int slot, long h, long scope, String name) {
        name(slot, h, scope, name);
    }

    public static void jooObj_nameObjInOoDBObjScope(int slot, long h, long scope, String name) {
        name(slot, h, scope, name);
    }

    public static void jooObj_nameObjInOoFDObjScope(int slot, long h, long scope, String name) {
        name(slot, h, scope, name);
    }

    public static void jooObj_unnameObjInOoObjScope(int slot, long h, long scope) {
        unname(slot, h, scope);
    }

    public static void jooObj_unnameObjInOoContObjScope(int slot, long h, long scope) {
        unname(slot, h, scope);
    }

    public static void jooObj_unnameObjInOoDBObjScope(int slot, long h, long scope) {
        unname(slot, h, scope);
    }

    public static void jooObj_unnameObjInOoFDObjScope(int slot, long h, long scope) {
        unname(slot, h, scope);
    }

    public static String jooObj_getObjNameInOoObjScope(int slot, long h, long scope) {
        return nameIn(slot, h, scope);
    }

    public static String jooObj_getObjNameInOoContObjScope(int slot, long h, long scope) {
        return nameIn(slot, h, scope);
    }

    public static String jooObj_getObjNameInOoDBObjScope(int slot, long h, long scope) {
        return nameIn(slot, h, scope);
    }

    public static String jooObj_getObjNameInOoFDObjScope(int slot, long h, long scope) {
        return nameIn(slot, h, scope);
    }

    /**
     * Mode is ignored by all four lookups here; they only read the scope's names.
     */
    public static long jooObj_lookupObj(int slot, long scope, String name, int mode) {
        return lookup(slot, scope, name);
    }

    public static long jooContObj_lookupObj(int slot, long scope, String name, int mode) {
        return lookup(slot, scope, name);
    }

    public static long jooDBObj_lookupObj(int slot, long scope, String name, int mode) {
        return lookup(slot, scope, name);
    }

    public static long jooFDObj_lookupObj(int slot, long scope, String name, int mode) {
        return lookup(slot, scope, name);
    }

    // ---- name maps

    /** A new map near an object or in a container. */
    public static long jooMap_obj(int slot, long near, long nBin, long density, long growth) {
        // The bin count, density and growth are ignored here; jooMap_nBin,
        // jooMap_maxAverageDensity and jooMap_percentGrow give fixed values, not those given when
        // the map was made.
        return Objects.make(slot, Objects.contId(near), 4001);
    }

    public static long jooMap_cont(int slot, long near, long nBin, long density, long cont) {
        return Objects.make(slot, cont, 4001);
    }

    private static Map<String, Object> map(int slot, long map) {
        Map<String, Object> m = Objects.fields(slot, map);
        if (m == null)
            Objects.notFound(slot, map);
        return m == null ? new HashMap<String, Object>() : m;
    }

    public static int jooMap_add(int slot, long map, String name, long h) {
        if (map(slot, map).containsKey(name))
            return 0;
        Objects.put(slot, map(slot, map), name, h);
        return 1;
    }

    public static int jooMap_forceAdd(int slot, long map, String name, long h) {
        Objects.put(slot, map(slot, map), name, h);
        return 1;
    }

    public static int jooMap_replace(int slot, long map, String name, long h) {
        return map(slot, map).containsKey(name) ? jooMap_forceAdd(slot, map, name, h) : 0;
    }

    public static int jooMap_remove(int slot, long map, String name) {
        if (!map(slot, map).containsKey(name))
            return 0;
        Objects.put(slot, map(slot, map), name, null);
        return 1;
    }

    public static boolean jooMap_isMember(int slot, long map, String name) {
        return map(slot, map).containsKey(name);
    }

    /** The handle named (0 when that is null), -1 when the name is not in the map. */
    public static long jooMap_lookup(int slot, long map, String name, int mode) {
        Object h = map(slot, map).get(name);
        return h == null ? -1 : (Long) h;
    }

    public static long jooMap_nElement(int slot, long map) {
        return map(slot, map).size();
    }

    public static long jooMap_nBin(int slot, long map) {
        return 11;
    }

    public static long jooMap_maxAverageDensity(int slot, long map) {
        return 5;
    }

    public static long jooMap_percentGrow(int slot, long map) {
        return 100;
    }

    /**
     * Rehashing changes nothing here, so jooMap_nBin still gives 11 whatever bins asks for.
     */
    public static int jooMap_rehash(int slot, long map, long bins) {
        return 1;
    }

    public static int jooMap_clearParam(int slot, long map) {
        return 1;
    }

    public static boolean jooMap_getRefEnable(int slot, long map) {
        return false;
    }

    /**
     * The setting is not kept: jooMap_getRefEnable gives false even after it is turned on.
     */
    public static int jooMap_setRefEnable(int slot, long map, boolean on) {
        return 1;
    }

    public static void jooMap_printStat(int slot, long map) {
        System.out.println("ooMap " + Objects.string(map) + ": " + jooMap_nElement(slot, map) + " elements");
    }

    /** A map iterator: a snapshot of the entries and the current position. */
    private static final class Itr {
        final List<Map.Entry<String, Object>> entries;
        int at = -1;

        Itr(Map<String, Object> m) {
            entries = new ArrayList<>(m.entrySet());
        }
    }

    public static long jooMap_itr(int slot, long map) {
        return Schema.handle(new Itr(map(slot, map)));
    }

    /** Moves to the next entry; 0 at the end. */
    public static int jooMap_itrNext(int slot, long itr) {
        Itr i = (Itr) Schema.get(itr);
        return i != null && ++i.at < i.entries.size() ? 1 : 0;
    }

    public static String jooMap_itrName(int slot, long itr) {
        Itr i = (Itr) Schema.get(itr);
        return i.entries.get(i.at).getKey();
    }

    public static long jooMap_itrOid(int slot, long itr) {
        Itr i = (Itr) Schema.get(itr);
        return (Long) i.entries.get(i.at).getValue();
    }

    public static int jooMap_itrClose(int slot, long itr) {
        Schema.drop(itr);
        return 1;
    }
}
