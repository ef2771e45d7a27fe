/*
 * Exposes an attribute type error stored on the connection. class_of and attribute_of turn ids
 * into meta-object targets through the session while holding its monitor, and formal_type returns
 * a raw int code.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;

public final class AttributeTypeError_persistor extends asException_persistor {

    public AttributeTypeError_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public d_Class class_of() {
        try {
            session().lockMonitor();
            long id = connection().AttributeTypeError_class_of(connectionId());
            return (d_Class) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public d_Attribute attribute_of() {
        try {
            session().lockMonitor();
            long id = connection().AttributeTypeError_attribute_of(connectionId());
            return (d_Attribute) session().provide_d_Meta_Object(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public int formal_type() {
        // Returned exactly as the connection reports it, with no lock and no mapping.
        return connection().AttributeTypeError_formal_type(connectionId());
    }

}
