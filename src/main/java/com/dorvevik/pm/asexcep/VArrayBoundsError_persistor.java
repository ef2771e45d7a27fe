/*
 * Describes a varray bounds failure. Object getters lock the session monitor and turn an id from
 * the connection into an application object through the session; the index and size getters read
 * plain longs from the connection without locking.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;

public final class VArrayBoundsError_persistor extends asException_persistor {
    public VArrayBoundsError_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public com.dorvevik.as.app.d_Attribute attribute_of( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().VArrayBoundsError_attribute_of(connectionId());
            // Attributes come from the meta-object lookup, while varray_object below goes through
            // provide_VArray_Object.
            return (com.dorvevik.as.app.d_Attribute)session().provide_d_Meta_Object( tObjID ).getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public long actual_index( )
    {
        long result = connection().VArrayBoundsError_actual_index(connectionId());
        return result;
    }

    public com.dorvevik.as.app.VArray_Object varray_object( )
    {
        try
        {
            session().lockMonitor();

        	long tObjID = connection().VArrayBoundsError_varray_object(connectionId());
            // 0 means no varray object is attached, so null is returned without asking the
            // session.
            if ( tObjID == 0L ) {
				return null;
			}
            VArray_Object_persistor tempPersistor = session().provide_VArray_Object( tObjID );
            tempPersistor.setOkToDelete( false );
            return (com.dorvevik.as.app.VArray_Object)tempPersistor.getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }

    public long varray_size( )
    {
        long result = connection().VArrayBoundsError_varray_size(connectionId());
        return result;
    }
}
