/*
 * Final asException subtype for a property already proposed in a class, exposed as three strings
 * (class, namespace and property names), each read from the persistor on every call.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.AlreadyProposedInClass_persistor;

final public class AlreadyProposedInClass extends asException {
    public AlreadyProposedInClass(AlreadyProposedInClass_persistor r) {
        super(r);
    }

    public String class_name() {
        return ((AlreadyProposedInClass_persistor) this.getPersistor()).class_name();
    }

    public String namespace_name() {
        return ((AlreadyProposedInClass_persistor) this.getPersistor()).namespace_name();
    }

    public String property_name() {
        return ((AlreadyProposedInClass_persistor) this.getPersistor()).property_name();
    }

}
