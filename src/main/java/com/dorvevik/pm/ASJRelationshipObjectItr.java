package com.dorvevik.pm;

import com.dorvevik.pm.asapp.Relationship_Object_persistor;

/*
// Augment the ObjIterator with some functionality for the ASJ layer.
*/
public final class ASJRelationshipObjectItr extends com.dorvevik.pm.ObjOrContItr
{
	public ASJRelationshipObjectItr(Relationship_Object_persistor relSide)
	{
		// The session has to reach the superclass first, because the connection is used right
		// after.
		super(relSide.session());
		// The iterator is opened on the relationship side's own connection id.
		finish(connection().Relationship_Object_get_iterator(relSide.connectionId()));
	}
};
