/*
 * Stand-in for the engine: a federation kept in memory. Its data is read
 * from the federation file that the boot file names and saved there at commit, so separate runs
 * and the engine's tools share one federation.
 */
package standin.oojava;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

final class Fed {
    /** Boot file key naming the federation file. */
    static final String FD_FILE = "fdfilepath";
    /** Boot file key naming the lock server host. */
    static final String LOCK_HOST = "lockserverhost";

    /** Handles are ooIds packed as DB-OC-page-slot, 16 bits each. */
    static long id(int db, int oc, int page, int slot) {
        return ((long) db << 48) | ((long) oc << 32) | ((long) page << 16) | slot;
    }

    /** The federation's own handle. */
    static final long FD = id(0, 0, 0, 1);

    /** What the federation file holds: databases and the names in the federation's scope. */
    static final class Root implements Serializable {
        private static final long serialVersionUID = 1L;
        int number = 1;
        final TreeMap<Integer, Db> dbs = new TreeMap<>();
        final HashMap<String, Long> names = new HashMap<>();
        /** The schema (see Schema). */
        Schema.Cat schema;
        /** The partitions by number (see Partitions). */
        TreeMap<Integer, Partitions.Ap> aps;
    }

    /** A database: its containers (by OC number) and the names in its scope. */
    static final class Db implements Serializable {
        private static final long serialVersionUID = 1L;
        int number;
        String name;
        boolean readOnly;
        final TreeMap<Integer, Cont> conts = new TreeMap<>();
        final HashMap<String, Long> names = new HashMap<>();
        /** Its images by partition number (see Partitions). */
        TreeMap<Integer, Partitions.Image> images;
    }

    /** A container: its objects (by handle) and the names in its scope. */
    static final class Cont implements Serializable {
        private static final long serialVersionUID = 1L;
        int number;
        int version;
        /** Objects made in this container so far (page and slot of the next one). */
        int made;
        String name;
        long shape;
        final TreeMap<Long, Obj> objs = new TreeMap<>();
        final HashMap<String, Long> names = new HashMap<>();
    }

    /** An object: its class (shape) and its field values by member name; references are handles. */
    static final class Obj implements Serializable {
        private static final long serialVersionUID = 1L;
        long shape;
        final HashMap<String, Object> fields = new HashMap<>();
        final HashMap<String, Long> names = new HashMap<>();
    }

    private static final Map<String, Fed> open = new HashMap<>();

    final File file;
    Root root;
    /** Sessions of this process with a transaction open on this federation. */
    int active;
    private long stamp;

    private Fed(File file) {
        this.file = file;
    }

    /** A boot path may name its host as "host::path". */
    static File local(String path) {
        int i = path.indexOf("::");
        return new File(i < 0 ? path : path.substring(i + 2));
    }

    static Properties boot(String bootPath) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(local(bootPath))) {
            p.load(in);
        }
        return p;
    }

    /** The federation a boot file names; one instance per federation file in this process. */
    static synchronized Fed open(String bootPath) throws IOException {
        String fd = boot(bootPath).getProperty(FD_FILE);
        if (fd == null)
            throw new IOException("boot file " + bootPath + " names no federation file");
        File file = new File(fd).getCanonicalFile();
        Fed f = open.get(file.getPath());
        if (f == null) {
            f = new Fed(file);
            f.load();
            open.put(file.getPath(), f);
        }
        return f;
    }

    /** Reads the file again if it was saved since (by another process). */
    void refresh() throws IOException {
        if (file.lastModified() != stamp)
            load();
    }

    private void load() throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            root = (Root) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        stamp = file.lastModified();
    }

    void save() throws IOException {
        write(file, root);
        stamp = file.lastModified();
    }

    static void write(File file, Root root) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(root);
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE);
    }
}
