/*
 * Reads an add-proposed-base-class error from the connection. The proposed base class and the
 * derived class are resolved from ids into meta-object targets under the session monitor, while
 * position is a plain int read straight from the connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Base_Class;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.pm.SessionPersistor;

public final class AddProposedBaseClassError_persistor extends asException_persistor {

    public AddProposedBaseClassError_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public Proposed_Base_Class proposed_base_class_of() {
        try {
            session().lockMonitor();
            long id = connection().AddProposedBaseClassError_proposed_base_class_of(connectionId());
            // The cast assumes the provider returns a Proposed_Base_Class for this id; any other
            // target type throws ClassCastException.
            return (Proposed_Base_Class) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public Proposed_Class proposed_derived_class_of() {
        try {
            session().lockMonitor();
            long id = connection().AddProposedBaseClassError_proposed_derived_class_of(connectionId());
            return (Proposed_Class) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public int position() {
        return connection().AddProposedBaseClassError_position(connectionId());
    }

}
