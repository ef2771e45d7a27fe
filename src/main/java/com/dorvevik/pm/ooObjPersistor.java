package com.dorvevik.pm;

import com.dorvevik.db.ObjectAlreadyPersistentException;
import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.sm.PersistentClassInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Persistor of a persistent object. It ties the Java object (the target) to the stored object
 * (the connection id) and copies the target's fields from and to the store through the class map
 * of its class: readBuffer on fetch, writeBuffer when the session flushes it.
 * Containers, collections, maps and index descriptors extend it.
 */
public class ooObjPersistor extends HasSessionPersistor implements PooObj {

    private Object target;
    private PersistentClassInfo classInfo;
    private ooContObjPersistor cont;
    private boolean fetchRequired = true;
    private boolean modified;
    /**
     * Set when the target does its activation itself; its activate, preWrite and deactivate hooks
     * are then not called.
     */
    private boolean interfaceOverride;

    ooObjPersistor() {
    }

    /**
     * Wraps a stored object. Its target is allocated on first use and read on the first fetch.
     */
    ooObjPersistor(SessionPersistor session, long connectionId, PersistentClassInfo pci) {
        session(session);
        connectionId(connectionId);
        setPersistentClassInfo(pci);
    }

    /**
     * Makes target persistent near another object or in a container. It is written at the next
     * flush.
     */
    ooObjPersistor(Object target, ooObjPersistor near, PersistentClassInfo pci, int priorityBits, int pageLimit) {
        session(near.session());
        setTarget(target);
        setPersistentClassInfo(pci);
        // The target is tied to this persistor only after create returns, so a failing create
        // leaves it unattached. Nothing is read for a new object, so no fetch is required;
        // makeDirty queues the first write.
        create(near, priorityBits, pageLimit);
        ((ooObj) target).setPersistor(this);
        connection().ooObj_populateRelationship(target, getClassMap(), ToManyRelationship.class, ToOneRelationship.class);
        setFetchRequired(false);
        setObjStateModified();
        makeDirty();
        if (hasDeactivateHook())
            session().addToDeactivateList(this);
    }

    // ------------------------------------------------------------------
    // Modes
    // ------------------------------------------------------------------

    /**
     * Maps the public lock modes READ (10), WRITE (11) and EXCLUSIVE_WRITE (12) to the kernel's
     * (0, 1 and 3).
     */
    static int asCheckedLockMode(int mode) {
        switch (mode) {
            case Transaction.READ: return ooPM.oocLockRead;
            case Transaction.WRITE: return ooPM.oocLockUpdate;
            case Transaction.EXCLUSIVE_WRITE: return ooPM.oocLockExclusiveUpdate;
            default: throw new ObjyRuntimeException("invalid lock mode: " + mode);
        }
    }

    /**
     * Maps the public open modes READ (10), WRITE (11) and EXCLUSIVE_WRITE (12) to the kernel's
     * read (1) and update (2).
     */
    static int asCheckedOpenMode(int mode) {
        switch (mode) {
            case Transaction.READ: return ooPM.oocRead;
            case Transaction.WRITE:
            case Transaction.EXCLUSIVE_WRITE: return ooPM.oocUpdate;
            default: throw new ObjyRuntimeException("invalid open mode: " + mode);
        }
    }

    /**
     * Creates a plain ooObj near parent and fills targetId with its object identifier.
     */
    static void createOoObj(Persistent parent, ooId targetId) {
        ooObjPersistor p = (ooObjPersistor) parent.getPersistor();
        // Only the identifier of the new object is wanted; the container holder is not read.
        long id = p.connection().ooObj_createNearObj(p.connectionId(), ooPM.oocObjTypeN, new ooConnectionId(0));
        p.connection().ooObj_oidFor(id, true, targetId);
    }

    // ------------------------------------------------------------------
    // PooObj
    // ------------------------------------------------------------------

    /**
     * Allocates the target on first use; its fields are read by the next fetch.
     */
    public Object getTarget() {
        if (target == null && classInfo != null) {
            Object t = classInfo.getNewlyAllocatedObject();
            if (t instanceof ooObj)
                ((ooObj) t).setPersistor(this);
            target = t;
        }
        return target;
    }

    /**
     * The type number of the stored object.
     */
    public long getTypeNumber() {
        return connection().ooObj_typeN(connectionId());
    }

    public boolean isPersistent() {
        return !isDead();
    }

    public boolean isDead() {
        return isObjDead();
    }

    public boolean isValid() {
        if (isDead())
            return false;
        // Taken after the dead check, so a dead object gives false here instead of the exception
        // monitor() throws.
        monitor();
        try {
            assertJoinedAndActiveForLockedSession();
            return connection().ooObj_isValid(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public com.dorvevik.db.app.ooId getOid() {
        monitor();
        try {
            assertJoined();
            return session().oidFor(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    public ooContObj getContainer() {
        monitor();
        try {
            assertJoinedAndActiveForLockedSession();
            return cont().getTargetCont();
        } finally {
            session().unlockMonitor();
        }
    }

    public void fetch() {
        read();
    }

    /**
     * Reads the target's fields from the store if they are not current.
     */
    public synchronized void read() {
        monitor();
        try {
            p_fetch();
        } finally {
            session().unlockMonitor();
        }
    }

    public synchronized void markModified() {
        // An object already modified returns without taking the monitor or checking the session.
        if (isModified())
            return;
        monitor();
        try {
            assertJoinedAndActiveForLockedSession();
            p_markModified();
        } finally {
            session().unlockMonitor();
        }
    }

    public void lock(int mode) {
        monitor();
        try {
            assertJoinedAndActiveForLockedSession();
            connection().ooObj_lock(connectionId(), asCheckedLockMode(mode));
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Makes obj persistent near this object; a container goes into this object's database.
     */
    public void cluster(Object obj) {
        monitor();
        try {
            assertNotNull(obj, "cluster argument");
            p_cluster(obj);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Same as cluster(Object), with the strategy's priority bits and container page limit.
     */
    public void cluster(Object obj, int priorityBits, int pageLimit) {
        monitor();
        try {
            assertNotNull(obj, "cluster argument");
            p_cluster(obj, priorityBits, pageLimit);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Moves the stored object near another object, into a container or into a database. The
     * target keeps its identity but gets a new persistor for the new location.
     */
    public void move(Object near) {
        monitor();
        try {
            assertJoinedAndActiveForLockedSession();
            HasSessionPersistor to = nearPersistor(near, "move argument");
            // Changed fields live only in the target until they are written, and the kernel moves
            // the stored object, so pending changes are flushed first.
            if (isModified())
                session().flush(6);
            long id;
            if (to instanceof ooDBObjPersistor)
                id = connection().ooObj_moveNearDB(connectionId(), to.connectionId());
            else if (to instanceof ooContObjPersistor)
                id = connection().ooObj_moveNearCont(connectionId(), to.connectionId());
            else
                id = connection().ooObj_moveNearObj(connectionId(), to.connectionId());
            ooObjPersistor moved = session().provideObj(id);
            // A target that was never allocated is left alone; the new persistor allocates and
            // reads it on first use. Otherwise the target and its fetch state move to the new
            // persistor.
            if (target != null) {
                moved.setTarget(target);
                if (target instanceof ooObj)
                    ((ooObj) target).setPersistor(moved);
                moved.setFetchRequired(isFetchRequired());
            }
            session().addMovedObject(this, moved);
            session().updateMovedObjectLists(this, moved);
            // The old persistor keeps the dead target, so it can no longer reach the moved target,
            // whose persistor is already the new one.
            setTarget(DeadObjTarget.dead());
            setObjStateDead();
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Copies the stored object near another object, into a container or into a database, and
     * returns the copy's target.
     */
    public Object copy(Object near) {
        monitor();
        try {
            assertJoinedAndActiveForLockedSession();
            HasSessionPersistor to = nearPersistor(near, "copy argument");
            // Flushed first so the copy holds the current field values.
            if (isModified())
                session().flush(6);
            long id;
            if (to instanceof ooDBObjPersistor)
                id = connection().ooObj_copyNearDB(connectionId(), to.connectionId());
            else if (to instanceof ooContObjPersistor)
                id = connection().ooObj_copyNearCont(connectionId(), to.connectionId());
            else
                id = connection().ooObj_copyNearObj(connectionId(), to.connectionId());
            // The copy gets its own persistor; its target is allocated fresh and read on first
            // fetch.
            return session().addNewCopyObject(id, connection().ooObj_containedIn(id)).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public void delete() {
        monitor();
        try {
            assertJoinedAndActiveForLockedSession();
            // Relationships are cleared while the stored object still exists; nothing is done when
            // the target was never allocated.
            nullRelationships();
            connection().ooObj_delete(connectionId());
            session().removeObjectAndMakeDeadInAllSessions(this);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Names obj in this object's scope. A transient obj is first offered to the cluster strategy.
     */
    public void nameObj(Object obj, String name) {
        monitor();
        try {
            assertJoinedAndActiveForLockedSession();
            assertNotNull(obj, "object being scoped");
            assertNotNull(name, "scope name");
            assertPersistentClass(obj);
            Persistent p = (Persistent) obj;
            if (!target_isPersistent(p)) {
                // The strategy is not bound to make the object persistent, so persistence is
                // checked again afterwards.
                getSession().requestCluster(getTarget(), clusterReason(4), p);
                if (!target_isPersistent(p))
                    throw new ObjectNotPersistentException("cluster strategy requestCluster() did not make nameObj argument persistent");
            }
            assertInSameSession(target_getSession(p));
            p_nameObj(target_connectionId(p), name);
        } finally {
            session().unlockMonitor();
        }
    }

    /**
     * Throws ObjyRuntimeException when nothing is named so in this object's scope.
     */
    public Object lookupObj(String name) {
        monitor();
        try {
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "scope name");
            ooObjPersistor found = p_lookupObj(name);
            if (found == null)
                throw new ObjyRuntimeException("scope name not found: " + name);
            return found.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    // ------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------

    void setInterfaceOverride(boolean override) {
        interfaceOverride = override;
    }

    Object getRawTarget() {
        return target;
    }

    void setTarget(Object target) {
        this.target = target;
    }

    PersistentClassInfo getPersistentClassInfo() {
        return classInfo;
    }

    void setPersistentClassInfo(PersistentClassInfo pci) {
        classInfo = pci;
    }

    long getClassMap() {
        return classInfo.getClassMap();
    }

    boolean isFetchRequired() {
        return fetchRequired;
    }

    void setFetchRequired(boolean required) {
        fetchRequired = required;
    }

    void markFetchRequired() {
        setFetchRequired(true);
        setObjStateStale();
    }

    boolean isModified() {
        return modified;
    }

    void setModified(boolean modified) {
        this.modified = modified;
    }

    boolean isContainer() {
        return false;
    }

    /**
     * The container holding this object, looked up on first use.
     */
    ooContObjPersistor cont() {
        if (cont == null)
            cont = session().provideCont(connection().ooObj_containedIn(connectionId()));
        return cont;
    }

    void cont(ooContObjPersistor container) {
        cont = container;
    }

    ooObjPersistor provideObjOrCont(long id) {
        return session().provideObjOrCont(id);
    }

    ooAPObjPersistor provideAP(long id) {
        return session().provideAP(id);
    }

    // ------------------------------------------------------------------
    // Reading and writing
    // ------------------------------------------------------------------

    /**
     * Reads the target when a fetch is required. If the container was changed by another session
     * since this transaction last looked, the session is told first.
     */
    void p_fetch() {
        if (!isFetchRequired())
            return;
        assertJoinedAndActive();
        if (!isContainer()) {
            ooContObjPersistor c = cont();
            // The version is read before markContainer(false) so that a rise after the call shows
            // the container was changed by another session since this transaction last looked.
            int version = c.getVersion();
            c.markContainer(false);
            // The refetch and deadening can kill this object or read it already, so both are
            // checked again before reading here.
            if (c.getVersion() > version) {
                session().containerRefetch(c);
                session().deadenObjectsInExternallyModifiedContainers(c);
                if (isDead())
                    throw new ObjectIsDeadException("Object was deleted or changed by another session");
                if (!isFetchRequired())
                    return;
            }
        }
        Object t = getTarget();
        connection().ooObj_readBuffer(connectionId(), getClassMap(), t, null, false, 0, this);
        // Cleared before the activate hook runs, so a fetch or read called from inside the hook
        // returns at once instead of reading again.
        setFetchRequired(false);
        setObjStateFetched();
        Vector errors = connection().getFetchErrors();
        Method m = hook("activate", com.dorvevik.db.iapp.ActivateInfo.class);
        if (m != null) {
            try {
                // With no fetch errors the hook gets the default info; otherwise it gets the error
                // list.
                invoke(m, errors == null ? ActivateInfo.getDefaultInfo() : new ActivateInfo(errors));
            } catch (UserCodeUnexpectedException e) {
                // A runtime exception from the activate hook reaches the caller as its specific
                // exception, not the wrapper.
                throw e.getSpecificRuntimeException();
            }
        }
        // Queued on every fetch so the deactivate hook runs at the end of the transaction.
        if (hasDeactivateHook())
            session().addToDeactivateList(this);
    }

    /**
     * Opens the object for update, reading it first so fields the caller does not set are kept.
     */
    void p_markModified() {
        if (isModified())
            return;
        p_fetch();
        p_update();
        setObjStateModified();
        makeDirty();
    }

    void p_update() {
        connection().ooObj_update(connectionId());
        setModified(true);
        cont().markContainer(true);
    }

    /**
     * Puts this object on the session's dirty list; it is written at the next flush.
     */
    void makeDirty() {
        setModified(true);
        session().addToDirtyList(this);
    }

    /**
     * Writes the target's fields to the store; reason is the flush reason given to the target's
     * preWrite hook.
     */
    void p_write(int reason) throws UserCodeUnexpectedException {
        if (!isModified() || isDead())
            return;
        // preWrite runs before writeBuffer, so fields it sets are written too.
        Method m = hook("preWrite", com.dorvevik.db.iapp.PreWriteInfo.class);
        if (m != null)
            invoke(m, PreWriteInfo.getInfo(reason));
        connection().ooObj_writeBuffer(connectionId(), getClassMap(), getTarget(), this);
        // Only reached after a successful write; if the hook or the write throws, the object stays
        // modified.
        setModified(false);
        setObjStateFlushed();
    }

    /**
     * Calls the target's deactivate hook at the end of a transaction: reason 0 commit, 1 abort.
     */
    void p_deactivate(int reason) throws UserCodeUnexpectedException {
        Method m = hook("deactivate", com.dorvevik.db.iapp.DeactivateInfo.class);
        if (m != null)
            invoke(m, DeactivateInfo.getInfo(reason));
    }

    void nullRelationships() {
        if (target != null)
            connection().ooObj_nullRelationships(connectionId(), target);
    }

    void commit_cleanup() {
        setModified(false);
        // After commit or abort the fields are read again on next use; the state records whether
        // they were committed or thrown away.
        setFetchRequired(true);
        setObjStateCommitted();
    }

    void abort_cleanup() {
        setModified(false);
        setFetchRequired(true);
        setObjStateStale();
    }

    /**
     * Detaches the target, which is left with the dead persistor, and marks this persistor dead.
     */
    void p_makeDead() {
        // The shared dead target is skipped; every other persistent target is left pointing at the
        // dead persistor.
        if (target instanceof ooObj && target != DeadObjTarget.dead())
            ((ooObj) target).setPersistor(DeadObjPersistor.dead());
        setTarget(DeadObjTarget.dead());
        setFetchRequired(false);
        setModified(false);
        setObjStateDead();
    }

    // ------------------------------------------------------------------
    // Creation, clustering and scopes
    // ------------------------------------------------------------------

    void createExternalObject(ooObjPersistor near, int priorityBits) {
        create(near, priorityBits, 0);
    }

    void createExternalObject(ooContObjPersistor container, int priorityBits) {
        create(container, priorityBits, 0);
    }

    /**
     * In a container the kernel tries to place the object within the page limit; near an object
     * it places it close by. Either way the holder comes back with the container used.
     */
    private void create(ooObjPersistor near, int priorityBits, int pageLimit) {
        ooConnectionId container = new ooConnectionId(0);
        long type = classInfo.getShapeNumber();
        if (near.isContainer())
            connectionId(connection().ooObj_tryCreate(near.connectionId(), type, priorityBits, pageLimit, container));
        else
            connectionId(connection().ooObj_createNearObj(near.connectionId(), type, container));
        // A holder left at 0 means the kernel gave no container, so the current one, or the lazy
        // lookup in cont(), is used.
        if (container.getConnectionId() != 0)
            cont(session().provideCont(container.getConnectionId()));
        // The container is marked as changed by this transaction.
        cont().markContainer(true);
    }

    ooObjPersistor p_cluster(Object obj) {
        return p_cluster(obj, 0, 0);
    }

    private ooObjPersistor p_cluster(Object obj, int priorityBits, int pageLimit) {
        assertJoinedAndActive();
        assertPersistentClass(obj);
        Persistent p = (Persistent) obj;
        if (target_isPersistent(p)) {
            // An object of another session fails the session check rather than reporting that it
            // is already persistent.
            assertInSameSession(getSession(), target_getSession(p));
            throw new ObjectAlreadyPersistentException("object is already persistent");
        }
        // A container cannot be placed near an object, so it is placed by this object's container.
        if (p instanceof ooContObj)
            return session().provideNewContPersistor(p, cont());
        return session().provideNewObjPersistor(p, this, priorityBits, pageLimit);
    }

    void p_nameObj(long id, String name) {
        if (isContainer())
            connection().ooObj_nameObjInOoContObjScope(id, connectionId(), name);
        else
            connection().ooObj_nameObjInOoObjScope(id, connectionId(), name);
    }

    void p_unnameObj(long id) {
        if (isContainer())
            connection().ooObj_unnameObjInOoContObjScope(id, connectionId());
        else
            connection().ooObj_unnameObjInOoObjScope(id, connectionId());
    }

    /**
     * Returns null when nothing is named so in this object's scope.
     */
    ooObjPersistor p_lookupObj(String name) {
        long id = connection().ooObj_lookupObj(connectionId(), name, 0);
        // The kernel returns -1 when the name is not found.
        return id == -1 ? null : provideObjOrCont(id);
    }

    /**
     * The persistor of a database or of a persistent object of this session.
     */
    private HasSessionPersistor nearPersistor(Object near, String what) {
        assertNotNull(near, what);
        // A database is accepted before the persistent-class check, which it need not pass.
        if (near instanceof ooDBObj)
            return (ooDBObjPersistor) ((ooDBObj) near).persistor();
        assertPersistentClass(near);
        Persistent p = (Persistent) near;
        if (!target_isPersistent(p))
            throw new ObjectNotPersistentException(what + " must be persistent");
        assertInSameSession(target_getSession(p));
        return (HasSessionPersistor) p.getPersistor();
    }

    // ------------------------------------------------------------------
    // Hooks of the target
    // ------------------------------------------------------------------

    /**
     * Whether the target's class has a deactivate hook; the answer is kept in its class info.
     */
    private boolean hasDeactivateHook() {
        // The answer is kept per class, so objects that do their own activation must not look it
        // up or store it.
        if (classInfo == null || interfaceOverride)
            return false;
        Boolean tested = classInfo.getTestedDeactivate();
        if (tested == null) {
            tested = Boolean.valueOf(hook("deactivate", com.dorvevik.db.iapp.DeactivateInfo.class) != null);
            classInfo.setTestedDeactivate(tested.booleanValue());
        }
        return tested.booleanValue();
    }

    private Method hook(String name, Class infoType) {
        // A dead or unallocated target has no hooks.
        if (interfaceOverride || target == null || target == DeadObjTarget.dead())
            return null;
        try {
            return target.getClass().getMethod(name, infoType);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * A runtime exception from the hook comes back wrapped, so the session can rethrow it.
     */
    private void invoke(Method m, Object info) throws UserCodeUnexpectedException {
        try {
            m.invoke(target, info);
        } catch (InvocationTargetException e) {
            // A runtime exception is wrapped for the session to rethrow, an Error is rethrown as
            // is, and any other cause becomes an ObjyRuntimeException with only its text.
            if (e.getCause() instanceof RuntimeException)
                throw new UserCodeUnexpectedException((RuntimeException) e.getCause());
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new ObjyRuntimeException(String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            throw new ObjyRuntimeException(e.getMessage());
        }
    }

    /**
     * Takes the session monitor; a dead object has none and is refused.
     */
    private void monitor() {
        // Callers take the monitor before their try block, so when this throws no unlock runs for
        // a monitor that was never taken.
        if (isDead())
            throw new ObjectIsDeadException("Attempted persistent operation on dead object");
        session().lockMonitor();
    }
}
