/*
 * Base class for native iterator persistors. It holds the session, the connection id and a
 * back-link to the wrapping application object. Subclasses supply hasNext, next and finalize
 * against their own connection calls. asType reports the connection's iterator kind code, which
 * can be compared with the numbered constants.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

public abstract class asIterator_persistor extends ASJPersistor
{
    private Object target = null;
    /**
     * Iterator kind codes, numbered 1 to 5, that can be compared against the value asType returns.
     */
    public static final int STL_iterator_t = 1;
    public static final int meta_object_iterator_t = 2;
    public static final int type_iterator_t = 3;
    public static final int attribute_plus_inherited_iterator_t = 4;
    public static final int base_class_plus_inherited_iterator_t = 5;
    
    public asIterator_persistor(SessionPersistor a_session, long a_connectionId)
    {
        session(a_session);
        connectionId(a_connectionId);
    }
    
    // virtual methods
    public abstract boolean hasNext();
    public abstract Object next();
    public abstract void finalize();
    
    /**
     * Package-private query that passes the handle to the connection and returns the integer it
     * reports.
     */
    int asType()
    {
        return connection().asIterator_asType(connectionId());
    }

    public Object getTarget()
    {
        return target;
    }
    public void setTarget(Object a_target)
    {
        target = a_target;
    }

}
