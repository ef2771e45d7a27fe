/*
 * Stand-in for the engine, serving its callers (solvelor.database.DatabaseManager): the
 * engine's tools, run by the scripts in bin/.
 *   oonewfd -fdfilepath FILE [-lockserverhost HOST] [-OPTION VALUE ...] BOOTFILE
 *       writes an empty federation file and the boot file that names it;
 *   oodeletefd [-force] BOOTFILE
 *       removes the federation file and the boot file;
 *   ooschemaupgrade -infile FILE BOOTFILE
 *       registers the Java classes named in FILE (one a line) in the federation's schema through
 *       the project's own schema manager (Connection.registerClass), which must be on the class path.
 * Other options (such as -licensefile) are accepted and not used: the stand-in holds no licence.
 */
package standin.oojava;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class Tools {
    public static void main(String[] args) {
        Map<String, String> opts = new HashMap<>();
        String boot = null;
        for (int i = 1; i < args.length; i++)
            if (!args[i].startsWith("-"))
                boot = args[i];
            else if (args[i].equals("-force"))
                opts.put(args[i], "");
            else if (i + 1 < args.length)
                opts.put(args[i], args[++i]);
        try {
            if (boot == null)
                throw new IOException("no boot file given");
            if (args[0].equals("oonewfd"))
                newFd(boot, opts);
            else if (args[0].equals("oodeletefd"))
                deleteFd(boot);
            else if (args[0].equals("ooschemaupgrade"))
                upgradeSchema(boot, opts);
        } catch (IOException e) {
            System.err.println(args[0] + ": " + e.getMessage());
            System.exit(1);
        } catch (ReflectiveOperationException e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            System.err.println(args[0] + ": " + t);
            System.exit(1);
        }
        System.exit(0);
    }

    private static void upgradeSchema(String boot, Map<String, String> opts)
            throws IOException, ReflectiveOperationException {
        if (opts.get("-infile") == null)
            throw new IOException("-infile is required");
        Class<?> c = Class.forName("com.dorvevik.db.app.Connection");
        Object connection = c.getMethod("open", String.class, int.class).invoke(null, boot,
            c.getField("openReadWrite").get(null));
        for (String line : Files.readAllLines(Paths.get(opts.get("-infile"))))
            if (!line.trim().isEmpty())
                c.getMethod("registerClass", String.class).invoke(connection, line.trim());
        c.getMethod("close").invoke(connection);
    }

    private static void newFd(String boot, Map<String, String> opts) throws IOException {
        String fd = opts.get("-fdfilepath");
        if (fd == null)
            throw new IOException("-fdfilepath is required");
        File bootFile = Fed.local(boot), fdFile = new File(fd).getAbsoluteFile();
        if (bootFile.exists() || fdFile.exists())
            throw new IOException("federation " + boot + " or its file " + fd + " exists already");
        Fed.write(fdFile, new Fed.Root());
        Properties p = new Properties();
        p.setProperty(Fed.FD_FILE, fdFile.getPath());
        if (opts.containsKey("-lockserverhost"))
            p.setProperty(Fed.LOCK_HOST, opts.get("-lockserverhost"));
        try (OutputStream out = new FileOutputStream(bootFile)) {
            p.store(out, "federation boot file");
        }
    }

    private static void deleteFd(String boot) throws IOException {
        File bootFile = Fed.local(boot);
        // -force is parsed in main but not read here. If the federation file cannot be deleted,
        // the boot file is still deleted.
        new File(Fed.boot(boot).getProperty(Fed.FD_FILE, "")).delete();
        if (!bootFile.delete())
            throw new IOException("cannot delete " + boot);
    }
}
