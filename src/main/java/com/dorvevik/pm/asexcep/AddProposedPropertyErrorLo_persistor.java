/*
 * Reads an add-proposed-property error (Lo variant) from the connection. The proposed property and
 * the embedding class are resolved through the session's meta-object provider while the monitor is
 * held, and position is an int read directly from the connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.Proposed_Property;
import com.dorvevik.pm.SessionPersistor;

public final class AddProposedPropertyErrorLo_persistor extends asException_persistor {

    public AddProposedPropertyErrorLo_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public Proposed_Property proposed_property_of() {
        try {
            session().lockMonitor();
            long id = connection().AddProposedPropertyErrorLo_proposed_property_of(connectionId());
            return (Proposed_Property) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public Proposed_Class proposed_embedding_class_of() {
        try {
            session().lockMonitor();
            long id = connection().AddProposedPropertyErrorLo_proposed_embedding_class_of(connectionId());
            // The cast requires the resolved target to be a Proposed_Class; any other kind throws
            // ClassCastException.
            return (Proposed_Class) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public int position() {
        return connection().AddProposedPropertyErrorLo_position(connectionId());
    }

}
