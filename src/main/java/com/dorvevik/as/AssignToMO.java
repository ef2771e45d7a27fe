/*
 * Final asException subtype that exposes one meta object, obtained from the persistor it wraps on
 * each call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.pm.asexcep.AssignToMO_persistor;

final public class AssignToMO extends asException {
    public AssignToMO(AssignToMO_persistor r) {
        super(r);
    }

    public d_Meta_Object meta_object_of() {
        return ((AssignToMO_persistor) this.getPersistor()).meta_object_of();
    }

}
