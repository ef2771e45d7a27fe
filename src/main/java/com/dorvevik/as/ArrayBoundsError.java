/*
 * Final asException subtype holding a class object, an attribute and an index, all fetched from
 * its persistor on each call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.pm.asexcep.ArrayBoundsError_persistor;

final public class ArrayBoundsError extends asException {
    public ArrayBoundsError(ArrayBoundsError_persistor r) {
        super(r);
    }

    public Class_Object class_object() {
        return ((ArrayBoundsError_persistor) this.getPersistor()).class_object();
    }

    public d_Attribute attribute_of() {
        return ((ArrayBoundsError_persistor) this.getPersistor()).attribute_of();
    }

    /**
     * The index is a long and is returned as given; no array bounds are known or checked here.
     */
    public long actual_index() {
        return ((ArrayBoundsError_persistor) this.getPersistor()).actual_index();
    }

}
