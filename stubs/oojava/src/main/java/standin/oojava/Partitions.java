/*
 * Stand-in for the engine, serving its callers (pm.ooAPObjPersistor, ooFDObjPersistor,
 * ooDBObjPersistor, ObjectManager, the AP and image iterators, solvelor.DataContext): the autonomous
 * partitions of a federation and the images of its databases. A federation always holds its initial
 * partition (number 1, named after the federation, booted by the federation's boot file); a database
 * that was never replicated has one image there. A partition's handle is 0-0-1-number. Images are
 * one copy of the data: weights, quorum and online state are kept and reported, nothing is copied.
 */
package standin.oojava;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Partitions {
    /** A partition. */
    static final class Ap implements Serializable {
        private static final long serialVersionUID = 1L;
        int number, weight = 1;
        String name, lockHost, bootHost, bootPath, jnlHost, jnlPath, sysHost, sysPath;
        boolean offline;
    }

    /** A database's image in a partition. */
    static final class Image implements Serializable {
        private static final long serialVersionUID = 1L;
        long weight;
        String host, path;

        Image(long weight, String host, String path) {
            this.weight = weight;
            this.host = host;
            this.path = path;
        }
    }

    static long id(int number) {
        return Fed.id(0, 0, 1, number);
    }

    /** The partitions, the initial one made on first use. */
    static TreeMap<Integer, Ap> aps(int slot) {
        Sessions.Ses s = Sessions.ses(slot);
        Fed.Root r = s.fed.root;
        if (r.aps == null) {
            r.aps = new TreeMap<>();
            Ap a = new Ap();
            a.number = 1;
            a.name = Objects.jooFDObj_name(slot, Fed.FD);
            a.bootPath = canonical(s.boot);
            a.sysPath = s.fed.file.getPath();
            a.bootHost = a.sysHost = "localhost";
            try {
                a.lockHost = Fed.boot(s.boot).getProperty(Fed.LOCK_HOST, "localhost");
            } catch (IOException e) {
                a.lockHost = "localhost";
            }
            r.aps.put(1, a);
        }
        return r.aps;
    }

    private static String canonical(String path) {
        try {
            return Fed.local(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }

    /** The partition of a handle; registers "not found" and gives null if there is none. */
    static Ap ap(int slot, long h) {
        Ap a = (h & ~0xFFFFL) == id(0) ? aps(slot).get((int) (h & 0xFFFF)) : null;
        if (a == null)
            Objects.notFound(slot, h);
        return a;
    }

    /** The images of a database by partition number; one in the initial partition if none was made. */
    static TreeMap<Integer, Image> images(Fed.Db d) {
        if (d.images == null) {
            d.images = new TreeMap<>();
            d.images.put(1, new Image(1, "localhost", null));
        }
        return d.images;
    }

    private static void undo(int slot, Runnable r) {
        Sessions.ses(slot).undo.add(r);
    }

    // ---- partitions of the federation

    public static long jooAPObj(int slot, long fd, String name, String lockHost, String sysHost, String sysPath) {
        return jooAPObj(slot, fd, name, lockHost, "", "", "", "", sysHost, sysPath, 1);
    }

    public static long jooAPObj(int slot, long fd, String name, String lockHost, String bootHost, String bootPath,
            String jnlHost, String jnlPath, String sysHost, String sysPath, int weight) {
        TreeMap<Integer, Ap> aps = aps(slot);
        if (jooFDObj_hasAP(slot, fd, name) != -1)
            return Objects.fail(slot, 0, "partition " + name + " exists already");
        Ap a = new Ap();
        a.number = aps.lastKey() + 1;
        a.name = name;
        a.lockHost = lockHost;
        a.bootHost = bootHost;
        a.bootPath = bootPath == null || bootPath.isEmpty() ? "" : canonical(bootPath);
        a.jnlHost = jnlHost;
        a.jnlPath = jnlPath;
        a.sysHost = sysHost;
        a.sysPath = sysPath;
        a.weight = weight;
        Objects.put(slot, aps, a.number, a);
        return id(a.number);
    }

    public static long jooFDObj_hasAP(int slot, long fd, String name) {
        for (Ap a : aps(slot).values())
            if (a.name.equals(name))
                return id(a.number);
        return -1;
    }

    /** The partition whose boot file the session opened the federation with, 0 if none. */
    public static long jooFDObj_bootAP(int slot, long fd) {
        String boot = canonical(Sessions.ses(slot).boot);
        for (Ap a : aps(slot).values())
            if (boot.equals(a.bootPath))
                return id(a.number);
        return 0;
    }

    public static long jooFDObjContainedAPItr(int slot, long fd) {
        List<Long> l = new ArrayList<>();
        for (int n : aps(slot).keySet())
            l.add(id(n));
        return Objects.itr(l);
    }

    public static long jItrNextAP(int slot, long itr) {
        Iterator<?> i = (Iterator<?>) Schema.get(itr);
        return i != null && i.hasNext() ? (Long) i.next() : -1;
    }

    public static void jItrCloseAPItr(int slot, long itr) {
        Schema.drop(itr);
    }

    // ---- a partition

    public static String jooAPObj_name(int slot, long h) {
        Ap a = ap(slot, h);
        return a == null ? "" : a.name;
    }

    public static long jooAPObj_number(int slot, long h) {
        Ap a = ap(slot, h);
        return a == null ? -1 : a.number;
    }

    public static boolean jooAPObj_isOffline(int slot, long h) {
        Ap a = ap(slot, h);
        return a == null || a.offline;
    }

    public static void jooAPObj_markOnline(int slot, long h) {
        mark(slot, h, false);
    }

    public static void jooAPObj_markOffline(int slot, long h) {
        mark(slot, h, true);
    }

    private static void mark(int slot, long h, boolean offline) {
        final Ap a = ap(slot, h);
        if (a == null || a.offline == offline)
            return;
        a.offline = offline;
        undo(slot, () -> a.offline = !offline);
    }

    /** This process reaches a partition while it is online. */
    public static boolean jooAPObj_isAccessible(int slot, long h) {
        return !jooAPObj_isOffline(slot, h);
    }

    public static long jooAPObjImagesContainedItr(int slot, long h) {
        Ap a = ap(slot, h);
        List<Long> l = new ArrayList<>();
        if (a != null)
            for (Fed.Db d : Objects.root(slot).dbs.values())
                if (images(d).containsKey(a.number))
                    l.add(Fed.id(d.number, 0, 0, 0));
        return Objects.itr(l);
    }

    // ---- images of a database

    // The images of the database, or null (with "not found" registered) if it or the partition is missing.
    private static TreeMap<Integer, Image> images(int slot, long db, long ap) {
        Fed.Db d = Objects.dbOf(slot, db);
        if (d == null) {
            Objects.notFound(slot, db);
            return null;
        }
        return ap(slot, ap) == null ? null : images(d);
    }

    public static boolean jooDBObj_hasImageIn(int slot, long db, long ap) {
        TreeMap<Integer, Image> im = images(slot, db, ap);
        return im != null && im.containsKey((int) (ap & 0xFFFF));
    }

    /** A new image in the partition; an empty host or path is the partition's system database's. */
    public static void jooDBObj_replicate(int slot, long db, long ap, String host, String path, long weight) {
        TreeMap<Integer, Image> im = images(slot, db, ap);
        if (im == null)
            return;
        Ap a = ap(slot, ap);
        if (im.containsKey(a.number)) {
            Objects.fail(slot, 0, "database " + Objects.string(db) + " has an image in partition " + a.name
                + " already");
            return;
        }
        String dir = a.sysPath == null ? null : new File(a.sysPath).getParent();
        Objects.put(slot, im, a.number,
            new Image(weight, host.isEmpty() ? a.sysHost : host, path.isEmpty() ? dir : path));
    }

    public static void jooDBObj_setImageWeight(int slot, long db, long ap, long weight) {
        final Image i = image(slot, db, ap);
        if (i == null)
            return;
        final long was = i.weight;
        i.weight = weight;
        undo(slot, () -> i.weight = was);
    }

    public static void jooDBObj_deleteImage(int slot, long db, long ap, boolean close) {
        if (image(slot, db, ap) == null)
            return;
        TreeMap<Integer, Image> im = images(Objects.dbOf(slot, db));
        if (im.size() == 1)
            Objects.fail(slot, 0, "the image of database " + Objects.string(db) + " is its last one");
        else
            Objects.put(slot, im, (int) (ap & 0xFFFF), null);
    }

    /** Fails unless the image is in the partition and the database's online images hold the quorum. */
    public static void jooDBObj_ensureImageInQuorum(int slot, long db, long ap) {
        if (image(slot, db, ap) == null)
            return;
        long all = 0, online = 0;
        for (Map.Entry<Integer, Image> e : images(Objects.dbOf(slot, db)).entrySet()) {
            all += e.getValue().weight;
            if (!aps(slot).containsKey(e.getKey()) || !aps(slot).get(e.getKey()).offline)
                online += e.getValue().weight;
        }
        if (2 * online <= all)
            Objects.fail(slot, 0, "database " + Objects.string(db) + " has no quorum of online images");
    }

    private static Image image(int slot, long db, long ap) {
        TreeMap<Integer, Image> im = images(slot, db, ap);
        Image i = im == null ? null : im.get((int) (ap & 0xFFFF));
        if (im != null && i == null)
            Objects.fail(slot, 0, "database " + Objects.string(db) + " has no image in partition "
                + jooAPObj_name(slot, ap));
        return i;
    }
}
