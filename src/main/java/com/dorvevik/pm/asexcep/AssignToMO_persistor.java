/*
 * Resolves the meta object of an assign-to-meta-object exception: the connection supplies its id,
 * and the session, under its monitor, maps it to the d_Meta_Object target.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.pm.SessionPersistor;

public final class AssignToMO_persistor extends asException_persistor {

    public AssignToMO_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public d_Meta_Object meta_object_of() {
        try {
            session().lockMonitor();
            long id = connection().AssignToMO_meta_object_of(connectionId());
            return (d_Meta_Object) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

}
