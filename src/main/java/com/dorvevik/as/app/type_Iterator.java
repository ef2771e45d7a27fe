package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.type_Iterator_persistor;

/**
 * Read-only iterator over d_Type objects that forwards every call to its persistor.
 */
public class type_Iterator extends asIterator
{
    public type_Iterator(type_Iterator_persistor persistor)
    {
        // Holds no state of its own; every call goes to the persistor passed here.
        super(persistor);
    }

    public boolean hasNext()
    {
        return getPersistor().hasNext();
    }

    public Object next()
    {
        return getPersistor().next();
    }
}
