package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

/**
 * Persistor for an assign-to-null-meta-object exception that adds only a constructor to
 * asException_persistor.
 */
public final class AssignToNullMO_persistor extends asException_persistor {

    public AssignToNullMO_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

}
