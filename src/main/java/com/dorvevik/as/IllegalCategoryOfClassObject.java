/*
 * Final asException subtype exposing three boolean flags and an ooId, all read from its persistor
 * on each call.
 */
package com.dorvevik.as;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.asexcep.IllegalCategoryOfClassObject_persistor;

final public class IllegalCategoryOfClassObject extends asException {
    public IllegalCategoryOfClassObject(IllegalCategoryOfClassObject_persistor r) {
        super(r);
    }

    /**
     * The three flags are separate persistor calls; nothing in this class enforces that at most
     * one of them is true.
     */
    public boolean is_FD() {
        return ((IllegalCategoryOfClassObject_persistor) this.getPersistor()).is_FD();
    }

    public boolean is_DB() {
        return ((IllegalCategoryOfClassObject_persistor) this.getPersistor()).is_DB();
    }

    public boolean is_AP() {
        return ((IllegalCategoryOfClassObject_persistor) this.getPersistor()).is_AP();
    }

    public ooId oid_of() {
        return ((IllegalCategoryOfClassObject_persistor) this.getPersistor()).oid_of();
    }

}
