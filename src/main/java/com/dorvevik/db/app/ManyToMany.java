package com.dorvevik.db.app;

import com.dorvevik.db.ObjySchemaException;

public final class ManyToMany extends Relationship {
	/**
	 * Declarative form of a many-to-many relationship.
	 * @param memberName member name for the collection end of the relationship
	 * @param otherName member name for the other end of the relationship
	 * @param className the java class name for this side of the relationship
	 * @param cardinality the cardinality for this side of the relationship
	 * @param otherCard the cardinality type for the other side of the relationship
	 */
	public ManyToMany(String memberName, String otherName, String className,
			byte cardinality, byte maxCardinality, boolean navigation,
			boolean immutable, byte otherCard) {
		// All of the relationship metadata is stored by Relationship.
		super(memberName, otherName, className, cardinality, maxCardinality,
				navigation, immutable, otherCard);
	}

	/**
	 * Declarative form of a many-to-many relationship with defaults applied.
	 * @param memberName member name for the collection end of the relationship
	 * @param otherName member name for the other end of the relationship
	 * @param className the java class name for this side of the relationship
	 * @param otherCard the cardinality type for the other side of the relationship
	 */
	public ManyToMany(String memberName, String otherName, String className,
			byte otherCard) {
		// The defaults are a cardinality and a maximum cardinality of 1, navigation off and
		// immutable off.
		super(memberName, otherName, className,
				(byte) 1,
				(byte) 1,
				false, false, otherCard);
	}

	public boolean isToMany() {
		return true;
	}

	public boolean isOtherToMany() {
		return true;
	}

	@SuppressWarnings("unchecked")
	public void assertValidMember(String memberName, Class memberType,
			String inheritedName) {
		super.assertValidMember(memberName, memberType, inheritedName);
		// A many-to-many member must be declared exactly as ToManyRelationship; a subclass of it
		// is rejected.
		if (!memberType.equals(ToManyRelationship.class)) {
			throw new ObjySchemaException(
					"Relationship definition does not match member type for: "
							+ memberName + "." + getMemberName());
		}
	}
}
