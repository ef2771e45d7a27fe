package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
 * Base persistor of collection objects.
 */
public abstract class Collection_Object_persistor extends Persistent_Data_Object_persistor {

	/**
	 * Construct Collection_Object_persistor from query result
	 */
	public Collection_Object_persistor(SessionPersistor session, long connectionId)
	{
		super(session,connectionId);
	}

	/**
	 * Construct Collection_Object_persistor for a target
	 */
	public Collection_Object_persistor(Object target)
	{
		super(target);
	}

}
