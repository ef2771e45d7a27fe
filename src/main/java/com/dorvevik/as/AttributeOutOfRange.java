/*
 * Final asException subtype giving a class and an int position, both read from the persistor
 * without range checks or caching in this class.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.asexcep.AttributeOutOfRange_persistor;

final public class AttributeOutOfRange extends asException {
    public AttributeOutOfRange(AttributeOutOfRange_persistor r) {
        super(r);
    }

    public d_Class class_of() {
        return ((AttributeOutOfRange_persistor) this.getPersistor()).class_of();
    }

    public int position_of() {
        return ((AttributeOutOfRange_persistor) this.getPersistor()).position_of();
    }

}
