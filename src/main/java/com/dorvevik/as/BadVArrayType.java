/*
 * Final asException subtype pairing a variable array object with a formal type; the type is
 * converted from the persistor's kernel enum value through ooAsType on each call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.as.app.ooAsType;
import com.dorvevik.pm.asexcep.BadVArrayType_persistor;

final public class BadVArrayType extends asException {
    public BadVArrayType(BadVArrayType_persistor r) {
        super(r);
    }

    public VArray_Object varray_object() {
        return ((BadVArrayType_persistor) this.getPersistor()).varray_object();
    }

    public ooAsType formal_type() {
        return ooAsType.kernelEnum2ooAsType(((BadVArrayType_persistor) this.getPersistor()).formal_type());
    }

}
