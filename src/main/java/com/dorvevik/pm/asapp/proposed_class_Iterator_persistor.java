/*
 * Iterates proposed classes held on the connection side. hasNext and next forward to the
 * connection by connection id, next turns each non-zero id into a target object through the
 * session, and finalize destructs the iterator.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class proposed_class_Iterator_persistor extends asIterator_persistor {

    public proposed_class_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().proposed_class_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        try {
            session().lockMonitor();
            long nextId = connection().proposed_class_Iterator_next(connectionId());
            // Zero marks the absence of an element: null comes back and no persistor is provided.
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
        connection().proposed_class_Iterator_destruct(connectionId());
    }

}
