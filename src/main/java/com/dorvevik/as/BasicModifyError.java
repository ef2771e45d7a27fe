/*
 * Final asException subtype carrying a class object and an attribute, both read through a cast of
 * the wrapped persistor each time an accessor runs.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.pm.asexcep.BasicModifyError_persistor;

final public class BasicModifyError extends asException {
    public BasicModifyError(BasicModifyError_persistor r) {
        super(r);
    }

    public Class_Object class_object() {
        return ((BasicModifyError_persistor) this.getPersistor()).class_object();
    }

    public d_Attribute attribute_of() {
        return ((BasicModifyError_persistor) this.getPersistor()).attribute_of();
    }

}
