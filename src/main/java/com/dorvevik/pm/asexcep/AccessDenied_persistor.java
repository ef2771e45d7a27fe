/*
 * Persistor for an access-denied exception that adds only a constructor to asException_persistor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class AccessDenied_persistor extends asException_persistor {

    public AccessDenied_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

}
