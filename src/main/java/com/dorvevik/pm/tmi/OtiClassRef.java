/*
 * Wraps one class of a schema held on the native side. Every query and edit is forwarded through
 * connection() together with this object's connection id, and no class data is kept in Java
 * fields. The package-private constructor gets a handle from the owning schema's session, and then
 * find by name, by class number or by shape looks a class up into it; the public constructor
 * instead creates a new class. Member accessors wrap the native member ids they get back in typed
 * descriptors that share this class's session. close() tells the owner schema to drop this
 * reference, frees the native handle and invalidates the id, so a second close() throws.
 */
package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.sm.SMBasic;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 *
 *
 *          This class is a representation of a class in a shared or private
 *      schema.  It provides the functionality for interrogating and modifying
 *      schema class information as well as, for discovering the poperties
 *      relating to class members.  OtiClassRef instances keep a connection id
 *      to C objects.
 *
 *          */
public class OtiClassRef extends OtiRoot {
	/* members */
	private OtiSchemaRef owner;
	/**
	 * Created with room for 10 entries in create(); close() closes each element before it releases
	 * the class itself.
	 */
	private Vector accessedMembers; // bind the accessed members

	/**
	 * The schema this reference belongs to: its session is copied in create(), its connection id
	 * scopes the find and change calls, and close() reports back to it through dropClass.
	 */
	OtiSchemaRef owner() {
		return owner;
	}

	void owner(OtiSchemaRef schemaRef) {
		owner = schemaRef;
	}

	/* constructors */
	OtiClassRef(OtiSchemaRef theSchema) {
		// Only sets owner and session and allocates a handle; no class is bound until one of the
		// find methods is called.
		create(theSchema);
	}

	void find(String className, int lockMode) {
		// The Java-style name is turned into a schema name in two steps (qualifiedNameFor4, then
		// schemaNameFor2) before the lookup, which runs inside the owner schema's connection id.
		// Any result other than 1 closes the newly allocated handle first, so a failed lookup
		// leaves no native handle open before the exception escapes.
		String schemaName = SMBasic.schemaNameFor2(SMBasic.qualifiedNameFor4(className));
		int done = connection().OtiClassRef_findName(connectionId(), owner.connectionId(), schemaName, 0,
				lockMode);
		if (done != 1) {
			connection().OtiClassRef_close(connectionId());
			throw new ObjyRuntimeException("could not find classRef");
		}
	}

	void find(long classNumber, int lockMode) {
		// Same contract as the name lookup, keyed by class number within the owner schema: result
		// 1 means found, and anything else closes the handle and throws.
		int done = connection().OtiClassRef_findNumber(connectionId(), owner.connectionId(), classNumber,
				lockMode);
		if (done != 1) {
			connection().OtiClassRef_close(connectionId());
			throw new ObjyRuntimeException("could not find classRef");
		}
	}

	void findShape(long shapeNumber) {
		// Unlike the two find methods, this lookup passes no schema id, only the shape number.
		// That number is put into the exception text, so a failure for shape 42 reads "could not
		// find classRef (42)".
		int done = connection().OtiClassRef_findShape(connectionId(), shapeNumber);
		if (done != 1) {
			this.connection().OtiClassRef_close(connectionId());
			throw new ObjyRuntimeException("could not find classRef (" + shapeNumber + ")");
		}
	}

	/**
	 * creates a new class in the schema referenced by the OtiSchemaRef instance
	 * theSchema
	 */
	public OtiClassRef(OtiSchemaRef theSchema, String className, long classNumber, boolean classEnforced) {
		// create() must run first so that a connection id exists for the native create call to
		// fill. A result other than 1 closes that handle before throwing, so the caller never
		// receives a half-built reference.
		create(theSchema);
		int done = connection().OtiClassRef_create(connectionId(), theSchema.connectionId(), className,
				classNumber, classEnforced);
		if (done != 1) {
			connection().OtiClassRef_close(connectionId());
			throw new ObjyRuntimeException("could not find classRef");
		}
	}

	private void create(OtiSchemaRef theSchema) {
		// The owner is set first because the session is read from it, and the session is set
		// before connection() is used to allocate the handle whose id is stored here.
		owner(theSchema);
		accessedMembers = new Vector(10);
		session(owner().session());
		connectionId(connection().OtiClassRef_new());
	}

	/**
	 * releases the instance class the class is no longer valid after the call
	 */
	public void close() {
		// The id check comes first, so closing twice fails here with an exception rather than
		// reaching the native close.
		if (connectionIdInvalid()) {
			throw new ObjyRuntimeException("Attempted to close a classRef who has a -1 connId");
		}
		if (!connection().isValid()) {
			throw new ObjyRuntimeException("Attempted to access a classRef who is not isValid()");
		}
		Enumeration accessedEnum = accessedMembers.elements();
		while (accessedEnum.hasMoreElements()) {
			((OtiAbstractMember) accessedEnum.nextElement()).close();
		}
		// The steps run in order: members first, then the owner's bookkeeping, then the native
		// handle, and the id is invalidated last so later calls see it as closed.
		owner.dropClass(this);
		connection().OtiClassRef_close(connectionId());
		invalidateConnectionId();
	}

	/**
	 * returns SM_PARAM_OTI_XXX_ACCESS
	 */
	public int access(int lockMode) {
		// The native status code is returned as it is, with no check and no exception.
		return connection().OtiClassRef_access(connectionId(), lockMode);
	}

	/**
	 * save the class on disk. returns SM_PARAM_OTI_XXX_ACCESS
	 */
	public int save() {
		return connection().OtiClassRef_save(connectionId());
	}

	/**
	 * replaces the class with a new class of value type VALUE_TYPE
	 */
	public void change(long VALUE_TYPE) {
		// A failed change throws but, unlike a failed find, leaves the handle open; the caller
		// still owns it and must close it.
		int done = connection().OtiClassRef_change(connectionId(), VALUE_TYPE, owner().connectionId());
		if (done != 1) {
			throw new ObjyRuntimeException("could not change class");
		}
	}

	/**
	 * replaces the base class
	 */
	public void setChangeBase(long oldClassNumber, long newClassNumber, boolean doSQLCompare) {
		// Like change(), a failure throws without closing the handle.
		int done = connection().OtiClassRef_setChangeBase(connectionId(), oldClassNumber, newClassNumber,
				doSQLCompare);
		if (done != 1) {
			throw new ObjyRuntimeException("could not replace base class");
		}
	}

	/*********************************************************/
	/* OtiClass specific functions "inherited" from OtiClass */
	/*********************************************************/
	/**
	 * class_name - fully qualified name
	 */
	public String className() {
		// This and the following accessors query the native class on every call, so they see edits
		// made through change(), setUndefined() or the member methods at once.
		return connection().OtiClass_className(connectionId());
	}

	/**
	 * raw class_name - name without namespace prepend and version append
	 */
	public String rawClassName() {
		return connection().OtiClass_rawClassName(connectionId());
	}

	/**
	 * This is just AceClass::name + _namespace_
	 */
	public String qualifiedName() {
		return connection().OtiClass_qualifiedName(connectionId());
	}

	/* versionNumber */
	public long versionNumber() {
		return connection().OtiClass_versionNumber(connectionId());
	}

	/**
	 * returns version number appended class name if version number is not 0,
	 * returns class name otherwise
	 */
	public String fullName() {
		return connection().OtiClass_fullName(connectionId());
	}

	public String namespaceName() {
		return connection().OtiClass_namespaceName(connectionId());
	}

	/* This is just AceShapeKey::classNumber */
	public long classNumber() {
		return connection().OtiClass_classNumber(connectionId());
	}

	public long shapeNumber() {
		return connection().OtiClass_shapeNumber(connectionId());
	}

	/**
	 * returns one of following: SM_CLASS_TYPE_SYSTEM SM_CLASS_TYPE_USER
	 * SM_CLASS_TYPE_ENFORCED SM_CLASS_TYPE_ALIASED SM_CLASS_TYPE_INCONSISTENT
	 */
	public int classType() {
		return connection().OtiClass_classType(connectionId());
	}

	public long memberCount() {
		return connection().OtiClass_memberCount(connectionId());
	}

	/** returns the highest member ID */
	public long highestID() {
		return connection().OtiClass_highestID(connectionId());
	}

	/** is not defined */
	public boolean isUndefined() {
		return connection().OtiClass_isUndefined(connectionId());
	}

	/** is persistent constructible */
	public boolean isPersistent() {
		return connection().OtiClass_isPersistent(connectionId());
	}

	/** can persistent objects be constructed */
	public boolean mustBePersistent() {
		return connection().OtiClass_mustBePersistent(connectionId());
	}

	/** returns the size in bytes */
	public long size() {
		return connection().OtiClass_size(connectionId());
	}

	/** returns the alignment in bytes */
	public long alignment() {
		return connection().OtiClass_alignment(connectionId());
	}

	/** mark whether persistent object should be created */
	public void markMustBePersistent(boolean objectMustbePersistent) {
		// None of the three setters here checks a result; any failure is not reported to the
		// caller.
		connection().OtiClass_markMustBePersistent(connectionId(), objectMustbePersistent);
	}

	/** set the status to undefined */
	public void setUndefined(boolean undef) {
		connection().OtiClass_setUndefined(connectionId(), undef);
	}

	/** set the status to non_persistent */
	public void setNonPersistent() {
		connection().OtiClass_setNonPersistent(connectionId());
	}

	/**********************************************************************/
	/* addMemberBefore */
	/* adds a new member before this one */
	/* A new ID for this member is generated automatically. */
	/**********************************************************************/

	public int addMemberBefore(OtiAbstractMember newMember, String oldMemberName) {
		// newMember must already hold a native id, as the descriptor constructors that call a
		// *_create method give it. The native status is returned unchecked, and collectMember runs
		// whatever that status is.
		int rc = connection().OtiClass_addMemberBeforeName(connectionId(), newMember.connectionId(),
				oldMemberName);
		collectMember(newMember);
		return rc;
	}

	/**
	 * Same as the name variant, but the existing member is found by its ID.
	 */
	public int addMemberBefore(OtiAbstractMember newMember, long oldMemberID) {
		int rc = connection().OtiClass_addMemberBeforeID(connectionId(), newMember.connectionId(),
				oldMemberID);
		collectMember(newMember);
		return rc;
	}

	/**********************************************************************/
	/* addMemberAfter */
	/* adds a new member after this one */
	/* A new ID for this member is generated automatically. */
	/**********************************************************************/

	public int addMemberAfter(OtiAbstractMember newMember, String oldMemberName) {
		// Mirrors addMemberBefore, placing the new member after the named one.
		int rc = connection().OtiClass_addMemberAfterName(connectionId(), newMember.connectionId(),
				oldMemberName);
		collectMember(newMember);
		return rc;
	}

	public int addMemberAfter(OtiAbstractMember newMember, long oldMemberID) {
		int rc = connection().OtiClass_addMemberAfterID(connectionId(), newMember.connectionId(),
				oldMemberID);
		collectMember(newMember);
		return rc;
	}

	/**********************************************************************/
	/* updateMemberVisibility */
	/* change the visibility of an existing member */
	/*********************************************************************/
	public void updateMemberVisibility(long memberID, int newVisibility) {
		// No status is returned, so a bad memberID goes unreported here.
		connection().OtiClass_updateMemberVisibility(connectionId(), memberID, newVisibility);
	}

	/**********************************************************************/
	/* deleteMember */
	/* deletes a member and gather all its information */
	/**********************************************************************/
	public int deleteMember(long memberID) {
		// The native status is returned to the caller, who must check it; nothing throws here.
		return connection().OtiClass_deleteMemberID(connectionId(), memberID);
	}

	public int deleteMember(String memberName) {
		return connection().OtiClass_deleteMemberName(connectionId(), memberName);
	}

	/**********************************************************************/
	/* memberType */
	/* returns member type */
	/* memberType */
	/**********************************************************************/
	public int memberType(int memberPos) {
		// The three overloads are chosen by the static argument type: memberType(3) looks up
		// position 3, memberType(3L) looks up member ID 3, and a String looks up by name. Passing
		// an int where an ID was meant silently selects the position lookup.
		return connection().OtiClass_memberTypePos(connectionId(), memberPos);
	}

	public int memberType(String memberName) {
		return connection().OtiClass_memberTypeName(connectionId(), memberName);
	}

	public int memberType(long memberID) {
		return connection().OtiClass_memberTypeID(connectionId(), memberID);
	}

	/**********************************************************************/
	/* basic */
	/* creates an instance of OtiBasicDesc */
	/**********************************************************************/
	public OtiBasicDesc basic(int memberPos) {
		// The id returned by the native lookup is wrapped without any check, so a failed lookup
		// still yields a descriptor object; the same holds for every typed accessor below. The
		// descriptor shares this class's session.
		long conId = connection().OtiClass_basicDescPos(connectionId(), memberPos);
		OtiBasicDesc newDesc = new OtiBasicDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiBasicDesc basic(String memberName) {
		long conId = connection().OtiClass_basicDescName(connectionId(), memberName);
		OtiBasicDesc newDesc = new OtiBasicDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiBasicDesc basic(long memberID) {
		long conId = connection().OtiClass_basicDescID(connectionId(), memberID);
		OtiBasicDesc newDesc = new OtiBasicDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	/**********************************************************************/
	/* embedded */
	/* creates an OtiEmbeddedDesc instance */
	/**********************************************************************/
	public OtiEmbeddedDesc embedded(int memberPos) {
		// The int, String and long overloads below follow the same position, name and ID rule as
		// memberType.
		long conId = connection().OtiClass_embeddedDescPos(connectionId(), memberPos);
		OtiEmbeddedDesc newDesc = new OtiEmbeddedDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiEmbeddedDesc embedded(String memberName) {
		long conId = connection().OtiClass_embeddedDescName(connectionId(), memberName);
		OtiEmbeddedDesc newDesc = new OtiEmbeddedDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiEmbeddedDesc embedded(long memberID) {
		long conId = connection().OtiClass_embeddedDescID(connectionId(), memberID);
		OtiEmbeddedDesc newDesc = new OtiEmbeddedDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	/**********************************************************************/
	/* biAssoc */
	/* creates an instance of OtiBiAssocDesc */
	/**********************************************************************/
	public OtiBiAssocDesc biAssoc(int memberPos) {
		// Returns a descriptor bound to this class; the caller closes it through its own close().
		long conId = connection().OtiClass_biAssocDescPos(connectionId(), memberPos);
		OtiBiAssocDesc newDesc = new OtiBiAssocDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiBiAssocDesc biAssoc(String memberName) {
		long conId = connection().OtiClass_biAssocDescName(connectionId(), memberName);
		OtiBiAssocDesc newDesc = new OtiBiAssocDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiBiAssocDesc biAssoc(long memberID) {
		long conId = connection().OtiClass_biAssocDescID(connectionId(), memberID);
		OtiBiAssocDesc newDesc = new OtiBiAssocDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	/**********************************************************************/
	/* uniAssoc */
	/* creates an instance of OtiUniAssocDesc */
	/**********************************************************************/
	public OtiUniAssocDesc uniAssoc(int memberPos) {
		long conId = connection().OtiClass_uniAssocDescPos(connectionId(), memberPos);
		OtiUniAssocDesc newDesc = new OtiUniAssocDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiUniAssocDesc uniAssoc(String memberName) {
		long conId = connection().OtiClass_uniAssocDescName(connectionId(), memberName);
		OtiUniAssocDesc newDesc = new OtiUniAssocDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiUniAssocDesc uniAssoc(long memberID) {
		long conId = connection().OtiClass_uniAssocDescID(connectionId(), memberID);
		OtiUniAssocDesc newDesc = new OtiUniAssocDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	/**********************************************************************/
	/* varrayBasic */
	/* creates an instance of OtiVArrayBasicDesc */
	/**********************************************************************/
	public OtiVArrayBasicDesc varrayBasic(int memberPos) {
		// Same wrapping pattern as basic(), for variable-array members of basic type.
		long conId = connection().OtiClass_varrayBasicDescPos(connectionId(), memberPos);
		OtiVArrayBasicDesc newDesc = new OtiVArrayBasicDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiVArrayBasicDesc varrayBasic(String memberName) {
		long conId = connection().OtiClass_varrayBasicDescName(connectionId(), memberName);
		OtiVArrayBasicDesc newDesc = new OtiVArrayBasicDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiVArrayBasicDesc varrayBasic(long memberID) {
		long conId = connection().OtiClass_varrayBasicDescID(connectionId(), memberID);
		OtiVArrayBasicDesc newDesc = new OtiVArrayBasicDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	/**********************************************************************/
	/* varrayStruct */
	/* creates an instance of OtiVArrayStructDesc */
	/**********************************************************************/
	public OtiVArrayStructDesc varrayStruct(int memberPos) {
		long conId = connection().OtiClass_varrayStructDescPos(connectionId(), memberPos);
		OtiVArrayStructDesc newDesc = new OtiVArrayStructDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiVArrayStructDesc varrayStruct(String memberName) {
		long conId = connection().OtiClass_varrayStructDescName(connectionId(), memberName);
		OtiVArrayStructDesc newDesc = new OtiVArrayStructDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiVArrayStructDesc varrayStruct(long memberID) {
		long conId = connection().OtiClass_varrayStructDescID(connectionId(), memberID);
		OtiVArrayStructDesc newDesc = new OtiVArrayStructDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	/**********************************************************************/
	/* varrayOid */
	/* creates an instance of OtiVArrayOidDesc */
	/**********************************************************************/
	public OtiVArrayOidDesc varrayOid(int memberPos) {
		long conId = connection().OtiClass_varrayOidDescPos(connectionId(), memberPos);
		OtiVArrayOidDesc newDesc = new OtiVArrayOidDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiVArrayOidDesc varrayOid(String memberName) {
		long conId = connection().OtiClass_varrayOidDescName(connectionId(), memberName);
		OtiVArrayOidDesc newDesc = new OtiVArrayOidDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiVArrayOidDesc varrayOid(long memberID) {
		long conId = connection().OtiClass_varrayOidDescID(connectionId(), memberID);
		OtiVArrayOidDesc newDesc = new OtiVArrayOidDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	/**********************************************************************/
	/* oid */
	/* creates an instance of OtiOidDesc */
	/**********************************************************************/
	public OtiOidDesc oid(int memberPos) {
		// Wraps the native id of a reference member; the OtiOidDesc.compare method uses that
		// descriptor's referencedClass().
		long conId = connection().OtiClass_oidDescPos(connectionId(), memberPos);
		OtiOidDesc newDesc = new OtiOidDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiOidDesc oid(String memberName) {
		long conId = connection().OtiClass_oidDescName(connectionId(), memberName);
		OtiOidDesc newDesc = new OtiOidDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	public OtiOidDesc oid(long memberID) {
		long conId = connection().OtiClass_oidDescID(connectionId(), memberID);
		OtiOidDesc newDesc = new OtiOidDesc(this, conId);
		collectMember(newDesc);
		return newDesc;
	}

	/**********************************************************************/
	/* member */
	/* creates an instance of OtiMember */
	/**********************************************************************/
	public OtiMember member(String memberName) {
		// Returns an untyped OtiMember, and, unlike the typed accessors, does not pass it to
		// collectMember. memberPos is the position-based form and has a distinct name instead of
		// an overload.
		long conId = connection().OtiClass_member(connectionId(), memberName);
		OtiMember newMember = new OtiMember(this, conId);
		return newMember;
	}

	public OtiMember memberPos(int pos) {
		long conId = connection().OtiClass_memberPos(connectionId(), pos);
		OtiMember newMember = new OtiMember(this, conId);
		return newMember;
	}

	/**********************************************************************/
	/* method */
	/* creates an instance of OtiMethodDesc */
	/**********************************************************************/
	public OtiMethodDesc method(int memberPos) {
		// Methods are reached through the same position, name and ID overloads as data members.
		long conId = connection().OtiClass_methodDescPos(connectionId(), memberPos);
		OtiMethodDesc newMethod = new OtiMethodDesc(this, conId);
		collectMember(newMethod);
		return newMethod;
	}

	public OtiMethodDesc method(String methodName) {
		long conId = connection().OtiClass_methodDescName(connectionId(), methodName);
		OtiMethodDesc newMethod = new OtiMethodDesc(this, conId);
		collectMember(newMethod);
		return newMethod;
	}

	public OtiMethodDesc method(long methodID) {
		long conId = connection().OtiClass_methodDescID(connectionId(), methodID);
		OtiMethodDesc newMethod = new OtiMethodDesc(this, conId);
		collectMember(newMethod);
		return newMethod;
	}

	private void collectMember(OtiAbstractMember obj) {
		// accessed members are not tracked
	}

} // end of class OtiClassRef
