/*
 * Abstract layer above Basic_Type_persistor that adds only a constructor, which passes the session
 * and connection id straight to Property_Type_persistor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public abstract class Attribute_Type_persistor extends Property_Type_persistor
{
	/**
	 * Construct Attribute_Type_persistor from query result
	 */
	public Attribute_Type_persistor(SessionPersistor session, long connectionId)
	{
		super(session, connectionId);
	}
}
