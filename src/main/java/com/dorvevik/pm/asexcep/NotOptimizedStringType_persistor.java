/*
 * Fetches the d_Type tied to a connection-side exception: the connection gives an id, and the
 * session's meta-object lookup turns it into the object, cast to d_Type.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class NotOptimizedStringType_persistor extends asException_persistor {
    public NotOptimizedStringType_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public com.dorvevik.as.app.d_Type type_of( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().NotOptimizedStringType_type_of(connectionId());
            return (com.dorvevik.as.app.d_Type)session().provide_d_Meta_Object( tObjID ).getTarget();
        }
        finally
        {
            // Released in finally, so a throw does not leave the monitor locked.
            session().unlockMonitor();
        }
    }
}
