/*
 * Iterates property entries held on the connection side, mapping each id that next fetches to a
 * target object through the session's meta-object provider. finalize destructs the iterator on the
 * connection.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class property_Iterator_persistor extends asIterator_persistor {

    public property_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().property_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        try {
            session().lockMonitor();
            long nextId = connection().property_Iterator_next(connectionId());
            // A zero id ends the walk with null, and finally still releases the monitor taken
            // above.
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
        connection().property_Iterator_destruct(connectionId());
    }

}
