/*
 * Opens a native relationship iterator filtered by access mode and predicate, hands it to the
 * ObjOrContItr base through finish, and translates one native error on the way.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;

final class ToManyScanPredItr extends ObjOrContItr {
	// *************************************************************************
	// CONSTRCTORS
	// *************************************************************************
	ToManyScanPredItr(ooObjPersistor obj, int accessMode, String predicate, long relationMap) {
		super(obj.session());
		try {
			finish(connection().ooRelationshipItr(obj.connectionId(), relationMap, accessMode,
					predicate));
		}
		catch (ObjyRuntimeException orex) {
			// Only the named exception identified by 2132 is translated into
			// ObjectNotFoundException, keeping its message and error list; any other exception is
			// rethrown unchanged.
			if (ExceptionInfo.isNamedException(orex, 2132)) {
				ObjectNotFoundException onfex = new ObjectNotFoundException(orex.getMessage());
				onfex.setErrors(orex.errors());
				throw onfex;
			} else {
				throw orex;
			}
		}
	}

}
