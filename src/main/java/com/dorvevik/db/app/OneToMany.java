package com.dorvevik.db.app;

import com.dorvevik.db.ObjySchemaException;

public final class OneToMany extends Relationship {
	/**
	 * Declarative form of a one-to-many relationship.
	 * @param memberName member name for the RHS end of the relationship
	 * @param className the java class name for this side of the relationship
	 * @param cardinality the cardinality for this side of the relationship
	 * @param navigation whether the other object is accessible via the relationship
	 * @param immutable whether the relationship member can be changed after creation
	 */
	public OneToMany(String memberName, String otherName, String className,
			byte cardinality, byte maxCardinality, boolean navigation,
			boolean immutable, byte otherCard) {
		super(memberName, otherName, className, cardinality, maxCardinality,
				navigation, immutable, otherCard);
	}

	/**
	 * Declarative form of a one-to-many relationship with defaults applied.
	 * @param memberName member name for the RHS end of the relationship
	 * @param className the java class name for this side of the relationship
	 */
	public OneToMany(String memberName, String otherName, String className,
			byte otherCard) {
		super(memberName, otherName, className,
				(byte) 1,
				(byte) 1,
				false, false, otherCard);
	}

//NESTED RELATIONSHIP DEF.
	public OneToMany(String memberName, String otherName, byte cardinality, 
			byte maxCardinality, boolean navigation,
			boolean immutable, byte otherCard) {
		// The nested form passes a null class name to Relationship.
		super(memberName, otherName, null, cardinality, maxCardinality,
				navigation, immutable, otherCard);
	}

	// DEFAULT NESTED OneToMany RELATIONSHIP
	public OneToMany(String memberName, String className, byte otherCard) {
		// Here the second argument is passed where otherName is expected, and the class name is
		// null.
		super(memberName, className,null,
				(byte) 1,
				(byte) 1,
				false, false, otherCard);
	}

	public boolean isToMany() {
		return true;
	}

	public boolean isOtherToMany() {
		return false;
	}

	@SuppressWarnings("unchecked")
	public void assertValidMember(String memberName, Class memberType,
			String inheritedName) {
		super.assertValidMember(memberName, memberType, inheritedName);
		// The one side holds the collection, so the member must be exactly a ToManyRelationship.
		if (!memberType.equals(ToManyRelationship.class)) {
			throw new ObjySchemaException(
					"Relationship definition does not match member type for: "
							+ memberName + "." + getMemberName());
		}
	}
}
