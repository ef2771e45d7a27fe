/*
 * Stand-in for the engine, serving its callers (pm.ooScalableCollectionsPersistor and its subclasses,
 * ooCollectionIterator and ooCollectionIteratorX, ObjectManager): the persistent collections of
 * db.util. A collection is an object of its built-in class whose fields hold its comparator and the
 * handles of its elements (and of a map's values, in step with its keys). Without a comparator,
 * elements are the same when their handles are; a tree-based set keeps them in handle order. With
 * one, the collection's persistor compares them (cpp_compare) and a tree keeps them in its order.
 * A list keeps its elements in the order given; a map's key set and values are new collections.
 */
package standin.oojava;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds each collection's contents as plain lists of handles in the object's fields, and every
 * lookup is a linear scan over them, so a sorted collection's order comes only from where add
 * inserts. Changes never alter a stored list in place: each builds a fresh or copied list, changes
 * it and writes it back through store, keeping a map's keys and values at matching indexes.
 * Iterators are registered through Schema and walk copies taken when they began, so later changes
 * don't show in them, while an iterator's remove acts on the live collection by handle. Results
 * give 0 where there is no element.
 */
public final class PCollections {
    private static final String ELEMENTS = "#elements", VALUES = "#values", COMPARATOR = "#comparator";
    // Built-in class numbers: sorted sets and maps, maps, lists.
    private static final List<Long> SORTED = Arrays.asList(4017L, 4018L, 4040L, 4042L),
        MAPS = Arrays.asList(4018L, 4028L, 4034L, 4042L), LISTS = Arrays.asList(4020L, 4047L);

    /** An iterator: the keys (or elements) and values when it began, and the next position. */
    private static final class Itr {
        final long coll;
        final boolean keys;
        final List<Long> k, v;
        int next;

        Itr(long coll, boolean keys, List<Long> k, List<Long> v) {
            this.coll = coll;
            this.keys = keys;
            this.k = k;
            this.v = v;
        }
    }

    // A new collection of the class near an object, in a container or in a database's default container.
    private static long create(int slot, long near, long shape, long comparator) {
        long cont = Objects.isCont(near) ? near
            : Objects.oc(near) == 0 ? Objects.container(slot, near, Objects.DEFAULT_CONT, 1005) : Objects.contId(near);
        long h = Objects.make(slot, cont, shape);
        if (h != -1) {
            Fed.Obj o = Objects.obj(slot, h);
            o.fields.put(COMPARATOR, comparator);
            o.fields.put(ELEMENTS, new ArrayList<Long>());
            if (MAPS.contains(shape))
                o.fields.put(VALUES, new ArrayList<Long>());
        }
        return h;
    }

    @SuppressWarnings("unchecked")
    private static List<Long> list(int slot, long h, String field) {
        Fed.Obj o = Objects.obj(slot, h);
        if (o == null || !o.fields.containsKey(ELEMENTS)) {
            Objects.notFound(slot, h);
            return new ArrayList<>();
        }
        return (List<Long>) o.fields.get(field);
    }

    // Replaces the elements (and values) with changed copies, undone if the transaction aborts.
    private static void store(int slot, long h, List<Long> k, List<Long> v) {
        Fed.Obj o = Objects.obj(slot, h);
        Objects.put(slot, o.fields, ELEMENTS, new ArrayList<>(k));
        if (v != null)
            Objects.put(slot, o.fields, VALUES, new ArrayList<>(v));
    }

    private static boolean map(int slot, long h) {
        return MAPS.contains(Objects.shape(slot, h));
    }

    // The index of the element equal to id, or to probe under the persistor's comparator; -1 if none.
    private static int find(List<Long> l, long id, Object persistor, Object probe) {
        for (int i = 0; i < l.size(); i++)
            if (persistor == null ? l.get(i) == id : compare(persistor, probe, l.get(i)) == 0)
                return i;
        return -1;
    }

    // The stored element's order against the probe, by the collection's comparator.
    private static int compare(Object persistor, Object probe, long stored) {
        return (Integer) Sessions.call(persistor, "cpp_compare", probe, stored);
    }

    private static boolean add(int slot, long h, long id, Object persistor, Object probe) {
        List<Long> k = new ArrayList<>(list(slot, h, ELEMENTS));
        long shape = Objects.shape(slot, h);
        if (id == 0) {
            Objects.fail(slot, 0, "only persistent objects are elements of a collection");
            return false;
        }
        if (!LISTS.contains(shape) && find(k, id, persistor, probe) != -1)
            return false;
        int at = k.size();
        if (SORTED.contains(shape))
            for (at = 0; at < k.size(); at++)
                if (persistor == null ? k.get(at) > id : compare(persistor, probe, k.get(at)) > 0)
                    break;
        k.add(at, id);
        List<Long> v = map(slot, h) ? new ArrayList<>(list(slot, h, VALUES)) : null;
        if (v != null)
            v.add(at, 0L);
        store(slot, h, k, v);
        return true;
    }

    // Removes the element (a map's entry) found; gives its value in a map, else the element; 0 if none.
    private static long remove(int slot, long h, long id, Object persistor, Object probe) {
        List<Long> k = new ArrayList<>(list(slot, h, ELEMENTS));
        int i = find(k, id, persistor, probe);
        if (i == -1)
            return 0;
        long removed = k.remove(i);
        List<Long> v = map(slot, h) ? new ArrayList<>(list(slot, h, VALUES)) : null;
        if (v != null)
            removed = v.remove(i);
        store(slot, h, k, v);
        return removed;
    }

    // Maps a key to a value; gives the value it replaced, 0 if none.
    private static long put(int slot, long h, long key, long value, Object persistor, Object probe) {
        List<Long> k = list(slot, h, ELEMENTS), v = new ArrayList<>(list(slot, h, VALUES));
        int i = find(k, key, persistor, probe);
        if (i == -1) {
            add(slot, h, key, persistor, probe);
            i = find(list(slot, h, ELEMENTS), key, persistor, probe);
            v = new ArrayList<>(list(slot, h, VALUES));
        }
        long old = v.set(i, value);
        store(slot, h, list(slot, h, ELEMENTS), v);
        return old;
    }

    private static long get(int slot, long h, long key, Object persistor, Object probe) {
        int i = find(list(slot, h, ELEMENTS), key, persistor, probe);
        return i == -1 ? 0 : list(slot, h, VALUES).get(i);
    }

    // The persistor to compare by, if the collection has a comparator; null compares handles.
    private static Object by(int slot, long h, Object persistor) {
        return jooTreeBasedCollection_getComparator(slot, h) > 0 ? persistor : null;
    }

    private static long end(int slot, long h, boolean first) {
        List<Long> l = list(slot, h, ELEMENTS);
        return l.isEmpty() ? 0 : l.get(first ? 0 : l.size() - 1);
    }

    private static int indexOf(int slot, long h, long id, int from) {
        List<Long> l = list(slot, h, ELEMENTS);
        for (int i = Math.max(from, 0); i < l.size(); i++)
            if (l.get(i) == id)
                return i;
        return -1;
    }

    private static int lastIndexOf(int slot, long h, long id, int from) {
        List<Long> l = list(slot, h, ELEMENTS);
        for (int i = Math.min(from, l.size() - 1); i >= 0; i--)
            if (l.get(i) == id)
                return i;
        return -1;
    }

    // Drops the elements (a map's entries) whose objects were deleted.
    private static void removeDeleted(int slot, long h) {
        List<Long> k = new ArrayList<>(list(slot, h, ELEMENTS));
        List<Long> v = map(slot, h) ? new ArrayList<>(list(slot, h, VALUES)) : null;
        for (int i = k.size() - 1; i >= 0; i--)
            if (Objects.obj(slot, k.get(i)) == null) {
                k.remove(i);
                if (v != null)
                    v.remove(i);
            }
        store(slot, h, k, v);
    }

    // Inserts id before the list's element at index.
    private static void insert(int slot, long h, int index, long id) {
        List<Long> k = new ArrayList<>(list(slot, h, ELEMENTS));
        k.add(index, id);
        store(slot, h, k, null);
    }

    // Replaces the list's element at index with id, or removes it; gives the element it was.
    private static long replace(int slot, long h, int index, long id, boolean remove) {
        List<Long> k = new ArrayList<>(list(slot, h, ELEMENTS));
        long old = remove ? k.remove(index) : k.set(index, id);
        store(slot, h, k, null);
        return old;
    }

    // A new collection of the class near the map holding its keys or values.
    private static long copy(int slot, long h, long shape, String field) {
        long c = create(slot, h, shape, shape == 4020 ? 0 : jooTreeBasedCollection_getComparator(slot, h));
        if (c != -1)
            store(slot, c, list(slot, h, field), null);
        return c;
    }

    // ---- creation: near, comparator, sizes and placement (the stand-in places everything near)

    public static long jooTreeSetX_obj(int slot, long near, long cmp, int size, boolean shortRefs, int cmpSize,
            boolean completeKey) {
        return create(slot, near, 4040, cmp);
    }

    public static long jooTreeSetX_cont(int slot, long near, long cmp, int size, boolean shortRefs, int cmpSize,
            boolean completeKey) {
        return create(slot, near, 4040, cmp);
    }

    public static long jooTreeMapX_obj(int slot, long near, long cmp, int cmpSize, int size, boolean shortRefs,
            boolean completeKey) {
        return create(slot, near, 4042, cmp);
    }

    public static long jooTreeMapX_cont(int slot, long near, long cmp, int cmpSize, int size, boolean shortRefs,
            boolean completeKey) {
        return create(slot, near, 4042, cmp);
    }

    public static long jooTreeListX_obj(int slot, long near, int size, boolean shortRefs) {
        return create(slot, near, 4047, 0);
    }

    public static long jooTreeListX_cont(int slot, long near, int size, boolean shortRefs) {
        return create(slot, near, 4047, 0);
    }

    public static long jooHashSetX_obj(int slot, long near, long cmp, int pagesPerBucket) {
        return create(slot, near, 4033, cmp);
    }

    public static long jooHashSetX_cont(int slot, long near, long cmp, int pagesPerBucket) {
        return create(slot, near, 4033, cmp);
    }

    public static long jooHashMapX_obj(int slot, long near, long cmp, int pagesPerBucket) {
        return create(slot, near, 4034, cmp);
    }

    public static long jooHashMapX_cont(int slot, long near, long cmp, int pagesPerBucket) {
        return create(slot, near, 4034, cmp);
    }

    public static long jooTreeList_obj(int slot, long near, int size, long admin, long arrays) {
        return create(slot, near, 4020, 0);
    }

    public static long jooTreeList_cont(int slot, long near, int size, long admin, long arrays) {
        return create(slot, near, 4020, 0);
    }

    public static long jooSet_obj(int slot, long near, long cmp, int size, long nodes, long arrays) {
        return create(slot, near, 4017, cmp);
    }

    public static long jooSet_cont(int slot, long near, long cmp, int size, long nodes, long arrays) {
        return create(slot, near, 4017, cmp);
    }

    public static long jooTreeMap_obj(int slot, long near, long cmp, int size, long admin, long arrays) {
        return create(slot, near, 4018, cmp);
    }

    public static long jooTreeMap_cont(int slot, long near, long cmp, int size, long admin, long arrays) {
        return create(slot, near, 4018, cmp);
    }

    public static long jooHashSet_obj(int slot, long near, long cmp, int bucketSize, int buckets, long admin,
            long bucketCont) {
        return create(slot, near, 4025, cmp);
    }

    public static long jooHashSet_cont(int slot, long near, long cmp, int bucketSize, int buckets, long admin,
            long bucketCont) {
        return create(slot, near, 4025, cmp);
    }

    public static long jooHashMap_obj(int slot, long near, long cmp, int bucketSize, int buckets, long admin,
            long bucketCont) {
        return create(slot, near, 4028, cmp);
    }

    public static long jooHashMap_cont(int slot, long near, long cmp, int bucketSize, int buckets, long admin,
            long bucketCont) {
        return create(slot, near, 4028, cmp);
    }

    // ---- by handle (no comparator)

    public static boolean jooCollection_add(int slot, long h, long id) {
        return add(slot, h, id, null, null);
    }

    public static boolean jooCollection_remove(int slot, long h, long id) {
        return remove(slot, h, id, null, null) != 0;
    }

    public static boolean jooCollection_contains(int slot, long h, long id) {
        return find(list(slot, h, ELEMENTS), id, null, null) != -1;
    }

    public static void jooCollection_removeAllDeleted(int slot, long h) {
        removeDeleted(slot, h);
    }

    public static boolean jooCollection_isEmpty(int slot, long h) {
        return jooTreeBasedCollection_isEmpty(slot, h);
    }

    // ---- B-tree and hashed (ooTreeSet, ooTreeMap, ooTreeList, ooHashSet, ooHashMap)

    public static int jooTreeSet_size(int slot, long h) {
        return jooTreeBasedCollection_size(slot, h);
    }

    public static long jooTreeSet_first(int slot, long h) {
        return end(slot, h, true);
    }

    public static long jooTreeSet_last(int slot, long h) {
        return end(slot, h, false);
    }

    public static boolean jooTreeSet_addWithCompare(int slot, long h, long id, Object persistor, Object o) {
        return add(slot, h, id, persistor, o);
    }

    public static boolean jooTreeSet_removeWithCompare(int slot, long h, Object persistor, Object o) {
        return remove(slot, h, 0, persistor, o) != 0;
    }

    public static boolean jooBTree_containsWithCompare(int slot, long h, Object persistor, Object o) {
        return find(list(slot, h, ELEMENTS), 0, persistor, o) != -1;
    }

    public static boolean jooHashSet_addWithCompare(int slot, long h, long id, Object persistor, Object o) {
        return add(slot, h, id, persistor, o);
    }

    public static boolean jooHashSet_removeWithCompare(int slot, long h, Object persistor, Object o) {
        return remove(slot, h, 0, persistor, o) != 0;
    }

    public static boolean jooHashSet_containsWithCompare(int slot, long h, int hash, Object persistor, Object o) {
        return find(list(slot, h, ELEMENTS), 0, persistor, o) != -1;
    }

    public static long jooBTree_get(int slot, long h, int index) {
        return list(slot, h, ELEMENTS).get(index);
    }

    public static int jooBTree_indexOf(int slot, long h, long id, int from) {
        return indexOf(slot, h, id, from);
    }

    public static int jooBTree_lastIndexOf(int slot, long h, long id, int from) {
        return lastIndexOf(slot, h, id, from);
    }

    public static void jooTreeList_add(int slot, long h, int index, long id) {
        insert(slot, h, index, id);
    }

    public static void jooTreeList_set(int slot, long h, int index, long id) {
        replace(slot, h, index, id, false);
    }

    public static void jooTreeList_remove(int slot, long h, int index) {
        replace(slot, h, index, 0, true);
    }

    public static void jooTreeMap_put(int slot, long h, long key, long value) {
        put(slot, h, key, value, null, null);
    }

    public static void jooTreeMap_putWithCompare(int slot, long h, long key, long value, Object persistor, Object k) {
        put(slot, h, key, value, persistor, k);
    }

    public static long jooTreeMap_get(int slot, long h, long key) {
        return get(slot, h, key, null, null);
    }

    public static long jooTreeMap_getWithCompare(int slot, long h, Object persistor, Object key) {
        return get(slot, h, 0, persistor, key);
    }

    public static boolean jooTreeMap_containsValue(int slot, long h, long id) {
        return list(slot, h, VALUES).contains(id);
    }

    public static long jooTreeMap_keySet(int slot, long h) {
        return copy(slot, h, 4017, ELEMENTS);
    }

    public static long jooTreeMap_values(int slot, long h) {
        return copy(slot, h, 4020, VALUES);
    }

    public static void jooHashMap_put(int slot, long h, long key, long value) {
        put(slot, h, key, value, null, null);
    }

    public static void jooHashMap_putWithCompare(int slot, long h, long key, long value, Object persistor, Object k) {
        put(slot, h, key, value, persistor, k);
    }

    public static long jooHashMap_get(int slot, long h, long key) {
        return get(slot, h, key, null, null);
    }

    public static long jooHashMap_getWithCompare(int slot, long h, Object persistor, Object key, int hash) {
        return get(slot, h, 0, persistor, key);
    }

    public static boolean jooHashMap_containsValue(int slot, long h, long id) {
        return list(slot, h, VALUES).contains(id);
    }

    public static long jooHashMap_keySet(int slot, long h) {
        return copy(slot, h, 4025, ELEMENTS);
    }

    public static long jooHashMap_values(int slot, long h) {
        return copy(slot, h, 4020, VALUES);
    }

    // ---- tree-based

    public static int jooTreeBasedCollection_size(int slot, long h) {
        return list(slot, h, ELEMENTS).size();
    }

    public static boolean jooTreeBasedCollection_isEmpty(int slot, long h) {
        return list(slot, h, ELEMENTS).isEmpty();
    }

    public static void jooTreeBasedCollection_clear(int slot, long h) {
        store(slot, h, new ArrayList<Long>(), map(slot, h) ? new ArrayList<Long>() : null);
    }

    public static void jooTreeBasedCollection_removeAllDeleted(int slot, long h) {
        removeDeleted(slot, h);
    }

    public static long jooTreeBasedCollection_getComparator(int slot, long h) {
        Fed.Obj o = Objects.obj(slot, h);
        return o == null ? Objects.notFound(slot, h) : (Long) o.fields.get(COMPARATOR);
    }

    public static boolean jooTreeBasedCollection_add(int slot, Object persistor, long h, Object o, long id,
            int[] comparison) {
        return add(slot, h, id, persistor, o);
    }

    public static boolean jooTreeBasedCollection_remove(int slot, Object persistor, long h, Object o, long id,
            int[] comparison) {
        return remove(slot, h, id, persistor, o) != 0;
    }

    public static boolean jooTreeBasedCollection_contains(int slot, Object persistor, long h, Object o, long id,
            int[] comparison) {
        return find(list(slot, h, ELEMENTS), id, persistor, o) != -1;
    }

    public static long jooTreeBasedCollection_first(int slot, long h) {
        return end(slot, h, true);
    }

    public static long jooTreeBasedCollection_last(int slot, long h) {
        return end(slot, h, false);
    }

    public static long jooTreeBasedCollection_get(int slot, Object persistor, long h, int index) {
        return jooBTree_get(slot, h, index);
    }

    public static long jooTreeBasedCollection_get(int slot, Object persistor, long h, Object key, long id) {
        return get(slot, h, id, persistor, key);
    }

    public static long jooTreeBasedCollection_getDefaultCompare(int slot, long h, long id) {
        return get(slot, h, id, null, null);
    }

    public static int jooTreeBasedCollection_indexOf(int slot, Object persistor, long h, Object o, long id, int from) {
        return indexOf(slot, h, id, from);
    }

    public static int jooTreeBasedCollection_lastIndexOf(int slot, Object persistor, long h, Object o, long id,
            int from) {
        return lastIndexOf(slot, h, id, from);
    }

    // ---- scalable lists and sorted maps (a map's persistor comes along whether it has a comparator or not)

    public static boolean jooTreeListX_add(int slot, Object persistor, long h, Object o, long id) {
        return add(slot, h, id, null, null);
    }

    public static boolean jooTreeListX_add(int slot, Object persistor, long h, int index, Object o, long id) {
        insert(slot, h, index, id);
        return true;
    }

    public static boolean jooTreeListX_addLast(int slot, Object persistor, long h, Object o, long id) {
        return add(slot, h, id, null, null);
    }

    // Inserts the elements of the collection cid before the list's element at index.
    public static boolean jooTreeListX_addAll(int slot, Object persistor, long h, Object c, long cid, int index) {
        List<Long> k = new ArrayList<>(list(slot, h, ELEMENTS)), added = list(slot, cid, ELEMENTS);
        k.addAll(index, added);
        store(slot, h, k, null);
        return !added.isEmpty();
    }

    // Removes the list's elements from begin up to, not including, end.
    public static void jooTreeListX_removeRange(int slot, Object persistor, long h, int begin, int end) {
        List<Long> k = new ArrayList<>(list(slot, h, ELEMENTS));
        k.subList(begin, end).clear();
        store(slot, h, k, null);
    }

    public static boolean jooTreeListX_contains(int slot, Object persistor, long h, Object o, long id) {
        return indexOf(slot, h, id, 0) != -1;
    }

    public static boolean jooTreeListX_remove(int slot, Object persistor, long h, Object o, long id) {
        return remove(slot, h, id, null, null) != 0;
    }

    public static long jooTreeListX_remove(int slot, Object persistor, long h, int index) {
        return replace(slot, h, index, 0, true);
    }

    public static long jooTreeListX_set(int slot, Object persistor, long h, int index, Object o, long id) {
        return replace(slot, h, index, id, false);
    }

    public static boolean jooTreeMapX_containsValue(int slot, Object persistor, long h, Object value, long id) {
        return list(slot, h, VALUES).contains(id);
    }

    public static long jooTreeMapX_put(int slot, Object persistor, long h, Object key, long kid, Object value,
            long vid, int[] comparison) {
        return put(slot, h, kid, vid, by(slot, h, persistor), key);
    }

    public static long jooTreeMapX_remove(int slot, Object persistor, long h, Object key, long kid, int[] comparison) {
        return remove(slot, h, kid, by(slot, h, persistor), key);
    }

    // ---- hash-based (the hash code is not needed: the comparator decides)

    public static int jooHashBasedCollection_size(int slot, long h) {
        return jooTreeBasedCollection_size(slot, h);
    }

    public static boolean jooHashBasedCollection_isEmpty(int slot, long h) {
        return jooTreeBasedCollection_isEmpty(slot, h);
    }

    public static void jooHashBasedCollection_clear(int slot, long h) {
        jooTreeBasedCollection_clear(slot, h);
    }

    public static void jooHashBasedCollection_removeAllDeleted(int slot, long h) {
        removeDeleted(slot, h);
    }

    public static long jooHashBasedCollection_getComparator(int slot, long h) {
        return jooTreeBasedCollection_getComparator(slot, h);
    }

    public static boolean jooHashBasedCollection_contains(int slot, Object persistor, long h, Object o, long id,
            int hash) {
        return find(list(slot, h, ELEMENTS), id, persistor, o) != -1;
    }

    public static boolean jooHashBasedCollection_add(int slot, Object persistor, long h, Object o, long id, int hash) {
        return add(slot, h, id, persistor, o);
    }

    public static boolean jooHashBasedCollection_remove(int slot, Object persistor, long h, Object o, long id,
            int hash) {
        return remove(slot, h, id, persistor, o) != 0;
    }

    public static long jooHashBasedCollection_removeObject(int slot, Object persistor, long h, Object o, long id,
            int hash) {
        return remove(slot, h, id, persistor, o);
    }

    public static long jooHashBasedCollection_removeObjectDefaultCompare(int slot, long h, long id) {
        return remove(slot, h, id, null, null);
    }

    // ---- hashed maps

    public static boolean jooHashMapX_containsValue(int slot, Object persistor, long h, Object value, long id) {
        return list(slot, h, VALUES).contains(id);
    }

    public static long jooHashMapX_get(int slot, Object persistor, long h, Object key, long id, int hash) {
        return get(slot, h, id, persistor, key);
    }

    public static long jooHashMapX_getDefaultCompare(int slot, long h, long id) {
        return get(slot, h, id, null, null);
    }

    public static long jooHashMapX_put(int slot, Object persistor, long h, Object key, long kid, Object value,
            long vid, int hash) {
        return put(slot, h, kid, vid, persistor, key);
    }

    public static long jooHashMapX_putDefaultCompare(int slot, long h, long kid, long vid) {
        return put(slot, h, kid, vid, null, null);
    }

    // ---- iterators over the keys (elements) or the values

    public static long jooCollectionIteratorX_iterator(int slot, long h, boolean keys, boolean hashed) {
        return Schema.handle(new Itr(h, keys, new ArrayList<>(list(slot, h, ELEMENTS)),
            map(slot, h) ? new ArrayList<>(list(slot, h, VALUES)) : null));
    }

    public static boolean jooCollectionIteratorX_hasNext(int slot, long itr) {
        Itr i = (Itr) Schema.get(itr);
        return i.next < i.k.size();
    }

    public static long jooCollectionIteratorX_next(int slot, long itr) {
        Itr i = (Itr) Schema.get(itr);
        if (i.next >= i.k.size())
            return 0;
        i.next++;
        return jooCollectionIteratorX_current(slot, itr);
    }

    /** The element (or value) the last next gave; 0 before the first. */
    public static long jooCollectionIteratorX_current(int slot, long itr) {
        Itr i = (Itr) Schema.get(itr);
        return i.next == 0 ? 0 : (i.keys || i.v == null ? i.k : i.v).get(i.next - 1);
    }

    /** Removes the element (the entry) the last next gave. */
    public static void jooCollectionIteratorX_remove(int slot, long itr) {
        Itr i = (Itr) Schema.get(itr);
        if (i.next == 0)
            Objects.fail(slot, 0, "the iterator has given no element to remove");
        else
            remove(slot, i.coll, i.k.get(i.next - 1), null, null);
    }

    public static void jooCollectionIteratorX_finalize(int slot, long itr) {
        Schema.drop(itr);
    }

    // ---- iterators of the B-tree and hashed collections: over the elements (a map's keys) or the
    // values (a list's elements)

    public static long jooBTree_iterator(int slot, long h) {
        return jooCollectionIteratorX_iterator(slot, h, true, false);
    }

    public static long jooHashMap_keyIterator(int slot, long h) {
        return jooBTree_iterator(slot, h);
    }

    public static long jooTreeMap_valueIterator(int slot, long h) {
        return jooCollectionIteratorX_iterator(slot, h, false, false);
    }

    public static long jooHashMap_valueIterator(int slot, long h) {
        return jooTreeMap_valueIterator(slot, h);
    }

    public static boolean jooCollectionIterator_hasNext(int slot, long itr) {
        return jooCollectionIteratorX_hasNext(slot, itr);
    }

    public static long jooCollectionIterator_next(int slot, long itr) {
        return jooCollectionIteratorX_next(slot, itr);
    }

    public static void jooCollectionIterator_finalize(int slot, long itr) {
        Schema.drop(itr);
    }
}
