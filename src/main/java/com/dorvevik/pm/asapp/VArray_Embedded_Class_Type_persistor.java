/*
 * Describes a variable-array type whose elements are embedded class instances. kind reads an
 * integer code from the connection, and element_class_type resolves the element class. That lookup
 * runs under the session monitor and goes through the session's meta-object lookup to reach a
 * d_Class.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

public final class VArray_Embedded_Class_Type_persistor extends d_Collection_Type_persistor
{
    public VArray_Embedded_Class_Type_persistor(SessionPersistor a_session, long a_connectionId)
    {
        super(a_session, a_connectionId);
    }
    
    // virtual methods
    public int kind()
    {
        return connection().VArray_Embedded_Class_Type_kind(connectionId());
    }
    public d_Class element_class_type() throws asException
    {
        try
        {
            session().lockMonitor();
            long elmClassId = connection().VArray_Embedded_Class_Type_element_class_type(connectionId());
            // A zero id means there is no element class and returns null. finally still releases
            // the monitor.
            if (elmClassId == 0)
                return null;
            d_Class result = (d_Class)session().provide_d_Meta_Object(elmClassId).getTarget();
            return result;
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    
}
