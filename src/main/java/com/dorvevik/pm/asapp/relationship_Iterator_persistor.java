/*
 * Iterates relationships held on the connection side. Each id that next fetches is resolved
 * through the session's meta-object provider to its target object, and finalize releases the
 * iterator on the connection.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public class relationship_Iterator_persistor extends asIterator_persistor {

    public relationship_Iterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }
    @Override
    public boolean hasNext() {
        return connection().relationship_Iterator_hasNext(connectionId());
    }

    @Override
    public Object next() {
        try {
            session().lockMonitor();
            long nextId = connection().relationship_Iterator_next(connectionId());
            // A zero id yields null without consulting the session, and finally still releases the
            // monitor.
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
        connection().relationship_Iterator_destruct(connectionId());
    }

}
