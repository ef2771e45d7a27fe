/*
 * Wraps one database, identified by a connection id kept in the session, as the persistor behind
 * an application-side ooDBObj. Most public methods follow the same order: take the session
 * monitor, assert the persistor is joined and its session active, call the connection with
 * connectionId() and any partition's connection id, then release the monitor in a finally block. A
 * named-roots table is kept as an ooMap inside a roots container of the database. The map is
 * created lazily by bind, while lookup, unbind and rootNames only read it if it already exists.
 * Index operations hand the database's index container to Index, and the ooDBObj target is built
 * lazily on first request.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectAlreadyPersistentException;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ClusterStrategy;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooDefaultContObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooAPObj;
import com.dorvevik.db.iapp.PooDBObj;
import com.dorvevik.db.util.ooMap;

import java.util.Enumeration;

/**
 * Persistor for objects of class ooDBObj.
 */
final class ooDBObjPersistor extends TypeNPersistor implements PooDBObj
{

    /**
     * Application-side database object backed by this persistor; stays null until getTarget first
     * builds it, and the same instance is returned after that.
     */
    private ooDBObj target;

    /**
     * Wraps an existing database connection id; nothing is created on the connection, and only the
     * session and id are recorded.
     */
    ooDBObjPersistor(final SessionPersistor session, final long connectionId)
    {
        session(session);
        connectionId(connectionId);
    }

    /**
     * Creates a new database inside the session's federated database, identified by
     * fdConnectionId(), and keeps the id the connection returns as this persistor's connection id.
     */
    ooDBObjPersistor(final SessionPersistor session, final String name)
    { // create new database
        session(session);
        // session(session) must already have run, because both connection() and
        // session().fdConnectionId() are reached through the session just stored.
        connectionId(connection().ooDBObj_new(session().fdConnectionId(), name));
    }

    /**
     * Same creation path, with page size, number, path, availability and quorum passed straight
     * through to the connection.
     */
    ooDBObjPersistor(final SessionPersistor session, final String name, final long pageSize, final long number,
            final String pathName, final String availability, final long quorum)
    { // create new database
        session(session);
        connectionId(connection().ooDBObj_new(session().fdConnectionId(), name, pageSize, number, pathName,
                availability, quorum));
    }

    /**
     * Same as the seven-argument creator, with flags appended as the last argument to the
     * connection call.
     */
    ooDBObjPersistor(final SessionPersistor session, final String name, final long pageSize, final long number,
            final String pathName, final String availability, final long quorum, final long flags)
    { // create new database with flags
        session(session);
        connectionId(connection().ooDBObj_new(session().fdConnectionId(), name, pageSize, number, pathName,
                availability, quorum, flags));
    }

    /**
     * This overload passes a host name and weight where the others pass an availability string,
     * and takes quorum as an int placed after flags.
     */
    ooDBObjPersistor(final SessionPersistor session, final String name, final long pageSize, final long number,
            final String pathName, final String hostName, final long weight, final long flags, final int quorum)
    { // create new database with flags
        session(session);
        connectionId(connection().ooDBObj_new(session().fdConnectionId(), name, pageSize, number, pathName, hostName,
                weight, flags, quorum));
    }

    /**
     * Answer the ooId of this database.
     */
    public com.dorvevik.db.app.ooId getOid()
    {
        try {
            session().lockMonitor();
            // Only assertJoined is checked here, not the active-transaction assertion used by the
            // other accessors, so the oid is answered from the session's own mapping for this
            // connection id.
            assertJoined();
            return session().oidFor(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public ooDefaultContObj getDefaultContainer()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Opens the default container in READ mode. provideDefaultContainer validates the mode
            // through asCheckedOpenMode and locates the container by its fixed class and system
            // name.
            return (ooDefaultContObj) provideDefaultContainer(Transaction.READ).getTargetCont();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public ooDefaultContObj getDefaultContainer(final int mode)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The caller's mode is validated inside provideDefaultContainer, so an invalid mode
            // fails there before any container is opened.
            return (ooDefaultContObj) provideDefaultContainer(mode).getTargetCont();
        }
        finally {
            session().unlockMonitor();
        }
    }

    @Override
    public void lock(final int mode)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The mode is validated as a lock mode by asCheckedLockMode before it reaches the
            // connection, so an invalid value fails before any lock is requested.
            connection().ooDBObj_lock(connectionId(), ooObjPersistor.asCheckedLockMode(mode));
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void update()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooDBObj_update(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answers number of containers in this database.
     */
    public long getContainerCount()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The count is answered by the connection for this database id, not computed from any
            // persistors held in the session.
            return connection().ooDBObj_numContObjs(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void delete()
    {
        // Delegates with forDelete false.
        delete(false);
    }

    public void delete(final boolean forDelete)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The session is told about the deletion before the connection deletes the database.
            // makeDead then detaches the target from this persistor, and if the connection call
            // throws, makeDead is skipped and the target stays linked.
            session().deleteDB(this, connectionId());
            connection().ooDBObj_delete(connectionId(), forDelete);
            makeDead();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public String getName()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_name(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public String getFileName()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_fileName(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public String getHostName()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_hostName(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public String getPathName()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_pathName(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answers the federated database object of the session.
     */
    public ooFDObj getFD()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Answers the session's federated database object rather than querying the connection
            // for this database.
            return session().getFD();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /*
     * internal - clusters obj through clusterTarget; with ignoreFailure set, a failure answers null
     */
    public static Object tryCluster(final Object obj, final ooObjPersistor clusterTarget, final int contNumber,
            final int pageNumber, final boolean ignoreFailure)
    {
        // With ignoreFailure set, an ObjyRuntimeException from cluster is swallowed and null is
        // answered. Any other exception type still propagates, and on success the same obj is
        // answered, so a null result means failure only when obj itself was non-null.
        if (ignoreFailure) {
            try {
                clusterTarget.cluster(obj, contNumber, pageNumber);
            }
            catch (final ObjyRuntimeException e) {
                return null;
            }
        }
        else {
            clusterTarget.cluster(obj, contNumber, pageNumber);
        }
        return obj;
    }

    /**
     * Same contract as the overload above. Because clusterTarget is an ooDBObjPersistor, the call
     * resolves to cluster(Object, int, int) in this class, so contNumber and pageNumber arrive
     * there as classId and containerFullness.
     */
    public static Object tryCluster(final Object obj, final ooDBObjPersistor clusterTarget, final int contNumber,
            final int pageNumber, final boolean ignoreFailure)
    {
        if (ignoreFailure) {
            try {
                clusterTarget.cluster(obj, contNumber, pageNumber);
            }
            catch (final ObjyRuntimeException e) {
                return null;
            }
        }
        else {
            clusterTarget.cluster(obj, contNumber, pageNumber);
        }
        return obj;
    }

    @Override
    public void cluster(final Object obj, final ClusterStrategy strategy)
    {
        // Takes no monitor and makes no assertions in this method. It hands obj, this database,
        // and the strategy's priority bits and container page limit to session().tryCreate
        // together with the strategy itself.
        session().tryCreate(obj, this, strategy.priorityBits(), 0, null, strategy.containerPageLimit(), strategy);
    }

    public void cluster(final Object obj, final int classId, final int containerFullness)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The object must be non-null and of a persistent class before it is cast to
            // Persistent. Each assert throws rather than answering a value.
            assertNotNull(obj, "cluster argument");
            assertPersistentClass(obj);
            Persistent objToPersist = (Persistent) obj;
            // For an already persistent object, the session check runs first, so an object of
            // another session is reported as that error rather than as
            // ObjectAlreadyPersistentException.
            if (target_isPersistent(objToPersist)) {
                assertInSameSession(getSession(), target_getSession(objToPersist));
                throw new ObjectAlreadyPersistentException("object is already persistent");
            }
            // Containers are made persistent with a container persistor inside the default
            // container opened for WRITE, and classId and containerFullness are not used on that
            // path. Other objects get an object persistor in the same default container, with both
            // values passed on.
            if (objToPersist instanceof ooContObj) {
                session().provideNewContPersistor(objToPersist, provideDefaultContainer(Transaction.WRITE));
            }
            else {
                session().provideNewObjPersistor(obj, provideDefaultContainer(Transaction.WRITE), classId, containerFullness);
            }
        }
        finally {
            session().unlockMonitor();
        }
    }

    public boolean isReadOnly()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Read-only state comes from the connection each call, and setReadOnly below writes
            // the flag straight through.
            return connection().ooDBObj_isReadOnly(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void setReadOnly(final boolean flag)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooDBObj_setReadOnly(connectionId(), flag);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answer the database number.
     */
    public long getNumber()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Database number and page size are both read from the connection on every call, with
            // no caching in this persistor.
            return connection().ooDBObj_number(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answer the database page size.
     */
    public int getPageSize()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_pageSize(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public boolean change(final String dbName, final String partitionHostName, final String partitionPath,
            final boolean doubleWrite, final String preImageFile)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // All five arguments pass unchanged to the connection, and its boolean result is
            // answered as is.
            return connection().ooDBObj_change(connectionId(), dbName, partitionHostName, partitionPath, doubleWrite,
                    preImageFile);
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void nameObj(final Object object, final String objectScope)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Both the object and the scope name must be non-null before the object is treated as
            // Persistent.
            assertNotNull(object, "object being scoped");
            assertNotNull(objectScope, "scope name");
            assertPersistentClass(object);
            Persistent objToScope = (Persistent) object;
            // A transient object is first offered to the session's cluster strategy, with this
            // database's target as the placement hint and clusterReason(4). The persistence check
            // is repeated afterwards because the strategy is not required to make the object
            // persistent, and if it does not, ObjectNotPersistentException is thrown.
            if (!target_isPersistent(objToScope)) {
                getSession().requestCluster(getTarget(), clusterReason(4), objToScope);
                if (!target_isPersistent(objToScope)) {
                    throw new ObjectNotPersistentException(
                            "cluster strategy requestCluster() did not make nameObj argument persistent");
                }
            }
            // The session check runs only after the object is persistent, so a freshly clustered
            // object is checked against the session it was just placed in.
            assertInSameSession(target_getSession(objToScope));
            // The name is stored in this database's scope, keyed by the object's connection id and
            // this database's connection id.
            connection().ooObj_nameObjInOoDBObjScope(target_connectionId(objToScope), connectionId(), objectScope);
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void unnameObj(final Object object)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(object, "unnameObj");
            assertPersistentClass(object);
            Persistent objToUnscope = (Persistent) object;
            // Unlike nameObj, no clustering is attempted. A transient argument is rejected
            // outright, since it cannot hold a name in any scope.
            if (!target_isPersistent(objToUnscope)) { throw new ObjectNotPersistentException(
                    "unnameObj argument must not be a transient object"); }
            assertInSameSession(target_getSession(objToUnscope));
            connection().ooObj_unnameObjInOoDBObjScope(target_connectionId(objToUnscope), connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public String lookupObjName(final Object object)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(object, "lookupObjName argument");
            assertPersistentClass(object);
            Persistent objToLookup = (Persistent) object;
            if (!target_isPersistent(objToLookup)) { throw new ObjectNotPersistentException(
                    "lookupObjName argument must not be a transient object"); }
            assertInSameSession(target_getSession(objToLookup));
            // The name the connection answers for the object in this database's scope is passed
            // through notEmpty before it is returned.
            return notEmpty(connection().ooObj_getObjNameInOoDBObjScope(target_connectionId(objToLookup),
                    connectionId()));
        }
        finally {
            session().unlockMonitor();
        }
    }

    public Object lookupObj(final String objectScope)
    {
        // Passes open mode 0 directly, without going through asCheckedOpenMode. The two-argument
        // overload validates the caller's mode.
        return finishLookupObj(objectScope, 0);
    }

    public Object lookupObj(final String objectScope, final int mode)
    {
        return finishLookupObj(objectScope, ooObjPersistor.asCheckedOpenMode(mode));
    }

    private Object finishLookupObj(final String objectScope, final int mode)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(objectScope, "scope name");
            // The connection answers -1 when no object carries this scope name in the database,
            // and that case becomes an ObjyRuntimeException naming the scope.
            long oid = connection().ooDBObj_lookupObj(connectionId(), objectScope, mode);
            if (oid == -1) { throw new ObjyRuntimeException("scope name not found: " + objectScope); }
            // The session resolves the oid to an object or container persistor, and the
            // application object behind it is answered.
            return session().provideObjOrCont(oid).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answers whether this database is available or not.
     */
    public boolean isAvailable()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_isAvailable(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public boolean isReplicated()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_isReplicated(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public long getImageCount()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_numImages(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public ooAPObj getTieBreaker()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            final long partitionId = connection().ooDBObj_getTieBreaker(connectionId());
            // A partition id of -1 means no tie-breaker is set, so null is answered. Otherwise
            // provideAP resolves the id to a partition persistor and its target is answered.
            return partitionId == -1 ? null : provideAP(partitionId).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void setTieBreaker(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Passing null clears the tie-breaker. A non-null partition must belong to the same
            // session before its connection id is used.
            if (partition == null) {
                connection().ooDBObj_clearTieBreaker(connectionId());
            }
            else {
                assertInSameSession(partition.getSession());
                connection().ooDBObj_setTieBreaker(connectionId(), partition.connectionId());
            }
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void changePartition(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // A null partition is not accepted here; partition.getSession() on null throws
            // NullPointerException before the connection is called. The same holds for each image
            // method below that reads partition.getSession().
            assertInSameSession(partition.getSession());
            connection().ooDBObj_changePartition(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public long getImageWeight(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            // Each image query names the image by this database's connection id plus the
            // partition's connection id. The session check ensures both ids come from the same
            // session.
            return connection().ooDBObj_getImageWeight(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public String getImagePathName(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            return connection().ooDBObj_getImagePathName(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public String getImageFileName(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            return connection().ooDBObj_getImageFileName(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public String getImageHostName(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            return connection().ooDBObj_getImageHostName(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void setImageWeight(final PooAPObj partition, final long weight)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            // The weight is passed unchanged to the connection, and no range check is made here.
            connection().ooDBObj_setImageWeight(connectionId(), partition.connectionId(), weight);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answers whether the image in a partition is available or not.
     */
    public boolean isImageAvailable(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            return connection().ooDBObj_isImageAvailable(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public int availability()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The availability value is answered as the connection reports it, with no translation
            // in this persistor.
            return connection().ooDBObj_availability(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public boolean isImageAccessible(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            return connection().ooDBObj_isImageAccessible(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Ensures that the image in a partition is part of the quorum.
     */
    public void ensureImageInQuorum(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            connection().ooDBObj_ensureImageInQuorum(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public ooAPObj getReadImage()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            final long partitionId = connection().ooDBObj_getReadImage(connectionId());
            // As with getTieBreaker, -1 from the connection means no read image, so null is
            // answered.
            return (partitionId == -1) ? null : provideAP(partitionId).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void setReadImage(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            connection().ooDBObj_setReadImage(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answers whether this database has an image in a partition.
     */
    public boolean hasImageIn(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            return connection().ooDBObj_hasImageIn(connectionId(), partition.connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void deleteImage(final PooAPObj partition)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            // Same as the two-argument overload with forDelete false.
            connection().ooDBObj_deleteImage(connectionId(), partition.connectionId(), false);
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void deleteImage(final PooAPObj partition, final boolean forDelete)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            connection().ooDBObj_deleteImage(connectionId(), partition.connectionId(), forDelete);
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void replicate(final PooAPObj partition, final String imageHostName, final String imagePathName,
            final long imageWeight)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertInSameSession(partition.getSession());
            // Host and path of the new image must both be non-null. The weight is passed through
            // unchecked.
            assertNotNull(imageHostName, "host name");
            assertNotNull(imagePathName, "path name");
            connection().ooDBObj_replicate(connectionId(), partition.connectionId(), imageHostName, imagePathName,
                    imageWeight);
        }
        finally {
            session().unlockMonitor();
        }
    }

    public ooAPObj getContainingPartition()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            final long partitionId = connection().ooDBObj_containingPartition(connectionId());
            // A -1 id from the connection means no containing partition, so null is answered.
            return partitionId == -1 ? null : provideAP(partitionId).getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public Iterator containingImage()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Only the iterator is created while the monitor is held; stepping through it happens
            // after this method has released the monitor.
            return new Iterator(new ooDBObjContainingImageItr(this));
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * add a container to the open data base.
     */
    public void addContainer(final ooContObj container, final String fileName, final long initAllocation,
            final long extendSize, final long pageSize)
    {
        try {
            session().lockMonitor();
            // Container argument and persistence are checked before the joined-and-active
            // assertion. An already persistent container is therefore rejected even when no
            // transaction is active.
            assertNotNull(container, "container");
            if (container.isPersistent()) { throw new ObjectAlreadyPersistentException(
                    "can not add an already persistent container"); }
            assertJoinedAndActiveForLockedSession();
            Class containerClass = container.getClass();
            // The container's runtime class name is passed along, so the new container persistor
            // is created for the subclass actually supplied.
            session().provideNewContPersistor(this, container, containerClass.getName(), fileName, initAllocation,
                    extendSize, pageSize);
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void addContainer(final ooContObj obj, final int storageFlags, final String fileName,
            final long initAllocation, final long extendSize)
    {
        // Delegates to addCont as a non-external container. storageFlags goes into addCont's
        // quorum parameter, with null image names and preImageFlag 0.
        addCont(obj, storageFlags, fileName, initAllocation, extendSize, false, null, null, 0);
    }

    /**
     * add an external container to the open data base.
     */
    public void addExternalContainer(final ooContObj obj, final int storageFlags, final String fileName,
            final long initAllocation, final long extendSize, final String imageHostName, final String imagePathName,
            final int preImageFlag)
    {
        // Delegates to addCont with isExternal true. imageHostName fills addCont's imagePrefixName
        // parameter, and storageFlags fills its quorum parameter.
        addCont(obj, storageFlags, fileName, initAllocation, extendSize, true, imageHostName, imagePathName,
                preImageFlag);
    }

    public void addCont(final ooContObj container, final int quorum, final String fileName, final long initAllocation,
            final long extendSize, final boolean isExternal, final String imagePrefixName, final String imagePathName,
            final int preImageFlag)
    {
        try {
            session().lockMonitor();
            assertNotNull(container, "container");
            // Same precondition order as the first addContainer: a null or already persistent
            // container fails before the session state is asserted.
            if (container.isPersistent()) { throw new ObjectAlreadyPersistentException(
                    "can not add an already persistent container"); }
            assertJoinedAndActiveForLockedSession();
            Class containerClass = container.getClass();
            // Every placement argument, including the external flag and image names, is forwarded
            // unchanged to the session, which builds the container persistor under this database.
            session().provideNewContPersistor(this, container, containerClass.getName(), fileName, initAllocation,
                    extendSize, quorum, isExternal, imagePrefixName, imagePathName, preImageFlag);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answers number of external containers for this database.
     */
    public int numberOfExternalContainers()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The count answered is the connection's number of container files for this database.
            return connection().ooDBObj_numberOfContainerFiles(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * has named container in the open data base
     */
    public boolean hasContainer(final String fileName)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(fileName, "container name");
            // Existence is checked by file name on the connection. The int overload below checks
            // by container id and needs no null check.
            return connection().ooDBObj_hasContainer(connectionId(), fileName);
        }
        finally {
            session().unlockMonitor();
        }
    }

    public boolean hasContainer(final int contId)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_hasContainer(connectionId(), contId);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * lookup named container in the open data base
     */

    public ooContObj lookupContainer(final String fileName)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(fileName, "container name");
            // Opens the named container with raw open mode 1, which does not pass through
            // asCheckedOpenMode. The overload taking a mode validates it first.
            return session().provideCont(this, fileName, 1).getTargetCont();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public ooContObj lookupContainer(final String fileName, final int mode)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(fileName, "container name");
            return session().provideCont(this, fileName, ooObjPersistor.asCheckedOpenMode(mode)).getTargetCont();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public ooContObj lookupContainer(final int contId)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Same as the name lookup but keyed by container id, again with raw mode 1.
            return session().provideCont(this, contId, 1).getTargetCont();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public ooContObj lookupContainer(final int contId, final int mode)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return session().provideCont(this, contId, ooObjPersistor.asCheckedOpenMode(mode)).getTargetCont();
        }
        finally {
            session().unlockMonitor();
        }
    }

    public void flush()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Flushing is delegated to the session for this database's connection id only.
            session().flushDB(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answers an iterator that allows scanning all the objects of a particular class in this
     * database. 'className' - the name of the class to scan.
     */
    public Iterator scan(final String className)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            // The class name is turned into a shape number by shapeNumberFor. This unfiltered scan
            // does not call flushForScanWithPredicate, unlike the predicate scans below.
            return new Iterator(new ooDBObjScanItr(this, shapeNumberFor(className)));
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answers an iterator for scanning a class in this database with a predicate 'className' -
     * the name of the class to scan. 'predicateString' - the query predicate.
     */
    public Iterator scan(final String className, final String predicateString)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            assertNotNull(predicateString, "predicate");
            // Pending session state is flushed before a predicate iterator is built, and read mode
            // 0 is used.
            session().flushForScanWithPredicate();
            return new Iterator(
                    new ooDBObjScanPredItr(this, shapeNumberFor(className), predicateString, 0));
        }
        finally {
            session().unlockMonitor();
        }
    }

    public Iterator scan(final String className, final String predicateString, final int readMode)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            assertNotNull(predicateString, "predicate");
            // Only read modes 0 and 1 are accepted. Any other value skips the flush and throws
            // after the null checks have passed, for example readMode 2.
            if (readMode == 1 || readMode == 0) {
                session().flushForScanWithPredicate();
                return new Iterator(
                        new ooDBObjScanPredItr(this, shapeNumberFor(className), predicateString, readMode));
            }
            throw new ObjyRuntimeException("access mode should be \"oo.oocAll\" or \"oo.oocPublic\"");
        }
        finally {
            session().unlockMonitor();
        }
    }

    public Iterator parallelScan(final String className, final String predicateString)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            // A null predicate selects the unfiltered parallel iterator and skips the flush. The
            // class name is required either way.
            if (predicateString != null) {
                session().flushForScanWithPredicate();
                return new Iterator(
                        new ooDBObjParallelScanPredItr(this, shapeNumberFor(className), predicateString));
            }
            return new Iterator(new ooDBObjParallelScanItr(this, shapeNumberFor(className)));
        }
        finally {
            session().unlockMonitor();
        }
    }

    public Iterator parallelScan(final String className, final String predicateString,
            final QuerySplitter qSplitter, final String splitType)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(className, "class name");
            // Same choice as the two-argument overload. The splitter and split type are forwarded
            // to whichever iterator is built.
            if (predicateString != null) {
                session().flushForScanWithPredicate();
                return new Iterator(
                        new ooDBObjParallelScanPredItr(this, shapeNumberFor(className), predicateString,
                                qSplitter, splitType));
            }
            return new Iterator(new ooDBObjParallelScanItr(this, shapeNumberFor(className), qSplitter, splitType));
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Answers an iterator over the containers in this database.
     */
    public Iterator contains()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // As with the other iterators, the iterator over contained containers is only
            // constructed under the monitor.
            return new Iterator(new ooDBObjContainedContItr(this));
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Inserts an object into the "Roots" table in the database
     *
     * @param object
     *            java.lang.Object, the object to be inserted
     * @param rootName
     *            java.lang.String, name of the object
     * @throws ObjectNameNotUniqueException ,
     *             if rootName is not unique
     * @see #lookup(String)
     */
    public void bind(final Object object, final String rootName) throws ObjectNameNotUniqueException
    {
        try {
            session().lockMonitor();
            // A null object skips the persistence and session checks and binds id 0 under
            // rootName. The name must still be unique, because p_bind performs its uniqueness
            // check first.
            if (object == null) {
                p_bind(0, rootName);
                return;
            }
            assertPersistentClass(object);
            Persistent objToBind = (Persistent) object;
            // A transient object is offered to the cluster strategy with the roots map as the
            // placement hint and clusterReason(2). provideRootsMap creates that map if it is
            // absent, so binding can create the roots map before the name check runs.
            if (!target_isPersistent(objToBind)) {
                getSession().requestCluster(provideRootsMap(), clusterReason(2), objToBind);
                if (!target_isPersistent(objToBind)) { throw new ObjectNotPersistentException(
                        "Cluster strategy by bind did not make object persistent."); }
            }
            // The persistent object's connection id is what gets stored, so it must come from this
            // persistor's session.
            assertInSameSession(getSession(), target_getSession(objToBind));
            p_bind(target_connectionId(objToBind), rootName);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Removes the named object from the "Roots" table in the database.
     *
     * @param rootName
     *            java.lang.String, name of the object
     * @throws ObjectNameNotFoundException ,
     *             if rootName is not in roots table
     * @see #bind(Object, String)
     */
    public void unbind(final String rootName) throws ObjectNameNotFoundException
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(rootName, "unbind name");
            // The map is only looked up, never created. A database that has no roots container or
            // map reports every name as not found.
            ooMapPersistor rootsMap = provideRootsMapOrNull();
            if (rootsMap == null) { throw new ObjectNameNotFoundException(rootName + " does not exist"); }
            // A broken reference reported as ObjectNotFoundException still lets the entry be
            // removed. Any other ObjyRuntimeException from the lookup means the name is absent.
            try {
                // make sure name exists
                rootsMap.p_lookup(rootName);
            }
            catch (final ObjectNotFoundException e) {
                // ok, the object is missing
            }
            catch (final ObjyRuntimeException e) { // name not found
                // The map is left untouched when the name is missing; removal runs only after the
                // lookup succeeded or found a broken reference.
                throw new ObjectNameNotFoundException(rootName + " does not exist");
            }
            rootsMap.remove(rootName);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Lookup a named reference from the "Roots" table in the database.
     *
     * @param rootName
     *            java.lang.String, name of the object
     * @throws ObjectNameNotFoundException ,
     *             if name is not found in Roots names
     * @throws ObjectNotFoundException ,
     *             if object reference is broken
     * @return Object, null if name is found but object is null
     * @see #bind(Object, String)
     */
    public Object lookup(final String rootName) throws ObjectNameNotFoundException
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(rootName, "lookup name");
            // Like unbind, lookup never creates the roots map, so a database without one reports
            // the name as missing.
            ooMapPersistor rootsMap = provideRootsMapOrNull();
            if (rootsMap == null) { throw new ObjectNameNotFoundException(rootName + " does not exist"); }
            ooObjPersistor rootPersistor;
            try {
                rootPersistor = rootsMap.p_lookup(rootName);
            }
            catch (final ObjectNotFoundException e) {
                // Only the first entry of the exception's errors() collection is used, and the
                // loop breaks after one element. With rootName "a" and a first error message m,
                // the text becomes name "a" followed by m. An empty collection gives the
                // invalid-oid text instead.
                ExceptionInfo item = null;
                for (final Enumeration e1 = e.errors().elements(); e1.hasMoreElements();) {
                    item = (ExceptionInfo) e1.nextElement();
                    break;
                }
                if (item != null)
                    throw new ObjectNotFoundException("name \"" + rootName + "\" " + item.getMessage());
                else
                    throw new ObjectNotFoundException(
                            "name \"" + rootName + "\" has invalid oid reference");
            }
            catch (final ObjyRuntimeException e) { // name not found
                throw new ObjectNameNotFoundException(rootName + " does not exist");
            }
            // A found entry with no persistor answers null, which is how a root bound to a null
            // object reads back.
            return (rootPersistor == null) ? null : rootPersistor.getTarget();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Returns the named references in the "Roots" table in the database.
     *
     * @return Iterator of unique String names in "Roots" table
     */
    public Iterator rootNames()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            ooMapPersistor rootsMap = provideRootsMapOrNull();
            // With no roots map, an empty iterator is answered rather than creating the map.
            if (rootsMap == null) return new Iterator(new EmptyItr());
            return rootsMap.keys();
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Creates a new index with the given indexName on all objects of the class className whose
     * slot attributeName is indexed.
     */
    public void addIndex(final String className, final String attributeName, final String indexName)
    {
        try {
            session().lockMonitor();
            // Index creation is routed through p_addIndex with isUnique false. Neither index
            // method asserts joined-and-active in this class.
            p_addIndex(className, attributeName, indexName, false);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Creates a new unique index with the given indexName on all objects of the class className
     * whose slot attributeName is indexed.
     */
    public void addUniqueIndex(final String className, final String attributeName, final String indexName)
    {
        try {
            session().lockMonitor();
            // Same path as addIndex, but with isUnique true.
            p_addIndex(className, attributeName, indexName, true);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Drops an index from the database.
     */
    public void dropIndex(final String indexName)
    {
        try {
            session().lockMonitor();
            // Dropping, existence and consistency checks all hand Index this persistor and the
            // database index container, which provideDBIndexCont opens with ooPM.oocRead.
            Index.Drop(this, provideDBIndexCont(), indexName);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Returns true if the index is defined, false otherwise.
     */
    public boolean hasIndex(final String indexName)
    {
        try {
            session().lockMonitor();
            return Index.Has(this, provideDBIndexCont(), indexName);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Returns true if the index is consistent, false otherwise.
     */
    public boolean indexConsistent(final String indexName)
    {
        try {
            session().lockMonitor();
            return Index.Consistent(this, provideDBIndexCont(), indexName);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * Converts the objects within this database.
     */
    public void convertObjects()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Conversion runs on the connection for this whole database in a single call.
            connection().ooDBObj_convertObjects(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * This method sets the allow non quorum read feature for this database connection.
     */
    public void setNonQuorumReadAllowed(final boolean quorum)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The flag goes to the two-argument connection method. The getter below calls the
            // one-argument overload of the same connection method to read the setting back.
            connection().ooDBObj_allowNonQuorumRead(connectionId(), quorum);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * This method gets the allow non quorum read feature
     *
     * @return boolean whether set or not.
     */
    public boolean isNonQuorumReadAllowed()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooDBObj_allowNonQuorumRead(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * This method causes the server on which this database connection resides to negotiate a
     * quorum for this connection.
     *
     * @param mode
     *            the lock mode
     */
    public void negotiateQuorum(final int mode)
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The mode is validated as a lock mode before the connection negotiates the database
            // view.
            int checkedMode = ooObjPersistor.asCheckedLockMode(mode);
            connection().ooDBObj_negotiateDBView(connectionId(), checkedMode);
        }
        finally {
            session().unlockMonitor();
        }
    }

    /**
     * This method gets whether it is quorum or non quorum read for this database connection.
     *
     * @return boolean true if it is a non quorum read
     */
    public boolean isNonQuorumRead()
    {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // Answers the connection's current state for this database, as distinct from the
            // allowed setting read by isNonQuorumReadAllowed.
            return connection().ooDBObj_isNonQuorumRead(connectionId());
        }
        finally {
            session().unlockMonitor();
        }
    }

    /*
     * Implementation methods below.
     */

    @Override
    public ooDBObj getTarget()
    {
        // Lazy creation happens without taking the session monitor; every later call answers the
        // same ooDBObj instance.
        if (target == null) {
            createTarget();
        }
        return target;
    }

    void makeDead()
    {
        // getTarget is used rather than the field, so a target is created first if none existed,
        // then its persistor link is cleared.
        getTarget().setPersistor(null);
    }

    long getTypeN()
    {
        // Answers the fixed type number constant for database objects from ooPM.
        return ooPM.oocDBObjTypeN;
    }

    ooContObjPersistor provideDefaultContainer(final int mode)
    { // package private
        // Locates the default container by its fixed class name and ooPM.DEFAULT_CONT_NAME, with
        // the open mode validated by asCheckedOpenMode.
        return session().provideContainer(this,
                "com.dorvevik.db.app.ooDefaultContObj",
                ooPM.DEFAULT_CONT_NAME,
                ooObjPersistor.asCheckedOpenMode(mode));
    }

    ooContObjPersistor provideRootsCont()
    { // package private
        // The roots container is always requested in ooPM.oocRead mode, whatever the caller
        // intends to do with the roots map.
        return session().provideContainer(this, ooPM.ROOTS_CONT_CLASS_NAME, ooPM.ROOTS_CONT_SYS_NAME,
                ooPM.oocRead);
    }

    ooContObjPersistor provideFDIndexCont()
    { // package private
        // The federated and database index containers are both requested as plain ooContObj under
        // their ooPM system names in read mode.
        return session().provideContainer(this, "com.dorvevik.db.app.ooContObj", ooPM.FD_INDEX_CONT_NAME, ooPM.oocRead);
    }

    ooContObjPersistor provideDBIndexCont()
    { // package private
        return session().provideContainer(this, "com.dorvevik.db.app.ooContObj", ooPM.DB_INDEX_CONT_NAME, ooPM.oocRead);
    }

    private void createTarget()
    {
        // The new ooDBObj receives this persistor, so the target and the persistor refer to each
        // other until makeDead clears the link.
        target = new ooDBObj(this);
    }

    private ooMap provideRootsMap()
    {
        // Goes through the creating path, so the roots map exists after this call.
        return provideRootsMapPersistor().targetMap();
    }

    private ooMapPersistor provideRootsMapPersistor()
    {
        ooContObjPersistor rootsCont = provideRootsCont();
        // The roots map is found by ooPM.ROOTS_MAP_SCOPE_NAME within the roots container's scope.
        ooMapPersistor rootsMap = (ooMapPersistor) rootsCont.p_lookupObj(ooPM.ROOTS_MAP_SCOPE_NAME);
        if (rootsMap == null) {
            // An absent map is clustered as a new ooMap into the roots container first. It is
            // named in the container's scope only afterwards, because its connection id exists
            // only after clustering, and the name lets later lookups find the same map.
            rootsMap = (ooMapPersistor) rootsCont.p_cluster(new ooMap());
            connection().ooObj_nameObjInOoContObjScope(rootsMap.connectionId(), rootsCont.connectionId(),
                    ooPM.ROOTS_MAP_SCOPE_NAME);
        }
        return rootsMap;
    }

    /*
     * This gets the Roots map without creating it. Returns null if does not exist.
     */
    private ooMapPersistor provideRootsMapOrNull()
    {
        // Container existence is checked on the connection first, so provideRootsCont is never
        // asked for a roots container that is absent. In that case null is answered.
        if (!connection().ooDBObj_hasContainer(connectionId(), ooPM.ROOTS_CONT_SYS_NAME)) return null;
        ooContObjPersistor rootsCont = provideRootsCont();
        ooMapPersistor rootsMap = (ooMapPersistor) rootsCont.p_lookupObj(ooPM.ROOTS_MAP_SCOPE_NAME);
        if (rootsMap == null) return null;
        // read() is called on an existing map before it is handed back; the creating path in
        // provideRootsMapPersistor does not do this.
        rootsMap.read();
        return rootsMap;
    }

    private void p_bind(final long id, final String rootName) throws ObjectNameNotUniqueException
    {
        assertNotNull(rootName, "bind name");
        // Uses the creating path, so binding creates the roots map when it is missing.
        ooMapPersistor rootsMap = provideRootsMapPersistor();
        try {
            // Uniqueness is decided by how the lookup ends. A successful lookup falls through to
            // ObjectNameNotUniqueException, and binding "x" twice fails this way on the second
            // call.
            rootsMap.p_lookup(rootName);
        }
        catch (final ObjectNotFoundException e) {
            // A name that exists but whose reference is broken is rethrown with the first error
            // message, built the same way as in lookup, and nothing is added.
            ExceptionInfo item = null;
            for (final Enumeration e1 = e.errors().elements(); e1.hasMoreElements();) {
                item = (ExceptionInfo) e1.nextElement();
                break;
            }
            if (item != null)
                throw new ObjectNotFoundException("name \"" + rootName + "\" " + item.getMessage());
            else
                throw new ObjectNotFoundException("name \"" + rootName + "\" has invalid oid reference");
        }
        catch (final ObjyRuntimeException e) { // name not found - ok
            // An ObjyRuntimeException here means the name is free, so the entry is added with the
            // given id and the method returns before the not-unique throw.
            rootsMap.p_add(id, rootName);
            return;
        }
        throw new ObjectNameNotUniqueException(rootName + " already exists");
    }

    /**
     * Creates the index in the database.
     */
    private void p_addIndex(final String className, final String attributeName, final String indexName,
            final boolean isUnique)
    {
        // The index is created in the container from provideDBIndexCont, with the class,
        // attribute, index name and uniqueness flag passed through to Index.
        Index.Create(this, provideDBIndexCont(), indexName, className, attributeName, isUnique);
    }

}
