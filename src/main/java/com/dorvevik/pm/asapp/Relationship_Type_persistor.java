/*
 * Base class for relationship type persistors. other_class asks the connection for the class at
 * the other end of this relationship type. It then resolves that id to a d_Class through the
 * session's meta-object lookup while holding the session monitor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

public abstract class Relationship_Type_persistor extends Property_Type_persistor
{
    public Relationship_Type_persistor(SessionPersistor a_session, long a_connectionId)
    {
        super(a_session, a_connectionId);
    }
    
    // virtual methods
    public d_Class other_class() throws asException
    {
        try
        {
            session().lockMonitor();
            long otherClassId = connection().Relationship_Type_other_class(connectionId());
            // A zero id returns null, and finally still releases the monitor.
            if (otherClassId == 0)
                return null;
            d_Class result = (d_Class)session().provide_d_Meta_Object(otherClassId).getTarget();
            return result;
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    
}
