package com.dorvevik.pm.asapp;

import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

/**
 * The Class_Position_persistor class represents a position of an attribute in the Class_Object
 * 
 */
public class Class_Position_persistor extends ASJPersistor
{
	private Object target;
	private boolean okToDelete = true;

	/**
	 * constructs persistor from AS query result
	 */
	public Class_Position_persistor(SessionPersistor session, long connectionId)
	{
		session(session);
		connectionId(connectionId);
	}

	/**
	 * constructs persistor when target is available
	 */
	public Class_Position_persistor(Object target)
	{
		this.target = target;
	}

	/**
	 * This overloads equals, it does not override Object.equals, so hashing collections will not
	 * use it. Comparison is done by the native call.
	 */
	public boolean equals(Class_Position_persistor right)
	{
		return (connection().Class_Position_equals(connectionId(), right.connectionId()));
	}

	public boolean is_convertible_to_int()
		{
		return (connection().Class_Position_is_convertible_to_int(connectionId()));
	}

	/**
	 * Presumably meaningful only when is_convertible_to_int returns true.
	 */
	public int intValue()
		{
		return (connection().Class_Position_intValue(connectionId()));
	}
	public Object getTarget()
	{
		return target;
	}
	public void setTarget(Object target)
	{
		this.target = target;
	}
	
	/**
     * Returns true if this object should be deleted when it is no longer needed.
     *
     * @return boolean true/false
     */
    public boolean getOkToDelete() {
        return okToDelete;
    }
    /**
     * Indicates whether the object should be deleted when it is no longer needed.
     *
     * @param okToDelete - boolean okToDelete.
     */
    public void setOkToDelete(boolean okToDelete) {
        this.okToDelete = okToDelete;
    }
    
	@Override
	public void finalize()
	{
	    // A handle shared elsewhere should be marked not OK to delete, so it is not freed twice.
	    if (getOkToDelete()){
            // Rejoins the session if it has been terminated, so that the destruct call has a
            // connection to run on.
            if (session().isTerminated()) session(SessionPersistor.asjJoin());
	        connection().Class_Position_destruct(connectionId());
	    }
	}
}
