/*
 * Reads property metadata through the Connection for this object's connectionId. Plain values come
 * back directly, while the property's type and owning class are turned from a returned id into
 * their objects under the session monitor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Type;
import com.dorvevik.pm.SessionPersistor;

public abstract class d_Property_persistor extends d_Meta_Object_persistor {
    public d_Property_persistor(SessionPersistor sessionPersistor, long connectionId) {
        super(sessionPersistor, connectionId);
    }

    /**
     * Returning null inside try still runs the finally, so the monitor is released on the 0 path
     * too.
     */
    public d_Type type_of() {
        d_Type dtype = null;
        try {
            session().lockMonitor();
            long p = connection().d_Property_type_of(connectionId());
            if (p == 0) {
                return null;
            }
            // The cast expects a d_Type_persistor; any other persistor type throws
            // ClassCastException, still followed by the unlock.
            d_Type_persistor p_dtypeDpersistor = (d_Type_persistor) session().provide_d_Meta_Object(p);
            dtype = (d_Type) p_dtypeDpersistor.getTarget();
        } finally {
            session().unlockMonitor();
        }

        return dtype;
    }

    public int access_kind() {
        return connection().d_Property_access_kind(connectionId());
    }

    public d_Class defined_in_class() {
        d_Class dClass = null;
        try {
            session().lockMonitor();
            long p = connection().d_Property_defined_in_class(connectionId());
            if (p == 0) {
                return null;
            }
            d_Class_persistor p_dClassPersistor = (d_Class_persistor) session().provide_d_Meta_Object(p);
            dClass = (d_Class) p_dClassPersistor.getTarget();
        } finally {
            session().unlockMonitor();
        }

        return dClass;
    }

    public boolean is_relationship() {
        return connection().d_Property_is_relationship(connectionId());
    }
}
