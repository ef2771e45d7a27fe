/*
 * Returns the class, namespace and property names recorded for an already-proposed-in-class
 * exception. Each name is read as a string directly from the connection by this persistor's
 * connection id, with no session monitor taken.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class AlreadyProposedInClass_persistor extends asException_persistor {

    public AlreadyProposedInClass_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public String class_name() {
        return connection().AlreadyProposedInClass_class_name(connectionId());
    }

    public String namespace_name() {
        return connection().AlreadyProposedInClass_namespace_name(connectionId());
    }

    public String property_name() {
        return connection().AlreadyProposedInClass_property_name(connectionId());
    }

}
