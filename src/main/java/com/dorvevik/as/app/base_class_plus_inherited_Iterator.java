/*
 * Thin java.util.Iterator over a base_class_plus_inherited_Iterator_persistor. Each hasNext and
 * next call goes straight to the persistor stored by asIterator, and remove throws
 * UnsupportedOperationException every time.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.base_class_plus_inherited_Iterator_persistor;

public class base_class_plus_inherited_Iterator extends asIterator
{
    
    public base_class_plus_inherited_Iterator(base_class_plus_inherited_Iterator_persistor persistor)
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
