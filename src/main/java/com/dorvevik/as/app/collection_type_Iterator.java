/*
 * Delegating iterator: hasNext and next call the persistor kept in asIterator, so all iteration
 * state lives there. remove always throws UnsupportedOperationException.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.collection_type_Iterator_persistor;

public class collection_type_Iterator extends asIterator
{
    
    public collection_type_Iterator(collection_type_Iterator_persistor persistor)
    {
        super(persistor);
    }
    
    /*
    * Methods of java.util.Iterator.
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
