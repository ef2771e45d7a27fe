/*
 * Describes a variable-array type with basic-value elements. kind and element_base_type return the
 * integer codes that the connection reports for this type's id, and neither takes the session
 * monitor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public final class VArray_Basic_Type_persistor extends d_Collection_Type_persistor
{
    public VArray_Basic_Type_persistor(SessionPersistor a_session, long a_connectionId)
    {
        super(a_session, a_connectionId);
    }
    
    // virtual methods
    public int kind()
    {
        return connection().VArray_Basic_Type_kind(connectionId());
    }
    public int element_base_type()
    {
        return connection().VArray_Basic_Type_element_base_type(connectionId());
    }
    
}
