/*
 * Returns the actual and formal category texts that the connection records for a new-object
 * category error, each read straight by this exception's id without locking the session.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class WrongCategoryOfNewObject_persistor extends asException_persistor {
    public WrongCategoryOfNewObject_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public String actual_category( )
    {
        String result = connection().WrongCategoryOfNewObject_actual_category(connectionId());
        return result;
    }

    public String formal_category( )
    {
        String result = connection().WrongCategoryOfNewObject_formal_category(connectionId());
        return result;
    }
}
