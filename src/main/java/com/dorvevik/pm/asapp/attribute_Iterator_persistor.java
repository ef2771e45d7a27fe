/*
 * Walks a native attribute iterator. hasNext passes through to the connection. next turns each
 * returned id into its meta object's target while holding the session monitor, and finalize
 * destroys the native iterator.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class attribute_Iterator_persistor extends asIterator_persistor
{
    public attribute_Iterator_persistor(SessionPersistor a_session, long a_connectionId)
    {
        super(a_session, a_connectionId);
    }
    
    // virtual methods
    public boolean hasNext()
    {
        return connection().attribute_Iterator_hasNext(connectionId());
    }
    public Object next()
    {
        try
        {
            session().lockMonitor();
            long id = connection().attribute_Iterator_next(connectionId());
            // A zero id returns null, and finally still releases the monitor.
            if (id == 0)
                return null;
            else
                return session().provide_d_Meta_Object(id).getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    public void finalize()
    {
        // If the session has ended, a session is joined again through asjJoin so that destruct
        // still has a connection.
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().attribute_Iterator_destruct(connectionId());
    }
    
}
