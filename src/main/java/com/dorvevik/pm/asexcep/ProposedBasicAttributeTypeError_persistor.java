/*
 * Exposes the data of a rejected proposed basic attribute. Number and string getters read straight
 * from the connection by this exception's id without locking, while proposed_class locks the
 * session monitor because it also turns the returned id into a Proposed_Class through the
 * session's meta-object lookup.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ProposedBasicAttributeTypeError_persistor extends asException_persistor {
    public ProposedBasicAttributeTypeError_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    /**
     * The int code is passed through exactly as the connection gives it, with no mapping.
     */
    public int base_type( )
    {
        int result = connection().ProposedBasicAttributeTypeError_base_type(connectionId());
        return result;
    }

    public com.dorvevik.as.app.Proposed_Class proposed_class( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().ProposedBasicAttributeTypeError_proposed_class(connectionId());
            return (com.dorvevik.as.app.Proposed_Class)session().provide_d_Meta_Object( tObjID ).getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public int access_kind( )
    {
        int result = connection().ProposedBasicAttributeTypeError_access_kind(connectionId());
        return result;
    }

    public int position( )
    {
        int result = connection().ProposedBasicAttributeTypeError_position(connectionId());
        return result;
    }

    /**
     * Returned as long, unlike the int-typed getters beside it.
     */
    public long array_size( )
    {
        long result = connection().ProposedBasicAttributeTypeError_array_size(connectionId());
        return result;
    }

    public String attribute_name( )
    {
        String result = connection().ProposedBasicAttributeTypeError_attribute_name(connectionId());
        return result;
    }
}
