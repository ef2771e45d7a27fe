/*
 * Reports a bad-varray-iterator exception. iterator_of resolves an iterator id through the
 * session's provide_asIterator and casts the target to java.util.Iterator, and varray_object
 * resolves the varray object. Both hold the session monitor while resolving.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.VArray_Object_persistor;

import java.util.Iterator;

public final class BadVArrayIterator_persistor extends asException_persistor {

    public BadVArrayIterator_persistor(SessionPersistor session, long persistorId) {
        super(session, persistorId);
    }

    public Iterator iterator_of() {
        try {
            session().lockMonitor();
            long id = connection().BadVArrayIterator_iterator_of(connectionId());
            return (Iterator) session().provide_asIterator(id).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public VArray_Object varray_object() {
        try {
            session().lockMonitor();
            long id = connection().BadVArrayIterator_varray_object(connectionId());
            // A zero id returns null; otherwise the persistor's ok-to-delete flag is cleared
            // before its target is handed out.
            if (id == 0L)
                return null;
            VArray_Object_persistor pc = session().provide_VArray_Object(id);
            pc.setOkToDelete(false);
            return (VArray_Object) pc.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

}
