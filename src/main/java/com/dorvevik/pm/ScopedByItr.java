package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ScopedByItr
        extends Itr {
    private ooObjPersistor persistor;
    private long alreadyRetrievedTypeN;

    ScopedByItr(ooObjPersistor p) {
        super(p.session());
        persistor = p;
        itrType(0); // itr_type_obj
        long id = connection().ScopedByItr(persistor.connectionId());
        if (id == -1)
            throw new ObjyRuntimeException("ScopedBy constructor failed.");

        connectionId(id);
        primeObjIterator();
        // The type number of the primed first element is read right after priming, for the first
        // nextObjElement call.
        alreadyRetrievedTypeN = connection().itr_typeN(connectionId());
    }

    /**
     * Retrieves the next element in this Iterator.
     *
     * @return java.lang.Object
     * The next Object in this Iterator.
     */
    @Override
    public Object nextElement() {
        try {
            session().lockMonitor();
            assertHasMoreElements();
            return nextObjElement();
        } finally {
            session().unlockMonitor();
        }
    }

    @Override
    synchronized Object nextObjElement() {
        long thisId = getAlreadyRetrievedId();
        // The type number is read before advancing, because advancing overwrites it with the next
        // element's type.
        long thisTypeN = alreadyRetrievedTypeN;
        long nextObj = -1;
        saveAnyPreviousException();
        try {
            nextObj = nextObj();
            if (nextObj == -1) {
                // Once the kernel iterator is exhausted, close it.
                closeObjItr();
            } else
                alreadyRetrievedTypeN = connection().itr_typeN(connectionId());
        } catch (ObjyRuntimeException e) {
            // After a failure, 0 is stored as the next id and the exception is kept to be thrown
            // on the following call.
            nextObj = 0;
            nextEx = e;
        }

        // The current element's saved exception is thrown only after the next id is stored, so the
        // iterator still advances.
        setAlreadyRetrievedId(nextObj);
        // There was an exception from the current element that
        // we are now returning -- we throw it before the start of the next one:
        throwAnySavedExceptionFor(thisId);

        // new Class object
        if (!session().getReturn_Class_Object()) {
            return privateProvide(thisId, thisTypeN);
        } else {
            return session().new_Class_Object_From_Oid(thisId);
        }

    }

    Object privateProvide(long objId, long objTypeN) {
        return session().objectFrom(objId, objTypeN);
    }
}
