/*
 * Walks a native iterator of meta objects. hasNext and next pass through to the connection, next
 * turns each returned id into that meta object's target, and finalize destroys the native
 * iterator.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class STL_Iterator_persistor extends asIterator_persistor
{
    public STL_Iterator_persistor(SessionPersistor a_session, long a_connectionId)
    {
        super(a_session, a_connectionId);
    }
    
    // virtual methods
    public boolean hasNext()
    {
        return connection().STL_Iterator_hasNext(connectionId());
    }
    public Object next()
    {
        try
        {
            session().lockMonitor();
            long id = connection().STL_Iterator_next(connectionId());
            // A zero id yields null instead of a meta object. The monitor is held only during the
            // fetch and the lookup.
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
        // When the session has ended, a session is joined again through asjJoin so that destruct
        // still has a live connection.
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().STL_Iterator_destruct(connectionId());
    }
    
}
