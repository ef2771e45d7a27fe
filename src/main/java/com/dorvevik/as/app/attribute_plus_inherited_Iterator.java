/*
 * Forwards hasNext and next to the persistor held by asIterator and returns each element as a
 * plain Object for the caller to cast. remove always throws UnsupportedOperationException, so
 * callers cannot delete during iteration.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.attribute_plus_inherited_Iterator_persistor;

public class attribute_plus_inherited_Iterator extends asIterator
{
    
    public attribute_plus_inherited_Iterator(attribute_plus_inherited_Iterator_persistor persistor)
    {
        super(persistor);
    }
    
    /*
    *  Methods of java.util.Iterator.
    */
    public boolean hasNext()
    {
        return getPersistor().hasNext();
    }
    
    public Object next()
    {
        return getPersistor().next();
    }
    
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
    
    
}
