package com.dorvevik.db.app;

import com.dorvevik.db.ObjySchemaException;

/**
 * Definition of one end of a relationship between persistent classes. A persistent class
 * declares a ToOneRelationship or ToManyRelationship field and a static method
 * <code>&lt;field&gt;_Relationship()</code> that returns the definition of that field; the schema
 * manager reads it when the class is registered and records the schema ids in it.
 *
 * @see OneToOne
 * @see OneToMany
 * @see ManyToOne
 * @see ManyToMany
 */
public abstract class Relationship {

	/**
	 * @param memberName name of the relationship field on this side
	 * @param otherClass java class name of the related class
	 * @param otherMember name of the inverse field on the other side, null for a unidirectional
	 *        relationship
	 * @param copyMode what copying an object does with the relationship (0 none, 1 delete, 2 move,
	 *        3 copy)
	 * @param versionMode what versioning an object does with the relationship, same codes
	 * @param lockPropagated whether locking an object also locks the related objects
	 * @param deletePropagated whether deleting an object also deletes the related objects
	 * @param inlineMode how the relationship is stored; 0 is not inline
	 */
	protected Relationship(String memberName, String otherClass, String otherMember,
			byte copyMode, byte versionMode, boolean lockPropagated,
			boolean deletePropagated, byte inlineMode) {
		this.memberName = memberName;
		this.otherClass = otherClass;
		this.otherMember = otherMember;
		this.copyMode = copyMode;
		this.versionMode = versionMode;
		this.lockPropagated = lockPropagated;
		this.deletePropagated = deletePropagated;
		this.inlineMode = inlineMode;
	}

	/**
	 * Does this side hold many related objects?
	 */
	public abstract boolean isToMany();

	/**
	 * Does the other side hold many related objects?
	 */
	public abstract boolean isOtherToMany();

	public String getMemberName() {
		return memberName;
	}

	public String getOtherClass() {
		return otherClass;
	}

	public String getOtherMember() {
		return otherMember;
	}

	/**
	 * A relationship with an inverse member is bidirectional.
	 */
	public boolean isBidirectional() {
		// A null otherMember makes the relationship unidirectional, and assertOtherRelMatches has
		// nothing to compare with.
		return otherMember != null;
	}

	public byte getCopyMode() {
		return copyMode;
	}

	public byte getVersionMode() {
		return versionMode;
	}

	public boolean isLockPropagated() {
		return lockPropagated;
	}

	public boolean isDeletePropagated() {
		return deletePropagated;
	}

	public byte getInlineMode() {
		return inlineMode;
	}

	public boolean isInline() {
		// Any nonzero mode counts as inline.
		return inlineMode != 0;
	}

	/**
	 * Schema visibility of the member; 0 until it is given.
	 */
	public int getAccessControl() {
		return accessControl;
	}

	public void setAccessControl(int accessControl) {
		this.accessControl = accessControl;
	}

	public long getMemberID() {
		return memberID;
	}

	public long getAssocNum() {
		return assocNum;
	}

	public void setAssocNum(long assocNum) {
		this.assocNum = assocNum;
	}

	/**
	 * Records the schema ids of the member once it is in the schema, which makes it defined, so
	 * that its inverse can refer to it.
	 */
	public void setMemberIDAndAssocNum(long memberID, long assocNum) {
		// This is the only setter of memberID; setAssocNum alone leaves defined unchanged.
		this.memberID = memberID;
		this.assocNum = assocNum;
		this.defined = true;
	}

	/**
	 * Is the member in the schema?
	 */
	public boolean isDefined() {
		return defined;
	}

	public void setDefined(boolean defined) {
		this.defined = defined;
	}

	/**
	 * Schema direction of a bidirectional member; the two ends of a relationship take
	 * complementary directions.
	 */
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * Checks that this definition belongs to the field fieldName of className, whose type is
	 * memberType. Subclasses also check the type.
	 */
	public void assertValidMember(String className, Class memberType, String fieldName) {
		// Only the name is compared here; the type check is left to subclasses.
		if (!memberName.equals(fieldName)) {
			throw new ObjySchemaException(
					"Relationship definition does not match member name for: "
							+ className + "." + fieldName);
		}
	}

	/**
	 * Checks that other, the definition of the inverse member, points back to this member of
	 * className with the matching cardinalities.
	 */
	public void assertOtherRelMatches(String className, Relationship other) {
		// The inverse must name this class and member, and the cardinalities must cross. A to-many
		// member with a to-one inverse needs other.isToMany() false and other.isOtherToMany()
		// true.
		if (!className.equals(other.getOtherClass())
				|| !memberName.equals(other.getOtherMember())
				|| other.isToMany() != isOtherToMany()
				|| other.isOtherToMany() != isToMany()) {
			throw new ObjySchemaException(
					"Malformed Relationship Definition for class " + className
							+ ": inverse member \"" + otherClass + "." + otherMember
							+ "\" does not match member \"" + memberName + "\"");
		}
	}

	/**
	 * These come from the class's definition method and never change; the schema manager sets only
	 * the fields below.
	 */
	private final String memberName;
	private final String otherClass;
	private final String otherMember;
	private final byte copyMode;
	private final byte versionMode;
	private final boolean lockPropagated;
	private final boolean deletePropagated;
	private final byte inlineMode;

	// set by the schema manager
	private int accessControl;
	private long memberID;
	private long assocNum;
	private boolean defined;
	private int direction;
}
