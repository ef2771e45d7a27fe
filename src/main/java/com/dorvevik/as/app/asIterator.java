/*
 * Abstract base for the iterator wrappers. It only stores the persistor that each subclass's
 * hasNext and next delegate to, and setPersistor may replace that persistor later.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.asIterator_persistor;

public abstract class asIterator implements java.util.Iterator
{
    public asIterator(asIterator_persistor persistor)
    {
        _persistor = persistor;
    }
    
    public asIterator_persistor getPersistor()
    {
        return _persistor;
    }
    
    public void setPersistor(asIterator_persistor persistor)
    {
        this._persistor = persistor;
    }
    
    private asIterator_persistor _persistor;
    
}
