package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Bidirectional_Relationship_Type_persistor;

/** from: _define Bidirectional_Relationship_Type : Relationship_Type {}
** A concrete type which represents a relationship property with another
** property which has a back_pointer to it.
**
** @see d_Property_Type
** @see d_Property
** @see d_Properties_Iterator
** @see d_Relationship
** @see Attribute_Type
** 
*/
public final class Bidirectional_Relationship_Type extends Relationship_Type {
	/**
	 * Adds no members of its own; all behaviour comes from Relationship_Type and the persistor
	 * given here.
	 */
	public Bidirectional_Relationship_Type(Bidirectional_Relationship_Type_persistor persistor) {
		super(persistor);
	}
}
