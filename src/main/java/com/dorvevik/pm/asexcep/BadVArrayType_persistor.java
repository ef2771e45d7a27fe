/*
 * Reports a bad-varray-type exception: varray_object resolves the varray object through the
 * session under its monitor, and formal_type returns a raw int from the connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;

public final class BadVArrayType_persistor extends asException_persistor {

    public BadVArrayType_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public VArray_Object varray_object() {
        try {
            session().lockMonitor();
            long id = connection().BadVArrayType_varray_object(connectionId());
            // When the connection returns zero, there is no varray object and null is returned;
            // the finally block still unlocks the monitor.
            if (id == 0L)
                return null;
            VArray_Object_persistor pc = session().provide_VArray_Object(id);
            pc.setOkToDelete(false);
            return (VArray_Object) pc.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public int formal_type() {
        return connection().BadVArrayType_formal_type(connectionId());
    }

}
