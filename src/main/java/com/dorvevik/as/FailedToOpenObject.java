/*
 * Final asException subtype reporting a class object and an int mode; the mode is passed through
 * raw, with no mapping to named values here.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.pm.asexcep.FailedToOpenObject_persistor;

final public class FailedToOpenObject extends asException {
    public FailedToOpenObject(FailedToOpenObject_persistor r) {
        super(r);
    }

    public Class_Object class_object() {
        return ((FailedToOpenObject_persistor) this.getPersistor()).class_object();
    }

    public int mode() {
        return ((FailedToOpenObject_persistor) this.getPersistor()).mode();
    }

}
