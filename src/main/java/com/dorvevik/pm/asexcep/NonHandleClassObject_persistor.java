/*
 * Returns the Class_Object recorded on a connection-side exception, turning the connection's id
 * into the application object through the session while its monitor is locked.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Class_Object_persistor;

public final class NonHandleClassObject_persistor extends asException_persistor {
    public NonHandleClassObject_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public com.dorvevik.as.app.Class_Object class_object_of( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().NonHandleClassObject_class_object_of(connectionId());
            // An id of 0 means no object is attached, so null comes back without asking the
            // session.
            if ( tObjID == 0L ) {
				return null;
			}
            Class_Object_persistor tempPersistor = session().provide_Class_Object( tObjID );
            tempPersistor.setOkToDelete( false );
            return (com.dorvevik.as.app.Class_Object)tempPersistor.getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }
}
