/*
 * Returns the context text the connection records for an exception object, read by id with no
 * session lock.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class UnnamedObjectError_persistor extends asException_persistor {
    public UnnamedObjectError_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public String context_of( )
    {
        String result = connection().UnnamedObjectError_context_of(connectionId());
        return result;
    }
}
