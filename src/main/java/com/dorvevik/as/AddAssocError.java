/*
 * Final asException subtype that wraps its persistor and exposes one detail, a relationship
 * object, read back from that persistor on every call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.asexcep.AddAssocError_persistor;

final public class AddAssocError extends asException {
    public AddAssocError(AddAssocError_persistor r) {
        super(r);
    }

    public Relationship_Object relationship_object() {
        return ((AddAssocError_persistor) this.getPersistor()).relationship_object();
    }

}
