/*
 * Final asException subtype reporting a class and an ooId handle, both read from the persistor
 * each time an accessor runs.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.asexcep.FailedToCreatePersistentObject_persistor;

final public class FailedToCreatePersistentObject extends asException {
    public FailedToCreatePersistentObject(FailedToCreatePersistentObject_persistor r) {
        super(r);
    }

    public d_Class class_of() {
        return ((FailedToCreatePersistentObject_persistor) this.getPersistor()).class_of();
    }

    /**
     * The ooId comes back as the persistor holds it, with no conversion in this class.
     */
    public ooId near_handle() {
        return ((FailedToCreatePersistentObject_persistor) this.getPersistor()).near_handle();
    }

}
