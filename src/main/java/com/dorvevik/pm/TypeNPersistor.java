/*
 * Gives its subclasses shortcuts that hand a numeric container, database, object or other id to
 * the session's matching provide lookup. notEmpty throws on an empty name and returns any other
 * string unchanged.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

abstract class TypeNPersistor extends HasSessionPersistor {

    ooContObjPersistor provideCont(long contID) {
        return session().provideCont(contID);
    }

    ooDBObjPersistor provideDB(long dbID) {
        return session().provideDB(dbID);
    }

    ooAPObjPersistor provideAP(long apId) {
        return session().provideAP(apId);
    }

    ooObjPersistor provideObj(long oid) {
        return session().provideObj(oid);
    }

    ooObjPersistor provideObjOrCont(long oid) {
        return session().provideObjOrCont(oid);
    }

    String notEmpty(String str) {
        if (str.equals(""))
            throw new ObjyRuntimeException("object has no scope name in scope");
        return str;
    }

}
