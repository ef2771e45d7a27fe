/*
 * Reports a string type mismatch: string_value resolves the String_Value through the session under
 * its monitor, and formal_type reads an int code straight from the connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class WrongStringType_persistor extends asException_persistor {
    public WrongStringType_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public com.dorvevik.as.app.String_Value string_value( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().WrongStringType_string_value(connectionId());
            // A 0 id yields null, so callers must handle a missing string value.
            if ( tObjID == 0L ) {
				return null;
			}
            return (com.dorvevik.as.app.String_Value)session().provide_String_Value( tObjID ).getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public int formal_type( )
    {
        int result = connection().WrongStringType_formal_type(connectionId());
        return result;
    }
}
