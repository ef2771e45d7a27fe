/*
 * Iterates types held on the connection side. next resolves each non-zero id through the session's
 * meta-object provider and returns its target, and finalize destructs the iterator on the
 * connection.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class type_Iterator_persistor extends asIterator_persistor {

    public type_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().type_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        try {
            session().lockMonitor();
            long nextId = connection().type_Iterator_next(connectionId());
            if(nextId==0L) {
                return null;
            }
            // The provided persistor is cast to d_Type_persistor before getTarget, so an id that
            // resolves to a different persistor kind throws ClassCastException here.
            return ((d_Type_persistor)session().provide_d_Meta_Object(nextId)).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public void finalize() {
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().type_Iterator_destruct(connectionId());
    }

}
