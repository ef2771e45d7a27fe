/*
 * Maps Java classes and database schema shape numbers to PersistentClassInfo records, caching them
 * in two tables that are seeded with builtin types when the object is built. A lookup that misses
 * the caches opens a schema transaction, runs four processing phases to build or evolve the class,
 * then publishes new and changed classes to the runtime schema and commits; on failure it aborts
 * and rolls those lists back. Every OtiClassRef obtained through the tracked getters must be
 * closed through deleteTrackedClassRef, and the running count must be zero before the schema
 * closes. When a session allows unregisterable types, shapes whose Java class cannot be loaded are
 * served by a concrete superclass's info, or by the ooContObj or ooObj builtin, and remembered for
 * later calls.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.JavaClassNotFoundException;
import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjyError;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.PSession;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.ConnectionPersistor;
import com.dorvevik.pm.ExternalInterface;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.SchemaSessionPersistor;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiClassRef;
import com.dorvevik.pm.tmi.OtiExtension;
import com.dorvevik.pm.tmi.OtiMember;
import com.dorvevik.pm.tmi.OtiSchemaRef;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.util.LongKeyHashtable;

import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class SchemaManager extends SMBasic {
	/**
	 * Gives access to the output and error streams, the log setting and the non-session
	 * connection; native schema calls go through connection(), which uses the schema session
	 * instead.
	 */
	ConnectionPersistor connection;
	/**
	 * Set by setRequestingSession before schema work and cleared by provideInfo and
	 * restoreSessionThreadRelationships, so it only holds a value during one request.
	 */
	private PSession requestingSession;
	private boolean deploymentMode = false;
	/**
	 * While true, openSchemaForRead and closeSchema skip their own begin and commit, so one outer
	 * transaction in registerAllClasses covers every class.
	 */
	private boolean registerAllClasses = false;
	/**
	 * Keyed by shape number and filled only through registerShape; several Java classes sharing a
	 * shape leave the last one added.
	 */
	private LongKeyHashtable shapeNumberToPinfo = new LongKeyHashtable(11);
	private Hashtable classToPinfo = new Hashtable(11);
	/**
	 * Shape numbers already known to be served by the ooObj builtin (1001) because their Java
	 * class could not be used.
	 */
	private Vector<java.lang.Long> unregisterableooObjShapeNumbers = new Vector<java.lang.Long>(11);
	/**
	 * Shape numbers already known to be served by the ooContObj builtin (1002).
	 */
	private Vector<java.lang.Long> unregisterableooContObjShapeNumbers = new Vector<java.lang.Long>(11);
	/**
	 * Maps a shape number whose Java class is missing to the shape of a loadable, non-abstract
	 * superclass that stands in for it.
	 */
	private HashMap<java.lang.Long, java.lang.Long> unAvailableOFJClassesShapeNumbers = new HashMap<java.lang.Long, java.lang.Long>(11);
	/**
	 * Classes created in the current schema transaction, keyed by class number; published by
	 * closeSchema or undone by abortSchema.
	 */
	private LongKeyHashtable newClasses = new LongKeyHashtable(11);
	private LongKeyHashtable changedClasses = new LongKeyHashtable(11);
	/**
	 * Native list handles; -1 means not yet created. They are created lazily by the matching
	 * accessor methods and freed by close.
	 */
	private long schemaUpdateList = -1;
	private long schemaNewClassList = -1;
	private SchemaSessionPersistor session;
	private SchemaPolicy schemaPolicy = new SchemaPolicy(this);
	private OtiSchemaRef schema;
	private OtiExtension otiExt;
	private String schemaClassMismatchDescription;
	/**
	 * Incremented by each tracked getter and decremented by deleteTrackedClassRef; a nonzero value
	 * at the end of a transaction raises ObjySchemaException.
	 */
	private int trackedOtiClassRefCount = 0;
	/**
	 * Used only in SM debug mode, to catch a class ref being closed twice.
	 */
	private java.util.Vector deletedClassRefs = new java.util.Vector();
	/**
	 * Static, so the loader is shared by every SchemaManager in the process.
	 */
	private static ClassLoader userClassLoader = null;
	/**
	 * Static flag that ensures TMI types are loaded only on the first schema open in the process.
	 */
	private static boolean firstSMOpen = true;
	/**
	 * Non-null only while the three-argument registerClass runs, so phase code can read it through
	 * ooReferenceMap().
	 */
	private HashMap ooReferenceMap;

	public SchemaManager(ConnectionPersistor conn, SchemaSessionPersistor session) {
		this.connection = conn;
		this.session = session;
		// open for update
		this.session.setOpenMode(2);
		// The extension is bound to the schema session, so it must be made after the session field
		// is set.
		otiExt = new OtiExtension(this.session);
		// Builtin infos are seeded first, so lookups of shapes 1001 and 1002 in the fallback paths
		// always hit the cache.
		initInstanceTables();
	}

	public SchemaPolicy getSchemaPolicy() {
		return schemaPolicy;
	}

	public void setDeploymentMode(boolean deploymentMode) {
		this.deploymentMode = deploymentMode;
	}

	public boolean isDeploymentMode() {
		return deploymentMode;
	}

	public void setSchemaClassMismatchDescription(String classMismatchDescription) {
		schemaClassMismatchDescription = classMismatchDescription;
	}

	public String getSchemaClassMismatchDescription() {
		return schemaClassMismatchDescription;
	}

	/**
	 * Drops every non-builtin info and returns the dropped infos; builtin infos stay registered.
	 */
	public Vector dropAllUserClasses() {
		Enumeration elements;
		PersistentClassInfo outgoingPinfo;
		Vector classOfDroppedItems = new Vector(3);
		String droppingClassName;
		for (elements = classToPinfo.elements(); elements.hasMoreElements();) {
			outgoingPinfo = (PersistentClassInfo) elements.nextElement();
			if (!outgoingPinfo.isBuiltin()) {
				droppingClassName = outgoingPinfo.getPackageQualifiedClassName();
				classOfDroppedItems.addElement(outgoingPinfo);
				dropPersistentInfo(outgoingPinfo);
				inform("SM: dropped class \"" + droppingClassName + "\"");
			}
		}
		return classOfDroppedItems;
	}

	/**
	 * Resolves the name through NonSessionConnection first, so messages use the resolved class's
	 * actual name; an unloadable or uncached class raises ObjySchemaException.
	 */
	public Vector dropClass(String className) throws ObjySchemaException {
		Enumeration elements;
		PersistentClassInfo outgoingPinfo = null;

		Class javaClass = null;
		try {
			javaClass = NonSessionConnection.findClass(className);
		} catch (JavaClassNotFoundException e) {
			throw new ObjySchemaException("Unable to drop class \"" + className + "\" because it is not currently registered");
		}
		String actualClassName = javaClass.getName();
		outgoingPinfo = getInfoFromTableOrNull(javaClass);
		if (outgoingPinfo == null) {
			throw new ObjySchemaException("Unable to drop class \"" + actualClassName + "\" because it is not currently registered");
		}
		// Related infos are collected before the drop, but only the named class's info is removed
		// here; the rest are only listed in debug output and returned.
		Vector classOfDroppedItems = allRelatedPersistentInfos(outgoingPinfo);
		dropPersistentInfo(outgoingPinfo);
		inform("SM: dropped class \"" + actualClassName + "\"");
		for (elements = classOfDroppedItems.elements(); elements.hasMoreElements();) {
			outgoingPinfo = (PersistentClassInfo) elements.nextElement();
			out("  dropping " + outgoingPinfo.getPackageQualifiedClassName());
		}

		return classOfDroppedItems;
	}

	/**
	 * A class whose info is already cached returns immediately without opening a schema
	 * transaction.
	 */
	public void registerClass(String className, PSession requestingSession) throws JavaClassNotFoundException,
			NonPersistentClassException, ObjySchemaException {
		Class clazz = getAssertedPersistentClass(className);
		provideInfo(clazz, requestingSession);
	}

	public void registerClass(String className, PSession requestingSession, HashMap ooReferenceMap) throws JavaClassNotFoundException,
			NonPersistentClassException, ObjySchemaException {
		this.ooReferenceMap = ooReferenceMap;
		Class clazz = getAssertedPersistentClass(className);
		provideInfo(clazz, requestingSession);
		// Cleared after a successful registration so later lookups do not see this request's map.
		this.ooReferenceMap = null;
	}

	/**
	 * Reads the class count and names in a first transaction, commits, then registers every class
	 * inside a second transaction kept open by the registerAllClasses flag.
	 */
	public void registerAllClasses(boolean printClassNames, PSession requesting_session) {
		String qualifiedName;
		Class clazz = null;
		int n_classes;
		setRequestingSession(requesting_session);
		session.join();
		session.begin();
		n_classes = connection().SchemaManager_getNumberOfClasses();
		if (n_classes > 0) {
			String[] class_names = new String[n_classes];
			connection().SchemaManager_getListOfClasses(class_names);
			session.commit();
			registerAllClasses = true;
			session.begin();
			long classNumber = 0;
			for (int run = 0; run < n_classes; run++) {
				qualifiedName = qualifiedNameFor4(class_names[run]);
				try {
					clazz = getAssertedPersistentClass(qualifiedName);
					provideInfo(clazz, requesting_session);
					if (printClassNames) {
						connection.getOutStream().println(qualifiedName + " registered");
					}
				} catch (Exception e) {
					// Null here means the Java class itself could not be resolved, as opposed to a
					// failure inside provideInfo; only that case falls back to a superclass or to
					// the ooObj list.
					if (clazz == null) {
						classNumber = getClassNumberForClass(qualifiedName, session);
						if (!addToUnAvailableOFJClassesShapeNumbers(classNumber, qualifiedName, printClassNames)) {
							unregisterableooObjShapeNumbers.add(classNumber);
							if (printClassNames) {
								connection.getOutStream().println(qualifiedName + " not registered");
							}
						}
					}
				}
				// Reset each pass so the catch above cannot see the previous iteration's class.
				clazz = null;
			}
			registerAllClasses = false;
		}
		session.commit();
		// provideInfo clears requestingSession, so it is set again before
		// restoreSessionThreadRelationships decides whether to rejoin that session or leave.
		setRequestingSession(requesting_session);
		restoreSessionThreadRelationships();
	}

	/**
	 * Walks the superclass names in list order, skipping the last entry, and maps the shape to the
	 * first one that resolves to a non-abstract Java class; returns false when no superclass list
	 * exists or none qualifies.
	 */
	private boolean addToUnAvailableOFJClassesShapeNumbers(long shapeNumber, String qualifiedName, boolean printClassNames) {
		long[] superClassShapes = connection().SchemaManager_getAllSuperClassShapes(shapeNumber);
		if (superClassShapes == null) {
			return false;
		}
		String[] superClassList = connection().SchemaManager_getSuperClassNamesListFromClassHierarchy(shapeNumber, superClassShapes.length);
		Class clazz = null;
		boolean rv = false;
		for (int run = 0; run < superClassList.length - 1; run++) {
			try {
				clazz = getAssertedPersistentClass(qualifiedNameFor4(superClassList[run]));
			} catch (JavaClassNotFoundException e) {
			} catch (NoClassDefFoundError err) {
			}
			if (clazz != null && !Modifier.isAbstract(clazz.getModifiers())) {
				unAvailableOFJClassesShapeNumbers.put(shapeNumber, superClassShapes[run]);
				if (printClassNames) {
					connection.getOutStream().println(qualifiedName + " registered as " + superClassList[run]);
				}
				rv = true;
				break;
			}
		}
		return rv;
	}

	public void setSchemaClassName(String className, String desiredSchemaClassName) throws JavaClassNotFoundException,
			NonPersistentClassException, ObjySchemaException {
		Class clazz = getAssertedPersistentClass(className);
		String qualifiedSchemaName = normalizeSchemaClassName(desiredSchemaClassName);
		// Each '#' in the normalized name becomes '_' in the stored schema name; the normalized
		// form is still passed on as the qualified schema name.
		String schemaClassName = qualifiedSchemaName.replace('#', '_');
		Enumeration enumeration;
		PersistentClassInfo pinfo;
		String javaClassName = clazz.getName();
		// Rejects the change if another Java class already uses the schema name, or if this Java
		// class is already registered under a different schema name.
		for (enumeration = classToPinfo.elements(); enumeration.hasMoreElements();) {
			pinfo = (PersistentClassInfo) enumeration.nextElement();
			if (schemaClassName.equals(pinfo.getSchemaClassName()) && !className.equals(pinfo.getPackageQualifiedClassName())) {
				throw new ObjySchemaException("Schema class name " + schemaClassName + " is already used for "
						+ pinfo.getPackageQualifiedClassName());
			} else if (javaClassName.equals(pinfo.getPackageQualifiedClassName()) && !schemaClassName.equals(pinfo.getSchemaClassName())) {
				throw new ObjySchemaException("Java class " + javaClassName + " is already registered as " + pinfo.getSchemaClassName());
			}
		}
		updateSchemaNameMapping(javaClassName, schemaClassName, qualifiedSchemaName);
	}

	/**
	 * Returns the shape number of the named schema class, or 0 when the lookup throws
	 * ObjyRuntimeException; the ref is closed in finally so the tracked count stays balanced.
	 */
	public long getClassNumberForClass(String className, PSession requesting_session) {
		setRequestingSession(requesting_session);
		OtiClassRef classRef = null;
		long number = 0;
		openSchemaForRead();
		try {
			classRef = getTrackedClassRef(className, 1);
			number = classRef.shapeNumber();
		} catch (ObjyRuntimeException e) {
		} finally {
			if (classRef != null)
				deleteTrackedClassRef(classRef);
			closeSchema();
		}
		return number;
	}

	public void setUserClassLoader(ClassLoader cl) {
		userClassLoader = cl;
	}

	public ClassLoader getUserClassLoader() {
		return userClassLoader;
	}

	private PersistentClassInfo beginPhaseProcessing(String schemaClassName) {
		SMClasses smClassDescriptors;

		PhaseI phaseI = new PhaseI(this);
		out("*************** Phase I *****************");
		smClassDescriptors = phaseI.getSMClasses(schemaClassName);

		PhaseII phaseII = new PhaseII(this);
		out("*************** Phase II ****************");
		phaseII.processClassesForEvolution(smClassDescriptors);

		smClassDescriptors.report();

		PhaseIII phaseIII = new PhaseIII(this);
		out("*************** Phase III ***************");
		phaseIII.provideClassRefsAndInfosForClassList(smClassDescriptors);

		PhaseIV phaseIV = new PhaseIV(this);
		out("*************** Phase IV ****************");
		phaseIV.populateClassRefsFieldsForNewAndEvolvedClasses(smClassDescriptors);

		// Every ref opened during the phases must have been closed by now.
		if (trackedOtiClassRefCount != 0)
			throw new ObjySchemaException("Schema Error.  Closed classRef count: " + trackedOtiClassRefCount);
		if (schema.hasAnyOpenClassRefs())
			throw new ObjySchemaException("Schema Error.  SchemaRef still has some unclosed refs");

		out("********* End Phase Processing **********");

		return getInfoFromTableOrNull(schemaClassName);
	}

	public PersistentClassInfo providePersistentClassInfo(long shapeNumber, PSession requesting_session) {
		// provideInfo(long) reads the session's unregisterable-types setting, so the requesting
		// session has to be set first.
		setRequestingSession(requesting_session);
		return provideInfo(shapeNumber);
	}

	public PersistentClassInfo providePersistentClassInfo(Class javaClass, PSession requestingSession) {
		return provideInfo(javaClass, requestingSession);
	}

	public PersistentClassInfo providePersistentClassInfo(String className, PSession session) {
		try {
			return provideInfo(getAssertedPersistentClass(className), session);
		} catch (JavaClassNotFoundException e) {
			// With unregisterable types allowed, an unloadable class is served by the ooObj
			// builtin info.
			if (session.getAllowUnregisterableTypes())
				return provideInfo(ooObj.class, session);
			else
				throw e;
		}
	}

	PersistentClassInfo getInfoFromTableOrNull(Class javaClass) {
		return (PersistentClassInfo) classToPinfo.get(javaClass);
	}

	PersistentClassInfo getInfoFromTableOrNull(String className) {
		// A JavaClassNotFoundException from findClass propagates, which provideInfo(long) catches
		// to choose a fallback.
		return getInfoFromTableOrNull(NonSessionConnection.findClass(className));
	}

	private PersistentClassInfo getInfoFromTableOrNull(long shapeNumber) {
		return (PersistentClassInfo) shapeNumberToPinfo.get(shapeNumber);
	}

	/**
	 * Registers the info under both its shape number and its Java class before installing it.
	 */
	PersistentClassInfo addPersistentInfo(PersistentClassInfo pinfo) {
		registerShape(pinfo);
		classToPinfo.put(pinfo.getJavaClass(), pinfo);
		pinfo.install();
		return pinfo;
	}

	private PersistentClassInfo addBuiltinPersistentInfoWithMap(String javaClassName, String schemaClassName, long classNumber, long shapeNumber) {

		PersistentClassInfo pinfo = new PersistentClassInfo(this, javaClassName, schemaClassName, classNumber, shapeNumber, true);
		// Builtin infos survive dropAllUserClasses, and dropPersistentInfo keeps their schema name
		// mapping.
		pinfo.setBuiltin();
		return addPersistentInfo(pinfo);
	}

	PersistentClassInfo createPersistentClassInfo(OtiClassRef smClassRef, String javaClassName, String schemaClassName) {
		return new PersistentClassInfo(this, schemaClassName, javaClassName, smClassRef.classNumber(), smClassRef.shapeNumber());
	}

	/**
	 * Removes the info from both tables, from the Access cache and, for user classes, from the
	 * schema name mapping, then deinstalls it.
	 */
	void dropPersistentInfo(PersistentClassInfo pinfo) {
		shapeNumberToPinfo.remove(pinfo.getShapeNumber());
		classToPinfo.remove(pinfo.getJavaClass());
		if (!pinfo.isBuiltin()) {
			dropSchemaNameMapping(pinfo.getPackageQualifiedClassName());
		}
		Access.removeFromCache(pinfo.getJavaClass());
		pinfo.deinstall();
	}

	Vector allRelatedPersistentInfos(PersistentClassInfo pinfo) {
		return pinfo.allRelatedPersistentInfos();
	}

	public void close() {
		// Handles are reset to -1 after deletion, so a second close does not delete them again.
		if (schemaUpdateList != -1) {
			connection().SchemaManager_delete(schemaUpdateList);
			schemaUpdateList = -1;
		}
		if (schemaNewClassList != -1) {
			connection().SchemaManager_delete(schemaNewClassList);
			schemaNewClassList = -1;
		}
		p_close();
	}

	/**
	 * Synchronized so that two callers cannot interleave the open and close of the shared schema
	 * ref.
	 */
	public synchronized void loadSchema(PSession requestingSession) {
		setRequestingSession(requestingSession);
		openSchemaForRead();
		if (!connection().SchemaManager_loadSchema())
			warn("SM: could not load schema for new transaction");
		closeSchema();
	}

	void addToNewClasses(long rtSchemaClass, PersistentClassInfo pinfo) {
		// Keyed by class number, so a second add for the same class replaces the first.
		newClasses.put(pinfo.getClassNumber(), pinfo);
	}

	void addToChangedClasses(long rtSchemaClass, PersistentClassInfo pinfo) {
		changedClasses.put(pinfo.getClassNumber(), pinfo);
	}

	/**
	 * Needs an open schema ref when the class is not cached; the class counts as existing only
	 * when findClass returns a ref without throwing.
	 */
	boolean classExistsInSchema(Class javaClass) {
		if (getInfoFromTableOrNull(javaClass) != null)
			return true;

		String className = schemaNameFor(javaClass.getName());
		OtiClassRef classRef = null;
		try {
			classRef = getTrackedClassRef(className, 1);
		} catch (com.dorvevik.db.ObjyRuntimeException e) {
		} finally {
			if (classRef != null)
				deleteTrackedClassRef(classRef);
		}
		return (classRef != null);
	}

	void assertUserClass(Class clazz) {
		// Class numbers below 1000000 are treated as builtin; an unknown class returns 0 and is
		// rejected too, e.g. 1001 throws.
		if (getClassNumberForClass(clazz) < 1000000)
			throw new ObjyError("This is a system builtin type");
	}

	/**
	 * Returns the cached class number, else the schema's, else 0 when the lookup throws.
	 */
	long getClassNumberForClass(Class javaClass) {
		PersistentClassInfo pinfo = getInfoFromTableOrNull(javaClass);
		OtiClassRef classRef;
		long retVal = 0;

		if (pinfo != null) {
			return pinfo.getClassNumber();
		}

		String className = schemaNameFor(javaClass.getName());
		classRef = null;
		try {
			classRef = getTrackedClassRef(className, 1);
			retVal = classRef.classNumber();
		} catch (ObjyRuntimeException e) {
		} finally {
			if (classRef != null)
				deleteTrackedClassRef(classRef);
		}
		return retVal;
	}

	NonSessionConnection nonSessionConnection() {
		return connection.nonSessionConnection();
	}

	ExternalInterface connection() {
		return session.connection();
	}

	public HashMap ooReferenceMap() {
		return ooReferenceMap;
	}

	/*************************************************************************
	 * Here begins the private implementation stuff **
	 ************************************************************************/
	private PersistentClassInfo provideInfoFromSchema(String packageQualifiedClassName) {
		// Returns the cached info for the name, else runs full phase processing; the caller must
		// already have opened the schema.
		PersistentClassInfo pinfo;
		String qualifiedSchemaClassName = packageQualifiedClassName;
		pinfo = getInfoFromTableOrNull(packageQualifiedClassName);
		if (pinfo != null) {
			return pinfo;
		}
		pinfo = beginPhaseProcessing(qualifiedSchemaClassName);
		return pinfo;
	}

	private PersistentClassInfo provideInfoFromSchema(long shapeNumber) {
		OtiClassRef smClassRef = null;
		OtiClassRef classRef = null;
		PersistentClassInfo pinfo = null;

		pinfo = getInfoFromTableOrNull(shapeNumber);
		if (pinfo != null)
			return pinfo;
		try {
			smClassRef = getTrackedClassRefFromShape(shapeNumber);
			// The shape's ref is used only for its name; reopening by name with mode 1 gives the
			// ref whose shape is checked below.
			classRef = getTrackedClassRef(smClassRef.qualifiedName(), 1);
			deleteTrackedClassRef(smClassRef);
		} catch (ObjyRuntimeException e) {
			// Both refs are closed before the error is raised, keeping the tracked count balanced.
			if (smClassRef != null)
				deleteTrackedClassRef(smClassRef);
			if (classRef != null)
				deleteTrackedClassRef(classRef);
			throw new ObjySchemaException("System error - shape number " + shapeNumber + " does not exist in the schema.");
		}
		// Sync problem if pinfo is cached by shape but not by name
		// like java or schema multiple names to same shape number
		pinfo = getInfoFromTableOrNull(classRef.shapeNumber());
		String qualifiedName = classRef.qualifiedName();
		deleteTrackedClassRef(classRef);
		if (pinfo != null)
			return pinfo;
		// Falls through to name-based processing when neither shape is cached.
		return provideInfoFromSchema(qualifiedNameFor4(qualifiedName));
	}

	private PersistentClassInfo provideInfo(long shapeNumber) throws JavaClassNotFoundException, ObjySchemaException {
		PersistentClassInfo pinfo = null;
		pinfo = getInfoFromTableOrNull(shapeNumber);
		// Fallbacks recorded by earlier calls are tried first, so a known unloadable shape does
		// not reopen the schema.
		if (pinfo == null && requestingSession.getAllowUnregisterableTypes()) {
			if (isUnregisterableooObjShapeNumber(shapeNumber))
				pinfo = provideInfoFromSchema(1001L);
			else if (isUnregisterableooContObjShapeNumber(shapeNumber))
				pinfo = provideInfoFromSchema(1002L);
			else if (isOFJClassUnAvailableForShapeNumber(shapeNumber))
				pinfo = provideInfoFromSchema(getShapeNumberOfParentWithOFJClass(shapeNumber));
		}

		if (pinfo == null) {
			openSchemaForRead();
			try {
				pinfo = provideInfoFromSchema(shapeNumber);
			} catch (ObjyError e) {
				warn("SM WARNING: Schema Transaction ABORTED - " + e.getMessage());
				abortSchema();
				throw e;
			} catch (JavaClassNotFoundException e) {
				if (!requestingSession.getAllowUnregisterableTypes()) {
					warn("SM WARNING: Schema Transaction ABORTED - " + e.getMessage());
					abortSchema();
					throw e;
				} else {
					// Container-kind shapes become ooContObj; otherwise a concrete superclass is
					// tried, and ooObj is the last resort. Each choice is recorded for later
					// calls.
					if (connection().HasSessionPersistor_ooIsKindOf(shapeNumber, 1002)) {
						pinfo = provideInfoFromSchema(1002L);
						unregisterableooContObjShapeNumbers.add(shapeNumber);
					} else if (addToUnAvailableOFJClassesShapeNumbers(shapeNumber, null, false))
						pinfo = provideInfoFromSchema(getShapeNumberOfParentWithOFJClass(shapeNumber));
					else {
						pinfo = provideInfoFromSchema(1001L);
						unregisterableooObjShapeNumbers.add(shapeNumber);
					}
				}
			} catch (NoClassDefFoundError err) {
				if (!requestingSession.getAllowUnregisterableTypes()) {
					warn("SM WARNING: Schema Transaction ABORTED - " + err.getMessage());
					abortSchema();
					throw err;
				} else {
					if (connection().HasSessionPersistor_ooIsKindOf(shapeNumber, 1002)) {
						pinfo = provideInfoFromSchema(1002L);
						unregisterableooContObjShapeNumbers.add(shapeNumber);
					} else if (addToUnAvailableOFJClassesShapeNumbers(shapeNumber, null, false)) {
						pinfo = provideInfoFromSchema(getShapeNumberOfParentWithOFJClass(shapeNumber));
					} else {
						pinfo = provideInfoFromSchema(1001L);
						unregisterableooObjShapeNumbers.add(shapeNumber);
					}
				}
			} catch (NotSupportedSchemaClassException exception) {
				if (!requestingSession.getAllowUnregisterableTypes()) {
					warn("SM WARNING: Schema Transaction ABORTED - " + exception.getMessage());
					abortSchema();
					throw exception;
				} else {
					if (connection().HasSessionPersistor_ooIsKindOf(shapeNumber, 1002)) {
						pinfo = provideInfoFromSchema(1002L);
						unregisterableooContObjShapeNumbers.add(shapeNumber);
					} else {
						pinfo = provideInfoFromSchema(1001L);
						unregisterableooObjShapeNumbers.add(shapeNumber);
					}
				}
			} catch (ObjyRuntimeException e) {
				warn("SM WARNING: Schema Transaction ABORTED - " + e.getMessage());
				abortSchema();
				throw e;
			}
			if (trackedOtiClassRefCount != 0)
				throw new ObjySchemaException("Schema Error.  Closed classRef count: " + trackedOtiClassRefCount);
			closeSchema();
		}
		// Cleared on the normal return path so the next request must set its own session.
		requestingSession = null;
		return pinfo;
	}

	private boolean isUnregisterableooObjShapeNumber(long shapeNumber) {
		return (unregisterableooObjShapeNumbers.contains(shapeNumber));
	}

	private boolean isUnregisterableooContObjShapeNumber(long shapeNumber) {
		return (unregisterableooContObjShapeNumbers.contains(shapeNumber));
	}

	private boolean isOFJClassUnAvailableForShapeNumber(long shapeNumber) {
		return (unAvailableOFJClassesShapeNumbers.containsKey(shapeNumber));
	}

	private long getShapeNumberOfParentWithOFJClass(long shapeNumber) {
		// Unboxes the mapped value, so call it only after isOFJClassUnAvailableForShapeNumber
		// returned true.
		return unAvailableOFJClassesShapeNumbers.get(shapeNumber);
	}

	/**
	 * Forgets every recorded fallback, so the next lookups resolve those shapes again.
	 */
	public void clearUnregisterableShapeNumbers() {
		unregisterableooObjShapeNumbers.clear();
		unregisterableooContObjShapeNumbers.clear();
		unAvailableOFJClassesShapeNumbers.clear();
	}

	/**
	 * A cache hit returns before the requesting session is set or the schema is opened.
	 */
	private PersistentClassInfo provideInfo(Class javaClass, PSession requestingSession) throws ObjySchemaException {
		PersistentClassInfo pinfo = getInfoFromTableOrNull(javaClass);
		if (pinfo != null)
			return pinfo;
		setRequestingSession(requestingSession);
		openSchemaForRead();
		String packageNameQualifiedClassName = javaClass.getName();

		try {
			pinfo = provideInfoFromSchema(packageNameQualifiedClassName);
		} catch (NotSupportedSchemaClassException e) {
			// The wrapped specific exception is reported and rethrown in place of the wrapper.
			warn("SM WARNING: Schema Transaction ABORTED - " + e.getSpecificRuntimeException().getMessage());
			abortSchema();
			throw e.getSpecificRuntimeException();
		} catch (ObjyRuntimeException e) {
			warn("SM WARNING: Schema Transaction ABORTED - " + e.getMessage());
			abortSchema();
			throw e;
		}

		if (trackedOtiClassRefCount != 0)
			throw new ObjySchemaException("Schema Error.  Closed classRef count: " + trackedOtiClassRefCount);
		closeSchema();
		this.requestingSession = null;
		return pinfo;
	}

	private void toErrorStream(String message) {
		// Console output depends on the policy's verbose flag; file logging depends only on the
		// connection setting.
		if (schemaPolicy.verbose)
			connection.getErrStream().println(message);
	}

	private void toOutStream(String message) {
		if (schemaPolicy.verbose)
			connection.getOutStream().println(message);
	}

	private void logToFile(String message) {
		// Keeps the message about a log file that cannot be opened from being sent to that same
		// log.
		if (connection.getLogSchemaModifications() && message.endsWith("The schema log file cannot be opened."))
			return;
		if (connection.getLogSchemaModifications())
			connection().SchemaManager_logSchemaModification(message);
	}

	void inform(String message) {
		toOutStream(message);
		logToFile(message);
	}

	void warn(String message) {
		toErrorStream(message);
		logToFile(message);
	}

	/**
	 * Drops the ooObj, ooDBObj and ooAPObj infos if present, then terminates the schema session
	 * unless it already was terminated.
	 */
	private void p_close() {
		PersistentClassInfo pinfo;
		pinfo = getInfoFromTableOrNull(ooObj.class);
		if (pinfo != null)
			dropPersistentInfo(pinfo);
		pinfo = getInfoFromTableOrNull(ooDBObj.class);
		if (pinfo != null)
			dropPersistentInfo(pinfo);
		pinfo = getInfoFromTableOrNull(ooAPObj.class);
		if (pinfo != null)
			dropPersistentInfo(pinfo);
		if (!session.isTerminated())
			session.terminate();
	}

	private void setRequestingSession(PSession requestingSession) {
		// A null argument clears the field.
		if (requestingSession == null)
			this.requestingSession = null;
		// thread policy 1: use the session bound to the current thread
		else if (requestingSession.getThreadPolicy() == 1) {
			Session session = Session.getCurrent();
			this.requestingSession = (session == null ? null : session.persistor());
		} else
			this.requestingSession = requestingSession;
	}

	/**
	 * With no requesting session the schema session leaves the thread; otherwise the requesting
	 * session rejoins it and the field is cleared.
	 */
	private void restoreSessionThreadRelationships() {
		if (requestingSession == null)
			session.leave();
		else {
			requestingSession.join();
			requestingSession = null;
		}
	}

	private void registerShape(PersistentClassInfo pinfo) {
		shapeNumberToPinfo.put(pinfo.getShapeNumber(), pinfo);
	}

	private void openSchemaForRead() throws ObjySchemaException {
		if (!registerAllClasses) {
			session.join();
			session.begin();
		}
		// load tmi
		if (firstSMOpen) {
			loadTmiTypes(session.connection().SchemaManager_fdUsesNewCatalogs());
			firstSMOpen = false;
		}

		try {
			// Opens the whole schema ("*") in mode 1; a failure aborts the transaction and is
			// rethrown as ObjySchemaException.
			schema = new OtiSchemaRef(session, "*", 1);
		} catch (RuntimeException e) {
			abortSchema();
			throw new ObjySchemaException(e.getMessage());
		}
	}

	private void closeSchema() {
		// New classes are published before changed ones, and both before the schema ref is closed.
		processNewClasses();
		processChangedClasses();

		schema.close();

		// During registerAllClasses the outer method commits once at the end instead.
		if (!registerAllClasses) {
			session.commit();
			restoreSessionThreadRelationships();
		}
		if (isSMDebugOn()) {
			deletedClassRefs.clear();
			// Empties the debug list and resizes it to ten entries.
			deletedClassRefs.setSize(10);
		}
	}

	void upgradeSchema() {
		if (isDeploymentMode()) {
			// Deployment mode forbids any schema update, so this throws before the schema ref is
			// touched.
			throw new ObjySchemaException("Deployment Mode setting disallows schema to be changed.  ");
		}
		schema.ooUpdate();
	}

	private void abortSchema() {
		// Counted before the abort steps, because they empty both tables.
		int nUnpublished = newClasses.size() + changedClasses.size();
		// Rolls back the schema transaction, then opens a fresh one in which to undo the
		// runtime-schema lists, and aborts that one as well.
		session.abort();
		session.begin();
		abortNewClasses();
		abortChangedClasses();
		session.abort();
		restoreSessionThreadRelationships();
		if (nUnpublished > 0)
			inform("SM: schema transaction aborted.");
	}

	private long schemaUpdateList() {
		// Created on first use; the new-class list below uses the same native initializer.
		if (schemaUpdateList == -1)
			schemaUpdateList = connection().SchemaManager_initSchemaUpdateList();
		return schemaUpdateList;
	}

	private long schemaNewClassList() {
		if (schemaNewClassList == -1)
			schemaNewClassList = connection().SchemaManager_initSchemaUpdateList();
		return schemaNewClassList;
	}

	private void abortNewClasses() {
		if (schemaNewClassList == -1)
			return;

		newClasses.keys();
		// Removes the new classes from the runtime schema and drops their infos, so a later lookup
		// rebuilds them from the committed schema.
		otiExt.removeFromRuntimeSchema(schemaNewClassList);
		Enumeration eumClasses = newClasses.elements();
		while (eumClasses.hasMoreElements())
			dropPersistentInfo((PersistentClassInfo) eumClasses.nextElement());
		otiExt.clearUpdateList(schemaNewClassList);
		newClasses.clear();
	}

	private void abortChangedClasses() {
		LongKeyHashtable hashTableForReloadedClasses = new LongKeyHashtable(11);
		if (schemaUpdateList == -1)
			return;
		Enumeration classIDs = newClasses.keys();
		while (classIDs.hasMoreElements()) {
			reloadClass(((java.lang.Long) classIDs.nextElement()).longValue(), hashTableForReloadedClasses);
		}

		// Changed classes' infos are dropped so that later lookups rebuild them from the schema.
		Enumeration eumClasses = changedClasses.elements();
		while (eumClasses.hasMoreElements())
			dropPersistentInfo((PersistentClassInfo) eumClasses.nextElement());

		changedClasses.clear();
		otiExt.clearUpdateList(schemaUpdateList);
	}

	private void processNewClasses() {
		// One table is shared across the whole loop so a superclass reached by several classes is
		// reloaded only once.
		LongKeyHashtable hashTableForReloadedClasses = new LongKeyHashtable(11);
		Enumeration classIDs = newClasses.keys();
		while (classIDs.hasMoreElements()) {
			reloadClass(((java.lang.Long) classIDs.nextElement()).longValue(), hashTableForReloadedClasses);
		}
		Enumeration eumClasses = newClasses.elements();
		// Class maps are built only after every class and its superclasses have been reloaded.
		while (eumClasses.hasMoreElements()) {
			((PersistentClassInfo) eumClasses.nextElement()).createClassMap();
		}
		otiExt.clearUpdateList(schemaNewClassList());
		newClasses.clear();
	}

	private void processChangedClasses() {
		LongKeyHashtable hashTableForReloadedClasses = new LongKeyHashtable(11);
		Enumeration classIDs = changedClasses.keys();
		while (classIDs.hasMoreElements()) {
			reloadClass(((java.lang.Long) classIDs.nextElement()).longValue(), hashTableForReloadedClasses);
		}
		Enumeration eumClasses = changedClasses.elements();
		while (eumClasses.hasMoreElements()) {
			((PersistentClassInfo) eumClasses.nextElement()).createClassMap();
		}
		otiExt.clearUpdateList(schemaUpdateList());
		changedClasses.clear();
	}

	/**
	 * Recurses to the superclass, read from embedded member 0, before handling this class, so base
	 * classes are updated first. Example: 1000005 extends 1000004 extends 1001 reloads 1000004 and
	 * then 1000005, stopping at 1001.
	 */
	private void reloadClass(long classNumber, LongKeyHashtable hashTableForReloadedClasses) {
		// system classes are not reloaded
		if (classNumber == 1001)
			return;
		if (classNumber == 1002)
			return;

		OtiClassRef smClassRef = null;
		// Attempt to see if we are a persistent class
		smClassRef = getTrackedClassRef(classNumber, 1);
		boolean isPersistentSchemaClass = smClassRef.isPersistent();
		deleteTrackedClassRef(smClassRef);
		smClassRef = null;
		if (isPersistentSchemaClass) {
			smClassRef = getTrackedClassRef(classNumber, 1);
			long superClassNumber = smClassRef.embedded(0).embeddedClass();
			deleteTrackedClassRef(smClassRef);
			smClassRef = null;

			reloadClass(superClassNumber, hashTableForReloadedClasses);

			// Changed classes activate their evolved schema; other classes, new or not, update the
			// runtime schema.
			if (changedClasses.containsKey(classNumber)) {
				// not already seen
				if (!hashTableForReloadedClasses.containsKey(classNumber)) {
					out("SM: activate evolved schema with changed class (" + classNumber + ")");
					smClassRef = getTrackedClassRef(classNumber, 1);
					otiExt.activateEvolvedSchema(smClassRef, schemaUpdateList());
					deleteTrackedClassRef(smClassRef);
					smClassRef = null;
					hashTableForReloadedClasses.put(classNumber, classNumber);
				}
			} else {
				// not already seen
				if (!hashTableForReloadedClasses.containsKey(classNumber)) {
					if (newClasses.containsKey(classNumber))
						out("SM: update runtime schema with new class (" + classNumber + ")");
					else
						out("SM: update runtime schema (" + classNumber + ")");
					otiExt.updateRuntimeSchema(classNumber, schemaUpdateList());
					hashTableForReloadedClasses.put(classNumber, classNumber);
				}
			}
		} else {
			out("Did not Reload classN: " + classNumber + " because it's not persistent???");
		}
	}

	/**
	 * Each tracked getter bumps the count only after the lookup returns, so a lookup that throws
	 * leaves it unchanged; every returned ref must later go to deleteTrackedClassRef.
	 */
	OtiClassRef getTrackedClassRef(String className, int mode) {
		OtiClassRef classRef = schema.findClass(className, mode);
		++trackedOtiClassRefCount;
		return classRef;
	}

	OtiClassRef getTrackedClassRef(long classNumber, int mode) {
		OtiClassRef classRef = schema.findClass(classNumber, mode);
		++trackedOtiClassRefCount;
		return classRef;
	}

	OtiClassRef getTrackedChangeClassRef(long classNumber) {
		OtiClassRef classRef = schema.changeClass(classNumber);
		++trackedOtiClassRefCount;
		return classRef;
	}

	OtiClassRef getTrackedClassRefFromShape(long shapeNumber) {
		OtiClassRef classRef = schema.findShape(shapeNumber);
		++trackedOtiClassRefCount;
		return classRef;
	}

	OtiClassRef getTrackedCreatedClassRef(String className) {
		OtiClassRef classRef = schema.createClass(className);
		++trackedOtiClassRefCount;
		return classRef;
	}

	void deleteTrackedClassRef(OtiClassRef classRef) {
		// In debug mode a ref closed twice is caught before it can make the count negative.
		if (isSMDebugOn() && deletedClassRefs.contains(classRef)) {
			throw new Error("Internal SM error, attempted to delete an already deleted classRef");
		}
		classRef.close();
		if (isSMDebugOn())
			deletedClassRefs.addElement(classRef);
		--trackedOtiClassRefCount;
	}

	/**
	 * Stores the association's member ID and number, plus the direction for bidirectional ones,
	 * and returns the member ID; returns 0 when the member is missing or is not an association.
	 */
	long setRelationshipMemberAndAssocId(OtiClassRef classRef, Relationship relationshipMember) {
		OtiMember member = classRef.member(relationshipMember.getMemberName());
		// member type 0: member not found
		if (member.memberType() == 0)
			return 0;
		int position = member.position();
		int memberType = classRef.memberType(position);
		switch (memberType) {
		case 6: { // unidirectional association
			OtiUniAssocDesc uniDesc = classRef.uniAssoc(position);
			relationshipMember.setMemberIDAndAssocNum(uniDesc.memberID(), uniDesc.assocNum());
			return uniDesc.memberID();
		}
		case 7: { // bidirectional association
			OtiBiAssocDesc biDesc = classRef.biAssoc(position);
			relationshipMember.setMemberIDAndAssocNum(biDesc.memberID(), biDesc.assocNum());
			relationshipMember.setDirection(biDesc.direction());
			return biDesc.memberID();
		}
		}
		return 0;
	}

	private void initInstanceTables() {
		// java.lang.Object and ooObj both use 1001, so the shape table keeps ooObj for shape 1001
		// while the class table holds both; every builtin uses its class number as its shape
		// number.
		addBuiltinPersistentInfoWithMap("java.lang.Object", schemaNameFor("com.dorvevik.db.app.ooObj"), 1001, 1001);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.app.ooObj", schemaNameFor("com.dorvevik.db.app.ooObj"), 1001, 1001);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.app.ooContObj", schemaNameFor("com.dorvevik.db.app.ooContObj"), 1002, 1002);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.app.ooDBObj", schemaNameFor("com.dorvevik.db.app.ooDBObj"), 1004, 1004);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.app.ooAPObj", schemaNameFor("com.dorvevik.db.app.ooAPObj"), 1009, 1009);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.app.ooDefaultContObj", schemaNameFor("com.dorvevik.db.app.ooDefaultContObj"), 1005, 1005);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.app.ooGCContObj", schemaNameFor("com.dorvevik.db.app.ooGCContObj"), 8500, 8500);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooMap", schemaNameFor("com.dorvevik.db.util.ooMap"), 4001, 4001);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.app.ooGCRootsContObj", schemaNameFor("com.dorvevik.db.app.ooGCRootsContObj"), 8501, 8501);

		// The persistor class is registered under the schema name of ooFDObj.
		addBuiltinPersistentInfoWithMap("com.dorvevik.pm.ooFDObjPersistor", schemaNameFor("com.dorvevik.pm.ooFDObj"), 1003, 1003);

		addBuiltinPersistentInfoWithMap("com.dorvevik.pm.ooKeyDesc", schemaNameFor("com.dorvevik.pm.ooKeyDesc"), 4102, 4102);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooCompare", schemaNameFor("com.dorvevik.db.util.ooCompare"), 4013, 4013);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooBTree", schemaNameFor("com.dorvevik.db.util.ooBTree"), 4015, 4015);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooTreeSet", schemaNameFor("com.dorvevik.db.util.ooTreeSet"), 4017, 4017);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooTreeMap", schemaNameFor("com.dorvevik.db.util.ooTreeMap"), 4018, 4018);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooTreeList", schemaNameFor("com.dorvevik.db.util.ooTreeList"), 4020, 4020);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooCollection", schemaNameFor("com.dorvevik.db.util.ooCollection"), 4023, 4023);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooHashSet", schemaNameFor("com.dorvevik.db.util.ooHashSet"), 4025, 4025);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooHashMap", schemaNameFor("com.dorvevik.db.util.ooHashMap"), 4028, 4028);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooTreeBasedCollection", schemaNameFor("com.dorvevik.db.util.ooTreeBasedCollection"), 4039,
				4039);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooTreeSetX", schemaNameFor("com.dorvevik.db.util.ooTreeSetX"), 4040, 4040);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooTreeMapX", schemaNameFor("com.dorvevik.db.util.ooTreeMapX"), 4042, 4042);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooTreeListX", schemaNameFor("com.dorvevik.db.util.ooTreeListX"), 4047, 4047);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooHashBasedCollection", schemaNameFor("com.dorvevik.db.util.ooHashBasedCollection"), 4044,
				4044);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooHashSetX", schemaNameFor("com.dorvevik.db.util.ooHashSetX"), 4033, 4033);
		addBuiltinPersistentInfoWithMap("com.dorvevik.db.util.ooHashMapX", schemaNameFor("com.dorvevik.db.util.ooHashMapX"), 4034, 4034);
	}

	void dumpAllPInfos() {
		Enumeration enumeration;
		PersistentClassInfo pinfo;

		for (enumeration = classToPinfo.elements(); enumeration.hasMoreElements();) {
			pinfo = (PersistentClassInfo) enumeration.nextElement();
			pinfo.dumpPInfo();
		}
	}

	/**
	 * Debug-only output, written whether or not the verbose policy is set.
	 */
	private void out(Object msg) {
		if (isSMDebugOn()) {
			connection.getOutStream().println(msg);
		}
	}
}
