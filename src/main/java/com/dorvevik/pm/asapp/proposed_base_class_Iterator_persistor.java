/*
 * Iterates proposed base classes held on the connection side. next fetches an id under the session
 * monitor and resolves it to a target through the session's meta-object provider, and finalize
 * releases the iterator on the connection.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class proposed_base_class_Iterator_persistor extends asIterator_persistor {

    public proposed_base_class_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().proposed_base_class_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        try {
            session().lockMonitor();
            long nextId = connection().proposed_base_class_Iterator_next(connectionId());
            if(nextId==0L) {
                return null;
            }
            return session().provide_d_Meta_Object(nextId).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public void finalize() {
        // A terminated session is replaced by SessionPersistor.asjJoin before the connection is
        // told to destruct this iterator.
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().proposed_base_class_Iterator_destruct(connectionId());
    }

}
