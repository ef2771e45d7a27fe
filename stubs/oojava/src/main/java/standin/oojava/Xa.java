/*
 * Stand-in for the engine, serving its callers (pm.XATransactionPersistor, SessionPersistor):
 * the branches of global (XA) transactions. A branch is the work a session's transaction does
 * between start and end; it stays in memory, ended or prepared, until commit saves the federation
 * or rollback undoes it. Branches are known to every session of this process.
 */
package standin.oojava;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Xa {
    // XA return codes and flags (javax.transaction.xa).
    static final int OK = 0, RDONLY = 3, RBROLLBACK = 100, RMERR = -3, NOTA = -4, PROTO = -6, DUPID = -8;
    static final int JOIN = 0x200000, RESUME = 0x8000000, FAIL = 0x20000000, STARTRSCAN = 0x1000000,
        ONEPHASE = 0x40000000;

    static final class Branch {
        final Fed fed;
        final int format;
        final byte[] gtrid, bqual;
        /** Undoes the branch's ended work, last first. */
        final List<Runnable> undo = new ArrayList<>();
        /** The session working in the branch, 0 when none. */
        int slot;
        boolean failed, prepared;

        Branch(Fed fed, int format, byte[] gtrid, byte[] bqual) {
            this.fed = fed;
            this.format = format;
            this.gtrid = gtrid;
            this.bqual = bqual;
        }
    }

    private static final Map<String, Branch> branches = new LinkedHashMap<>();

    private static String key(Fed fed, int format, byte[] gtrid, byte[] bqual) {
        return fed.file + " " + format + Arrays.toString(gtrid) + Arrays.toString(bqual);
    }

    public static void jooXATrans_init(int slot, long fd, String resourceName, int useContext, int timeout,
            int flags) {
        // every session of the federation is a resource of one resource manager
        Sessions.ses(slot);
    }

    public static synchronized int jooXATrans_start(int slot, int format, byte[] gtrid, byte[] bqual, int flags) {
        Sessions.Ses s = Sessions.ses(slot);
        String k = key(s.fed, format, gtrid, bqual);
        Branch b = branches.get(k);
        if (s.nest > 0)
            return PROTO;
        if ((flags & (JOIN | RESUME)) == 0) {
            if (b != null)
                return DUPID;
            b = new Branch(s.fed, format, gtrid, bqual);
            Sessions.jooTrans_begin(slot, slot, 1, 0, 0, 0, false);
            synchronized (Fed.class) {
                s.fed.active++;
            }
            branches.put(k, b);
        } else if (b == null)
            return NOTA;
        else if (b.slot != 0 || b.prepared || b.failed)
            return PROTO;
        else {
            Sessions.jooTrans_begin(slot, slot, 1, 0, 0, 0, false);
            s.undo.addAll(b.undo);
            b.undo.clear();
        }
        b.slot = slot;
        return OK;
    }

    /** Opens the federation for the session's XA branch in the session's open mode. */
    public static void jooFDObj_open(int slot, long fd, String bootPath, int openMode, boolean recover) {
        // Only the open mode is kept. The session keeps the federation its context opened, and
        // bootPath and recover are ignored.
        Sessions.ses(slot).mode = openMode;
    }

    public static synchronized int jooXATrans_end(int slot, int format, byte[] gtrid, byte[] bqual, int flags) {
        Sessions.Ses s = Sessions.ses(slot);
        Branch b = branches.get(key(s.fed, format, gtrid, bqual));
        if (b == null)
            return NOTA;
        if (b.slot != slot)
            return PROTO;
        b.slot = 0;
        b.undo.addAll(s.undo);
        s.undo.clear();
        s.nest = 0;
        synchronized (Fed.class) {
            s.fed.active--;
        }
        // a failed branch is rolled back at once; it only waits for the manager's rollback
        if ((flags & FAIL) != 0) {
            b.failed = true;
            undo(b);
        }
        return OK;
    }

    public static synchronized int jooXATrans_prepare(int slot, int format, byte[] gtrid, byte[] bqual) {
        Branch b = ended(slot, format, gtrid, bqual);
        if (b == null)
            return b(slot, format, gtrid, bqual) == null ? NOTA : PROTO;
        if (b.failed || b.undo.isEmpty()) {
            forget(b);
            return b.failed ? RBROLLBACK : RDONLY;
        }
        b.prepared = true;
        return OK;
    }

    public static synchronized int jooXATrans_commit(int slot, int format, byte[] gtrid, byte[] bqual, int flags) {
        Branch b = ended(slot, format, gtrid, bqual);
        if (b == null)
            return b(slot, format, gtrid, bqual) == null ? NOTA : PROTO;
        if (b.failed) {
            forget(b);
            return RBROLLBACK;
        }
        if (!b.prepared && (flags & ONEPHASE) == 0)
            return PROTO;
        forget(b);
        if (!b.undo.isEmpty())
            try {
                b.fed.save();
            } catch (IOException e) {
                return RMERR;
            }
        return OK;
    }

    public static synchronized int jooXATrans_rollback(int slot, int format, byte[] gtrid, byte[] bqual) {
        Branch b = ended(slot, format, gtrid, bqual);
        if (b == null)
            return b(slot, format, gtrid, bqual) == null ? NOTA : PROTO;
        undo(b);
        forget(b);
        return OK;
    }

    /** Hands the prepared branches of the federation to the persistor at the start of a scan. */
    public static synchronized int jooXATrans_recover(int slot, int flags, Object persistor) {
        Fed fed = Sessions.ses(slot).fed;
        int n = 0;
        if ((flags & STARTRSCAN) != 0)
            for (Branch b : branches.values())
                if (b.fed == fed && b.prepared) {
                    Sessions.call(persistor, "cpp_registerRecoverableXIDs", b.format, b.gtrid, b.bqual);
                    n++;
                }
        return n;
    }

    private static Branch b(int slot, int format, byte[] gtrid, byte[] bqual) {
        return branches.get(key(Sessions.ses(slot).fed, format, gtrid, bqual));
    }

    // The branch, if no session works in it.
    private static Branch ended(int slot, int format, byte[] gtrid, byte[] bqual) {
        Branch b = b(slot, format, gtrid, bqual);
        return b == null || b.slot != 0 ? null : b;
    }

    private static void undo(Branch b) {
        for (int i = b.undo.size() - 1; i >= 0; i--)
            b.undo.get(i).run();
        b.undo.clear();
    }

    private static void forget(Branch b) {
        branches.remove(key(b.fed, b.format, b.gtrid, b.bqual));
        synchronized (Fed.class) {
            b.fed.active--;
        }
    }
}
