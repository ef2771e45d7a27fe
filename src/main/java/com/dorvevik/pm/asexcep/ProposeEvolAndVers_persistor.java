/*
 * Returns the module name the connection records for a given exception object.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ProposeEvolAndVers_persistor extends asException_persistor {
    public ProposeEvolAndVers_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public String module_name( )
    {
        // A plain value read, done without locking the session monitor.
        String result = connection().ProposeEvolAndVers_module_name(connectionId());
        return result;
    }
}
