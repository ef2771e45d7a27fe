/*
 * Looks up the Proposed_VArray_Attribute named by a connection-side exception, handing the
 * connection's id to the session's meta-object lookup under the session monitor and casting the
 * target.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ProposeVArrayPersistentError_persistor extends asException_persistor {
    public ProposeVArrayPersistentError_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public com.dorvevik.as.app.Proposed_VArray_Attribute proposed_attribute_of( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().ProposeVArrayPersistentError_proposed_attribute_of(connectionId());
            return (com.dorvevik.as.app.Proposed_VArray_Attribute)session().provide_d_Meta_Object( tObjID ).getTarget();
        }
        finally
        {
            // Runs on every exit, so the monitor is not left locked after a throw.
            session().unlockMonitor();
        }
    }
}
