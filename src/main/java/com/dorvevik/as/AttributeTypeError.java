/*
 * Final asException subtype naming a class, an attribute and a formal type; the first two come
 * straight from the persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.ooAsType;
import com.dorvevik.pm.asexcep.AttributeTypeError_persistor;

final public class AttributeTypeError extends asException {
    public AttributeTypeError(AttributeTypeError_persistor r) {
        super(r);
    }

    public d_Class class_of() {
        return ((AttributeTypeError_persistor) this.getPersistor()).class_of();
    }

    public d_Attribute attribute_of() {
        return ((AttributeTypeError_persistor) this.getPersistor()).attribute_of();
    }

    /**
     * The persistor holds the type as a kernel enum value, so it is mapped to ooAsType through the
     * conversion helper on every call.
     */
    public ooAsType formal_type() {
        return ooAsType.kernelEnum2ooAsType(((AttributeTypeError_persistor) this.getPersistor()).formal_type());
    }

}
