/*
 * Returns the class name that the connection stores for a given exception object, read straight by
 * its id with no session lock.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ProposeEvolutionOfInternal_persistor extends asException_persistor {
    public ProposeEvolutionOfInternal_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public String class_name( )
    {
        String result = connection().ProposeEvolutionOfInternal_class_name(connectionId());
        return result;
    }
}
