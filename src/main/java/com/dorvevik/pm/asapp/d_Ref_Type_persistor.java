/*
 * Answers reference-type questions for this object's connectionId: its ref kind, the type it
 * points to, and whether it is short.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Type;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

public final class d_Ref_Type_persistor extends Attribute_Type_persistor {
    public d_Ref_Type_persistor(SessionPersistor sessionPersistor, long connectionId) {
        super(sessionPersistor, connectionId);
    }

    public int ref_kind() {
        return connection().d_Ref_Type_ref_kind(connectionId());
    }

    /**
     * A 0 result gives null, and the finally still unlocks the monitor on that early return.
     */
    public d_Type referenced_type() throws asException {
        d_Type dtype = null;
        try {
            session().lockMonitor();
            long p = connection().d_Ref_Type_referenced_type(connectionId());
            if (p == 0) {
                return null;
            }
            d_Meta_Object_persistor p_dMO = session().provide_d_Meta_Object(p);
            dtype = (d_Type) p_dMO.getTarget();
        } finally {
            session().unlockMonitor();
        }

        return dtype;
    }

    /**
     * Any nonzero int from the connection is read as true.
     */
    public boolean is_short()
    {
        int p = connection().d_Ref_Type_is_short(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

}
