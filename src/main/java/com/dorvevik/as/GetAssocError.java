/*
 * Final asException subtype that wraps its persistor and exposes one relationship object, read
 * back from that persistor on every call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.asexcep.GetAssocError_persistor;

final public class GetAssocError extends asException {
    public GetAssocError(GetAssocError_persistor r) {
        super(r);
    }

    public Relationship_Object relationship_object() {
        return ((GetAssocError_persistor) this.getPersistor()).relationship_object();
    }

}
