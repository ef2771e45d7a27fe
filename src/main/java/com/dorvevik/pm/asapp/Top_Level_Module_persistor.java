/*
 * Persistor for the top-level module. It can start an iteration over named modules and commit the
 * session. named_modules_begin gets a native iterator id while holding the session monitor. It
 * then wraps that id in a module_Iterator_persistor and a module_Iterator that point to each
 * other; a zero id returns null.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.module_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

import java.util.Iterator;

public class Top_Level_Module_persistor extends d_Module_persistor
{
    public Top_Level_Module_persistor(SessionPersistor a_session, long a_connectionId)
    {
        super(a_session, a_connectionId);
    }
    public Iterator named_modules_begin() throws asException
    {
        try
        {
            session().lockMonitor();
            long connId = connection().Top_Level_Module_named_modules_begin(connectionId());
            if (connId == 0)
                return null;
            module_Iterator_persistor persistor = new module_Iterator_persistor(session(), connId);
            module_Iterator iterator = new module_Iterator(persistor);
            persistor.setTarget(iterator);
            return iterator;
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    public void commitSession()
    {
    	// Delegates directly to the session's commit.
    	session().commit();
    }
}
