/*
 * Final asException subtype exposing a reference ooId from its persistor, fetched anew on each
 * call.
 */
package com.dorvevik.as;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.asexcep.InvalidHandle_persistor;

final public class InvalidHandle extends asException {
    public InvalidHandle(InvalidHandle_persistor r) {
        super(r);
    }

    public ooId reference_object_of() {
        return ((InvalidHandle_persistor) this.getPersistor()).reference_object_of();
    }

}
