/*
 * Walks a native iterator over a class's attributes together with inherited ones, using
 * attribute_plus_inherited connection calls. hasNext and next pass through to the connection. next
 * resolves ids to meta-object targets under the session monitor, and finalize destroys the native
 * iterator.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class attribute_plus_inherited_Iterator_persistor extends asIterator_persistor
{
    public attribute_plus_inherited_Iterator_persistor(SessionPersistor a_session, long a_connectionId)
    {
        super(a_session, a_connectionId);
    }
    
    // virtual methods
    public boolean hasNext()
    {
        return connection().attribute_plus_inherited_Iterator_hasNext(connectionId());
    }
    public Object next()
    {
        try
        {
            session().lockMonitor();
            long id = connection().attribute_plus_inherited_Iterator_next(connectionId());
            // A zero id yields null instead of a meta object, and the monitor is released in
            // finally on every path.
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
        // When the current session has ended, asjJoin supplies one again before the native
        // iterator is destroyed.
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().attribute_plus_inherited_Iterator_destruct(connectionId());
    }
    
}
