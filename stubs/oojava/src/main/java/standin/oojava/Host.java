/*
 * Stand-in for the engine, serving its callers (pm.Binding, NonSessionConnection, Access):
 * process-wide natives. The lock server and query server are this process, so they answer for
 * local hosts, as a local engine would.
 */
package standin.oojava;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;

public final class Host {
    /** Object formats this engine writes: the client's own. */
    private static final String[] FORMATS = { "linux86_64" };

    private static int creationFormat;
    private static boolean sparse, readAhead, lockServer, logConsole;
    private static Object mainLogListener;
    private static String logPath;

    // ---- library

    public static int getInterfaceVersion() {
        return 102;
    }

    public static int getBuildVersion() {
        return 10;
    }

    public static int jooInitAllThreads(int aSize, int sSize, int pSize, boolean installSignalHandler,
            byte[] signals) {
        // the JVM keeps its own signal handlers
        return 1;
    }

    public static int jInitBinding(boolean installSignalHandler) {
        return 1;
    }

    public static void jooExitCleanup() {
        // every commit has been saved already
    }

    public static byte jooGetSignalNum(byte signalType) {
        return signalType;
    }

    public static byte[] jooGetDefaultSignalSet() {
        return new byte[] { 1, 2, 3, 15 };
    }

    public static String jgetOO_FD_BOOT() {
        String boot = System.getenv("OO_FD_BOOT");
        return boot == null ? "" : boot;
    }

    public static boolean jexists(String bootFile) {
        return Fed.local(bootFile).isFile();
    }

    // ---- settings the stand-in has no use for: no data server, kernel server, page cache or locks

    public static void jooSetAMSUsage(int usage) {
    }

    public static void jsetKernelOptions(int options) {
    }

    public static void jSetTuner() {
    }

    public static void jSetTuner(Object tuner) {
    }

    public static void jStoreSessionPoolVars(String poolName) {
    }

    public static void jNoLock(String dbFile) {
    }

    public static synchronized boolean jIsPermitSparseDbFiles() {
        return sparse;
    }

    public static synchronized void jSetPermitSparseDbFiles(boolean permit) {
        sparse = permit;
    }

    public static synchronized boolean jIsPermitReadAhead() {
        return readAhead;
    }

    public static synchronized void jSetPermitReadAhead(boolean permit) {
        readAhead = permit;
    }

    // ---- disk formats

    public static synchronized void jSetObjectCreationDiskFormat(int format) {
        creationFormat = format;
    }

    public static synchronized int jGetObjectCreationDiskFormat() {
        return creationFormat;
    }

    /**
     * A fixed value here on any machine: 0 is the index of linux86_64, the only entry of FORMATS.
     */
    public static int jGetClientHostArch() {
        return 0;
    }

    public static int jDiskFormatFromString(String name) {
        for (int i = 0; i < FORMATS.length; i++)
            if (FORMATS[i].equals(name))
                return i;
        return -1;
    }

    public static String jStringFromDiskFormat(int format) {
        return format >= 0 && format < FORMATS.length ? FORMATS[format] : null;
    }

    public static int jDiskFormatAddressSize(int format) {
        return format >= 0 && format < FORMATS.length ? 8 : -1;
    }

    // ---- main log: to its listener, and to the log file when logging is on

    // As Connection.setLoggingOptions names them: bit 1 of the level turns logging on, to the console
    // and/or to the file of the given name (default oojava.log) in the given folder.
    public static synchronized void jSetLoggingOptions(int level, boolean console, boolean toFile, String folder,
            String name) {
        logConsole = (level & 1) == 1 && console;
        logPath = (level & 1) == 1 && toFile
            ? new File(folder.isEmpty() ? "." : folder, name.isEmpty() ? "oojava.log" : name).getPath() : null;
    }

    public static synchronized void jSetMainLogListener(Object listener) {
        mainLogListener = listener;
    }

    public static synchronized void jAddToMainLog(String tag, String message) {
        if (mainLogListener != null)
            Sessions.call(mainLogListener, "onLogItem", 0L, tag, message);
        if (logConsole)
            System.out.println(tag + ": " + message);
        if (logPath != null)
            try (PrintStream out = new PrintStream(new FileOutputStream(logPath, true))) {
                out.println(tag + ": " + message);
            } catch (IOException e) {
                logPath = null;
            }
    }

    // ---- lock server and query server

    public static synchronized boolean jooStartInternalLS(String bootFile) {
        // The boot file is not read and starting always succeeds; no server process is started.
        lockServer = true;
        return true;
    }

    /**
     * Context and wait are ignored; the result only says whether jooStartInternalLS had been
     * called since the last stop.
     */
    public static synchronized boolean jooStopInternalLS(int context, int wait) {
        boolean was = lockServer;
        lockServer = false;
        return was;
    }

    public static boolean jooCheckLS(String host) {
        return local(host);
    }

    public static boolean jooConnectionCheckLS(String bootFile) {
        try {
            return local(Fed.boot(bootFile).getProperty(Fed.LOCK_HOST, ""));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean jCheckQueryServer(String address) {
        int i = address.indexOf("::");
        return local(i < 0 ? address : address.substring(0, i));
    }

    // A host of this machine; an empty host or a plain path means this machine.
    private static boolean local(String host) {
        if (host.isEmpty() || host.startsWith("/"))
            return true;
        try {
            InetAddress a = InetAddress.getByName(host);
            return a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- licence information of the engine's own options: the stand-in holds none

    public static float jgetIGLicensedVersion(int slot) {
        Sessions.ses(slot);
        return 0f;
    }

    public static long jgetIGNodesFromLicense(int slot) {
        Sessions.ses(slot);
        return 0L;
    }

    public static int jgetIGLicenseType(int slot) {
        Sessions.ses(slot);
        return 0;
    }
}
