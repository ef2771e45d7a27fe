/*
 * Read-only java.util.Iterator: hasNext and next forward to the persistor kept by asIterator, and
 * remove always throws UnsupportedOperationException.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.STL_Iterator_persistor;

public class STL_Iterator extends asIterator
{
    
    public STL_Iterator(STL_Iterator_persistor persistor)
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
        // Elements come back as plain Object, so callers must cast them.
        return getPersistor().next();
    }
    
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
    
    
}
