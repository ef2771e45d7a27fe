/*
 * Opens a native relationship iterator over obj's relation map on obj's session and hands it to
 * the ObjOrContItr base through finish.
 */
package com.dorvevik.pm;

final class ToManyScanItr extends ObjOrContItr {
	// *************************************************************************
	// CONSTRCTORS
	// *************************************************************************
	ToManyScanItr(ooObjPersistor obj, long relationMap) {
		super(obj.session());
		finish(connection().ooRelationshipItr(obj.connectionId(), relationMap));
	}

}
