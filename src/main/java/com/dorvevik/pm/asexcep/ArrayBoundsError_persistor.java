/*
 * Exposes an array-bounds error stored on the connection. The class object and the attribute are
 * resolved through the session under its monitor, and actual_index returns the offending index as
 * a long.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Class_Object_persistor;

public final class ArrayBoundsError_persistor extends asException_persistor {

    public ArrayBoundsError_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public Class_Object class_object() {
        try {
            session().lockMonitor();
            long id = connection().ArrayBoundsError_class_object(connectionId());
            // With a zero id there is no class object, so null is returned; otherwise the
            // persistor's ok-to-delete flag is cleared before its target is handed out.
            if (id == 0L)
                return null;
            Class_Object_persistor pc = session().provide_Class_Object(id);
            pc.setOkToDelete(false);
            return (Class_Object) pc.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public d_Attribute attribute_of() {
        try {
            session().lockMonitor();
            long id = connection().ArrayBoundsError_attribute_of(connectionId());
            return (d_Attribute) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public long actual_index() {
        // Read directly from the connection without taking the session monitor.
        return connection().ArrayBoundsError_actual_index(connectionId());
    }

}
