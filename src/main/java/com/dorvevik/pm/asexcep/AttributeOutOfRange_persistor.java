/*
 * Reports an attribute-out-of-range exception. class_of resolves the class id through the session
 * under its monitor, and position_of returns the stored position as read from the connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;

public final class AttributeOutOfRange_persistor extends asException_persistor {

    public AttributeOutOfRange_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public d_Class class_of() {
        try {
            session().lockMonitor();
            long id = connection().AttributeOutOfRange_class_of(connectionId());
            return (d_Class) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public int position_of() {
        return connection().AttributeOutOfRange_position_of(connectionId());
    }

}
