/*
 * Keeps one session's cache of persistors and the transaction bookkeeping around it. Kernel
 * connection ids are resolved by the provide methods, which first redirect ids through the moved
 * list and look in the weak object table, and otherwise pick a persistor kind by type number and
 * cache it; persistors made in the transaction also go into newObjects. Changes leave through the
 * dirty list, which write drains in repeated passes, and endTransaction clears or rolls back the
 * lists at commit or abort before running the deactivate hooks. Side tables hold value objects
 * read by id, links between transient objects, relationship managers per relation map, session
 * data and a bounded pool of active-schema handles built by reflection.
 */
package com.dorvevik.pm;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.Optimized_String_Value;
import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.as.app.String_Value;
import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.as.app.d_Inheritance;
import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.SessionData;
import com.dorvevik.db.iapp.PToManyRelationshipManager;
import com.dorvevik.db.iapp.PToOneRelationshipManager;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.db.ooSessionDataNotFound;
import com.dorvevik.db.util.ooHashMap;
import com.dorvevik.db.util.ooHashMapX;
import com.dorvevik.db.util.ooHashSet;
import com.dorvevik.db.util.ooHashSetX;
import com.dorvevik.db.util.ooMap;
import com.dorvevik.db.util.ooTreeList;
import com.dorvevik.db.util.ooTreeListX;
import com.dorvevik.db.util.ooTreeMap;
import com.dorvevik.db.util.ooTreeMapX;
import com.dorvevik.db.util.ooTreeSet;
import com.dorvevik.db.util.ooTreeSetX;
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
import com.dorvevik.pm.util.DirtyList;
import com.dorvevik.pm.util.LongKeyHashtable;
import com.dorvevik.pm.util.Stack;
import com.dorvevik.pm.util.WeakIdentitySet;
import com.dorvevik.pm.util.WeakKeyIdentityLongPrimitiveValueHashtable;
import com.dorvevik.pm.util.WeakList;
import com.dorvevik.pm.util.WeakLongHashtable;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The object cache of one session. It holds the persistors of the objects, containers,
 * databases and partitions the session has reached, by connection id, and the lists a
 * transaction needs: dirty objects written at flush, objects created or moved in the
 * transaction, and objects whose deactivate hook runs when it ends.
 */
final class ObjectManager {

    /**
     * Error class names for the active-schema exception codes from 15551 on; "-" marks a code
     * without its own class.
     */
    private static final String[] AS_EXCEPTIONS = ("FailedToFindClassByNumberError ConstructNumericValueError "
            + "UnnamedObjectError AddProposedPropertyErrorHi AddProposedPropertyErrorLo NonHandleClassObject "
            + "ModuleInitError CantFindModule CantOpenModule FailedToRestartTransaction NameAlreadyInModule "
            + "NameNotInModule NameAlreadyProposedInModule ConvertDeepPositionToInt InvalidHandle AssignToNullMO - "
            + "EvolutionError AttributeTypeError ArrayBoundsError VArrayBoundsError BasicModifyError "
            + "DeletedClassObjectDependency BadProposedVArrayElementType AddProposedBaseClassError InvalidShape "
            + "BadVArrayType DynRelAccessError DynRelAccessError DynRelAccessError DynRelAccessError "
            + "DynRelAccessError GetAssocError SetAssocError DelAssocError AddAssocError SubAssocError "
            + "InitItrError ProposedBasicAttributeTypeError ProposeVArrayPersistentError "
            + "DefaultValueForUnevolvedClass InheritsFromSelfError NonPersistentClassObject FailedToOpenObject "
            + "WrongStringType CantAddModule CantAddModule CantAddModule AccessDeletedAttribute DynRelAccessError "
            + "FailedToFindClassByNameError ProposeBadRel AttributeOutOfRange FailedToReopenFD "
            + "LostNameOfEvolvedClass CantFindRelInverse AssignToMO ProposeEvolutionOfInternal AccessDenied "
            + "StringBoundsError - IllegalNumericCompare IllegalNumericConvert InactiveTransactionOpen "
            + "NotOptimizedStringType WrongCategoryOfNewObject ProposeEvolAndVers ProposeDynShortRel "
            + "FailedToFindMemberByNameError FailedToCreatePersistentObject IllegalCategoryOfClassObject "
            + "AlreadyProposedInClass").split(" ");

    /**
     * The owning session; the connection, the flush and cache settings and the persistent class
     * infos are all reached through it.
     */
    private final SessionPersistor session;
    /** Objects and containers by connection id; a persistor lives as long as its target. */
    private WeakLongHashtable objects = new WeakLongHashtable(1031);
    /**
     * Databases and partitions are held strongly by connection id, so they stay until deleted,
     * killed or cleared by terminate.
     */
    private LongKeyHashtable databases = new LongKeyHashtable(11);
    private LongKeyHashtable partitions = new LongKeyHashtable(11);
    /**
     * Objects whose changes are written at the next flush of their scope.
     */
    private DirtyList dirty = new Stack();
    /**
     * Kept equal to the number of entries in dirty, so addToDirtyList can compare it with the
     * auto-flush threshold.
     */
    private int dirtyCount;
    /** Persistors created in the current transaction; an abort makes them dead. */
    private WeakIdentitySet newObjects = new WeakIdentitySet(101);
    /**
     * Persistors whose p_deactivate runs when the transaction ends.
     */
    private WeakIdentitySet deactivateList = new WeakIdentitySet(101);
    /** MovedIds of the objects moved in the current transaction. */
    private Vector moved = new Vector();
    /** Objects read as values, by connection id and back. */
    private WeakLongHashtable interned = new WeakLongHashtable(101);
    /**
     * The reverse of interned, from the identity of the object read to its id; deleteReference,
     * moveReference and dropCachedReference start from here.
     */
    private WeakKeyIdentityLongPrimitiveValueHashtable internedIds = new WeakKeyIdentityLongPrimitiveValueHashtable(101);
    /** Links between transient objects: {owner, borrower, association number}. */
    private WeakIdentitySet transientLinks = new WeakIdentitySet(11);
    /** Relationship managers by relation map: to-one, to-one inline, to-many, to-many inline. */
    private LongKeyHashtable[] relManagers = {
            new LongKeyHashtable(11), new LongKeyHashtable(11), new LongKeyHashtable(11), new LongKeyHashtable(11) };
    /**
     * d_Meta_Object persistors by id, reused by provide_d_Meta_Object; the other active-schema
     * kinds are built anew on each call.
     */
    private WeakLongHashtable metaObjects = new WeakLongHashtable(101);
    /**
     * Keys to SessionData; a null value passed to setSessionData removes the key.
     */
    private Hashtable sessionData = new Hashtable();
    /** Active Class_Object handles; the oldest is deactivated when the pool is full. */
    private WeakList classObjectPool = new WeakList();
    /**
     * Upper bound kept by trimClassObjectPool; a value of 0 or less empties the pool at the next
     * trim.
     */
    private int classObjectPoolSize = 100;

    ObjectManager(SessionPersistor session) {
        // The tables start empty; nothing is read from the connection until a provide method is
        // called.
        this.session = session;
    }

    /**
     * The connection is asked of the session on each call, not kept in a field.
     */
    private ExternalInterface connection() {
        return session.connection();
    }

    // ------------------------------------------------------------------
    // Objects and containers
    // ------------------------------------------------------------------

    ooObjPersistor provideObjOrCont(long id) {
        // The cache is tried first so an object already reached, or reached before a move, keeps
        // one persistor.
        ooObjPersistor p = provideObjOrContIfInCache(id);
        if (p != null)
            return p;
        // The kernel type number chooses between a container persistor and the kind picked by
        // newPersistor.
        long typeN = connection().ooObj_typeN(id);
        if (connection().ooObj_isContainerType(id))
            return provideCont(id, typeN);
        // Only the new persistor is cached; it is not added to newObjects because the stored
        // object already exists.
        return cache(newPersistor(id, typeN));
    }

    /**
     * An id an object had before it was moved in this transaction finds the moved object.
     */
    ooObjPersistor provideObjOrContIfInCache(long id) {
        // Example: after 10 was moved to 20, a lookup of 10 reads the cache under 20; the loop
        // does not stop at a match, so a later entry whose original id equals the rewritten id
        // also applies.
        for (Enumeration e = moved.elements(); e.hasMoreElements();) {
            MovedIds m = (MovedIds) e.nextElement();
            if (m.getOriginalId() == id)
                id = m.getMovedId();
        }
        // Null when nothing is cached under the id; the kernel is not asked here.
        return (ooObjPersistor) objects.get(id);
    }

    ooObjPersistor scanProvideObjOrCont(long id) {
        // Only delegates to provideObjOrCont.
        return provideObjOrCont(id);
    }

    ooObjPersistor provideObj(long id) {
        ooObjPersistor p = provideObjOrContIfInCache(id);
        // Unlike provideObjOrCont this does not ask the kernel whether id is a container; the kind
        // comes from newPersistor alone.
        return p != null ? p : cache(newPersistor(id, connection().ooObj_typeN(id)));
    }

    ooObjPersistor provideObj(long id, long containerId) {
        ooObjPersistor p = provideObj(id);
        // The container is set on every call, also when the object was already cached.
        p.cont(provideCont(containerId));
        return p;
    }

    ooContObjPersistor provideCont(long id) {
        ooObjPersistor p = provideObjOrContIfInCache(id);
        // A cached persistor is cast to a container, so a non-container cached under this id
        // raises ClassCastException.
        return p != null ? (ooContObjPersistor) p : provideCont(id, connection().ooObj_typeN(id));
    }

    ooContObjPersistor provideCont(long id, long shapeNumber) {
        ooObjPersistor p = provideObjOrContIfInCache(id);
        // The container persistor is cached but not put in newObjects, since the container already
        // exists.
        return (ooContObjPersistor) (p != null ? p : cache(new ooContObjPersistor(session, id, shapeNumber)));
    }

    ooContObjPersistor provideCont(ooDBObjPersistor db, String name, int openMode) {
        // The kernel turns the name into a connection id; containerIn rejects ids of 0 or less.
        return containerIn(db, connection().ooDBObj_connectionIdForContainer(db.connectionId(), name, openMode), name);
    }

    ooContObjPersistor provideCont(ooDBObjPersistor db, int number, int openMode) {
        // The "#" + number text is used only in the not-found message.
        return containerIn(db, connection().ooDBObj_connectionIdForContainer(db.connectionId(), number, openMode), "#" + number);
    }

    /**
     * The named system container of db, created in the given class when it is missing.
     */
    ooContObjPersistor provideContainer(ooDBObjPersistor db, String className, String name, int openMode) {
        // An existing container is opened with openMode; the create branch does not use openMode.
        if (connection().ooDBObj_hasContainer(db.connectionId(), name))
            return provideCont(db, name, openMode);
        // The created container has no target object and default pages and growth, and register
        // lists it as new so an abort kills it.
        return (ooContObjPersistor) register(new ooContObjPersistor(db, null, className, name,
                ooPM.DEFAULT_INIT_PAGES, ooPM.DEFAULT_PERCENT_GROWTH, 0));
    }

    private ooContObjPersistor containerIn(ooDBObjPersistor db, long id, String name) {
        // An id of 0 or less is how the kernel reports a missing container.
        if (id <= 0)
            throw new ObjyRuntimeException("container " + name + " not found");
        ooContObjPersistor c = provideCont(id);
        // setDB runs on each lookup, so a cached container points at the database last passed.
        c.setDB(db);
        return c;
    }

    /**
     * Makes obj persistent near another object or in a container. Classes marked
     * UpdateCacheOnPersistence are written at once.
     */
    ooObjPersistor provideNewObjPersistor(Object obj, ooObjPersistor near, int priorityBits, int pageLimit) {
        // Class info comes from the Java class of obj, so obj must be of a persistent class.
        PersistentClassInfo pci = session.providePersistentClassInfo(obj.getClass());
        // Map and collection classes get their own persistor; the trailing 0 is the id, which the
        // new-object branch does not use.
        ooObjPersistor p = collectionPersistor(obj.getClass(), obj, near, pci, priorityBits, 0);
        if (p == null)
            p = new ooObjPersistor(obj, near, pci, priorityBits, pageLimit);
        // register puts p in newObjects, so an abort makes it dead, and caches it under its
        // connection id.
        register(p);
        if (pci.getUpdateCacheOnPersistence()) {
            try {
                // Reason 1 is the preWrite reason for becoming persistent; the checked exception
                // is turned into its specific runtime exception.
                p.p_write(1);
            } catch (UserCodeUnexpectedException e) {
                throw e.getSpecificRuntimeException();
            }
        }
        return p;
    }

    /**
     * A new container goes into the database of docCont.
     */
    ooContObjPersistor provideNewContPersistor(Object obj, ooContObjPersistor docCont) {
        // Default pages and growth, no name, and the class name of obj.
        return (ooContObjPersistor) register(new ooContObjPersistor(docCont.db(), obj, obj.getClass().getName(), null,
                ooPM.DEFAULT_INIT_PAGES, ooPM.DEFAULT_PERCENT_GROWTH, 0));
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor db, Object obj, String className, String name,
            long pages, long growth, long maxSmallPageMap) {
        return (ooContObjPersistor) register(new ooContObjPersistor(db, obj, className, name, pages, growth, maxSmallPageMap));
    }

    ooContObjPersistor provideNewContPersistor(ooDBObjPersistor db, Object obj, String className, String name,
            long pages, long growth, int maxSmallPageMap, boolean external, String host, String path, int autoNumbers) {
        return (ooContObjPersistor) register(new ooContObjPersistor(db, obj, className, name, pages, growth,
                maxSmallPageMap, external, host, path, autoNumbers));
    }

    /**
     * The persistor of a stored object, chosen by its type: index descriptors, maps and
     * collections have their own.
     */
    private ooObjPersistor newPersistor(long id, long typeN) {
        // Index descriptor types are checked before class info is looked up, since they get
        // dedicated persistors.
        if (typeN == ooPM.oocKeyDescTypeN)
            return new ooKeyDesc(session, id);
        if (typeN == ooPM.oocKeyFieldTypeN)
            return new ooKeyField(session, id);
        PersistentClassInfo pci = session.providePersistentClassInfo(typeN);
        // When the class info has no Java class, collectionPersistor returns null and a plain
        // persistor is built.
        ooObjPersistor p = collectionPersistor(pci.getJavaClass(), null, null, pci, 0, id);
        return p != null ? p : new ooObjPersistor(session, id, pci);
    }

    /**
     * With obj, a new persistor making obj persistent near near; without, one for the stored
     * object id. Null when c is not a map or collection class.
     */
    private ooObjPersistor collectionPersistor(Class c, Object obj, ooObjPersistor near, PersistentClassInfo pci, int x, long id) {
        // n chooses between the constructor for a new object and the one for a stored id.
        boolean n = obj != null;
        if (c == null)
            return null;
        // The first assignable class wins, so a class that extends more than one of these gets the
        // earlier persistor.
        if (ooMap.class.isAssignableFrom(c))
            return n ? new ooMapPersistor(obj, near, pci, x) : new ooMapPersistor(session, id);
        if (ooHashMap.class.isAssignableFrom(c))
            return n ? new ooHashMapPersistor(obj, near, pci, x) : new ooHashMapPersistor(session, id);
        if (ooHashSet.class.isAssignableFrom(c))
            return n ? new ooHashSetPersistor(obj, near, pci, x) : new ooHashSetPersistor(session, id);
        if (ooTreeMap.class.isAssignableFrom(c))
            return n ? new ooTreeMapPersistor(obj, near, pci, x) : new ooTreeMapPersistor(session, id);
        if (ooTreeSet.class.isAssignableFrom(c))
            return n ? new ooSetPersistor(obj, near, pci, x) : new ooSetPersistor(session, id);
        if (ooTreeList.class.isAssignableFrom(c))
            return n ? new ooTreeListPersistor(obj, near, pci, x) : new ooTreeListPersistor(session, id);
        if (ooHashMapX.class.isAssignableFrom(c))
            return n ? new ooHashMapXPersistor(obj, near, pci, x) : new ooHashMapXPersistor(session, id);
        if (ooHashSetX.class.isAssignableFrom(c))
            return n ? new ooHashSetXPersistor(obj, near, pci, x) : new ooHashSetXPersistor(session, id);
        if (ooTreeMapX.class.isAssignableFrom(c))
            return n ? new ooTreeMapXPersistor(obj, near, pci, x) : new ooTreeMapXPersistor(session, id);
        if (ooTreeSetX.class.isAssignableFrom(c))
            return n ? new ooTreeSetXPersistor(obj, near, pci, x) : new ooTreeSetXPersistor(session, id);
        if (ooTreeListX.class.isAssignableFrom(c))
            return n ? new ooTreeListXPersistor(obj, near, pci, x) : new ooTreeListXPersistor(session, id);
        return null;
    }

    private ooObjPersistor cache(ooObjPersistor p) {
        // Keyed by connection id; a persistor already cached under the same id is replaced.
        objects.put(p.connectionId(), p);
        return p;
    }

    private ooObjPersistor register(ooObjPersistor p) {
        // Listed as new before caching, so an abort finds it among newObjects.
        newObjects.addElement(p);
        return cache(p);
    }

    // ------------------------------------------------------------------
    // Databases and partitions
    // ------------------------------------------------------------------

    ooDBObjPersistor provideDB(long id) {
        // Created on first request and kept; no kernel check is made that the id is a database.
        ooDBObjPersistor db = (ooDBObjPersistor) databases.get(id);
        if (db == null)
            databases.put(id, db = new ooDBObjPersistor(session, id));
        return db;
    }

    ooDBObjPersistor provideDB(String name) {
        // ooFDObj_hasDB returns the database id, 0 or less when there is none.
        return databaseOrFail(connection().ooFDObj_hasDB(session.fdConnectionId(), name), name);
    }

    ooDBObjPersistor provideDB(int number) {
        return databaseOrFail(connection().ooFDObj_hasDB(session.fdConnectionId(), number), "#" + number);
    }

    private ooDBObjPersistor databaseOrFail(long id, String name) {
        if (id <= 0)
            throw new ObjyRuntimeException("database " + name + " not found");
        return provideDB(id);
    }

    /**
     * The roots database, created when the federation has none yet.
     */
    ooDBObjPersistor provideRootsDB() {
        // When the roots database is missing it is created and listed as new, so an abort of that
        // transaction kills it.
        long id = connection().ooFDObj_hasDB(session.fdConnectionId(), ooPM.ROOT_DB_NAME);
        return id > 0 ? provideDB(id) : newDB(ooPM.ROOT_DB_NAME);
    }

    boolean hasDB(String name) {
        return connection().ooFDObj_hasDB(session.fdConnectionId(), name) > 0;
    }

    boolean hasDB(int number) {
        return connection().ooFDObj_hasDB(session.fdConnectionId(), number) > 0;
    }

    ooDBObjPersistor newDB(String name) {
        return added(new ooDBObjPersistor(session, name));
    }

    ooDBObjPersistor newDB(String name, long pageSize, long number, String path, String availability, long quorum) {
        return added(new ooDBObjPersistor(session, name, pageSize, number, path, availability, quorum));
    }

    ooDBObjPersistor newDB(String name, long pageSize, long number, String path, String availability, long quorum, long flags) {
        return added(new ooDBObjPersistor(session, name, pageSize, number, path, availability, quorum, flags));
    }

    ooDBObjPersistor newDB(String name, long pageSize, long number, String path, String host, long weight, long flags, int quorum) {
        return added(new ooDBObjPersistor(session, name, pageSize, number, path, host, weight, flags, quorum));
    }

    private ooDBObjPersistor added(ooDBObjPersistor db) {
        // Goes into databases and newObjects, not the object cache.
        addNewObject(db);
        return db;
    }

    void addNewObject(ooDBObjPersistor db) {
        // Databases are cached in their own table, not in objects.
        databases.put(db.connectionId(), db);
        newObjects.addElement(db);
    }

    /**
     * Drops every cached object of the database before the database goes.
     */
    void deleteDB(ooDBObjPersistor db, long id) {
        // Cached objects of the database are made dead first; the database persistor itself is
        // only dropped from the tables, not made dead here.
        killAll(cachedIn(id, true));
        databases.remove(id);
        newObjects.remove(db);
    }

    ooAPObjPersistor provideAP(long id) {
        // Created on first request and kept, like provideDB.
        ooAPObjPersistor ap = (ooAPObjPersistor) partitions.get(id);
        if (ap == null)
            partitions.put(id, ap = new ooAPObjPersistor(session, id));
        return ap;
    }

    ooAPObjPersistor provideAP(String name) {
        // The partition id, 0 or less when the name is unknown.
        long id = connection().ooFDObj_hasAP(session.fdConnectionId(), name);
        if (id <= 0)
            throw new ObjyRuntimeException("partition " + name + " not found");
        return provideAP(id);
    }

    boolean hasAP(String name) {
        return connection().ooFDObj_hasAP(session.fdConnectionId(), name) > 0;
    }

    ooAPObjPersistor newAP(String name, String lockHost, String fileHost, String fileName) {
        ooAPObjPersistor ap = new ooAPObjPersistor(session, name, lockHost, fileHost, fileName);
        // Listed as new so an abort makes the partition persistor dead.
        addNewObject(ap);
        return ap;
    }

    ooAPObjPersistor newAP(String name, String lockHost, String bootHost, String bootFile, String journalHost,
            String journalFile, String fileHost, String fileName, int weight) {
        ooAPObjPersistor ap = new ooAPObjPersistor(session, name, lockHost, bootHost, bootFile, journalHost, journalFile,
                fileHost, fileName, weight);
        addNewObject(ap);
        return ap;
    }

    void addNewObject(ooAPObjPersistor ap) {
        partitions.put(ap.connectionId(), ap);
        newObjects.addElement(ap);
    }

    void deleteAP(ooAPObjPersistor ap) {
        // The partition persistor is dropped from the tables but not made dead here.
        partitions.remove(ap.connectionId());
        newObjects.remove(ap);
    }

    // ------------------------------------------------------------------
    // Targets for ids
    // ------------------------------------------------------------------

    /**
     * lockMode is a kernel lock mode, or -1 for none.
     */
    Object objectFrom(ooId oid, int lockMode) {
        // An id of 0 or less raises ObjectNotFoundException with the id's string form.
        long id = connection().ooObj_getConnIdFor(oid, false);
        if (id <= 0)
            throw new ObjectNotFoundException("object " + oid.getString() + " not found");
        return objectFrom(id, oid.getTypeN(), lockMode);
    }

    Object objectFrom(String oid, int lockMode) {
        return objectFrom(ooId.oidFrom(oid), lockMode);
    }

    Object objectFrom(long id, long typeN, int lockMode) {
        // the id of a database gives the database
        if (connection().ooObj_typeN(id) == ooPM.oocDBObjTypeN)
            return provideDB(id).getTarget();
        // The persistor is found before the lock is taken, and the lock is only requested when
        // lockMode is not -1.
        ooObjPersistor p = provideObjOrCont(id);
        if (lockMode != -1)
            connection().ooObj_lock(id, lockMode);
        return p.getTarget();
    }

    Object new_Class_Object_From_Oid(String oid) {
        return new_Class_Object_From_Oid(ooId.oidFrom(oid));
    }

    Object new_Class_Object_From_Oid(ooId oid) {
        // No not-found check is made here; the connection id goes straight to
        // provide_Class_Object.
        return new_Class_Object_From_Oid(connection().ooObj_getConnIdFor(oid, false));
    }

    Object new_Class_Object_From_Oid(long id) {
        // A new handle is built and pooled on each call; handles are not shared by id.
        return provide_Class_Object(id).getTarget();
    }

    // ------------------------------------------------------------------
    // Lists
    // ------------------------------------------------------------------

    /**
     * At the session's auto-flush threshold the objects already listed are written before p
     * joins them.
     */
    void addToDirtyList(ooObjPersistor p) {
        // Example: with threshold 100 and 100 entries, adding the next one first runs flush(7),
        // which empties the written entries and lowers dirtyCount, then adds p; a threshold of 0
        // or less turns auto-flush off.
        int threshold = session.getAutoFlushThreshold();
        if (threshold > 0 && dirtyCount >= threshold) {
            try {
                // flush also clusters transient link ends when the session asks for it, so reason
                // 7 can place new objects.
                flush(7);
            } catch (UserCodeUnexpectedException e) {
                throw e.getSpecificRuntimeException();
            }
        }
        dirty.addElement(p);
        dirtyCount++;
    }

    void removeFromDirtyList(ooObjPersistor p) {
        // The count drops only when the element was present, which keeps it equal to the list
        // size.
        if (dirty.remove(p) != null)
            dirtyCount--;
    }

    void addToDeactivateList(ooObjPersistor p) {
        deactivateList.addElement(p);
    }

    boolean isNewObject(ooObjPersistor p) {
        return newObjects.contains(p);
    }

    ooObjPersistor addNewCopyObject(long id, long containerId) {
        // The copy is listed as new so an abort of the transaction makes it dead.
        ooObjPersistor p = provideObj(id, containerId);
        newObjects.addElement(p);
        return p;
    }

    /**
     * Records that the object under old's id now lives under movedTo's; moving it again only
     * changes the recorded destination.
     */
    void addMovedObject(ooObjPersistor old, ooObjPersistor movedTo) {
        // Example: moving 10 to 20 records 10 to 20; moving 20 on to 30 rewrites that entry to 10
        // to 30 instead of adding 20 to 30, so a lookup of 10 reaches 30 in one step.
        boolean again = false;
        for (Enumeration e = moved.elements(); e.hasMoreElements();) {
            MovedIds m = (MovedIds) e.nextElement();
            if (m.getMovedId() == old.connectionId()) {
                m.updateMovedId(movedTo.connectionId());
                again = true;
            }
        }
        if (!again)
            moved.addElement(new MovedIds(old.connectionId(), movedTo.connectionId()));
        // Removed only when this exact persistor is cached under the old id; movedTo is not cached
        // here.
        if (objects.get(old.connectionId()) == old)
            objects.remove(old.connectionId());
    }

    void updateMovedObjectLists(ooObjPersistor old, ooObjPersistor movedTo) {
        // movedTo joins only the lists old was on, so dirty, new and deactivate membership move
        // with the object.
        if (dirty.remove(old) != null)
            dirty.addElement(movedTo);
        if (newObjects.remove(old) != null)
            newObjects.addElement(movedTo);
        if (deactivateList.remove(old) != null)
            deactivateList.addElement(movedTo);
    }

    void removeObject(ooObjPersistor p) {
        // Drops p from the cache and all lists without making it dead.
        forget(p);
    }

    void dropObjectFromCache(ooObjPersistor p) {
        // Same effect as removeObject.
        forget(p);
    }

    /**
     * p may belong to another session; this session's persistor for the same object is made dead.
     */
    void removeObjectAndMakeDead(ooObjPersistor p) {
        // For a persistor of another session, this session's persistor under the same connection
        // id is looked up instead.
        ooObjPersistor mine = p.session() == session ? p : (ooObjPersistor) objects.get(p.connectionId());
        if (mine != null)
            kill(mine);
    }

    void deleteContainer(ooContObjPersistor cont, long id) {
        // Objects inside go first; cachedIn leaves the container itself out, so it is killed
        // separately.
        killAll(cachedIn(id, false));
        kill(cont);
    }

    void deadenDroppedObjects(Vector droppedInfos) {
        // cached() is a copy, so the removals made by kill do not disturb the loop.
        for (Enumeration e = cached().elements(); e.hasMoreElements();) {
            ooObjPersistor p = (ooObjPersistor) e.nextElement();
            if (droppedInfos.contains(p.getPersistentClassInfo()))
                kill(p);
        }
    }

    /**
     * Objects held under the class info of an ancestor, because their own class could not be
     * registered, are made dead.
     */
    void deadenDroppedUnregisterableObjects() {
        for (Enumeration e = cached().elements(); e.hasMoreElements();) {
            ooObjPersistor p = (ooObjPersistor) e.nextElement();
            PersistentClassInfo pci = p.getPersistentClassInfo();
            // A shape number different from the object's type number means it is held under
            // another class's info; dead persistors are skipped.
            if (pci != null && !p.isDead() && pci.getShapeNumber() != p.getTypeNumber())
                kill(p);
        }
    }

    void containerObjectsMarkFetchRequired(long containerId) {
        // Only marks the objects; nothing is read here.
        for (Enumeration e = cachedIn(containerId, false).elements(); e.hasMoreElements();)
            ((ooObjPersistor) e.nextElement()).setFetchRequired(true);
    }

    /**
     * Reads again the objects of the container whose targets are in use.
     */
    void containerRefetch(ooObjPersistor cont) {
        for (Enumeration e = cachedIn(cont.connectionId(), false).elements(); e.hasMoreElements();) {
            ooObjPersistor p = (ooObjPersistor) e.nextElement();
            // Every cached object of the container is marked, but only those with a target in
            // memory are read at once.
            p.setFetchRequired(true);
            if (p.getRawTarget() != null)
                p.p_fetch();
        }
    }

    void deadenObjectsInExternallyModifiedContainers(ooObjPersistor cont) {
        killAll(cachedIn(cont.connectionId(), false));
    }

    private void forget(HasSessionPersistor p) {
        // The identity check leaves a different persistor cached under the same id in place.
        if (objects.get(p.connectionId()) == p)
            objects.remove(p.connectionId());
        // Database and partition persistors reach here only through kill, and only object
        // persistors sit on the dirty list.
        if (p instanceof ooObjPersistor)
            removeFromDirtyList((ooObjPersistor) p);
        newObjects.remove(p);
        deactivateList.remove(p);
    }

    private void kill(Object o) {
        // forget casts to HasSessionPersistor, so any object passed to kill must implement it.
        forget((HasSessionPersistor) o);
        if (o instanceof ooObjPersistor) {
            ((ooObjPersistor) o).p_makeDead();
        } else if (o instanceof ooDBObjPersistor) {
            // Databases and partitions are also dropped from their own tables before being made
            // dead.
            databases.remove(((ooDBObjPersistor) o).connectionId());
            ((ooDBObjPersistor) o).makeDead();
        } else if (o instanceof ooAPObjPersistor) {
            partitions.remove(((ooAPObjPersistor) o).connectionId());
            ((ooAPObjPersistor) o).makeDead();
        }
    }

    private void killAll(Vector persistors) {
        // Each element is killed in turn; the vector is the caller's copy.
        for (Enumeration e = persistors.elements(); e.hasMoreElements();)
            kill(e.nextElement());
    }

    private Vector cached() {
        // The copy leaves out null elements, so callers cast without checks and may change the
        // table while iterating.
        return snapshot(objects.elements());
    }

    /**
     * The cached objects of a container, or of a database when inDB is set.
     */
    private Vector cachedIn(long scope, boolean inDB) {
        // Built from the cached() copy, then filtered by scope.
        Vector in = new Vector();
        for (Enumeration e = cached().elements(); e.hasMoreElements();) {
            ooObjPersistor p = (ooObjPersistor) e.nextElement();
            // Dead persistors are left out, so they are not killed or refetched twice.
            if (!p.isDead() && inScope(p, scope, inDB))
                in.addElement(p);
        }
        return in;
    }

    private boolean inScope(ooObjPersistor p, long scope, boolean inDB) {
        // For a database scope the kernel compares the ids at database level.
        if (inDB)
            return connection().ooObj_compareConnectionIdsDB(p.connectionId(), scope);
        // For a container scope the container's own id is excluded and the kernel's other
        // comparison decides membership.
        return p.connectionId() != scope && connection().ooObj_compareConnectionIdsDBOC(p.connectionId(), scope);
    }

    private static Vector snapshot(Enumeration e) {
        Vector v = new Vector();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (o != null)
                v.addElement(o);
        }
        return v;
    }

    // ------------------------------------------------------------------
    // Flush and transaction end
    // ------------------------------------------------------------------

    /**
     * Writes every dirty object. reason goes to the preWrite hooks: 0 commit, 1 on becoming
     * persistent, 2 and 3 checkpoint, 4 database flush, 5 container flush, 6 explicit flush or
     * predicate scan, 7 auto-flush, 9 end of a global transaction.
     */
    void flush(int reason) throws UserCodeUnexpectedException {
        // When the session asks for it, transient ends of links whose other end is persistent are
        // clustered before writing, with cluster reason 3.
        if (session.getPersistUnreachableTransientsWithRelationshipToPersistent())
            persistTransientLinks(null, session.clusterReason(3));
        // Scope 0 selects every dirty object.
        write(reason, 0, false);
    }

    void flushDB(long id) throws UserCodeUnexpectedException {
        // Database scope: objects whose id compares equal at database level.
        write(4, id, true);
    }

    void flushContainer(long id) throws UserCodeUnexpectedException {
        // Container scope: the container itself and the objects in it.
        write(5, id, false);
    }

    /**
     * Objects that become dirty while others are written (through references to transient
     * objects) are written in a further pass.
     */
    private void write(int reason, long scope, boolean inDB) throws UserCodeUnexpectedException {
        // Example: pass one writes A, whose write makes B dirty; pass two writes B; pass three
        // writes nothing and ends the loop, so at least one pass after the last write always runs.
        boolean again = true;
        while (again) {
            again = false;
            // Each pass works on a copy, since writes and removals change the dirty list while it
            // runs.
            for (Enumeration e = snapshot(dirty.elements()).elements(); e.hasMoreElements();) {
                ooObjPersistor p = (ooObjPersistor) e.nextElement();
                // The equality test takes in the container or database itself, which inScope
                // leaves out for containers.
                if (scope == 0 || (scope == p.connectionId() || inScope(p, scope, inDB))) {
                    p.p_write(reason);
                    // Removal follows the write, so if p_write throws, p stays on the list.
                    removeFromDirtyList(p);
                    again = true;
                }
            }
        }
    }

    void commit_cleanup() {
        endTransaction(0);
    }

    /**
     * Objects created in the aborted transaction are made dead and the other moved objects get
     * back a persistor for their original id.
     */
    void abort_cleanup() {
        endTransaction(1);
    }

    private void endTransaction(int reason) {
        // Dirty entries are dropped unwritten, at commit and at abort alike.
        dirty.clear();
        dirtyCount = 0;
        if (reason == 1) {
            // moved is emptied before moveBack runs, because moveBack calls provideObj, which
            // would otherwise redirect the original id straight back to the moved one.
            Vector moves = moved;
            moved = new Vector();
            for (Enumeration e = moves.elements(); e.hasMoreElements();)
                moveBack((MovedIds) e.nextElement());
            // New objects are made dead after the moves are undone; moveBack skips them for that
            // reason.
            killAll(snapshot(newObjects.elements()));
            // Objects read as values in the aborted transaction are forgotten.
            clearSpecialReferences();
        }
        moved.removeAllElements();
        newObjects.clear();
        // The cache is dropped only after a commit and only with the session's flush-after-commit
        // setting.
        boolean drop = reason == 0 && session.getFlushCacheAfterCommit();
        for (Enumeration e = cached().elements(); e.hasMoreElements();) {
            ooObjPersistor p = (ooObjPersistor) e.nextElement();
            if (reason == 0)
                p.commit_cleanup();
            else
                p.abort_cleanup();
            // Persistors are also made dead only when both the drop and the deaden-after-commit
            // settings hold.
            if (drop && session.getDeadenObjectsAfterCommit())
                p.p_makeDead();
        }
        if (drop)
            objects.clear();
        // The list is copied and cleared before the hooks run, so entries a hook adds stay for the
        // next transaction end.
        Vector deactivate = snapshot(deactivateList.elements());
        deactivateList.clear();
        // Every hook runs; the first failure is kept and thrown after the loop, later ones are
        // discarded.
        RuntimeException failure = null;
        for (Enumeration e = deactivate.elements(); e.hasMoreElements();) {
            try {
                ((ooObjPersistor) e.nextElement()).p_deactivate(reason);
            } catch (UserCodeUnexpectedException x) {
                if (failure == null)
                    failure = x.getSpecificRuntimeException();
            }
        }
        if (failure != null)
            throw failure;
    }

    private void moveBack(MovedIds m) {
        // Nothing is restored for a persistor that is gone, dead, without a target, or new in this
        // transaction.
        ooObjPersistor p = (ooObjPersistor) objects.remove(m.getMovedId());
        if (p == null || p.isDead() || p.getRawTarget() == null || newObjects.contains(p))
            return;
        // A fresh persistor for the original id takes the target, and an ooObj target is pointed
        // back at it.
        ooObjPersistor back = provideObj(m.getOriginalId());
        back.setTarget(p.getRawTarget());
        if (p.getRawTarget() instanceof com.dorvevik.db.app.ooObj)
            ((com.dorvevik.db.app.ooObj) p.getRawTarget()).setPersistor(back);
        // The moved persistor is left dead with a dead target, so stale references to it cannot
        // reach the object.
        p.setTarget(DeadObjTarget.dead());
        p.setObjStateDead();
    }

    /**
     * After a checkpoint the containers take their new versions; with downgrade 1 the objects
     * lost their locks and are read again.
     */
    void checkpoint_cleanup(int downgrade) {
        // New and moved objects become ordinary after a checkpoint; dirty entries are kept.
        newObjects.clear();
        moved.removeAllElements();
        for (Enumeration e = cached().elements(); e.hasMoreElements();) {
            ooObjPersistor p = (ooObjPersistor) e.nextElement();
            // Containers are cleaned up at every checkpoint, other objects only when downgrade is
            // 1.
            if (p.isContainer() || downgrade == 1)
                p.commit_cleanup();
        }
    }

    void terminate() {
        // Pooled handles are deactivated from a copy before the pool and the other tables are
        // emptied.
        for (Enumeration e = snapshot(classObjectPool.elements()).elements(); e.hasMoreElements();)
            ((ASJPersistor) e.nextElement()).deactivate();
        classObjectPool.clear();
        objects.clear();
        databases.clear();
        partitions.clear();
        dirty.clear();
        dirtyCount = 0;
        newObjects.clear();
        deactivateList.clear();
        moved.removeAllElements();
        clearSpecialReferences();
        transientLinks.clear();
        // All four relationship manager tables are cleared.
        for (int i = 0; i < relManagers.length; i++)
            relManagers[i].clear();
        metaObjects.clear();
        sessionData.clear();
    }

    // ------------------------------------------------------------------
    // Values read with objects
    // ------------------------------------------------------------------

    /**
     * With unique intern objects on the connection, the object already read for id is returned
     * in place of obj.
     */
    Object internObject(Object obj, long id) {
        // The setting is read from the current connection persistor on each call.
        if (ConnectionPersistor.currentPersistor().getUniqueInternObjects()) {
            Object known = interned.get(id);
            if (known != null)
                return known;
        }
        // Without the setting, or with no earlier object for id, obj becomes the object for id in
        // both directions.
        interned.put(id, obj);
        internedIds.put(obj, id);
        return obj;
    }

    /**
     * cls is the element type of the array stored under id.
     */
    Object provideArrayObject(long id, Class cls, int length) {
        // The new array is interned, so with unique interning the array read earlier for id may
        // come back instead.
        return internObject(Array.newInstance(cls, length), id);
    }

    Object provideArrayObject(long id, Class cls, int[] dimensions) {
        return internObject(Array.newInstance(cls, dimensions), id);
    }

    /**
     * Whether the arrays at each depth from level (1 for array itself) down to dim all have the
     * length of the first array at that depth.
     */
    boolean isArrayRectangular(Object array, int dim, int level) {
        // Lengths are recorded from index level - 1 on; entries before that stay 0 and are not
        // read.
        int[] shape = new int[dim];
        Object a = array;
        // Example: level 1, dim 2 and {{1,2},{3,4}} give shape {2,2} and true; {{1,2},{3}} gives
        // false because the second row has length 1.
        for (int d = level - 1; d < dim && a != null; d++) {
            shape[d] = Array.getLength(a);
            // The descent follows element 0 and stops at an empty array or the last depth.
            a = shape[d] > 0 && d + 1 < dim ? Array.get(a, 0) : null;
        }
        return hasShape(array, shape, level - 1);
    }

    private static boolean hasShape(Object array, int[] shape, int depth) {
        // A null sub-array at a checked depth makes the array not rectangular.
        if (array == null || Array.getLength(array) != shape[depth])
            return false;
        if (depth + 1 < shape.length)
            for (int i = 0; i < shape[depth]; i++)
                if (!hasShape(Array.get(array, i), shape, depth + 1))
                    return false;
        return true;
    }

    /**
     * Deletes the stored object that obj was read from.
     */
    void deleteReference(Object obj) {
        // EntryNotFoundValue is the table's answer for an object not read in this session.
        long id = internedIds.remove(obj);
        if (id == WeakKeyIdentityLongPrimitiveValueHashtable.EntryNotFoundValue)
            throw new ObjyRuntimeException("object was not read in this session");
        interned.remove(id);
        // Both tables forget the object before the stored object is deleted by id.
        connection().ooObj_delete(id);
    }

    void dropCachedReference(Object obj) {
        long id = internedIds.remove(obj);
        // An object not read in this session is ignored here instead of raising an error.
        if (id != WeakKeyIdentityLongPrimitiveValueHashtable.EntryNotFoundValue)
            interned.remove(id);
    }

    /**
     * newObj takes the place of oldObj for the stored object oldObj was read from.
     */
    void moveReference(Object oldObj, Object newObj) {
        long id = internedIds.remove(oldObj);
        if (id == WeakKeyIdentityLongPrimitiveValueHashtable.EntryNotFoundValue)
            throw new ObjyRuntimeException("object was not read in this session");
        // The id keeps pointing at the stored object; only the Java object standing for it
        // changes.
        internedIds.put(newObj, id);
        interned.put(id, newObj);
    }

    void clearSpecialReferences() {
        interned.clear();
        internedIds.clear();
    }

    /**
     * Called while an object is written, for a reference to a transient object: the cluster
     * strategy places it near the referencing object.
     */
    long provideConnectionIdForObject(Object obj, long nearId, ooObjPersistor parent) {
        // The class is checked before the cast to Persistent.
        session.assertPersistentClass(obj);
        Persistent p = (Persistent) obj;
        if (p.getPersistor() == null) {
            // The referencing object is the parent's target when given, otherwise the object under
            // nearId.
            Object near = parent != null ? parent.getTarget() : provideObjOrCont(nearId).getTarget();
            session.requestCluster(near, session.clusterReason(0), p);
            // The cluster strategy had its chance; if obj is still transient the write cannot
            // refer to it.
            if (p.getPersistor() == null)
                throw new ObjectNotPersistentException("Cluster strategy by reference did not make object persistent.");
        }
        return p.getPersistor().connectionId();
    }

    // ------------------------------------------------------------------
    // Transient relationships
    // ------------------------------------------------------------------

    /**
     * The returned link is held by the relationship's transient manager; the session keeps it
     * only as long as that does.
     */
    Object markTransientRelationship(Persistent owner, Object borrower, int assocNum) {
        // The link array is also the key used to remove it; lookups compare owner and borrower by
        // identity.
        Object[] link = { owner, borrower, Integer.valueOf(assocNum) };
        transientLinks.addElement(link);
        return link;
    }

    void unMarkTransientRelationship(Persistent owner, Object borrower, int assocNum) {
        // Removes at most the first matching link.
        Object[] link = transientLink(owner, borrower, assocNum);
        if (link != null)
            transientLinks.remove(link);
    }

    boolean existingTransientRelationship(Persistent owner, Object borrower, int assocNum) {
        return transientLink(owner, borrower, assocNum) != null;
    }

    /**
     * Makes both ends of every transient link persistent near parent.
     */
    void persistTransientRelationships(Object parent, com.dorvevik.db.app.ClusterReason reason) {
        persistTransientLinks(parent, reason);
    }

    /**
     * Without near, only the transient end of a link whose other end is persistent is clustered,
     * near that end.
     */
    private void persistTransientLinks(Object near, com.dorvevik.db.app.ClusterReason reason) {
        // A copy is walked, since links are removed inside the loop.
        for (Enumeration e = snapshot(transientLinks.elements()).elements(); e.hasMoreElements();) {
            Object[] link = (Object[]) e.nextElement();
            // i 0 is the owner end and i 1 the borrower end; each is tried in turn.
            for (int i = 0; i < 2; i++) {
                Object other = link[1 - i];
                // Example: without near, a persistent owner and a transient borrower cluster the
                // borrower near the owner; two transient ends cluster nothing and the link stays.
                if (isTransient(link[i]) && (near != null || !isTransient(other)))
                    session.requestCluster(near != null ? near : other, reason, link[i], true);
            }
            // A link leaves the set only once both ends are persistent.
            if (!isTransient(link[0]) && !isTransient(link[1]))
                transientLinks.remove(link);
        }
    }

    private Object[] transientLink(Object owner, Object borrower, int assocNum) {
        // Linear search over a copy of the set.
        for (Enumeration e = snapshot(transientLinks.elements()).elements(); e.hasMoreElements();) {
            Object[] link = (Object[]) e.nextElement();
            if (link[0] == owner && link[1] == borrower && ((Integer) link[2]).intValue() == assocNum)
                return link;
        }
        return null;
    }

    private static boolean isTransient(Object o) {
        // An end that is not Persistent never counts as transient.
        return o instanceof Persistent && ((Persistent) o).getPersistor() == null;
    }

    // ------------------------------------------------------------------
    // Relationship managers, one per relation map
    // ------------------------------------------------------------------

    PToOneRelationshipManager provideToOneManager(boolean bidirectional, long relationMap, PooObj owner) {
        // One manager per relation map; bidirectional and owner matter only when the manager is
        // first created.
        PToOneRelationshipManager m = (PToOneRelationshipManager) relManagers[0].get(relationMap);
        if (m == null)
            relManagers[0].put(relationMap, m = new ToOneRelationshipManager(bidirectional, relationMap, owner));
        return m;
    }

    PToOneRelationshipManager provideToOneInlineManager(boolean bidirectional, long relationMap, PooObj owner) {
        PToOneRelationshipManager m = (PToOneRelationshipManager) relManagers[1].get(relationMap);
        if (m == null)
            relManagers[1].put(relationMap, m = new ToOneRelationshipInlineManager(bidirectional, relationMap, owner));
        return m;
    }

    PToManyRelationshipManager provideToManyManager(boolean bidirectional, long relationMap, PooObj owner) {
        PToManyRelationshipManager m = (PToManyRelationshipManager) relManagers[2].get(relationMap);
        if (m == null)
            relManagers[2].put(relationMap, m = new ToManyRelationshipManager(bidirectional, relationMap, (ooObjPersistor) owner));
        return m;
    }

    PToManyRelationshipManager provideToManyInlineManager(boolean bidirectional, long relationMap, PooObj owner) {
        PToManyRelationshipManager m = (PToManyRelationshipManager) relManagers[3].get(relationMap);
        if (m == null)
            relManagers[3].put(relationMap, m = new ToManyRelationshipInlineManager(bidirectional, relationMap, (ooObjPersistor) owner));
        return m;
    }

    void dropCachedRelManagers(long[] relationMaps) {
        // A relation map is dropped from all four tables.
        for (int i = 0; i < relManagers.length; i++)
            for (int j = 0; j < relationMaps.length; j++)
                relManagers[i].remove(relationMaps[j]);
    }

    // ------------------------------------------------------------------
    // Session data
    // ------------------------------------------------------------------

    SessionData getSessionData(String key) {
        SessionData data = (SessionData) sessionData.get(key);
        // A missing key raises ooSessionDataNotFound instead of returning null.
        if (data == null)
            throw new ooSessionDataNotFound("No session data for key " + key);
        return data;
    }

    void setSessionData(String key, SessionData data) {
        if (data == null)
            sessionData.remove(key);
        else
            sessionData.put(key, data);
    }

    // ------------------------------------------------------------------
    // Active schema handles
    // ------------------------------------------------------------------

    void addToAsjPool(Class_Object_persistor p) {
        // Added first, then trimmed, so the new handle survives unless the limit is below one.
        classObjectPool.addElement(p);
        trimClassObjectPool();
    }

    void setClassObjectPoolSize(int size) {
        classObjectPoolSize = size;
        // Shrinking the limit trims the pool at once.
        trimClassObjectPool();
    }

    int getClassObjectPoolSize() {
        return classObjectPoolSize;
    }

    private void trimClassObjectPool() {
        classObjectPool.compact();
        while (classObjectPool.size() > classObjectPoolSize) {
            // The first element counts as the oldest; a null element ends the trim.
            Object oldest = classObjectPool.elements().nextElement();
            if (oldest == null)
                break;
            // Removed from the pool before being deactivated.
            classObjectPool.removeElement(oldest);
            ((ASJPersistor) oldest).deactivate();
        }
    }

    Class_Object_persistor provide_Class_Object(long id) {
        Class_Object_persistor p = new Class_Object_persistor(session, id);
        // Target and persistor refer to each other; the handle is then pooled.
        p.setTarget(new Class_Object(p));
        addToAsjPool(p);
        return p;
    }

    /**
     * Meta objects are kept by id; the persistor and target classes are named after the kind
     * the kernel reports.
     */
    d_Meta_Object_persistor provide_d_Meta_Object(long id) {
        d_Meta_Object_persistor p = (d_Meta_Object_persistor) metaObjects.get(id);
        if (p == null) {
            // Example: a public int constant Foo_t equal to the kind gives persistor class
            // com.dorvevik.pm.asapp.Foo_persistor and target com.dorvevik.as.app.Foo.
            String name = kindName(d_Meta_Object_persistor.class, connection().d_Meta_Object_asType(id));
            p = (d_Meta_Object_persistor) construct("com.dorvevik.pm.asapp." + name + "_persistor", id);
            p.setTarget(wrap("com.dorvevik.as.app." + name, p));
            // Cached only after both the persistor and its target have been built.
            metaObjects.put(id, p);
        }
        return p;
    }

    asIterator_persistor provide_asIterator(long id) {
        // The suffix case is changed before the class names are formed.
        String name = kindName(asIterator_persistor.class, connection().asIterator_asType(id)).replace("_iterator", "_Iterator");
        asIterator_persistor p = (asIterator_persistor) construct("com.dorvevik.pm.asapp." + name + "_persistor", id);
        p.setTarget(wrap("com.dorvevik.as.app." + name, p));
        return p;
    }

    /**
     * A code without its own exception class gets a bare persistor and no target.
     */
    asException_persistor provide_asException(long id) {
        // Example: code 15551 gives index 0 and the first name; a code outside the table gives
        // "-".
        int index = connection().asException_code(id) - 15551;
        String name = index >= 0 && index < AS_EXCEPTIONS.length ? AS_EXCEPTIONS[index] : "-";
        if (name.equals("-"))
            return new asException_persistor(session, id) {};
        asException_persistor p = (asException_persistor) construct("com.dorvevik.pm.asexcep." + name + "_persistor", id);
        // Exception targets live in com.dorvevik.as, not in com.dorvevik.as.app.
        p.setTarget(wrap("com.dorvevik.as." + name, p));
        return p;
    }

    Relationship_Object_persistor provide_Relationship_Object(long id) {
        Relationship_Object_persistor p = new Relationship_Object_persistor(session, id, null);
        p.setTarget(new Relationship_Object(p));
        return p;
    }

    VArray_Object_persistor provide_VArray_Object(long id) {
        // The -1 and null are passed on as the persistor expects for a handle read by id.
        VArray_Object_persistor p = new VArray_Object_persistor(session, id, null, -1);
        p.setTarget(new VArray_Object(p));
        return p;
    }

    String_Value_persistor provide_String_Value(long id) {
        String_Value_persistor p = new String_Value_persistor(session, id, null, -1);
        p.setTarget(new String_Value(p));
        return p;
    }

    Optimized_String_Value_persistor provide_Optimized_String_Value(long id) {
        Optimized_String_Value_persistor p = new Optimized_String_Value_persistor(session, id);
        p.setTarget(new Optimized_String_Value(p));
        return p;
    }

    d_Inheritance_persistor provide_d_Inheritance(long id) {
        d_Inheritance_persistor p = new d_Inheritance_persistor(session, id);
        p.setTarget(new d_Inheritance(p));
        return p;
    }

    /**
     * The name of the int constant of c equal to kind, without its "_t" suffix.
     */
    private static String kindName(Class c, int kind) {
        // getFields lists public fields only, inherited ones included.
        Field[] fields = c.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                // getInt(null) reads a static value; the two-character "_t" suffix is cut from the
                // returned name.
                if (fields[i].getType() == int.class && fields[i].getName().endsWith("_t") && fields[i].getInt(null) == kind)
                    return fields[i].getName().substring(0, fields[i].getName().length() - 2);
            } catch (IllegalAccessException e) {
                // public constants are always readable
            }
        }
        // No matching constant means the kernel reported a kind this code has no class for.
        throw new ObjyRuntimeException("unknown active schema kind " + kind + " for " + c.getName());
    }

    private Object construct(String className, long id) {
        // The persistor classes are found by name and must have a (SessionPersistor, long)
        // constructor.
        return newInstance(className, new Class[] { SessionPersistor.class, long.class }, new Object[] { session, Long.valueOf(id) });
    }

    private Object wrap(String className, Object persistor) {
        // The constructor is looked up for the exact runtime class of the persistor.
        return newInstance(className, new Class[] { persistor.getClass() }, new Object[] { persistor });
    }

    private static Object newInstance(String className, Class[] types, Object[] args) {
        try {
            Constructor k = Class.forName(className).getDeclaredConstructor(types);
            // Allows non-public constructors to be called.
            k.setAccessible(true);
            return k.newInstance(args);
        } catch (InvocationTargetException e) {
            // Runtime exceptions from the constructor pass through unchanged; other causes are
            // wrapped with their text.
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new ObjyRuntimeException(String.valueOf(e.getCause()));
        } catch (ReflectiveOperationException e) {
            // Missing class, constructor or access, or an abstract class, end here.
            throw new ObjyRuntimeException("cannot create " + className + ": " + e);
        }
    }

    // ------------------------------------------------------------------
    // Diagnostics
    // ------------------------------------------------------------------

    /**
     * Prints the cached objects, those of one container when containerId is not 0.
     */
    void dumpObjsAndConts(String where, long containerId) {
        PrintStream out = session.getOut();
        out.println("-- " + where);
        // Container 0 lists the whole cache; otherwise the container itself is left out by
        // cachedIn.
        Vector list = containerId == 0 ? cached() : cachedIn(containerId, false);
        for (Enumeration e = list.elements(); e.hasMoreElements();) {
            ooObjPersistor p = (ooObjPersistor) e.nextElement();
            out.println(p.getClass().getName() + " " + p.connectionId() + (p.isModified() ? " modified" : "")
                    + (p.isFetchRequired() ? " fetch-required" : ""));
        }
    }

    void printCountsForAllTables() {
        // The object count is the size of the non-null copy; the other counts are table sizes.
        session.getOut().println("objects " + cached().size() + ", databases " + databases.size() + ", partitions "
                + partitions.size() + ", dirty " + dirtyCount + ", new " + newObjects.size() + ", moved " + moved.size()
                + ", interned " + interned.size() + ", meta objects " + metaObjects.size());
    }

    void test_printAllTables() {
        printCountsForAllTables();
        dumpObjsAndConts("objects", 0);
        PrintStream out = session.getOut();
        // Only the keys of databases and partitions are printed.
        for (Enumeration e = databases.keys(); e.hasMoreElements();)
            out.println("database " + e.nextElement());
        for (Enumeration e = partitions.keys(); e.hasMoreElements();)
            out.println("partition " + e.nextElement());
    }
}
