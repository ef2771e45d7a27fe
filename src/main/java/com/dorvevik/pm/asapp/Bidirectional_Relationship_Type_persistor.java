/*
 * Final persistor that adds nothing to Relationship_Type_persistor; its constructor forwards the
 * session and connection id, so all behaviour is inherited.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public final class Bidirectional_Relationship_Type_persistor extends Relationship_Type_persistor {
	/**
	 * Bidirectional_Relationship_Type_persistor constructs persistor from AS
	 * query result
	 */
	public Bidirectional_Relationship_Type_persistor(SessionPersistor session, long connectionId)
	{
		super(session, connectionId);
	}

}
