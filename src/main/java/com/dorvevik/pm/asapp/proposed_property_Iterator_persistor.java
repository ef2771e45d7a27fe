/*
 * Iterates proposed properties held on the connection side. next reads the next id while holding
 * the session monitor and resolves it through the session's meta-object provider, and finalize
 * destructs the iterator on the connection.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class proposed_property_Iterator_persistor extends asIterator_persistor {

    public proposed_property_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().proposed_property_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        try {
            session().lockMonitor();
            long nextId = connection().proposed_property_Iterator_next(connectionId());
            if(nextId==0L) {
                return null;
            }
            return session().provide_d_Meta_Object(nextId).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public void finalize() {
        // When the session reports termination, a session from SessionPersistor.asjJoin is set
        // before the destruct call.
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().proposed_property_Iterator_destruct(connectionId());
    }

}
