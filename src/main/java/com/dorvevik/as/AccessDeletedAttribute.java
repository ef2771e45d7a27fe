/*
 * Final asException subtype whose two details, a class object and an attribute, live in its
 * persistor and are fetched from it on each accessor call rather than kept in fields here.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.pm.asexcep.AccessDeletedAttribute_persistor;

final public class AccessDeletedAttribute extends asException {
    public AccessDeletedAttribute(AccessDeletedAttribute_persistor
    r) {
        super(r);
    }

    public Class_Object class_object() {
        return ((AccessDeletedAttribute_persistor) this.getPersistor()).class_object();
    }

    public d_Attribute attribute_of() {
        return ((AccessDeletedAttribute_persistor) this.getPersistor()).attribute_of();
    }

}
