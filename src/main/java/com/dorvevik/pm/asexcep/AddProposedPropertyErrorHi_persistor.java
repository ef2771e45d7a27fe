/*
 * Reads an add-proposed-property error (Hi variant) from the connection. The proposed property and
 * its embedding class are resolved from ids into meta-object targets under the session monitor,
 * and position is returned as the connection reports it.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.Proposed_Property;
import com.dorvevik.pm.SessionPersistor;

public final class AddProposedPropertyErrorHi_persistor extends asException_persistor {

    public AddProposedPropertyErrorHi_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public Proposed_Property proposed_property_of() {
        try {
            session().lockMonitor();
            long id = connection().AddProposedPropertyErrorHi_proposed_property_of(connectionId());
            // The target is cast to Proposed_Property, so a differently typed meta object behind
            // this id throws ClassCastException.
            return (Proposed_Property) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public Proposed_Class proposed_embedding_class_of() {
        try {
            session().lockMonitor();
            long id = connection().AddProposedPropertyErrorHi_proposed_embedding_class_of(connectionId());
            return (Proposed_Class) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public int position() {
        return connection().AddProposedPropertyErrorHi_position(connectionId());
    }

}
