/*
 * Exposes the proposed type, visibility, attribute name, other class name and array size of a
 * bad-proposed-varray-element-type exception. Every accessor reads directly from the connection by
 * this persistor's connection id, with no session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class BadProposedVArrayElementType_persistor extends asException_persistor {

    public BadProposedVArrayElementType_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public int proposed_type() {
        return connection().BadProposedVArrayElementType_proposed_type(connectionId());
    }

    public int visibility() {
        return connection().BadProposedVArrayElementType_visibility(connectionId());
    }

    public String proposed_attribute_name() {
        return connection().BadProposedVArrayElementType_proposed_attribute_name(connectionId());
    }

    public String other_class_name() {
        return connection().BadProposedVArrayElementType_other_class_name(connectionId());
    }

    /**
     * Unlike the int fields above, the size comes back as a long.
     */
    public long array_size() {
        return connection().BadProposedVArrayElementType_array_size(connectionId());
    }

}
