package com.dorvevik.db.app;

import com.dorvevik.db.ObjySchemaException;

public final class ManyToOne extends Relationship {
	/**
	 * Declarative form of a many-to-one relationship.
	 * @param memberName member name for the RHS end of the relationship
	 * @param otherName member name for the other end of the relationship
	 * @param className the java class name for this side of the relationship
	 * @param cardinality the cardinality for this side of the relationship
	 * @param otherCard the cardinality type for the other side of the relationship
	 */
	public ManyToOne(String memberName, String otherName, String className,
			byte cardinality, byte maxCardinality, boolean navigation,
			boolean immutable, byte otherCard) {
		super(memberName, otherName, className, cardinality, maxCardinality,
				navigation, immutable, otherCard);
	}

	/**
	 * Declarative form of a many-to-one relationship with defaults applied.
	 * @param memberName member name for the RHS end of the relationship
	 * @param otherName member name for the other end of the relationship
	 * @param className the java class name for this side of the relationship
	 * @param otherCard the cardinality type for the other side of the relationship
	 */
	public ManyToOne(String memberName, String otherName, String className,
			byte otherCard) {
		// Same defaults as the other relationship kinds: cardinality and maximum of 1, not
		// navigable and not immutable.
		super(memberName, otherName, className,
				(byte) 1,
				(byte) 1,
				false, false, otherCard);
	}	public boolean isToMany() {
		return false;
	}

	public boolean isOtherToMany() {
		return true;
	}

	@SuppressWarnings("unchecked")
	public void assertValidMember(String memberName, Class memberType,
			String inheritedName) {
		super.assertValidMember(memberName, memberType, inheritedName);
		// The member on this side holds a single reference, so it must be a ToOneRelationship.
		if (!memberType.equals(ToOneRelationship.class)) {
			throw new ObjySchemaException(
					"Relationship definition does not match member type for: "
							+ memberName + "." + getMemberName());
		}
	}
}
