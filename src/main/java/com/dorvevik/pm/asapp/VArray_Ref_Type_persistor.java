/*
 * Describes a variable-array type whose elements are references. kind returns the connection's
 * integer code. element_ref_type resolves the element's reference type under the session monitor,
 * using the session's meta-object lookup.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Ref_Type;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

public final class VArray_Ref_Type_persistor extends d_Collection_Type_persistor
{
    public VArray_Ref_Type_persistor(SessionPersistor a_session, long a_connectionId)
    {
        super(a_session, a_connectionId);
    }
    
    // virtual methods
    public int kind()
    {
        return connection().VArray_Ref_Type_kind(connectionId());
    }
    public d_Ref_Type element_ref_type() throws asException
    {
        try
        {
            session().lockMonitor();
            long elmRefTypeId = connection().VArray_Ref_Type_element_ref_type(connectionId());
            // A zero id returns null, and the monitor is still released in finally.
            if (elmRefTypeId == 0)
                return null;
            d_Ref_Type result = (d_Ref_Type)session().provide_d_Meta_Object(elmRefTypeId).getTarget();
            return result;
        }
        finally
        {
            session().unlockMonitor();
        }
    }
    
}
