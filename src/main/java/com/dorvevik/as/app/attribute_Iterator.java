/*
 * Iterator over values supplied by an attribute_Iterator_persistor. hasNext and next delegate to
 * the persistor stored in asIterator, and remove always throws, so the underlying sequence cannot
 * be changed through this wrapper.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.attribute_Iterator_persistor;

public class attribute_Iterator extends asIterator
{
    
    public attribute_Iterator(attribute_Iterator_persistor persistor)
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
