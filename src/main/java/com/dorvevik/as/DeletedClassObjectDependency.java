/*
 * Final asException subtype exposing one persistent data object, read from its persistor through a
 * cast on each call rather than kept in a field.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Persistent_Data_Object;
import com.dorvevik.pm.asexcep.DeletedClassObjectDependency_persistor;

final public class DeletedClassObjectDependency extends asException {
    public DeletedClassObjectDependency(DeletedClassObjectDependency_persistor r) {
        super(r);
    }

    public Persistent_Data_Object persistent_data_object_of() {
        return ((DeletedClassObjectDependency_persistor) this.getPersistor()).persistent_data_object_of();
    }

}
