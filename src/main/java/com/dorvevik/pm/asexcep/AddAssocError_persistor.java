/*
 * Gives the relationship object tied to an add-association error. Its id is read from the
 * connection and resolved through the session under the session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;

public final class AddAssocError_persistor extends asException_persistor {

    public AddAssocError_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public Relationship_Object relationship_object() {
        try {
            session().lockMonitor();
            long id = connection().AddAssocError_relationship_object(connectionId());
            // A zero id returns null; otherwise the provided persistor's ok-to-delete flag is
            // cleared before its target is returned.
            if (id == 0L)
                return null;
            Relationship_Object_persistor pc = session().provide_Relationship_Object(id);
            pc.setOkToDelete(false);
            return (Relationship_Object) pc.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

}
