/*
 * Stand-in for the engine, serving its callers (pm.ExternalInterface, SessionPersistor,
 * TransactionPersistor, ooFDObjPersistor, sm.PersistentClassInfo): session contexts (slots), their
 * transactions, listeners, settings and statistics, and the class maps of the schema manager.
 * A transaction works on the federation in memory; commit saves it, abort undoes its changes.
 */
package standin.oojava;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Sessions {
    /** One session context. */
    static final class Ses {
        final Fed fed;
        final String name;
        final Object errors;
        int nest;
        int mode;
        long tx;
        /** Undoes this transaction's changes, last first. */
        final List<Runnable> undo = new ArrayList<>();
        /** Transaction listeners by id: { listener, priority }. */
        final TreeMap<Long, Object[]> listeners = new TreeMap<>();
        int offline;
        Object log;
        /** The boot file the session opened the federation with. */
        String boot;
        long timer;
        long[] stats;

        Ses(Fed fed, String name, Object errors) {
            this.fed = fed;
            this.name = name;
            this.errors = errors;
        }
    }

    private static final Map<Integer, Ses> slots = new HashMap<>();
    /** What a class map pairs: a schema class (number, shape, name) and its Java class. */
    static final class ClassMap {
        final long number, shape;
        final String schemaName;
        final Class<?> javaClass;

        ClassMap(long number, long shape, String schemaName, Class<?> javaClass) {
            this.number = number;
            this.shape = shape;
            this.schemaName = schemaName;
            this.javaClass = javaClass;
        }
    }

    private static final Map<Long, ClassMap> classMaps = new HashMap<>();
    // Slot 0 is the context of no session (a thread leaving its session switches to it).
    private static int nextSlot = 1;
    private static long nextTx, nextId;
    private static String initError;

    // Kernel error ids the binding's ErrorManager maps (2114: transaction not in progress).
    static final long NOT_ACTIVE = 2114;

    static synchronized Ses ses(int slot) {
        Ses s = slots.get(slot);
        if (s == null)
            throw new IllegalStateException("no engine session in slot " + slot
                + (initError == null ? "" : " (" + initError + ")"));
        return s;
    }

    /** Registers an error with the session's ErrorManager; the binding throws it after the call. */
    static void error(Object errors, long id, String message) {
        call(errors, "cpp_registerKernelError", 2, id, message);
    }

    /** The session, if its transaction is open; otherwise registers the error and gives null. */
    static Ses active(int slot) {
        Ses s = ses(slot);
        if (s.nest > 0)
            return s;
        error(s.errors, NOT_ACTIVE, "no transaction in progress in session " + s.name);
        return null;
    }

    /** Calls a method of a binding object (listeners, ErrorManager) by name and arity. */
    static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException)
                            throw (RuntimeException) e.getCause();
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
        throw new IllegalStateException(target.getClass().getName() + " has no method " + name);
    }

    // Listeners in priority order, highest first.
    private static void fire(Ses s, String event, Object... args) {
        List<Object[]> l = new ArrayList<>(s.listeners.values());
        l.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        for (Object[] e : l)
            call(e[0], event, args);
    }

    // Saves what the transaction changed and forgets how to undo it.
    private static void keep(Ses s) {
        if (s.undo.isEmpty())
            return;
        try {
            s.fed.save();
        } catch (IOException e) {
            error(s.errors, 0, "cannot save federation file " + s.fed.file + ": " + e);
        }
        s.undo.clear();
    }

    private static void end(Ses s, boolean aborted) {
        s.nest = 0;
        synchronized (Fed.class) {
            s.fed.active--;
        }
        if (s.stats != null)
            s.stats[aborted ? 2 : 1]++;
        fire(s, aborted ? "onTransactionAborted" : "onTransactionCommitted");
        fire(s, "onTransactionFinished", aborted);
    }

    private static void rollback(Ses s) {
        for (int i = s.undo.size() - 1; i >= 0; i--)
            s.undo.get(i).run();
        s.undo.clear();
    }

    // ---- contexts

    public static int jSessionPersistor_ooInitContext(String bootFile, String name, int initialPages,
            int maxPages, Object errors) {
        // initialPages and maxPages are ignored: this stub keeps no page cache for them to size.
        Fed fed;
        try {
            fed = Fed.open(bootFile);
        } catch (IOException e) {
            initError = "cannot open the federation of " + bootFile + ": " + e.getMessage();
            error(errors, 0, initError);
            return -1;
        }
        synchronized (Sessions.class) {
            slots.put(nextSlot, new Ses(fed, name, errors));
            slots.get(nextSlot).boot = bootFile;
            return nextSlot++;
        }
    }

    public static void jSessionPersistor_ooSwitchContext(int slot) {
        if (slot != 0)
            ses(slot);
    }

    public static void jSessionPersistor_ooTermContext(int slot, boolean removeFromStack) {
        Ses s = ses(slot);
        if (s.nest > 0) {
            rollback(s);
            end(s, true);
        }
        synchronized (Sessions.class) {
            slots.remove(slot);
        }
    }

    public static long jooFDObj(int slot) {
        ses(slot);
        return Fed.FD;
    }

    // ---- transactions: one per session, its handle is the slot

    public static long jooTrans(int slot) {
        ses(slot);
        return slot;
    }

    public static void jooTrans_free(int slot, long trans) {
        // the transaction lives as long as its session
    }

    public static void jooTrans_begin(int slot, long trans, int mode, int mrow, int wait, int index,
            boolean recover) {
        Ses s = ses(slot);
        if (s.nest++ > 0)
            return;
        synchronized (Fed.class) {
            try {
                // only when no transaction of this process holds changes in memory
                if (s.fed.active == 0)
                    s.fed.refresh();
            } catch (IOException e) {
                error(s.errors, 0, "cannot read federation file " + s.fed.file + ": " + e);
            }
            s.fed.active++;
            s.tx = ++nextTx;
        }
        s.mode = mode;
        if (s.stats != null)
            s.stats[0]++;
        fire(s, "onTransactionBegin", mode, wait, mrow, 0);
        fire(s, "onTransactionBegun", s.tx);
    }

    public static void jooTrans_commit(int slot, long trans) {
        Ses s = active(slot);
        if (s == null || --s.nest > 0)
            return;
        fire(s, "onTransactionCommit", 0, false);
        keep(s);
        end(s, false);
    }

    public static void jooTrans_abort(int slot, long trans) {
        Ses s = active(slot);
        if (s == null)
            return;
        fire(s, "onTransactionAbort", 0, false, 0);
        rollback(s);
        end(s, true);
    }

    public static void jooTrans_checkpoint(int slot, long trans, int options) {
        Ses s = active(slot);
        if (s == null)
            return;
        fire(s, "onTransactionCheckpoint", options, false, 0);
        keep(s);
        fire(s, "onTransactionCheckpointed");
    }

    public static boolean jooTrans_isActive(int slot, long trans) {
        return ses(slot).nest > 0;
    }

    public static void jooTrans_upgrade(int slot, long trans) {
        Ses s = active(slot);
        if (s != null)
            s.mode = 2;
    }

    public static int jooTrans_nestCount(int slot) {
        return ses(slot).nest;
    }

    public static long jSessionPersistor_ooGetTransactionID(int slot) {
        return ses(slot).tx;
    }

    public static void jooFDObj_update(int slot, long fd) {
        Ses s = active(slot);
        if (s != null)
            s.mode = 2;
    }

    public static void jooFDObj_lock(int slot, long fd, int mode) {
        // one process, no lock server: a lock is granted in an open transaction
        Ses s = active(slot);
        if (s != null && mode == 2)
            s.mode = 2;
    }

    // ---- listeners, logs, timers, statistics

    public static long jooTrans_addTransactionListener(int slot, Object listener, int priority) {
        Ses s = ses(slot);
        synchronized (Sessions.class) {
            s.listeners.put(++nextId, new Object[] { listener, priority });
            return nextId;
        }
    }

    public static void jooTrans_removeTransactionListener(int slot, long id) {
        ses(slot).listeners.remove(id);
    }

    public static void jooTrans_onOpenModeUpgrade(int slot, Object listener, int nestCount, boolean open) {
        call(listener, "onOpenModeUpgrade", nestCount, open);
    }

    public static void jooTrans_onOpenModeUpgraded(int slot, Object listener) {
        call(listener, "onOpenModeUpgraded");
    }

    public static void jooTrans_setLogListener(int slot, Object listener) {
        ses(slot).log = listener;
    }

    public static void jooTrans_addToLog(int slot, String tag, String message) {
        Ses s = ses(slot);
        if (s.log != null)
            call(s.log, "onLogItem", 0L, tag, message);
    }

    public static void jooTrans_startTimer(int slot) {
        ses(slot).timer = System.nanoTime();
    }

    public static void jooTrans_stopTimer(int slot) {
        Ses s = ses(slot);
        System.out.println("Session " + s.name + ": " + (System.nanoTime() - s.timer) / 1000000 + " ms");
    }

    public static void jooTrans_startStatistics(int slot) {
        ses(slot).stats = new long[3];
    }

    public static void jooTrans_stopStatistics(int slot) {
        Ses s = ses(slot);
        if (s.stats != null)
            System.out.println("Session " + s.name + ": " + s.stats[0] + " begun, " + s.stats[1]
                + " committed, " + s.stats[2] + " aborted");
        s.stats = null;
    }

    public static void jSessionPersistor_ooRunStatus(int slot) {
        System.out.println(status(ses(slot)));
    }

    private static String status(Ses s) {
        return "Session " + s.name + ": federation " + s.fed.file
            + (s.nest > 0 ? ", transaction " + s.tx + " open, " + (s.mode == 2 ? "update" : "read")
                + ", nest " + s.nest : ", no transaction");
    }

    public static void jooTrans_snapShot(int slot, int mode, int flags, String path, boolean overWrite,
            int memSizeK, Object dbId) {
        // Only path and overWrite are used. The snapshot is the single status line, whatever mode,
        // flags, memSizeK or dbId ask for.
        Ses s = ses(slot);
        if (path == null) {
            System.out.println(status(s));
            return;
        }
        try (PrintStream out = new PrintStream(new FileOutputStream(path, !overWrite))) {
            out.println(status(s));
        } catch (IOException e) {
            error(s.errors, 0, "cannot write snapshot " + path + ": " + e);
        }
    }

    public static void jooTrans_snapShotCleanup(int slot) {
        // a snapshot is written at once; nothing is held back
    }

    // ---- session settings: one process without a lock server or page cache has nothing to tune

    public static void jSessionPersistor_ooSetOfflineMode(int slot, int mode) {
        ses(slot).offline = mode;
    }

    public static int jSessionPersistor_ooGetOfflineMode(int slot) {
        return ses(slot).offline;
    }

    public static void jSessionPersistor_ooSetLockWait(int slot, int wait) {
        // The wait is ignored. Every lock is granted at once here, so no call ever waits for a
        // lock or times out on one.
        ses(slot);
    }

    public static void jSessionPersistor_ooSetHotMode(int slot, boolean on) {
        ses(slot);
    }

    public static void jSessionPersistor_ooSetLargeObjectMemoryLimit(int slot, long limit) {
        ses(slot);
    }

    public static void jSessionPersistor_ooUseIndex(int slot, boolean on) {
        ses(slot);
    }

    public static void jSessionPersistor_ooSetRpcTimeout(int slot, long timeout) {
        ses(slot);
    }

    public static void jSessionPersistor_ooSetConnectRetries(int slot, int retries) {
        ses(slot);
    }

    public static void jSessionPersistor_ooSetLockConflictInfo(int slot, boolean on) {
        ses(slot);
    }

    public static void jSessionPersistor_ooNoLock(int slot) {
        ses(slot);
    }

    public static void jooTrans_setBufferSpace(int slot, int regular, int mrow, int hotMrow, int hotRegular,
            int chainAllocated) {
        ses(slot);
    }

    public static void jooTrans_setAllowNonQuorumRead(int slot) {
        // one image of each database: every read has its quorum
        ses(slot);
    }

    public static void jooTrans_releaseFiles(int slot) {
        // the federation file is open only while it is read or saved
        ses(slot);
    }

    // ---- class maps

    public static long jSchemaManager_createClassMap(int slot, long classNumber, long shape, String schemaName,
            String javaName, Class<?> javaClass) {
        synchronized (Sessions.class) {
            classMaps.put(++nextId, new ClassMap(classNumber, shape, schemaName, javaClass));
            return nextId;
        }
    }

    static synchronized ClassMap classMap(long id) {
        return classMaps.get(id);
    }

    public static synchronized void jSchemaManager_deleteClassMap(int slot, long classMap) {
        classMaps.remove(classMap);
    }

    public static long[] jSchemaManager_getListOfRelMaps(int slot, long classMap) {
        // a class map holds no relationship maps
        return new long[0];
    }
}
