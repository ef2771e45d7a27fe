/*
 * Iterates module entries held on the connection side. next resolves each non-zero id through the
 * session's meta-object provider and returns that persistor's target, and finalize destructs the
 * iterator on the connection.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class module_Iterator_persistor extends asIterator_persistor {

    public module_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().module_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        try {
            session().lockMonitor();
            long nextId = connection().module_Iterator_next(connectionId());
            if(nextId==0L) {
                return null;
            }
            return session().provide_d_Meta_Object(nextId).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public void finalize() {
        // If the session is terminated, a session from SessionPersistor.asjJoin is installed
        // before the destruct call is issued.
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().module_Iterator_destruct(connectionId());
    }

}
