/*
 * Walks an inheritance iterator held on the connection side, forwarding hasNext, next and finalize
 * to the connection with this persistor's connection id, and turning each returned id into its
 * target object through the session.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class inheritance_Iterator_persistor extends asIterator_persistor {

    public inheritance_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().inheritance_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        long nextId = connection().inheritance_Iterator_next(connectionId());
        // An id of 0 means there is no element, so null is returned and the session is not asked
        // for a persistor.
        if(nextId==0L) {
            return null;
        }
        return session().provide_d_Inheritance(nextId).getTarget();
    }

    public void finalize() {
        if (session().isTerminated())
            session(SessionPersistor.asjJoin());
        connection().inheritance_Iterator_destruct(connectionId());
    }

}
