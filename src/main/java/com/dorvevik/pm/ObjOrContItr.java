package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * Base for iterators whose elements may be objects or containers; subclasses must call finish with
 * the native iterator id.
 */
abstract class ObjOrContItr
        extends Itr {
    ObjOrContItr(SessionPersistor s) {
        super(s);
        itrType(0); //itr_type_obj_or_cont
    }

    //:: PUBLIC METHODS : ///////////////////////////////////////////////////

    /**
     * Retrieve the next element in this Iterator.
     *
     * @return java.lang.Object -
     * The next Object in this Iterator.
     */
    @Override
    public Object nextElement() {
        // The monitor is released in finally even when the iterator is exhausted and
        // assertHasMoreElements throws.
        try {
            session().lockMonitor();
            assertHasMoreElements();
            return nextObjElement();
        } finally {
            session().unlockMonitor();
        }
    }

    //:: LOCAL TO PACKAGE : /////////////////////////////////////////////////

    @Override
    Object privateProvide(long objId) {
        return provideObjOrCont(objId).getTarget();
    }

    /**
     * An id of -1 means the native iterator was not created; the id must be set before the
     * iterator is primed.
     */
    void finish(long id) {
        if (id == -1)
            throw new ObjyRuntimeException("Iterator constructor failed.");
        connectionId(id);
        primeObjIterator();
    }
}
