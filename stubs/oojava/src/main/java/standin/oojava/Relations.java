/*
 * Stand-in for the engine, serving its callers (pm.To*RelationshipManager and their inline
 * forms, RelationshipManager, ToManyScan*Itr, ooObjPersistor): relationships between objects. A
 * relationship map is a handle naming a relationship member of a class; the related handles are
 * kept in the object's field of that name (a Ref, or a list for a to-many member). Changing one
 * end of a bidirectional relationship changes the inverse member of the other end too.
 */
package standin.oojava;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Relations {
    /** What a relationship map names: a member of a class. */
    private static final class Rel {
        final long cls;
        final String name;

        Rel(long cls, String name) {
            this.cls = cls;
            this.name = name;
        }
    }

    private static final Map<String, Long> maps = new HashMap<>();

    /** A relationship field for target, as its class map gives it. */
    static Object field(int slot, long classMap, Schema.Mem m, Object target, Class<?> type)
            throws IllegalAccessException {
        long cls = Sessions.classMap(classMap).number;
        Long map;
        synchronized (maps) {
            map = maps.get(cls + "." + m.name);
            if (map == null)
                maps.put(cls + "." + m.name, map = Schema.handle(new Rel(cls, m.name)));
        }
        try {
            return newField(type, target, m.type == 7, map, m.inline != 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object newField(Class<?> type, Object owner, boolean bidirectional, long map, boolean inline)
            throws ReflectiveOperationException {
        for (Constructor<?> c : type.getConstructors())
            if (c.getParameterCount() == 4)
                return c.newInstance(owner, bidirectional, map, inline);
        throw new NoSuchMethodException(type.getName() + "(owner, bidirectional, relationMap, inline)");
    }

    private static Schema.Mem mem(int slot, long map) {
        Object o = Schema.get(map);
        if (o instanceof Rel)
            for (Schema.Mem m : Schema.fields(slot, ((Rel) o).cls))
                if (m.name.equals(((Rel) o).name))
                    return m;
        Objects.fail(slot, 0, "no relationship map " + map);
        return null;
    }

    /** The inverse member of a bidirectional relationship member. */
    private static Schema.Mem inverse(int slot, Schema.Mem m) {
        Schema.Cls c = m.type == 7 ? Schema.cat(slot).classes.get(m.cls) : null;
        return c == null ? null : c.member(m.otherId);
    }

    /** The relationship members of the object's class. */
    private static List<Schema.Mem> assocs(int slot, long h) {
        List<Schema.Mem> l = new ArrayList<>();
        Schema.Cls c = Schema.byShape(slot, Objects.shape(slot, h));
        if (c != null)
            for (Schema.Mem m : Schema.fields(slot, c.number))
                if (m.type == 6 || m.type == 7)
                    l.add(m);
        return l;
    }

    @SuppressWarnings("unchecked")
    static List<Long> targets(int slot, long h, Schema.Mem m) {
        Map<String, Object> f = Objects.fields(slot, h);
        Object v = f == null || m == null ? null : f.get(m.name);
        return v instanceof Objects.Ref ? Collections.singletonList(((Objects.Ref) v).id)
            : v instanceof List ? (List<Long>) v : Collections.<Long>emptyList();
    }

    // Changes h's end only.
    private static void one(int slot, long h, Schema.Mem m, long to, boolean on) {
        Map<String, Object> f = Objects.fields(slot, h);
        if (f == null) {
            Objects.notFound(slot, h);
            return;
        }
        List<Long> l = new ArrayList<>(targets(slot, h, m));
        if (m.many && (on ? !l.contains(to) && l.add(to) : l.remove(to)))
            Objects.put(slot, f, m.name, l);
        else if (!m.many && (on || l.contains(to)))
            Objects.put(slot, f, m.name, on ? new Objects.Ref(to) : null);
    }

    // Relates (or unrelates) h and to; a to-one end first drops what it held.
    private static void relate(int slot, long h, Schema.Mem m, long to, boolean on) {
        if (m == null)
            return;
        if (Objects.shape(slot, to) == -1) {
            Objects.notFound(slot, to);
            return;
        }
        Schema.Mem inv = inverse(slot, m);
        if (on && !m.many)
            for (long old : targets(slot, h, m))
                if (old == to)
                    return;
                else
                    relate(slot, h, m, old, false);
        if (on && inv != null && !inv.many)
            for (long old : targets(slot, to, inv))
                if (old != h)
                    relate(slot, to, inv, old, false);
        one(slot, h, m, to, on);
        if (inv != null)
            one(slot, to, inv, h, on);
    }

    private static void clear(int slot, long h, Schema.Mem m) {
        for (long to : new ArrayList<>(targets(slot, h, m)))
            relate(slot, h, m, to, false);
    }

    /** Drops every relationship of a deleted object. */
    static void clear(int slot, long h) {
        for (Schema.Mem m : assocs(slot, h))
            clear(slot, h, m);
    }

    /** A moved object keeps its relationships: the other ends now hold its new handle. */
    static void moved(int slot, long from, long to) {
        for (Schema.Mem m : assocs(slot, from)) {
            Schema.Mem inv = inverse(slot, m);
            if (inv != null)
                for (long t : targets(slot, from, m)) {
                    one(slot, t, inv, from, false);
                    one(slot, t, inv, to, true);
                }
        }
    }

    /** A copy keeps its unidirectional relationships only. */
    static void copied(int slot, long h) {
        for (Schema.Mem m : assocs(slot, h))
            if (m.type == 7)
                Objects.fields(slot, h).remove(m.name);
    }

    // ---- to-many

    public static boolean jRelationshipManager_existAssoc(int slot, long h, long to, long map) {
        List<Long> l = targets(slot, h, mem(slot, map));
        return to == 0 ? !l.isEmpty() : l.contains(to);
    }

    public static void jToManyRelationshipManager_addAssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, true);
    }

    public static void jToManyRelationshipManager_addUssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, true);
    }

    public static void jToManyRelationshipManager_subAssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, false);
    }

    public static void jToManyRelationshipManager_subUssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, false);
    }

    public static void jToManyRelationshipManager_delAssoc(int slot, long h, long map) {
        clear(slot, h, mem(slot, map));
    }

    public static void jToManyRelationshipManager_delUssoc(int slot, long h, long map) {
        clear(slot, h, mem(slot, map));
    }

    public static long jToManyRelationshipManager_get(int slot, long h, long map, int i) {
        List<Long> l = targets(slot, h, mem(slot, map));
        return i >= 0 && i < l.size() ? l.get(i) : -1;
    }

    public static int jToManyRelationshipManager_indexOf(int slot, long h, long to, long map) {
        return targets(slot, h, mem(slot, map)).indexOf(to);
    }

    public static long[] jToManyRelationshipManager_toArray(int slot, long h, long map) {
        List<Long> l = targets(slot, h, mem(slot, map));
        long[] a = new long[l.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = l.get(i);
        return a;
    }

    public static long jooRelationshipItr(int slot, long h, long map) {
        return Objects.itr(new ArrayList<>(targets(slot, h, mem(slot, map))));
    }

    public static long jooRelationshipPredItr(int slot, long h, long map, int access, String predicate) {
        return Scans.itr(slot, new ArrayList<>(targets(slot, h, mem(slot, map))), -1, predicate);
    }

    // ---- to-one

    public static void jToOneRelationshipManager_setAssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, true);
    }

    public static void jToOneRelationshipManager_setUssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, true);
    }

    public static void jToOneRelationshipManager_delAssoc(int slot, long h, long map) {
        clear(slot, h, mem(slot, map));
    }

    public static void jToOneRelationshipManager_delUssoc(int slot, long h, long map) {
        clear(slot, h, mem(slot, map));
    }

    public static long jToOneRelationshipManager_getAssoc(int slot, long h, long map) {
        return jToManyRelationshipManager_get(slot, h, map, 0);
    }

    // ---- inline relationships: kept the same way

    public static boolean jToManyRelationshipInlineManager_existAssoc(int slot, long h, long to, long map) {
        return jRelationshipManager_existAssoc(slot, h, to, map);
    }

    public static boolean jToOneRelationshipInlineManager_existAssoc(int slot, long h, long to, long map) {
        return jRelationshipManager_existAssoc(slot, h, to, map);
    }

    public static void jToManyRelationshipInlineManager_addAssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, true);
    }

    public static void jToManyRelationshipInlineManager_addUssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, true);
    }

    public static void jToManyRelationshipInlineManager_subAssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, false);
    }

    public static void jToManyRelationshipInlineManager_subUssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, false);
    }

    public static void jToManyRelationshipInlineManager_delAssoc(int slot, long h, long map) {
        clear(slot, h, mem(slot, map));
    }

    public static void jToManyRelationshipInlineManager_delUssoc(int slot, long h, long map) {
        clear(slot, h, mem(slot, map));
    }

    public static long jToManyRelationshipInlineManager_get(int slot, long h, long map, int i) {
        return jToManyRelationshipManager_get(slot, h, map, i);
    }

    public static int jToManyRelationshipInlineManager_indexOf(int slot, long h, long to, long map) {
        return jToManyRelationshipManager_indexOf(slot, h, to, map);
    }

    public static int jToManyRelationshipInlineManager_size(int slot, long h, long map) {
        return targets(slot, h, mem(slot, map)).size();
    }

    public static long[] jToManyRelationshipInlineManager_toArray(int slot, long h, long map) {
        return jToManyRelationshipManager_toArray(slot, h, map);
    }

    /**
     * In this stub the capacity calls are empty: the list of related handles is rebuilt on each
     * change, so there is nothing to reserve or trim.
     */
    public static void jToManyRelationshipInlineManager_ensureCapacity(int slot, long h, long map, int n) {
    }

    public static void jToManyRelationshipInlineManager_trimToSize(int slot, long h, long map) {
    }

    public static void jToOneRelationshipInlineManager_setAssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, true);
    }

    public static void jToOneRelationshipInlineManager_setUssoc(int slot, long h, long to, long map) {
        relate(slot, h, mem(slot, map), to, true);
    }

    public static void jToOneRelationshipInlineManager_delAssoc(int slot, long h, long map) {
        clear(slot, h, mem(slot, map));
    }

    public static void jToOneRelationshipInlineManager_delUssoc(int slot, long h, long map) {
        clear(slot, h, mem(slot, map));
    }

    public static long jToOneRelationshipInlineManager_getAssoc(int slot, long h, long map) {
        return jToManyRelationshipManager_get(slot, h, map, 0);
    }

    public static long jooRelationshipInlineItr(int slot, long h, long map) {
        return jooRelationshipItr(slot, h, map);
    }

    public static long jooRelationshipInlinePredItr(int slot, long h, long map, int access, String predicate) {
        return jooRelationshipPredItr(slot, h, map, access, predicate);
    }
}
