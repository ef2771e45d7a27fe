package com.dorvevik.db.app;

import com.dorvevik.db.ObjySchemaException;

public final class OneToOne extends Relationship {
	/**
	 * Declarative form of a one-to-one relationship.
	 * @param memberName member name for the LHS end of the relationship
	 * @param otherName member name for the RHS end of the relationship
	 * @param className the java class name for this side of the relationship
	 * @param cardinality the cardinality for this side of the relationship
	 * @param otherCard the cardinality type for the other side of the relationship
	 */
	public OneToOne(String memberName, String otherName, String className,
			byte cardinality, byte maxCardinality, boolean navigation,
			boolean immutable, byte otherCard) {
		super(memberName, otherName, className, cardinality, maxCardinality,
				navigation, immutable, otherCard);
	}

	/**
	 * Declarative form of a one-to-one relationship with defaults applied.
	 * @param memberName member name for the LHS end of the relationship
	 * @param otherName member name for the RHS end of the relationship
	 * @param className the java class name for this side of the relationship
	 * @param otherCard the cardinality type for the other side of the relationship
	 */
	public OneToOne(String memberName, String otherName, String className,
			byte otherCard) {
		// Defaults are a cardinality and maximum of 1, not navigable and not immutable.
		super(memberName, otherName, className,
				(byte) 1,
				(byte) 1,
				false, false, otherCard);
	}
	
	//NESTED DEF.
	public OneToOne(String memberName, String otherName, byte cardinality, byte maxCardinality, boolean navigation,
			boolean immutable, byte otherCard) {
		super(memberName, otherName, null, cardinality, maxCardinality,
				navigation, immutable, otherCard);
	}

	public OneToOne(String memberName, String className, byte otherCard) {
		// The className argument fills the otherName slot, and the class name is passed as null.
		super(memberName, className, null,
				(byte) 1,
				(byte) 1,
				false, false, otherCard);
	}

	public boolean isToMany() {
		return false;
	}

	public boolean isOtherToMany() {
		return false;
	}

	@SuppressWarnings("unchecked")
	public void assertValidMember(String memberName, Class memberType,
			String inheritedName) {
		super.assertValidMember(memberName, memberType, inheritedName);
		// Both sides are singular, so the member must be exactly a ToOneRelationship.
		if (!memberType.equals(ToOneRelationship.class)) {
			throw new ObjySchemaException(
					"Relationship definition does not match member type for: "
							+ memberName + "." + getMemberName());
		}
	}

}
