/*
 * Returns the Relationship_Object named by a connection-side exception, turning the connection's
 * id into the object through the session while its monitor is locked.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;

public final class SetAssocError_persistor extends asException_persistor {
    public SetAssocError_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public com.dorvevik.as.app.Relationship_Object relationship_object( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().SetAssocError_relationship_object(connectionId());
            // A 0 id means there is no relationship object, so null is returned and the session is
            // not asked for a persistor.
            if ( tObjID == 0L ) {
				return null;
			}
            Relationship_Object_persistor tempPersistor = session().provide_Relationship_Object( tObjID );
            tempPersistor.setOkToDelete( false );
            return (com.dorvevik.as.app.Relationship_Object)tempPersistor.getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }
}
