/*
 * Reads the details of an access-deleted-attribute exception stored on the connection. The class
 * object and the attribute are each fetched as ids and turned into target objects through the
 * session while the session monitor is held.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Class_Object_persistor;

public final class AccessDeletedAttribute_persistor extends asException_persistor {

    public AccessDeletedAttribute_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public Class_Object class_object() {
        try {
            session().lockMonitor();
            long id = connection().AccessDeletedAttribute_class_object(connectionId());
            // A zero id means there is no class object, so null is returned; finally still unlocks
            // the monitor.
            if (id == 0L)
                return null;
            Class_Object_persistor pc = session().provide_Class_Object(id);
            // The persistor's ok-to-delete flag is cleared before its target is given to the
            // caller.
            pc.setOkToDelete(false);
            return (Class_Object) pc.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public d_Attribute attribute_of() {
        try {
            session().lockMonitor();
            long id = connection().AccessDeletedAttribute_attribute_of(connectionId());
            return (d_Attribute) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

}
