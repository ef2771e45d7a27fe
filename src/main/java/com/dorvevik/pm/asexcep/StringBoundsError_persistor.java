/*
 * Reports a string bounds failure: the Optimized_String_Value involved, the index that was used
 * and the string's length. The object getter locks the session monitor to turn the connection's id
 * into a persistor, while the two long getters read straight from the connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Optimized_String_Value_persistor;

public final class StringBoundsError_persistor extends asException_persistor {
    public StringBoundsError_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public com.dorvevik.as.app.Optimized_String_Value optimized_string_of( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().StringBoundsError_optimized_string_of(connectionId());
            // 0 stands for no string object, so null is returned before the session is asked.
            if ( tObjID == 0L ) {
				return null;
			}
            Optimized_String_Value_persistor tempPersistor = session().provide_Optimized_String_Value( tObjID );
            tempPersistor.setOkToDelete( false );
            return (com.dorvevik.as.app.Optimized_String_Value)tempPersistor.getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public long actual_index( )
    {
        long result = connection().StringBoundsError_actual_index(connectionId());
        return result;
    }

    public long string_length( )
    {
        long result = connection().StringBoundsError_string_length(connectionId());
        return result;
    }
}
