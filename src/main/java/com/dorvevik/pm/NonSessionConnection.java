package com.dorvevik.pm;

import com.dorvevik.db.JavaClassNotFoundException;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.TaskAssigner;
import com.dorvevik.db.app.Tuner;

/* NonSessionConnection

   Wraps native calls that do not belong to a session. Each wrapper calls its
   native counterpart while holding the global lock.

 */

public class NonSessionConnection
        extends Binding {

    private native boolean jexists(String x);

    private native void jooSetAMSUsage(int x);

    private static native void jsetKernelOptions(int x);

    private static native void jooExitCleanup();

    /**
     * return the oo_fd_boot value as a string
     * @return String
     */
    static native String jgetOO_FD_BOOT();

    private native boolean jooStartInternalLS(String shortBootFile);

    // y=0 means don't wait, y=1 means do (not the Java boolean value)
    private native boolean jooStopInternalLS(int x, int y);

    private native boolean jooCheckLS(String x);

    private native boolean jooConnectionCheckLS(String bootFID);

    private static native byte jooGetSignalNum(byte signalType);

    private static native byte[] jooGetDefaultSignalSet();

    private static native void jSetLoggingOptions(
            int LogLevel,
            boolean dumpStack,
            boolean toConsole,
            String logFile,
            String logFolder);

    private native void jAddToMainLog(String logLevel, String msg);

    private native void jSetMainLogListener(LogListener l);

    private static native void jSetTuner();

    private static native void jSetTuner(Tuner tuner);

    private native void jStoreSessionPoolVars(String connectionName);

    private native void jSetObjectCreationDiskFormat(int diskFormat);

    private native int jGetObjectCreationDiskFormat();

    private native int jGetClientHostArch();

    private native int jDiskFormatFromString(String name);

    private native String jStringFromDiskFormat(int diskFormat);

    private native int jDiskFormatAddressSize(int diskFormat);

    private native boolean jCheckQueryServer(String fdbFileID);

    private native void jSetTaskAssigner(TaskAssigner assigner);

    public native String jgetSchemaName(long connectionId, int flag);

    public native boolean jIsPermitSparseDbFiles();

    public native void jSetPermitSparseDbFiles(boolean permit);

    public native void jNoLock(String dbFileId);

    // readahead
    public native boolean jIsPermitReadAhead();

    public native void jSetPermitReadAhead(boolean permit);

    // Resolves a class by name; null and empty names are rejected.
    public static synchronized Class findClass(String className) {
        if (className == null) {
            throw new JavaClassNotFoundException("Class not found, name was null value", null);
        }

        // Leading and trailing whitespace is removed before the empty check, so a name of only
        // blanks is reported as an empty string.
        className = className.trim();

        if (className.equals(""))
            throw new JavaClassNotFoundException("Class not found, name was empty string", "");

        // Now have a non-null, non-empty className given by caller.
        Class theClass = null;

        try {
            // A ClassNotFoundException from any lookup stage is rethrown as
            // JavaClassNotFoundException carrying the trimmed name.
            theClass = forName(className);
        } catch (ClassNotFoundException e) {
            throw new JavaClassNotFoundException("Class " + className + " not found", className);
        }
        return theClass;
    }

    // Lookup order: schema manager class loader, context class loader (if enabled),
    // default class loader, then the system class loader
    public static synchronized Class forName(String className) throws ClassNotFoundException {
        // The first loader that resolves the name wins; a class visible to several loaders comes
        // from the earliest one in this order.
        Class theClass = null;
        // get the session
        ConnectionPersistor tPersistor = ConnectionPersistor.currentPersistor();
        // if schema mgr was created it should have a classloader associated with it - lookup classes in that built from all installed jars
        if (tPersistor.schemaManager() != null && tPersistor.schemaManager().getUserClassLoader() != null) {
            try {
                // Classes are initialized on load, so static initializers run in the schema
                // manager's loader.
                theClass = Class.forName(className, true, ConnectionPersistor.currentPersistor().schemaManager().getUserClassLoader());
            } catch (ClassNotFoundException e) { /* swallow the exception and fall through to local lookups */ }
        }
        // if not found and context class loader flag is set in connection descriptor
        if (theClass == null && tPersistor.useContextClassLoader()) {
            try {
                // Used only when the connection asks for it, which lets container-managed classes
                // resolve before the default loader.
                theClass = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            } catch (ClassNotFoundException e) { /* swallow the exception and fall through to local lookups */ }
        }
        // local lookup of system class path classes (if not yet found)
        if (theClass == null) {
            try {
                // This uses the loader of this class, which may differ from the system class
                // loader tried last.
                theClass = Class.forName(className);
            } catch (ClassNotFoundException e) { /* swallow the exception and fall through to local lookups */ }
        }
        // if it is not found yet, we will at least try the system class loader
        if (null == theClass)
            theClass = Class.forName(className, true, ClassLoader.getSystemClassLoader());
        // Never null: the final lookup either returns a class or throws ClassNotFoundException to
        // the caller.
        return theClass;

    }

    /**
     * Every wrapper below holds the global lock for the whole native call, so these calls never
     * overlap with each other or with other code using that lock.
     */
    boolean exists(String idString) {
        synchronized (ExternalInterface.globalSync()) {
            return jexists(idString);
        }
    }

    void ooSetAMSUsage(int intValue) {
        synchronized (ExternalInterface.globalSync()) {
            jooSetAMSUsage(intValue);
        }
    }

    static void setKernelOptions(int intValue) {
        synchronized (ExternalInterface.globalSync()) {
            jsetKernelOptions(intValue);
        }

    }

    static void ooExitCleanup() {
        synchronized (ExternalInterface.globalSync()) {
            jooExitCleanup();
        }

    }

    /**
     * ooStartInternalLS
     */
    boolean ooStartInternalLS(String filename) {
        synchronized (ExternalInterface.globalSync()) {
            return jooStartInternalLS(filename);
        }
    }

    /**
     * ooStopInternalLS
     */
    boolean ooStopInternalLS(int remoteProcess, boolean isWait) {
        // The native side takes 1 or 0 for the wait flag, not a Java boolean, so the flag is
        // mapped here.
        synchronized (ExternalInterface.globalSync()) {
            if (isWait)
                return jooStopInternalLS(remoteProcess, 1);
            else
                return jooStopInternalLS(remoteProcess, 0);
        }
    }

    /**
     * ooCheckLS
     */
    boolean ooCheckLS(String lockServerHost) {
        synchronized (ExternalInterface.globalSync()) {
            return jooCheckLS(lockServerHost);
        }
    }

    /**
     * ooConnectionCheckLS
     */
    boolean ooConnectionCheckLS(String filename) {
        synchronized (ExternalInterface.globalSync()) {
            return jooConnectionCheckLS(filename);
        }
    }

    /**
     * Map internal signal kind to machine signal number.
     * <p>
     * @param signalType The signal type for which a mapping is sought
     * <p>
     * @return A machine signal number
     */
    static byte ooGetSignalNum(byte signalType) {
        synchronized (ExternalInterface.globalSync()) {
            return jooGetSignalNum(signalType);
        }
    }

    /**
     * Return the default signal set of the current platform.
     * <p>
     * @return A byte array from the native layer.
     */
    static byte[] ooGetDefaultSignalSet() {
        synchronized (ExternalInterface.globalSync()) {
            return jooGetDefaultSignalSet();
        }
    }

    /**
     * All five options are passed in one native call under the lock, so no other locked call sees
     * them half applied.
     */
    static void setLoggingOptions(
            int LogLevel,
            boolean dumpStack,
            boolean toConsole,
            String logFile,
            String logFolder) {
        synchronized (ExternalInterface.globalSync()) {
            jSetLoggingOptions(
                    LogLevel,
                    dumpStack,
                    toConsole,
                    logFile,
                    logFolder);
        }
    }

    /**
     * Add a line to the main log
     */
    void addToMainLog(String logLevel, String msg) {
        synchronized (ExternalInterface.globalSync()) {
            jAddToMainLog(logLevel, msg);
        }
    }

    /**
     * Set the listener of the main log
     */
    void setMainLogListener(LogListener l) {
        synchronized (ExternalInterface.globalSync()) {
            jSetMainLogListener(l);
        }
    }

    /**
     * Allow tuner to work on this process
     */
    static void setTuner() {
        // The no-argument and Tuner overloads reach separate native entry points.
        synchronized (ExternalInterface.globalSync()) {
            jSetTuner();
        }
    }
    /**
     * Allow tuner to work on this process
     */
    static void setTuner(Tuner tuner) {
        synchronized (ExternalInterface.globalSync()) {
            jSetTuner(tuner);
        }
    }

    void storeSessionPoolVars(String bootFileName) {
        synchronized (ExternalInterface.globalSync()) {
            jStoreSessionPoolVars(bootFileName);
        }
    }

    public void setObjectCreationDiskFormat(int diskFormat) {
        synchronized (ExternalInterface.globalSync()) {
            jSetObjectCreationDiskFormat(diskFormat);
        }
    }

    public int getObjectCreationDiskFormat() {
        synchronized (ExternalInterface.globalSync()) {
            return jGetObjectCreationDiskFormat();
        }
    }

    public int getClientHostArch() {
        synchronized (ExternalInterface.globalSync()) {
            return jGetClientHostArch();
        }
    }

    public int diskFormatFromString(String name) {
        synchronized (ExternalInterface.globalSync()) {
            return jDiskFormatFromString(name);
        }
    }

    public String stringFromDiskFormat(int diskFormat) {
        synchronized (ExternalInterface.globalSync()) {
            return jStringFromDiskFormat(diskFormat);
        }
    }

    public int diskFormatAddressSize(int diskFormat) {
        synchronized (ExternalInterface.globalSync()) {
            return jDiskFormatAddressSize(diskFormat);
        }
    }

    public boolean checkQueryServer(String queryServerAddress) {
        synchronized (ExternalInterface.globalSync()) {
            return jCheckQueryServer(queryServerAddress);
        }
    }

    public void setTaskAssigner(TaskAssigner assigner) {
        synchronized (ExternalInterface.globalSync()) {
            jSetTaskAssigner(assigner);
        }
    }

    public boolean isPermitSparseDbFiles() {
        synchronized (ExternalInterface.globalSync()) {
            return jIsPermitSparseDbFiles();
        }
    }

    public void setPermitSparseDbFiles(boolean isPermitSparseDbFiles) {
        synchronized (ExternalInterface.globalSync()) {
            jSetPermitSparseDbFiles(isPermitSparseDbFiles);
        }
    }

    public void noLock(String dbFileId) {
        synchronized (ExternalInterface.globalSync()) {
            jNoLock(dbFileId);
        }
    }

    // readahead

    public boolean isPermitReadAhead() {
        synchronized (ExternalInterface.globalSync()) {
            return jIsPermitReadAhead();
        }
    }

    public void setPermitReadAhead(boolean isPermitReadAhead) {
        synchronized (ExternalInterface.globalSync()) {
            jSetPermitReadAhead(isPermitReadAhead);
        }
    }

    // Relationship methods
    private native Relationship jSchemaManager_invokeRelInfoMethod(Class class1, String string1, String string2);


    /**
     * Resolved relationship info comes from the native layer under the same global lock as the
     * other wrappers.
     */
    public Relationship SchemaManager_invokeRelInfoMethod(Class class1, String string1, String string2) {
        synchronized (ExternalInterface.globalSync()) {
            return jSchemaManager_invokeRelInfoMethod(class1, string1, string2);
        }
    }

    /**
     * Empty on purpose, so no inherited finalization runs for this object.
     */
    @Override
    protected void finalize() {
    }
}
