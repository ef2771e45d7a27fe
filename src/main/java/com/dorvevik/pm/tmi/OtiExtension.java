package com.dorvevik.pm.tmi;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

/**
 * Carries only a session; the calls are not bound to any class handle.
 */
public class OtiExtension extends OtiRoot {

	/*
	 * use: connects the extension persistor with the oti persistor.
	 */

	public OtiExtension(SessionPersistor p) {
		session(p);
	}

	/**********************************************************************\
	 ** use: invalidate the shapeNumbers for running processes for a given old shape
	 \**********************************************************************/

	public int updateRuntimeSchema(long oldClassNumber, long newClassNumber) {
		int rc = connection().OtiExtension_updateRuntimeSchema(oldClassNumber, newClassNumber);
		// Every call that checks a result treats only 1 as success and throws otherwise.
		if (rc != 1) {
			throw new ObjyRuntimeException("Failed to updateRuntimeSchema for classN: " + oldClassNumber);
		}
		return rc;
	}

	/**********************************************************************\
	 ** use: inform controller that schema evolution can now take place for given
	 * class. retrieve the class with the max number of external references from our
	 * link table and inform controller.
	 \**********************************************************************/
	public int activateEvolvedSchema(OtiClassRef classRef, long idThreshold) {
		int rc = connection().OtiExtension_activateEvolvedSchema(classRef.connectionId(), idThreshold);
		if (rc != 1) {
			throw new ObjyRuntimeException("Failed to activateEvolvedSchema");
		}
		return rc;
	}

	/**********************************************************************\
	 ** use: free memory held by new wrapper for the client. *must* call due to
	 * nested objyMemberList instance.
	 \**********************************************************************/
	public int removeFromRuntimeSchema(long newClassListListId) {
		// Must be called for each new class list id, otherwise the native memory it holds is never
		// freed.
		int rc = connection().OtiExtension_removeFromRuntimeSchema(newClassListListId);
		if (rc != 1) {
			throw new ObjyRuntimeException("Failed to free new class list");
		}
		return rc;
	}

	/**********************************************************************\
	 ** use: free memory held by nested linked list.
	 \**********************************************************************/
	public void clearUpdateList(long updateListId) {
		connection().OtiExtension_clearUpdateList(updateListId);
	}

	public int zeroMembersVArray(OtiClassRef aClass) {
		return connection().OtiExtension_zeroMembersVArray(aClass.connectionId());
	}

}
