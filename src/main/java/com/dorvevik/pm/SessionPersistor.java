/*
 * Wraps one native database session and holds its per-session state: an ObjectManager for cached
 * objects, a transaction persistor, an ooFDObjPersistor, a ThreadManager that tracks joined
 * threads, and the ExternalInterface used for native calls. begin, commit and abort track a
 * nesting depth in nestCount. Only the outermost level flushes, closes registered iterators and
 * runs the ObjectManager cleanup that clears the open flag. The XA entry points (start, end,
 * tmfail, commit with an Xid) drive the same open flag through an XATransactionPersistor that
 * getXAResource creates on first use. Most public methods wrap their work in
 * lockMonitor/unlockMonitor, which use a ReentrantLock unless the thread policy is concurrent;
 * most package-private provide/new/delete methods forward to the ObjectManager unchanged.
 * Termination aborts any open transaction, removes the session from the connection's session list,
 * its pool and its Session wrapper, then nulls its collaborators so later calls fail.
 */
package com.dorvevik.pm;

import com.dorvevik.db.IsolationException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.NotJoinedException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.TransactionInProgressException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.app.ClusterStrategy;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.SessionData;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.iapp.PHasSession;
import com.dorvevik.db.iapp.PSession;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.PToManyTransientRelationshipManager;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.PToOneTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.ooReturningActiveSessionToPool;
import com.dorvevik.db.ooSessionAttachedToOtherThread;
import com.dorvevik.db.ooSessionPoolNotFound;
import com.dorvevik.ejb.XATransaction;
import com.dorvevik.pm.asapp.Class_Object_persistor;
import com.dorvevik.pm.asapp.Optimized_String_Value_persistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;
import com.dorvevik.pm.asapp.String_Value_persistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;
import com.dorvevik.pm.asapp.asIterator_persistor;
import com.dorvevik.pm.asapp.d_Inheritance_persistor;
import com.dorvevik.pm.asapp.d_Meta_Object_persistor;
import com.dorvevik.pm.asexcep.asException_persistor;
import com.dorvevik.pm.sm.PersistentClassInfo;
import com.dorvevik.pm.sm.SchemaManager;
import com.dorvevik.pm.util.WeakIdentitySet;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Implements PSession on top of RootPersistor. Each instance is registered in the current
 * connection's session list during construction and stays there until p_terminate removes it.
 */
public class SessionPersistor extends RootPersistor implements PSession {

    /**
     * Session wrapper this persistor serves. p_terminate clears the wrapper's back-pointer before
     * nulling this field.
     */
    private Session                     target;
    /**
     * Receives nearly every cache, flush and lookup request. nullAllReferences sets it to null, so
     * delegating methods fail after termination; dropCachedRelManagers is the only one that checks
     * for that.
     */
    private ObjectManager               objectManager                                = new ObjectManager(this);
    private TransactionPersistor        transaction;
    private ConnectionPersistor         connectionp                                  = null;
    /**
     * Stays non-null from finish until nullAllReferences, so isTerminated and fdConnectionId use
     * null here as the terminated marker.
     */
    private ooFDObjPersistor            fd                                           = null;
    private ExternalInterface           externalInterface;
    private ClusterStrategy             clusterStrategy                              = new ClusterStrategy();
    private NonSessionConnection        nonSessionConnection                         = new NonSessionConnection();
    private ThreadManager               threadManager;
    /**
     * Iterators registered through addIterator are kept in a weak identity set. closeIterators
     * closes them all before commit, abort, XA end and tmfail, and before checkpoint when
     * iteratorPolicy is 0, then starts a new empty set.
     */
    private WeakIdentitySet             iterators                                    = new WeakIdentitySet(5);
    private int                         cacheInitialPages;
    private int                         cacheMaximumPages;
    /**
     * Copied from the connection in finish and changed only by setOpenMode. assertOpenMode rejects
     * a session value of 2 while the connection's value is 1.
     */
    private int                         openMode;
    /**
     * Both automatic flags are reset to false by the outermost begin and by a successful XA start,
     * so a value set between transactions covers just the next transaction.
     */
    private boolean                     recoveryAutomatic                            = false;
    private boolean                     loadSchemaAutomatic                          = false;
    private boolean                     isOpen                                       = false;

    private boolean                     flushCacheAfterCommit                        = false;
    private boolean                     deadenObjectsAfterCommit                     = false;
    private int                         fetchErrorFormat                             = 0;
    private boolean                     automaticContainerRefetch                    = false;
    private boolean                     deadenObjectsInExternallyModifiedContainers  = false;
    private boolean                     ooItrFilterSwitch                            = true;
    private boolean                     ooUnregisterableSwitch                       = false;
    private boolean                     returnClassObjectSwitch                      = false;

    /**
     * Number of begin calls not yet matched by commit. p_abort resets it to 0 at any depth.
     */
    private int                         nestCount                                    = 0;
    private String                      name;
    private SessionPool                 sessionPool;
    private String                      tag;
    /**
     * Counts joins made with increment true, minus leaves made with decrement true. A value above
     * 1 makes returnSessionToPool and p_terminate throw ooSessionAttachedToOtherThread.
     */
    private int                         threadsJoined                                = 0;
    /**
     * Only the value 0 makes checkpoint close open iterators first; any other value leaves them
     * open across the checkpoint.
     */
    private int                         iteratorPolicy                               = 0;
    private boolean                     formTransientRelationships                   = false;
    private boolean                     persistUnreachableTransients                 = false;
    private boolean                     avoidOoObjOverhead                           = false;
    private boolean                     populateRelationships                        = true;
    private boolean                     safeIteratorPolicy                           = true;
    private int                         autoFlushThreshold                           = 10000;
    /**
     * Maps each added TransactionListener to the id the native layer returned for it.
     * removeTransactionListener needs that id, and setOpenMode walks the keys to notify listeners.
     */
    private Hashtable                   listeners                                    = new Hashtable();
    /**
     * True only when setThreadPolicy was last called with policy 2. While true, lockMonitor and
     * unlockMonitor do nothing.
     */
    private boolean                     concurrentThreadPolicy                       = false;
    /**
     * Supplied through setLock; lockMonitor and unlockMonitor lock and unlock it directly.
     */
    private ReentrantLock               lock;
    /**
     * Set from the batch argument of snapShot and cleared by resolveSnapShot.
     */
    private boolean                     delayedSnapShot                              = false;

    /**
     * Refreshed from the native layer after every begin, nested or not.
     */
    private long                        transactionID;

    /**
     * One-way flag set by the first begin. Once set, setAllowTransientRelationships throws.
     */
    private boolean                     firstTransactionBegun                        = false;
    /**
     * One-shot request: isOptimizeScanOrder returns it and clears it, and the outermost begin also
     * clears it.
     */
    private boolean                     optimizeScanOrder                            = false;

    /**
     * Holds the strategy passed to tryCreate only while tryCreate's callCluster runs;
     * newNativeOCDB reads it during that window.
     */
    private ClusterStrategy             currentStrategy;

    /**
     * When null, getOut and getCurrentSessionOut fall back to the connection's stream; ooErr works
     * the same way for the error stream.
     */
    private java.io.PrintStream         ooOut                                        = null;
    private java.io.PrintStream         ooErr                                        = null;
    private XATransactionPersistor      xatransactionp                               = null;
    /**
     * Recorded by start before its assertions run, so it keeps the Xid of the most recent start
     * call even if that call then threw.
     */
    private Xid                         currentXid                                   = null;

    SessionPersistor() {
    }

    /**
     * Uses default cache sizes of 200 initial and 500 maximum pages, which the tuner in finish may
     * still override.
     */
    SessionPersistor(Session session, String name) {
        // Holding the connection's session list monitor makes the connection check and the
        // registration in finish one step with respect to other code that syncs on the same list.
        synchronized (instances()) {
            assertConnectionStatus();
            setTarget(session);
            finish(null, 200, 500, name);
        }
    }

    SessionPersistor(Session session, int initialCachePage, int maximumCachePage, String name) {
        synchronized (instances()) {
            assertConnectionStatus();
            setTarget(session);
            finish(null, initialCachePage, maximumCachePage, name);
        }
    }

    /**
     * Builds its own Session wrapper around this persistor and reuses the given transaction
     * instead of creating one; the session has no name.
     */
    SessionPersistor(TransactionPersistor persxact) {
        synchronized (instances()) {
            assertConnectionStatus();
            setTarget(new Session(this));
            finish(persxact, 200, 500, null);
        }
    }

    /**
     * Completes construction in a fixed order. The connection persistor must come first because
     * the open mode, boot file path, thread policy and tuner are all read from it. The transaction
     * must exist before the tuning steps, because setWaitOption reads and writes the transaction's
     * wait option. The session is registered and joined to the calling thread last.
     */
    void finish(TransactionPersistor persxact, int initialCachePage, int maximumCachePage, String name) {
        connectionp = ConnectionPersistor.currentPersistor();

        openMode = connectionp.getOpenMode();
        this.cacheInitialPages = initialCachePage;
        this.cacheMaximumPages = maximumCachePage;
        this.name = name;

        // Native calls made through connection() go to this ExternalInterface, which is created
        // with the connection's boot file path and the session name.
        connection(new ExternalInterface(this, connectionp.getBootFilePath(), this.name));
        fd = new ooFDObjPersistor(this);

        threadManager = new ThreadManager(this, connectionp.getThreadPolicy());

        // A null argument means the session owns a new TransactionPersistor; otherwise it shares
        // the one it was given.
        if (persxact == null)
            transaction = new TransactionPersistor(this);
        else
            transaction = persxact;

        // Tuning from system properties
        if (connectionp.tunerType() == ooPM.TUNER_ENV) {
            // A system property replaces the constructor value only when present. For example,
            // with -DS_CacheInitialPages=400 and the default of 200, the session gets 400; without
            // the property it keeps 200.
            this.cacheInitialPages = Integer.getInteger("S_CacheInitialPages", this.cacheInitialPages).intValue();
            this.cacheMaximumPages = Integer.getInteger("S_CacheMaximumPages", this.cacheMaximumPages).intValue();
            setWaitOption(Integer.getInteger("S_LockWait", getWaitOption()).intValue());
        }
        // Tuning from the connection's Tuner instance
        if (connectionp.tunerType() == ooPM.TUNER_DERIVED) {
            // Each tuner method receives the current value and returns the value to use, so a
            // tuner can keep or change each setting.
            Tuner tuner = connectionp.getTuner();

            this.cacheInitialPages = tuner.cacheInitialPages(this.cacheInitialPages);
            this.cacheMaximumPages = tuner.cacheMaxPages(this.cacheMaximumPages);
            setWaitOption(tuner.lockWait(getWaitOption()));
        }

        // Registration comes before join so the session is already in the connection's list when
        // it becomes the thread's current session.
        instances().addElement(this);
        join();
    }

    /**
     * Called on instances of this class when the gc no longer needs a
     * reference to the object.
     */

    public synchronized void finalize() {
        // Do not call p_terminate when terminate has already been done
        if (!isTerminated()) {
            // Reads the shutdown flag and runs p_terminate while holding Binding's global monitor.
            // After a shutdown, no native teardown is attempted. Passing false leaves cached
            // objects alive.
            synchronized (Binding.globalSync()) {
                if (!Binding.isObjyShutdownDone())
                    p_terminate(false);
            }
        }
    }

    public Connection getConnection() {
        return connectionp.getTarget();
    }

    public Transaction getTransaction() {
        return transaction.getTarget();
    }

    public ooFDObj getFD() {
        return fd.target();
    }

    public TransactionPersistor transaction() {
        return transaction;
    }

    public XATransactionPersistor xatransactionp() {
        return xatransactionp;
    }

    public ooFDObjPersistor fd() {
        return fd;
    }

    public ThreadManager threadManager() {
        return threadManager;
    }

    public void setOfflineMode(int mode) {
        connection().ooSetOfflineMode(mode);
    }

    public int getOfflineMode() {
        return connection().ooGetOfflineMode();
    }

    /**
     * Takes the monitor, so callers that already hold it use isOpenForLockedSession instead; both
     * read the same flag.
     */
    public boolean isOpen() {
        try {
            lockMonitor();
            return isOpen;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Lock-free read for callers that already hold the monitor, such as abort, commit, checkpoint
     * and flush through assertActiveForLockedSession.
     */
    private boolean isOpenForLockedSession() {
        return isOpen;
    }

    /**
     * Starts a transaction or a nested level. Only the step from depth 0 to 1 loads schema and
     * clears the one-transaction flags. For example, begin, begin gives nestCount 2, but the
     * second call only begins natively and refreshes transactionID.
     */
    public void begin() {
        try {
            lockMonitor();
            // Tells the connection once per session, before any assertion can fail. The flag
            // therefore stays set even if this first begin throws.
            if (!firstTransactionBegun) {
                firstTransactionBegun = true;
                connectionp.firstTransactionBegun();
            }
            assertJoined();
            assertOpenMode();
            // The native begin runs before the depth is incremented, so a failing begin leaves
            // nestCount unchanged.
            transaction().p_begin();
            transactionID = connection().SessionPersistor_ooGetTransactionID();
            nestCount++;
            if (nestCount == 1) {
                // Schema is loaded only when requested and a schema manager exists; the
                // connection's user classes are dropped right after the load.
                if (loadSchemaAutomatic && schemaManager() != null) {
                    schemaManager().loadSchema(this);
                    connectionp.dropAllUserClasses();
                }
                recoveryAutomatic = false; // always requires explicit setting
                loadSchemaAutomatic = false; // Always requires explicit setting
                optimizeScanOrder = false; // one-time privilege
                isOpen = true;
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Requires the calling thread to be joined and a transaction to be open, then aborts every
     * nesting level at once.
     */
    public void abort() {
        try {
            lockMonitor();
            assertJoinedAndActiveForLockedSession();
            p_abort();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Shared by abort and p_terminate and expects the monitor to be held or unneeded. Because
     * nestCount becomes 0 first, an abort at depth 3 ends all three levels.
     */
    void p_abort() {
        nestCount = 0;
        // Cleanup iterators before tracked objects includes cleanup updating
        // the container bindings
        closeIterators();
        // When an XA branch is open, the abort goes through the XA resource with TMFAIL instead of
        // the local transaction.
        if (xatransactionp != null && xatransactionp.isOpen())
            xatransactionp.end(XAResource.TMFAIL);
        else {
            // If the native abort fails, the session is marked closed and cleaned up only when the
            // native layer reports the transaction inactive. The exception is rethrown either way,
            // and the open flag stays set otherwise.
            try {
                transaction().p_abort();
            } catch (ObjyRuntimeException rte) {
                // Clean up if the transaction is no longer active
                if (!connection().ooTrans_isActive(transaction().connectionId())) {
                    isOpen = false;
                    getOM().abort_cleanup();
                }
                throw rte;
            }
        }
        // Reached after either the XA path or a successful local abort.
        isOpen = false;
        getOM().abort_cleanup();
    }

    /**
     * Commits one nesting level. With nestCount 2, the first commit calls the native commit and
     * leaves nestCount at 1 with the session still open. The second call closes iterators, flushes
     * with mode 0, commits, reaches 0 and runs commit_cleanup.
     */
    public void commit() {
        try {
            lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // CLOSE TOP-LEVEL TRANSACTION ONLY
            if (nestCount == 1) {
                // Cleanup iterators before tracked objects includes cleanup
                // updating the container bindings
                closeIterators();
                // Flushing comes after closing iterators and before the native commit, so pending
                // changes reach the native layer in the committed transaction.
                flush(0);
            }
            // The native commit runs at every level, not only the outermost.
            connection().ooTrans_commit(transaction().connectionId());
            nestCount--;
            if (nestCount == 0) {
                isOpen = false;
                getOM().commit_cleanup();
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Flushes and checkpoints the open transaction without ending it. downGradeMode 0 flushes with
     * mode 2, 1 flushes with mode 3, and any other value throws before anything is flushed or
     * checkpointed.
     */
    public void checkpoint(int downGradeMode)
    {
        try {
            lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Cleanup iterators before tracked objects includes cleanup
            // updating the container bindings
            if (iteratorPolicy == 0)
                closeIterators();

            if (downGradeMode == 0)
                this.flush(2);
            else if (downGradeMode == 1)
                this.flush(3);
            else
                throw new ObjyRuntimeException("downGradeMode must be oo.NO_DOWNGRADE or oo.DOWNGRADE_ALL");
            // The native checkpoint and the ObjectManager cleanup get the same downGradeMode and
            // run only after the flush succeeded.
            connection().ooTrans_checkpoint(transaction().connectionId(), downGradeMode);
            getOM().checkpoint_cleanup(downGradeMode);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Runs no lock, join or transaction check and goes straight to the native upgrade for this
     * transaction.
     */
    public void upgrade() {
        connection().ooTrans_upgrade(transaction().connectionId());
    }

    /**
     * Removes one persistent object from the session cache and makes its persistor dead. Requires
     * a joined thread, an open transaction, a non-null object whose class implements Persistent,
     * and a non-null persistor.
     */
    public void dropCachedObject(Object object)
    {
        assertJoinedAndActive();
        assertNotNull(object, "reload argument");

        // 1. Ensure that argument is a Persistent Object
        assertPersistentClass(object);

        // 2. Get the Persistor instance
        ooObjPersistor persistor = (ooObjPersistor) (((Persistent) object).getPersistor());
        assertNotNull(persistor, "reload persistor");

        // 3. Drop the ooObj
        getOM().dropObjectFromCache(persistor);

        // 4. Fix the old Java Object
        persistor.p_makeDead();
    }

    public void clearSpecialReferences()
    {
        getOM().clearSpecialReferences();
    }

    public void refresh_cleanup()
    {
        clearSpecialReferences();
    }

    /**
     * Reads the object's connection id before dropCachedObject makes its persistor dead. It then
     * builds a fresh persistor for the same id and returns that persistor's Java object, not the
     * argument.
     */
    public Object reloadCachedObject(Object object)
    {
        long tempConnectionId = ((ooObjPersistor) (((Persistent) object).getPersistor())).connectionId();

        dropCachedObject(object);

        ooObjPersistor objPers = provideObjOrCont(tempConnectionId);
        return objPers.getTarget();
    }

    /**
     * Turning flushing off also turns deadening off, keeping the rule that
     * deadenObjectsAfterCommit is true only if flushCacheAfterCommit is.
     */
    public void setFlushCacheAfterCommit(boolean b)
    {
        flushCacheAfterCommit = b;
        if (b == false)
            deadenObjectsAfterCommit = b; // Must be false when above is false
    }

    /**
     * Sets both flags to the same value, so enabling deadening also enables flushing and the rule
     * above holds.
     */
    public void setDeadenObjectsAfterCommit(boolean b)
    {
        flushCacheAfterCommit = b;
        deadenObjectsAfterCommit = b;
    }

    public int getFetchErrorFormat() {
        return fetchErrorFormat;
    }

    public void setFetchErrorFormat(int format)
    {
        fetchErrorFormat = format;
    }

    public void addToLog(String info1, String info2)
    {
        connection().ooTrans_addToLog(info1, info2);
    }

    public void startTimer()
    {
        connection().ooTrans_startTimer();
    }

    public void stopTimer()
    {
        connection().ooTrans_stopTimer();
    }

    public void startStatistics()
    {
        connection().ooTrans_startStatistics();
    }

    public void stopStatistics()
    {
        connection().ooTrans_stopStatistics();
    }

    public SessionData getSessionData(String key)
    {
        return getOM().getSessionData(key);
    }

    public void setSessionData(String key, SessionData data)
    {
        getOM().setSessionData(key, data);
    }

    /**
     * The native layer returns an id for the listener, and it is stored for removal. Adding the
     * same listener again registers it natively again and replaces the stored id.
     */
    public void addTransactionListener(TransactionListener listener) {
        long id = connection().ooTrans_addTransactionListener(listener);
        listeners.put(listener, Long.valueOf(id));
    }

    /**
     * A listener that was never added, or was already removed, is ignored without any native call.
     */
    public void removeTransactionListener(TransactionListener listener) {
        if (!listeners.containsKey(listener))
            return;
        long id = ((Long) listeners.get(listener)).longValue();
        connection().ooTrans_removeTransactionListener(id);
        listeners.remove(listener);
    }

    public void setLogListener(LogListener listener) {
        connection().ooTrans_setLogListener(listener);
    }

    void setPool(SessionPool pool)
    {
        sessionPool = pool;
    }

    /**
     * A session counts as pooled exactly when setPool gave it a non-null pool.
     */
    public boolean obtainedFromSessionPool()
    {
        return sessionPool != null;
    }

    public String poolName()
    {
        if (obtainedFromSessionPool())
            return sessionPool.name();
        return null;
    }

    // Joined and active: throw exception
    // Joined and inactive: leave and give it back
    // Not joined and active: abort it first
    // Not joined and inactive: give it back
    public void returnSessionToPool()
    {
        // Only sessions that came from a pool can be returned; others are refused before any state
        // changes.
        if (!obtainedFromSessionPool()) {
            throw new ooSessionPoolNotFound("Session did not originate in a session pool");
        }
        if (isJoined()) {
            if (isOpen()) {
                try {
                    // If this thread is joined, assertJoined passes and the active-session error
                    // is thrown. If it throws NotJoinedException instead, the session is joined
                    // elsewhere and that error is reported.
                    assertJoined();
                    throw new ooReturningActiveSessionToPool("Session cannot be returned to pool while active");
                } catch (NotJoinedException e) {
                    throw new ooSessionAttachedToOtherThread("Cannot return session that is joined to other thread");
                }
            } else {
                // An inactive session joined by more than one counted thread cannot be handed
                // back; with exactly one, this thread leaves it.
                if (threadsJoined > 1)
                    throw new ooSessionAttachedToOtherThread("Session - " + this.toString() + " is attached to a thread other than the current");
                leave();
            }
        } else // NOT JOINED
        {
            if (isOpen()) {
                // To abort a session that no thread holds, this thread joins it without counting,
                // aborts, and leaves without counting. It then rejoins the session it had before.
                // join(false) left that previous session with a counted leave, and previous.join()
                // adds the count back.
                SessionPersistor previous = SessionPersistor.mySession();
                join(false);
                try {
                    abort();
                } finally {
                    leave(false);
                    if (previous != null)
                        previous.join();
                }
            }
        }
        // Reached in every case that did not throw, including a session that was not joined and
        // not open, which is returned as is.
        sessionPool.returnSession(this);
    }

    public boolean getContainerRefetch() {
        return automaticContainerRefetch;
    }

    public void setContainerRefetch(boolean b) {
        automaticContainerRefetch = b;
    }

    public boolean isDeadenObjectsInExternallyModifiedContainers() {
        return this.deadenObjectsInExternallyModifiedContainers;
    }

    public void setDeadenObjectsInExternallyModifiedContainers(boolean deadenObjectsInExternallyModifiedContainers) {
        this.deadenObjectsInExternallyModifiedContainers = deadenObjectsInExternallyModifiedContainers;
    }

    public void setBufferSpace(int bf_regular, int bf_Mrow, int bf_HotMrow, int bf_HotRegular, int bt_ChainAllocated) {
        connection().ooTrans_setBufferSpace(bf_regular, bf_Mrow, bf_HotMrow, bf_HotRegular, bt_ChainAllocated);
    }

    public void releaseFiles() {
        connection().ooTrans_releaseFiles();
    }

    public void setAllowNonQuorumRead() {
        connection().ooTrans_setAllowNonQuorumRead();
    }

    public int nestCount() {
        return connection().ooTrans_nestCount();
    }

    public boolean getSafeIteratorPolicy() {
        return safeIteratorPolicy;
    }

    public void setSafeIteratorPolicy(boolean safeIteratorPolicy) {
        this.safeIteratorPolicy = safeIteratorPolicy;
    }

    /**
     * A path that is empty or only whitespace is passed on as null. The batch flag is remembered
     * so callers can later check isDelayedSnapShot and call resolveSnapShot.
     */
    public void snapShot(int maxVersion, int type, String path, boolean batch, int sessions, com.dorvevik.db.app.ooId oid) {
        delayedSnapShot = batch;
        if (path != null && path.trim().equals(""))
            path = null;
        connection().ooTrans_snapShot(maxVersion, type, path, batch, sessions, (ooId) oid);
    }

    boolean isDelayedSnapShot() {
        return delayedSnapShot;
    }

    /**
     * Runs the native snapshot cleanup before clearing the flag, so the flag stays set if the
     * cleanup throws.
     */
    void resolveSnapShot() {
        connection().ooTrans_snapShotCleanup();
        delayedSnapShot = false;
    }

    /**
     * Read-and-clear: the first call after setOptimizeScanOrder(true) returns true and every later
     * call returns false until it is set again.
     */
    boolean isOptimizeScanOrder() {
        boolean temp = optimizeScanOrder;
        optimizeScanOrder = false;
        return temp;
    }

    public void setOptimizeScanOrder(boolean set) {
        optimizeScanOrder = set;
    }

    /**
     * Creates the XA persistor on first use, initialised with this transaction's id, the boot file
     * path and the current mrow, wait and index settings. Later calls return the same resource
     * until forget discards it.
     */
    public XATransaction getXAResource() {
        try {
            lockMonitor();
            if (xatransactionp() == null) {
                xatransactionp = new XATransactionPersistor(this);
                xatransactionp.XATransInit(transaction().connectionId(), connectionp.getBootFilePath(), transaction.mrowMode(), transaction.waitOption(), transaction.indexMode());
            }

            return xatransactionp().getTarget();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Begins work on an XA branch. A return value of 0 opens the federation through the boot file
     * path, clears the one-transaction flags and marks the session open. Other return values are
     * passed back without changing the open flag.
     */
    int start(Xid xid, int flags) {
        try {
            lockMonitor();
            currentXid = xid;
            assertJoined();
            assertOpenMode();
            int ret = xatransactionp.p_start(xid, flags);
            if (ret == 0) {
                fd().open(connectionp.getBootFilePath());
                recoveryAutomatic = false; // always requires explicit setting
                loadSchemaAutomatic = false; // Always requires explicit setting
                isOpen = true;
            }
            return ret;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Closes iterators and flushes with mode 9 before ending the branch. Only a return value of 0
     * runs commit_cleanup and clears the open flag, so a failing end leaves the session open.
     */
    int end(Xid xid, int flags) {
        try {
            lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Cleanup iterators before tracked objects includes cleanup updating
            // the container bindings
            closeIterators();
            this.flush(9);
            int ret = xatransactionp.p_end(xid, flags);
            if (ret == 0) {
                getOM().commit_cleanup();
                isOpen = false;
            }
            return ret;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Unlike end, it does not flush, and it runs abort_cleanup and clears the open flag whatever
     * the branch end returns.
     */
    int tmfail(Xid xid, int flags) {
        try {
            lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Cleanup iterators before tracked objects includes cleanup updating
            // the container bindings
            closeIterators();
            int ret = xatransactionp.p_end(xid, flags);
            getOM().abort_cleanup();
            isOpen = false;
            return ret;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Checks only that the thread is joined, not that a transaction is open, and clears the open
     * flag whatever p_commit returns.
     */
    int commit(Xid xid, boolean onePhase) {
        try {
            lockMonitor();
            assertJoined();
            int ret = xatransactionp.p_commit(xid, onePhase);
            isOpen = false;
            return ret;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Drops the XA persistor without calling into it, so the next getXAResource creates and
     * initialises a new one. The Xid argument is not used.
     */
    void forget(Xid xid) {
        try {
            lockMonitor();
            xatransactionp = null;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * False when no XA resource was ever requested or forget discarded it.
     */
    public boolean isGlobalTransactionOpen() {
        if (xatransactionp() != null)
            return xatransactionp().isOpen();
        else
            return false;
    }

    public Xid getXid() {
        return currentXid;
    }

    /**
     * Looks up the calling thread's session while holding ExternalInterface's global monitor.
     */
    protected static SessionPersistor getCurrentPers() {
        synchronized (ExternalInterface.globalSync()) {
            return SessionPersistor.mySession();
        }
    }

    public Session getTarget() {
        return target;
    }

    public ClusterStrategy getClusterStrategy() {
        try {
            lockMonitor();
            return clusterStrategy;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * A null argument installs a new default ClusterStrategy. The strategy in place before the
     * call is returned so a caller can restore it.
     */
    public ClusterStrategy setClusterStrategy(ClusterStrategy strategy) {
        try {
            lockMonitor();
            ClusterStrategy old = clusterStrategy;
            if (strategy == null)
                clusterStrategy = new ClusterStrategy();
            else
                clusterStrategy = strategy;
            return old;
        } finally {
            unlockMonitor();
        }
    }

    public void requestCluster(Object to, com.dorvevik.db.app.ClusterReason reason, Object par) {
        try {
            lockMonitor();
            clusterStrategy.requestCluster(to, reason, par);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Sets populateRelationships to the given flag for the strategy call and afterwards to its
     * opposite, even when the strategy throws. The value held before the call is not restored.
     */
    void requestCluster(Object to, com.dorvevik.db.app.ClusterReason reason, Object par, boolean setPopulateBeforeCall) {
        try {
            lockMonitor();
            populateRelationships(setPopulateBeforeCall);
            try {
                clusterStrategy.requestCluster(to, reason, par);
            } finally {
                populateRelationships(!setPopulateBeforeCall);
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * A zero native_OCDB takes the Java clustering path, casting shadow to ooObjPersistor when it
     * is one and to ooDBObjPersistor otherwise. It returns 1 when tryCluster produced a result and
     * 0 when it returned null. Any other native_OCDB goes to the native tryCluster.
     */
    public long callCluster(Object object, PHasSession shadow, int segment, int containerStrategy,
            boolean joinArgument, long native_OCDB, com.dorvevik.db.app.ooId db)
    {
        if (native_OCDB == 0)
        {
            if (shadow instanceof ooObjPersistor)
                return ooDBObjPersistor.tryCluster(object, (ooObjPersistor) shadow, segment, containerStrategy, joinArgument) == null ? 0 : 1;
            else
                return ooDBObjPersistor.tryCluster(object, (ooDBObjPersistor) shadow, segment, containerStrategy, joinArgument) == null ? 0 : 1;
        } else
        {
            return tryCluster(native_OCDB, db, segment, containerStrategy);
        }
    }

    /**
     * Asks currentStrategy for a new container or database and returns the store long of its oid.
     * It therefore works only while tryCreate has currentStrategy set. A container goes into the
     * database with number self_value when that is positive, otherwise into the object resolved
     * from flags and parent; a database is created next to the default one.
     */
    public long newNativeOCDB(boolean container, long flags, int self_value, long parent) {
        Object cntr;
        if (container) {
            if (self_value > 0)
                cntr = getFD().lookupDB(self_value);
            else
                cntr = getFD().objectFrom(flags, parent);

            return currentStrategy.newContainer(cntr).getOid().getStoreLong();
        } else {
            cntr = getFD().getDefaultDB();
            return currentStrategy.newDB((ooDBObj) cntr).getOid().getStoreLong();
        }
    }

    /**
     * Installs the given strategy for the duration of one callCluster call, with joinArgument
     * false, so newNativeOCDB can reach it, then clears it again.
     */
    public long tryCreate(Object clusterObject, PHasSession shadow, int segment, long newdeepCID, com.dorvevik.db.app.ooId ooid, int containerStrategy, ClusterStrategy clusterStrategyImpl) {
        try {
            lockMonitor();
            this.currentStrategy = clusterStrategyImpl;
            long id = callCluster(clusterObject, shadow, segment, containerStrategy, false, newdeepCID, ooid);
            this.currentStrategy = null; // Once clustering is done remove the field.
            return id;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Method associated with the java cluster and cluster into native
     * functionality.
     */
    public long tryCluster(long OBJ_CONT_DB, com.dorvevik.db.app.ooId sOID, int segment, int containerStrategy) {
        // For the code that isHashBucket matches, only the bits of segment set in 0x38 are kept.
        // For example, segment 0x2F becomes 0x28.
        if (isHashBucket(OBJ_CONT_DB))
            segment = segment & 0x38;
        return connection().SessionPersistor_cxxTryCluster(OBJ_CONT_DB, (ooId) sOID, segment, containerStrategy);
    }

    // Returns the schema name for the given class number
    public String getSchemaName(long numevalue) {
        // Resolves the name through the connection's non-session connection, passing this
        // session's native slot.
        return connectionp.nonSessionConnection().jgetSchemaName(numevalue, connection().slot());
    }

    // Checks if the object type we're clustering is a Hash Bucket
    public boolean isHashBucket(long OBJ_CONT_DB) {
        // True only for the single code 4032; every other value is false.
        if (OBJ_CONT_DB == 4032L)
            return true;
        return false;
    }

    // Checks if the object type we're clustering is a Tree Node
    public boolean isTreeNode(long OBJ_CONT_DB) {
        // True only for the three codes 4043, 4046 and 4048.
        if (OBJ_CONT_DB == 4043L || OBJ_CONT_DB == 4046L || OBJ_CONT_DB == 4048L)
            return true;
        return false;
    }

    /**
     * Static entry point that routes a request to the cluster strategy of the calling thread's
     * current session.
     */
    public static long cpp_clustering(long OCDB, ooId oid) {
        SessionPersistor sp = SessionPersistor.mySession();
        return sp.getClusterStrategy().requestClusterNative(OCDB, oid);
    }

    /**
     * fd is nulled only by nullAllReferences at the end of p_terminate, so a null fd means
     * termination finished.
     */
    public boolean isTerminated() {
        try {
            lockMonitor();
            return (fd == null);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Refuses while a transaction is open, so the caller must commit or abort first. Repeated
     * calls after termination do nothing. Unlike finalize, it makes cached objects dead.
     */
    public void terminate() {
        try {
            lockMonitor();
            if (isOpen())
                throw new TransactionInProgressException("Transaction is still in begin");

            if (!isTerminated())
                p_terminate(true);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Aborts any open transaction, then tears down the ObjectManager and any XA resource. After
     * checking for other joined threads, it terminates the native interface.
     */
    void p_terminate(boolean deadenObjects) {
        if (isOpen())
            p_abort();
        getOM().terminate();
        if (xatransactionp() != null)
            xatransactionp().terminate();
        ObjyRuntimeException storedrte = null;

        if (threadsJoined > 1) // Prevent termination of a session in use by another thread
            throw new ooSessionAttachedToOtherThread("Session is attached to a thread other than the current");
        // A runtime exception from the native teardown is held so the session is still removed
        // from the connection's list, its thread manager, its pool and its Session wrapper. It is
        // rethrown only after all references are nulled.
        try {
            externalInterface.terminate(deadenObjects);
        } catch (ObjyRuntimeException rte) {
            storedrte = rte;
        }
        instances().remove(this);
        threadManager().terminate();

        if (sessionPool != null)
            sessionPool.onSessionDelete(this);

        if (target != null) {
            target.setPersistor(null);
        }

        // After this, connection() throws and isTerminated returns true.
        nullAllReferences();

        if (storedrte != null)
            throw storedrte;
    }

    /**
     * Returns the thread list the ThreadManager reports for this session.
     */
    public Vector threads() {
        try {
            lockMonitor();
            return threadManager().threads();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Policy 2 switches to concurrent mode, where the monitor is no longer used. The release in
     * finally depends on the mode before the call, because unlockMonitor would check the new mode.
     * For example, going from policy 0 to 2 takes the lock in non-concurrent mode and must release
     * it even though concurrentThreadPolicy is now true.
     */
    public void setThreadPolicy(int threadPolicy) {
        boolean wasConcurrent = concurrentThreadPolicy;
        try {
            lockMonitor();
            threadManager().setThreadPolicy(threadPolicy);
            concurrentThreadPolicy = (threadPolicy == 2);

        } finally {
            if (!wasConcurrent)
                lock.unlock();
        }
    }

    public int getThreadPolicy() {
        try {
            lockMonitor();
            return threadManager().getThreadPolicy();
        } finally {
            unlockMonitor();
        }
    }

    public void setIteratorPolicy(int iteratorPolicy) {
        this.iteratorPolicy = iteratorPolicy;
    }

    public int getIteratorPolicy() {
        return iteratorPolicy;
    }

    /**
     * Transient relationships can be formed only while the session still allows them; otherwise
     * enabling them throws, and disabling is always accepted.
     */
    public void setFormTransientRelationships(boolean tr) {
        if (tr && getAvoidOoObjOverhead())
            throw new ObjyRuntimeException("Attempted to turn on transient relationship support without allowing for setup overhead");
        formTransientRelationships = tr;
    }

    public boolean getFormTransientRelationships() {
        return formTransientRelationships;
    }

    /**
     * Allowed only before the first begin. Passing false makes later calls to
     * setFormTransientRelationships(true) throw.
     */
    public void setAllowTransientRelationships(boolean tr) {
        if (firstTransactionBegun == true)
            throw new ObjyRuntimeException("Attempted to change transient relationship support after beginning first transaction");
        avoidOoObjOverhead = !tr;
    }

    boolean getAvoidOoObjOverhead() {
        return avoidOoObjOverhead;
    }

    public void setPersistUnreachableTransientsWithRelationshipToPersistent(boolean tr) {
        persistUnreachableTransients = tr;
    }

    public boolean getPersistUnreachableTransientsWithRelationshipToPersistent() {
        return persistUnreachableTransients;
    }

    public int getCacheInitialPages() {
        try {
            lockMonitor();
            return cacheInitialPages;
        } finally {
            unlockMonitor();
        }
    }

    public int getCacheMaximumPages() {
        try {
            lockMonitor();
            return cacheMaximumPages;
        } finally {
            unlockMonitor();
        }
    }

    public int getMrowMode() {
        try {
            lockMonitor();
            return transaction().getMrowMode();
        } finally {
            unlockMonitor();
        }
    }

    public int getWaitOption() {
        try {
            lockMonitor();
            return transaction().getWaitOption();
        } finally {
            unlockMonitor();
        }
    }

    public int getIndexMode() {
        try {
            lockMonitor();
            return transaction().getIndexMode();
        } finally {
            unlockMonitor();
        }
    }

    public void setMrowMode(int mrowMode) {
        try {
            lockMonitor();
            transaction().setMrowMode(mrowMode);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Goes through setLockWait, which skips the native call when the value is unchanged.
     */
    public void setWaitOption(int waitOption) {
        setLockWait(waitOption);
    }

    public void setIndexMode(int indexMode) {
        try {
            lockMonitor();
            transaction().setIndexMode(indexMode);
        } finally {
            unlockMonitor();
        }
    }

    boolean getFlushCacheAfterCommit() {
        return flushCacheAfterCommit;
    }

    boolean getDeadenObjectsAfterCommit() {
        return deadenObjectsAfterCommit;
    }

    /**
     * Requires the calling thread to be joined, unlike p_getOpenMode, which reads the field with
     * no lock or check.
     */
    public int getOpenMode() {
        try {
            lockMonitor();
            assertJoined();
            return openMode;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Changing from 1 to 2 notifies every listener twice, before the change with the current
     * nesting depth and open flag and again after it. While a transaction is open, 1 to 2 also
     * updates the federation object and 2 to 1 is refused.
     */
    public void setOpenMode(int openMode) {
        try {
            lockMonitor();
            assertJoined();
            // Notify listeners of an upgrade from read-only to read-write
            if (this.openMode == 1 && openMode == 2) {
                Enumeration list = listeners.keys();
                while (list.hasMoreElements())
                    connection().ooTrans_onOpenModeUpgrade((TransactionListener) list.nextElement(), nestCount, isOpen());
            }
            if (isOpen())
            {
                if (this.openMode == 1) {
                    if (openMode == 2)
                        fd.update();
                } else if (this.openMode == 2)
                {
                    if (openMode == 1)
                        throw new ObjyRuntimeException("Cannot change open mode to oo.openReadOnly with transaction open and session already open with oo.openReadWrite");
                }
            }
            // The old value is kept so the post-change notification fires only for a real 1 to 2
            // change. Setting 2 when the value is already 2 notifies no one.
            int oldOpenMode = this.openMode;
            this.openMode = openMode;
            if (oldOpenMode == 1 && openMode == 2) {
                Enumeration list = listeners.keys();
                while (list.hasMoreElements())
                    connection().ooTrans_onOpenModeUpgraded((TransactionListener) list.nextElement());
            }
        } finally {
            unlockMonitor();
        }
    }

    public boolean isRecoveryAutomatic() {
        try {
            lockMonitor();
            assertJoined();
            return recoveryAutomatic;
        } finally {
            unlockMonitor();
        }
    }

    // No Lock
    boolean p_isRecoveryAutomatic() {
        return recoveryAutomatic;
    }

    /**
     * Allowed only while joined and outside a transaction, and it applies to the next begin, which
     * resets it to false.
     */
    public void setRecoveryAutomatic(boolean autoRecovery) {
        try {
            lockMonitor();
            assertJoined();
            assertNotInBegin();
            recoveryAutomatic = autoRecovery;

        } finally {
            unlockMonitor();
        }
    }

    public boolean isLoadSchemaAutomatic() {
        try {
            lockMonitor();
            assertJoined();
            return loadSchemaAutomatic;
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Allowed only while joined and outside a transaction. The next outermost begin loads schema
     * if a schema manager exists and then resets the flag.
     */
    public void setLoadSchemaAutomatic(boolean autoLoad) {
        try {
            lockMonitor();
            assertJoined();
            assertNotInBegin();
            loadSchemaAutomatic = autoLoad;
        } finally {
            unlockMonitor();
        }
    }

    public void join() {
        join(true);
    }

    /**
     * Makes this the calling thread's session. If the thread already has this session, it returns
     * at once without counting again. A different current session is left first with a counted
     * leave.
     */
    public void join(boolean increment) {
        try {
            lockMonitor();
            SessionPersistor id = SessionPersistor.mySession();
            if (id == this)
                return; // Already joined to this session
            if (id != null)
                id.leave();
            threadManager().join();

            if (increment)
                incrementThreadsJoined();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Returns the connection's session for this kind of caller and throws when the thread has no
     * current connection.
     */
    public static SessionPersistor asjJoin() {
        ConnectionPersistor conp = ConnectionPersistor.currentPersistor();
        if (conp == null)
            throw new ObjyRuntimeException("There is no current Connection to the federated database.");
        else
            return conp.asjSession();
    }

    void incrementThreadsJoined() {
        threadsJoined++;
    }

    void decrementThreadsJoined() {
        threadsJoined--;
    }

    public boolean isJoined() {
        try {
            lockMonitor();
            return threadManager().isJoined();
        } finally {
            unlockMonitor();
        }
    }

    public boolean isJoined(Thread t) {
        try {
            lockMonitor();
            return threadManager().isJoined(t);
        } finally {
            unlockMonitor();
        }
    }

    public void leave() {
        leave(true);
    }

    /**
     * Detaches the calling thread in the ThreadManager. With decrement false, threadsJoined is
     * unchanged, which returnSessionToPool relies on when borrowing a session.
     */
    public void leave(boolean decrement) {
        try {
            lockMonitor();
            threadManager().leave();
            if (decrement)
                decrementThreadsJoined();
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Reads the session list of the thread's current connection. Any exception, including the
     * failure when there is no current connection, is turned into an ObjyRuntimeException.
     */
    public Vector instances() {
        try {
            return (ConnectionPersistor.currentPersistor()).sessionInstances();
        } catch (Exception e) {
            throw new ObjyRuntimeException("Attempted to work with session while the application has no current connection");
        }
    }

    public long getTransactionID() {
        return transactionID;
    }

    public void setLockConflictInfo(boolean spy) {
        connection().SessionPersistor_ooSetLockConflictInfo(spy);
    }

    public void disableLocking() {
        try {
            lockMonitor();
            connection().SessionPersistor_ooNoLock();
        } finally {
            unlockMonitor();
        }
    }

    public void printRunStatus() {
        try {
            lockMonitor();
            connection().SessionPersistor_ooRunStatus();
        } finally {
            unlockMonitor();
        }
    }

    public void setLargeObjectMemoryLimit(long maxLength) {
        try {
            lockMonitor();
            connection().SessionPersistor_ooSetLargeObjectMemoryLimit(maxLength);
        } finally {
            unlockMonitor();
        }
    }

    public void setHotMode(boolean enable) {
        try {
            lockMonitor();
            connection().SessionPersistor_ooSetHotMode(enable);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Returns early when the transaction already has this wait value, skipping both the native
     * call and the lock. Otherwise the native setting is changed before the transaction's copy, so
     * the copy is not updated if the native call throws.
     */
    public void setLockWait(int lockWait) {
        // Checking if setLockWait() is already set to lockWait
        if (transaction().getWaitOption() == lockWait) {
            return;
        }
        try {
            lockMonitor();
            connection().SessionPersistor_ooSetLockWait(lockWait);
            transaction().setWaitOption(lockWait);
        } finally {
            unlockMonitor();
        }
    }

    public void setUseIndex(boolean index) {
        try {
            lockMonitor();
            connection().SessionPersistor_ooUseIndex(index);
        } finally {
            unlockMonitor();
        }
    }

    public void setRPCTimeout(long seconds) {
        connection().SessionPersistor_ooSetRpcTimeout(seconds);
    }

    public void setConnectRetries(int seconds) {
        connection().SessionPersistor_ooSetConnectRetries(seconds);
    }

    /**
     * Converts each public ooId to the package's ooId type one element at a time before the native
     * call; an element of another type fails the cast.
     */
    public void openContainers(com.dorvevik.db.app.ooId coids[], int mode) {
        ooId oids[] = new ooId[coids.length];
        for (int i = 0; i < coids.length; i++) {
            oids[i] = (ooId) coids[i];
        }
        connection().SessionPersistor_ooOpenContainers(oids, mode);
    }

    /**
     * Persists pending transient relationships into the federation's default database with
     * ClusterReason 6.
     */
    public void persistTransientRelationships() {
        getOM().persistTransientRelationships(getFD().getDefaultDB(), new ClusterReason(6));
    }

    public void persistTransientRelationships(Object parent, com.dorvevik.db.app.ClusterReason reason) {
        getOM().persistTransientRelationships(parent, reason);
    }

    Object markTransientRelationship(Persistent owner, Object borrower, int assocNum) {
        return getOM().markTransientRelationship(owner, borrower, assocNum);
    }

    void unMarkTransientRelationship(Persistent owner, Object borrower, int assocNum) {
        getOM().unMarkTransientRelationship(owner, borrower, assocNum);
    }

    /**
     * Both overloads look up the association number from the manager for this borrower and ask the
     * ObjectManager whether that transient relationship is recorded.
     */
    public boolean existingTransientRelationship(Persistent owner, Object borrower, PToOneTransientRelationshipManager mgr) {
        return getOM().existingTransientRelationship(owner, borrower, ((TransientRelationshipManager) mgr).transientAssocNum(borrower));
    }

    public boolean existingTransientRelationship(Persistent owner, Object borrower, PToManyTransientRelationshipManager mgr) {
        return getOM().existingTransientRelationship(owner, borrower, ((TransientRelationshipManager) mgr).transientAssocNum(borrower));
    }

    boolean populateRelationships() {
        return populateRelationships;
    }

    void populateRelationships(boolean populateRelationships) {
        this.populateRelationships = populateRelationships;
    }

    String getTag() {
        return tag;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public Object ffc(String className, String property, Object[] arrayOfObjects) {
        return connection().SessionPersistor_ffc(className, property, arrayOfObjects);
    }

    public int getAutoFlushThreshold() {
        return autoFlushThreshold;
    }

    public void setAutoFlushThreshold(int threshold) {
        autoFlushThreshold = threshold;
    }

    Object internObject(Object refobj, long cid) {
        return getOM().internObject(refobj, cid);
    }

    long provideConnectionIdForObject(Object obj, long nearCid,
            ooObjPersistor parent) {
        return getOM().provideConnectionIdForObject(obj, nearCid, parent);
    }

    Object provideArrayObject(final long cid, Class cls, int parArr) {
        return getOM().provideArrayObject(cid, cls, parArr);
    }

    Object provideArrayObject(final long cid, Class cls, int dimeArray[]) {
        return getOM().provideArrayObject(cid, cls, dimeArray);
    }

    boolean isArrayRectangular(Object rectangular, int dim) {
        return getOM().isArrayRectangular(rectangular, dim, 1);
    }

    ooObjPersistor provideNewObjPersistor(Object obj,
            ooObjPersistor near, int priorityBits, int pageLimit) {
        return getOM().provideNewObjPersistor(obj, near, priorityBits, pageLimit);
    }

    ooContObjPersistor provideNewContPersistor(Object obj, ooContObjPersistor docCont) {
        return getOM().provideNewContPersistor(obj, docCont);
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor dbPers, Object obj, String name, String description, long opid, long cid, long flags) {
        return getOM().provideNewContPersistor(dbPers, obj, name, description, opid, cid, flags);
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor dbPers, Object obj, String name, String description, long opid, long cid, int segmentNumber, boolean isGenerated,
            String namePrefix, String uniquifierType, int number) {
        return getOM().provideNewContPersistor(dbPers, obj, name, description, opid, cid, segmentNumber, isGenerated, namePrefix, uniquifierType, number);
    }

    ooContObjPersistor provideCont(ooDBObjPersistor dbPers, String contName, int declaredTraversalBehavior) {
        return getOM().provideCont(dbPers, contName, declaredTraversalBehavior);
    }

    ooContObjPersistor provideCont(ooDBObjPersistor dbPers, int selfDBN, int declaredTraversalBehavior) {
        return getOM().provideCont(dbPers, selfDBN, declaredTraversalBehavior);
    }

    ooContObjPersistor provideContainer(ooDBObjPersistor dbPers, String className, String name, int openMode) {
        return getOM().provideContainer(dbPers, className, name, openMode);
    }

    void deleteReference(Object obj) {
        getOM().deleteReference(obj);
    }

    void dropCachedReference(Object obj) {
        getOM().dropCachedReference(obj);
    }

    void moveReference(Object oldobj, Object newobj) {
        getOM().moveReference(oldobj, newobj);
    }

    /**
     * Forwards only when automatic container refetch is enabled; otherwise it does nothing.
     */
    void containerRefetch(ooObjPersistor cont) {
        if (getContainerRefetch())
            getOM().containerRefetch(cont);
    }

    /**
     * Forwards only when the matching session flag is set; otherwise it does nothing.
     */
    void deadenObjectsInExternallyModifiedContainers(ooObjPersistor cont) {
        if (isDeadenObjectsInExternallyModifiedContainers())
            getOM().deadenObjectsInExternallyModifiedContainers(cont);
    }

    void addToDeactivateList(ooObjPersistor cont) {
        getOM().addToDeactivateList(cont);
    }

    ooObjPersistor addNewCopyObject(long oid, long cid) {
        return getOM().addNewCopyObject(oid, cid);
    }

    boolean isNewObject(ooObjPersistor docColl) {
        return getOM().isNewObject(docColl);
    }

    void addNewObject(ooDBObjPersistor dbs) {
        getOM().addNewObject(dbs);
    }

    void addNewObject(ooAPObjPersistor aps) {
        getOM().addNewObject(aps);
    }

    void addToDirtyList(ooObjPersistor iDrt) {
        getOM().addToDirtyList(iDrt);
    }

    void removeFromDirtyList(ooObjPersistor iDrt) {
        getOM().removeFromDirtyList(iDrt);
    }

    void removeObject(ooObjPersistor obj) {
        getOM().removeObject(obj);
    }

    /**
     * Removes the object and makes it dead in every session of the current connection. The loop
     * holds the session list monitor so no session is added or removed partway through.
     */
    void removeObjectAndMakeDeadInAllSessions(ooObjPersistor obj) {
        synchronized (instances()) {
            Enumeration enumeration = instances().elements();
            SessionPersistor pers;
            while (enumeration.hasMoreElements()) {
                pers = (SessionPersistor) enumeration.nextElement();
                pers.getOM().removeObjectAndMakeDead(obj);
            }
        }
    }

    void deleteContainer(ooContObjPersistor iCon, long id) {
        getOM().deleteContainer(iCon, id);
    }

    void deadenDroppedObjects(Vector droppedObjectVector) {
        getOM().deadenDroppedObjects(droppedObjectVector);
    }

    void deadenDroppedUnregisterableObjects() {
        getOM().deadenDroppedUnregisterableObjects();
    }

    void addMovedObject(ooObjPersistor moved, ooObjPersistor movedTo) {
        getOM().addMovedObject(moved, movedTo);
    }

    void updateMovedObjectLists(ooObjPersistor cont, ooObjPersistor newCont) {
        getOM().updateMovedObjectLists(cont, newCont);
    }

    ooDBObjPersistor provideDB(long id) {
        return getOM().provideDB(id);
    }

    ooDBObjPersistor provideDB(String dbname) {
        return getOM().provideDB(dbname);
    }

    ooDBObjPersistor provideDB(int dbn) {
        return getOM().provideDB(dbn);
    }

    ooDBObjPersistor provideRootsDB() {
        return getOM().provideRootsDB();
    }

    boolean hasDB(String dbname) {
        return getOM().hasDB(dbname);
    }

    boolean hasDB(int dbn) {
        return getOM().hasDB(dbn);
    }

    void deleteDB(ooDBObjPersistor iDBS, long fcn) {
        getOM().deleteDB(iDBS, fcn);
    }

    ooDBObjPersistor newDB(final String dbname) {
        return getOM().newDB(dbname);
    }

    ooDBObjPersistor newDB(final String dbName, long cid,
            long opid, String dbDescription, String dbPassword, long dbFlags) {
        return getOM().newDB(dbName, cid, opid, dbDescription, dbPassword, dbFlags);
    }

    ooDBObjPersistor newDB(final String dbName, long cid,
            long opid, String dbDescription, String dbPassword, long dbFlags, long dbn) {
        return getOM().newDB(dbName, cid, opid, dbDescription, dbPassword, dbFlags, dbn);
    }

    ooDBObjPersistor newDB(final String dbName, long cid,
            long opid, String dbDescription, String dbPassword, long dbFlags, long dbn, int LID) {
        return getOM().newDB(dbName, cid, opid, dbDescription, dbPassword, dbFlags, dbn, LID);
    }

    ooAPObjPersistor provideAP(final long apn_cid) {
        return getOM().provideAP(apn_cid);
    }

    ooAPObjPersistor provideAP(final String apn_cid) {
        return getOM().provideAP(apn_cid);
    }

    boolean hasAP(String apname) {
        return getOM().hasAP(apname);
    }

    ooAPObjPersistor newAP(final String apname, String host, String path, String bootFilePath) {
        return getOM().newAP(apname, host, path, bootFilePath);
    }

    ooAPObjPersistor newAP(final String apname, String host, String path, String bootFilePath, String lockHost, String journalHost, String journalPath, String options, int LID) {
        return getOM().newAP(apname, host, path, bootFilePath, lockHost, journalHost, journalPath, options, LID);
    }

    void deleteAP(ooAPObjPersistor iAPS) {
        getOM().deleteAP(iAPS);
    }

    /**
     * Passes -1 as the open mode; the two-argument overload passes the caller's mode instead.
     */
    public Object objectFrom(ooId oid) {
        try {
            lockMonitor();
            return getOM().objectFrom(oid, -1);
        } finally {
            unlockMonitor();
        }
    }

    public Object new_Class_Object_From_Oid(String scope) {
        try {
            lockMonitor();
            return getOM().new_Class_Object_From_Oid(scope);
        } finally {
            unlockMonitor();
        }
    }

    public Object new_Class_Object_From_Oid(long id) {
        try {
            lockMonitor();
            return getOM().new_Class_Object_From_Oid(id);
        } finally {
            unlockMonitor();
        }
    }

    public Object new_Class_Object_From_Oid(com.dorvevik.db.app.ooId oid) {
        try {
            lockMonitor();
            return getOM().new_Class_Object_From_Oid((ooId) oid);
        } finally {
            unlockMonitor();
        }
    }

    public Object objectFrom(ooId oid, int openMode) {
        try {
            lockMonitor();
            return getOM().objectFrom(oid, openMode);
        } finally {
            unlockMonitor();
        }
    }

    /**
     * These cid-based lookups take no lock, unlike the public oid and scope lookups.
     */
    Object objectFrom(long cid, long conn) {
        return getOM().objectFrom(cid, conn, -1);
    }

    Object objectFrom(long cid, long conn, int openMode) {
        return getOM().objectFrom(cid, conn, openMode);
    }

    public Object objectFrom(String scope) {
        try {
            lockMonitor();
            return getOM().objectFrom(scope, -1);
        } finally {
            unlockMonitor();
        }
    }

    public Object objectFrom(String scope, int openMode) {
        try {
            lockMonitor();
            return getOM().objectFrom(scope, openMode);
        } finally {
            unlockMonitor();
        }
    }

    ooObjPersistor provideObjOrCont(long cid) {
        return getOM().provideObjOrCont(cid);
    }

    ooObjPersistor provideObjOrContIfInCache(long cid) {
        return getOM().provideObjOrContIfInCache(cid);
    }

    ooObjPersistor scanProvideObjOrCont(long cid) {
        return getOM().scanProvideObjOrCont(cid);
    }

    ooObjPersistor provideObj(long oid) {
        return getOM().provideObj(oid);
    }

    ooObjPersistor provideObj(long oid, long cid) {
        return getOM().provideObj(oid, cid);
    }

    ooContObjPersistor provideCont(long cid) {
        return getOM().provideCont(cid);
    }

    ooContObjPersistor provideCont(long cid, long heldObjSize) {
        return getOM().provideCont(cid, heldObjSize);
    }

    PToOneRelationshipManager provideToOneManager(boolean refer, long cid, PooObj heldObj) {
        return getOM().provideToOneManager(refer, cid, heldObj);
    }

    PToOneRelationshipManager provideToOneInlineManager(boolean refer, long cid, PooObj heldObj) {
        return getOM().provideToOneInlineManager(refer, cid, heldObj);
    }

    PToManyRelationshipManager provideToManyManager(boolean perceptible, long cid, PooObj heldObj) {
        return getOM().provideToManyManager(perceptible, cid, heldObj);
    }

    PToManyRelationshipManager provideToManyInlineManager(boolean indexed, long cid, PooObj heldObj) {
        return getOM().provideToManyInlineManager(indexed, cid, heldObj);
    }

    /**
     * Passes only when the calling thread's current session is this one.
     */
    void assertInSameSession() {
        if (this != SessionPersistor.mySession())
            throw new IsolationException("Object belongs to different session");
    }

    /**
     * A null session means the object was never made persistent, which is reported differently
     * from an object in another session.
     */
    void assertInSameSession(SessionPersistor sPers2) {
        // this session MUST NOT BE NULL
        if (sPers2 == null)
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
        if (this != sPers2)
            throw new IsolationException("Object belongs to different session");
    }

    void assertInSameSession(Session session02) {
        // this session MUST NOT BE NULL
        if (session02 == null)
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");
        if (getTarget() != session02)
            throw new IsolationException("Object belongs to different session");
    }

    /**
     * Passes only when both are non-null, equal, and equal to this session. For example, two
     * objects both in another session still fail.
     */
    void assertInSameSession(SessionPersistor sPers1, SessionPersistor sPers2) {
        // MUST NOT BE NULL, MUST BE
        // EQUAL, MUST BE == THIS
        if (sPers1 == null || sPers2 == null)
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");

        if (this == sPers1 && sPers1 == sPers2)
            return;
        throw new IsolationException("Object belongs to different session");
    }

    /**
     * Checks only that the two sessions are non-null and the same, and does not compare them with
     * this session.
     */
    void assertInSameSession(Session session1, Session session2) {
        // MUST NOT BE NULL, MUST BE EQUAL
        if (session1 == null || session2 == null)
            throw new ObjectNotPersistentException("Attempted persistence operation on transient object");

        if (session1 == session2)
            return;
        throw new IsolationException("Object belongs to different session");
    }

    void assertNotInBegin() {
        if (isOpen())
            throw new TransactionInProgressException("Method cannot be performed on active transaction");
    }

    /**
     * A null argument is reported with the class name "null" instead of failing with a null
     * pointer.
     */
    void assertPersistentClass(Object obj) {
        if (obj instanceof Persistent)
            return;
        String className = (obj == null) ? "null" : obj.getClass().getName();
        throw new NonPersistentClassException("Attempt to use a non persistent capable class " + className, className);
    }

    /**
     * Uses the locking isOpen, while the ForLockedSession variant reads the flag directly for
     * callers already holding the monitor.
     */
    void assertJoinedAndActive() {
        assertJoined();
        assertActive();
    }

    void assertJoinedAndActiveForLockedSession() {
        assertJoined();
        assertActiveForLockedSession();
    }

    void assertJoined() {
        threadManager().assertJoined();
    }

    void assertActive() {
        if (!isOpen())
            throw new TransactionNotInProgressException("There is no transaction in progress");
    }

    void assertActiveForLockedSession() {
        if (!isOpenForLockedSession())
            throw new TransactionNotInProgressException("There is no transaction in progress");
    }

    static SessionPersistor mySession() {
        return ThreadManager.mySession();
    }

    /**
     * Every native call goes through here, so once the interface is nulled by termination, any
     * such call fails with the terminated message.
     */
    public ExternalInterface connection() {
        if (externalInterface == null)
            throw new ObjyRuntimeException("Can not access this object.  It or it's session was previously terminated.");
        return externalInterface;
    }

    void addIterator(Object itr) {
        iterators.addElement(itr);
    }

    void removeIterator(Itr itr) {
        iterators.remove(itr);
    }

    /**
     * Objects of type Itr are ended and closed. Any other registered object is cast to
     * ooCollectionIterator and closed. The set is then replaced rather than emptied.
     */
    void closeIterators()
    {
        if (iterators.isEmpty())
            return;
        Enumeration enumeration = iterators.elements();
        Object obj;
        while ((obj = enumeration.nextElement()) != null) {
            if (obj instanceof Itr)
                ((Itr) obj).endAndClose();
            else
                ((ooCollectionIterator) obj).close();
        }
        iterators = new WeakIdentitySet(5);
    }

    public void setIteratorSkipInternal(boolean filterInternal) {
        ooItrFilterSwitch = filterInternal;
    }

    public boolean getIteratorSkipInternal() {
        return ooItrFilterSwitch;
    }

    public void setAllowUnregisterableTypes(boolean filterUnregisterable) {
        ooUnregisterableSwitch = filterUnregisterable;
    }

    public boolean getAllowUnregisterableTypes() {
        return ooUnregisterableSwitch;
    }

    public void setReturn_Class_Object(boolean returnClassObject) {
        returnClassObjectSwitch = returnClassObject;
    }

    public boolean getReturn_Class_Object() {
        return returnClassObjectSwitch;
    }

    void containerObjectsMarkFetchRequired(long cid) {
        getOM().containerObjectsMarkFetchRequired(cid);
    }

    int p_getOpenMode() {
        return openMode;
    }

    /**
     * Compares the connection's current open mode with the session's, and is checked on begin and
     * XA start.
     */
    void assertOpenMode() {
        if (connectionp.getOpenMode() == 1 && openMode == 2)
            throw new ObjyRuntimeException("Session open mode cannot exceed Connection open mode.");
    }

    /**
     * A null fd means the session was terminated; it is reported as having no active transaction.
     */
    long fdConnectionId() {
        if (fd == null)
            throw new TransactionNotInProgressException("transaction is not active");
        return fd.connectionId();
    }

    PersistentClassInfo providePersistentClassInfo(final Class cls) {
        return connectionp.providePersistentClassInfo(cls, this);
    }

    PersistentClassInfo providePersistentClassInfo(final long mapNumber) {
        return connectionp.providePersistentClassInfo(mapNumber, this);
    }

    /**
     * When the shape number is 1001 for any class other than com.dorvevik.db.app.ooObj and
     * unregisterable types are allowed, the connection supplies a class number instead.
     */
    long shapeNumberFor(final String className) {
        long shapeNumber = providePersistentClassInfo(className).getShapeNumber();
        if (shapeNumber == 1001L && !className.equals("com.dorvevik.db.app.ooObj") && getAllowUnregisterableTypes())
            return connectionp.getClassNumberForClass(className, this);
        return shapeNumber;
    }

    PersistentClassInfo providePersistentClassInfo(final String className) {
        return connectionp.providePersistentClassInfo(className, this);
    }

    void setTarget(Session target) {
        this.target = target;
    }

    void setContextToZero() {
        externalInterface.ooSetContext(0);
    }

    public SchemaManager schemaManager() {
        return connectionp.schemaManager();
    }

    /**
     * After termination the ObjectManager is null and the call does nothing.
     */
    public void dropCachedRelManagers(long[] relMgrConnIdList) {
        if (getOM() != null) {
            getOM().dropCachedRelManagers(relMgrConnIdList);
        }
    }

    public java.lang.Object sync() {
        return externalInterface.sync();
    }

    /**
     * Takes the monitor and requires a joined thread and an open transaction. A
     * UserCodeUnexpectedException from the ObjectManager is replaced by the runtime exception it
     * carries.
     */
    void flush(int flushMode) throws RuntimeException {
        try {
            lockMonitor();
            assertJoinedAndActiveForLockedSession();
            try {
                getOM().flush(flushMode);
            } catch (UserCodeUnexpectedException e) {
                throw e.getSpecificRuntimeException();
            }
        } finally {
            unlockMonitor();
        }
    }

    /**
     * Unlike flush, this and flushContainer take no lock and check no state; they only unwrap
     * user-code exceptions the same way.
     */
    void flushDB(long dbnFcn) throws RuntimeException {
        try {
            getOM().flushDB(dbnFcn);
        } catch (UserCodeUnexpectedException e) {
            throw e.getSpecificRuntimeException();
        }
    }

    void flushContainer(long numDBN_FCN) throws RuntimeException {
        try {
            getOM().flushContainer(numDBN_FCN);
        } catch (UserCodeUnexpectedException e) {
            throw e.getSpecificRuntimeException();
        }
    }

    /**
     * Flushes with mode 6 only when the connection enables flushing before predicate scans;
     * otherwise it does nothing.
     */
    void flushForScanWithPredicate() throws RuntimeException {
        if (!connectionp.isPredicateScanAutoFlush())
            return;
        flush(6);
    }

    void dumpObjsAndConts(String where, long cid) {
        getOM().dumpObjsAndConts(where, cid);
    }

    /** Returns the object identifier for the given connection id. */
    ooId oidFor(long cid) {
        // The native call fills the new ooId in place, and this overload always passes true for
        // alreadyActive.
        ooId id = new ooId();
        connection().ooObj_oidFor(cid, true, id);
        return id;
    }

    ooId oidFor(long cid, boolean alreadyActive) {
        ooId id = new ooId();
        connection().ooObj_oidFor(cid, alreadyActive, id);
        return id;
    }

    /**
     * Locks only in non-concurrent mode, and each call must be matched by unlockMonitor in the
     * same mode. setThreadPolicy handles the case where the mode changes in between.
     */
    public void lockMonitor() {
        if (!concurrentThreadPolicy)
            lock.lock();
    }

    public void unlockMonitor() {
        if (!concurrentThreadPolicy)
            lock.unlock();
    }

    public void setLock(ReentrantLock lock) {
        this.lock = lock;
    }

    public void setOut(java.io.PrintStream out) {
        ooOut = out;
    }

    public java.io.PrintStream getOut() {
        // A stream set on this session wins; otherwise the connection's output stream is used.
        return (ooOut != null) ? ooOut : connectionp.getOutStream();
    }

    /**
     * Static version for code without a session reference. It uses the calling thread's session
     * stream when set, and otherwise the current connection's stream.
     */
    public static java.io.PrintStream getCurrentSessionOut() {
        SessionPersistor sp = mySession();
        return ((sp != null) && (sp.ooOut != null)) ? sp.ooOut : ConnectionPersistor.currentPersistor().getOutStream();
    }

    public void setErr(java.io.PrintStream err) {
        ooErr = err;
    }

    public java.io.PrintStream getErr() {
        return (ooErr != null) ? ooErr : connectionp.getErrStream();
    }

    public static java.io.PrintStream getCurrentSessionErr() {
        SessionPersistor sp = mySession();
        return ((sp != null) && (sp.ooErr != null)) ? sp.ooErr : ConnectionPersistor.currentPersistor().getErrStream();
    }

    public d_Meta_Object_persistor provide_d_Meta_Object(long cid) {
        return getOM().provide_d_Meta_Object(cid);
    }

    public Class_Object_persistor provide_Class_Object(long cid) {
        return getOM().provide_Class_Object(cid);
    }

    public Relationship_Object_persistor provide_Relationship_Object(long cid) {
        return getOM().provide_Relationship_Object(cid);
    }

    public VArray_Object_persistor provide_VArray_Object(long cid) {
        return getOM().provide_VArray_Object(cid);
    }

    public String_Value_persistor provide_String_Value(long cid) {
        return getOM().provide_String_Value(cid);
    }

    public Optimized_String_Value_persistor provide_Optimized_String_Value(long cid) {
        return getOM().provide_Optimized_String_Value(cid);
    }

    public d_Inheritance_persistor provide_d_Inheritance(long cid) {
        return getOM().provide_d_Inheritance(cid);
    }

    public asIterator_persistor provide_asIterator(long cid) {
        return getOM().provide_asIterator(cid);
    }

    public asException_persistor provide_asException(long cid) {
        return getOM().provide_asException(cid);
    }

    /**
     * Throws when the thread has no current connection, and otherwise registers the given session
     * with that connection.
     */
    public static void registerASJSession(SessionPersistor earlier) {
        ConnectionPersistor conp = ConnectionPersistor.currentPersistor();
        if (conp == null)
            throw new ObjyRuntimeException("There is no current Connection to the federated database.");
        conp.registerASJSession(earlier);
    }

    /**
     * Constructors call this first, so no session is built without a current, open connection.
     */
    private void assertConnectionStatus() {
        ConnectionPersistor conp = ConnectionPersistor.currentPersistor();
        if (conp == null)
            throw new ObjyRuntimeException("No current connection exists");
        if (!conp.isOpen())
            throw new ObjyRuntimeException("Connection must be open before creating a session or transaction");
    }

    private void connection(ExternalInterface externalInterface) {
        this.externalInterface = externalInterface;
    }

    private ObjectManager getOM() {
        return objectManager;
    }

    /**
     * Drops every collaborator. Later calls through connection(), getOM() or the thread manager
     * fail, and isTerminated returns true.
     */
    private void nullAllReferences() {
        fd = null;
        transaction = null;
        connectionp = null;
        externalInterface = null;
        clusterStrategy = null;
        nonSessionConnection = null;
        threadManager = null;
        iterators = null;
        objectManager = null;
        target = null;
    }

    public void addToAsjPool(Class_Object_persistor classObjPers) {
        try {
            lockMonitor();
            getOM().addToAsjPool(classObjPers);
        } finally {
            unlockMonitor();
        }
    }

    public void setClassObjectPoolSize(int poolSize) {
        getOM().setClassObjectPoolSize(poolSize);
    }

    public int getClassObjectPoolSize() {
        return getOM().getClassObjectPoolSize();
    }

    public WeakIdentitySet test_iterators() {
        return (WeakIdentitySet) iterators.clone();
    }

    public void test_printAllTables() {
        try {
            lockMonitor();
            getOM().test_printAllTables();
        } finally {
            unlockMonitor();
        }
    }

    public void printCountsForAllTables() {
        try {
            lockMonitor();
            getOM().printCountsForAllTables();
        } finally {
            unlockMonitor();
        }
    }
}
