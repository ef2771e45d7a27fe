/*
 * Adapts a meta-object iterator that lives on the connection side. hasNext and next forward to the
 * connection with this persistor's connection id, next maps each id to a target object through the
 * session, and finalize destructs the iterator on the connection.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class meta_object_Iterator_persistor extends asIterator_persistor {

    public meta_object_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().meta_object_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        try {
            // The session monitor is held while the id is fetched and resolved, and the finally
            // block releases it on every exit, including the null return.
            session().lockMonitor();
            long nextId = connection().meta_object_Iterator_next(connectionId());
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
        connection().meta_object_Iterator_destruct(connectionId());
    }

}
