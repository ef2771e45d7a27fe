/*
 * Final asException subtype giving a class name and a module, both fetched through a cast of its
 * persistor whenever an accessor is called.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Module;
import com.dorvevik.pm.asexcep.FailedToFindClassByNameError_persistor;

final public class FailedToFindClassByNameError extends asException {
    public FailedToFindClassByNameError(FailedToFindClassByNameError_persistor r) {
        super(r);
    }

    public String class_name() {
        return ((FailedToFindClassByNameError_persistor) this.getPersistor()).class_name();
    }

    public d_Module module() {
        return ((FailedToFindClassByNameError_persistor) this.getPersistor()).module();
    }

}
