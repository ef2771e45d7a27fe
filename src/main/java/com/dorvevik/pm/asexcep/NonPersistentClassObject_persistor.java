/*
 * Reads the d_Class tied to a connection-side exception and resolves the returned id through the
 * session's meta-object lookup while the monitor is locked.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class NonPersistentClassObject_persistor extends asException_persistor {
    public NonPersistentClassObject_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public com.dorvevik.as.app.d_Class class_of( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().NonPersistentClassObject_class_of(connectionId());
            return (com.dorvevik.as.app.d_Class)session().provide_d_Meta_Object( tObjID ).getTarget();
        }
        finally
        {
            // Unlocks on every exit, including a throw from the connection call or the cast.
            session().unlockMonitor();
        }
    }
}
