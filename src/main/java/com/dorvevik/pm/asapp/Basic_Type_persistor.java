/*
 * Final persistor that reads a basic type's base type code by passing its stored connection id to
 * the connection's Basic_Type_base_type call.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public final class Basic_Type_persistor extends Attribute_Type_persistor {
	/**
	 * Basic_Type_persistor constructs persistor from AS
	 * query result
	 */
	public Basic_Type_persistor(SessionPersistor session, long connectionId)
	{
		super(session, connectionId);
	}

	/// Basic_Type ///

	public int base_type() {
		// The value is fetched from the connection on every call; nothing is cached here.
		return connection().Basic_Type_base_type(connectionId());
	}

}
