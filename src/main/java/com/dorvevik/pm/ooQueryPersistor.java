/*
 * Wraps a query object created on the session connection. setup loads an expression string and an
 * id, and evaluate tests a persistent object by passing both connection ids. Finalization joins
 * the session, closes the native query and leaves again.
 */
package com.dorvevik.pm;

import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooQuery;

/**
 * @exclude Excluded from Javadoc by exporter.
 */

public class ooQueryPersistor extends HasSessionPersistor implements PooQuery {

    ooQueryPersistor() {
        session(SessionPersistor.getCurrentPers());
        connectionId(connection().ooQuery());
    }

    // --------- PooQuery interface implementation ----------

    public void setup(String exStr, long fdId) {
        connection().ooQuery_setup(exStr, fdId, connectionId());
    }

    //---------------

    public boolean evaluate(Persistent o) {
        // o must already have a persistor, because its connection id is read here.
        boolean result = connection().ooQuery_evaluate(o.getPersistor().connectionId(), connectionId());
        return (result);
    }

    //---------------

    public synchronized void finalize() {
        session().join(false);
        connection().ooQuery_close(connectionId());
        session().leave(false);
    }
}
