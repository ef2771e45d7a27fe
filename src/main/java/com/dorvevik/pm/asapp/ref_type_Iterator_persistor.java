/*
 * Iterates reference types held on the connection side. next resolves each id through the
 * session's meta-object provider and returns that persistor's target, and finalize destructs the
 * iterator on the connection.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class ref_type_Iterator_persistor extends asIterator_persistor {

    public ref_type_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().ref_type_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        try {
            // The lock covers both the connection read and the provider lookup, and finally
            // unlocks it, even on the null path.
            session().lockMonitor();
            long nextId = connection().ref_type_Iterator_next(connectionId());
            if(nextId==0L) {
                return null;
            }
            return session().provide_d_Meta_Object(nextId).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public void finalize() {
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().ref_type_Iterator_destruct(connectionId());
    }

}
