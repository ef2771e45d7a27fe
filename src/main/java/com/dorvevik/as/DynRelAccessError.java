/*
 * Final asException subtype that wraps its persistor and exposes a single relationship object,
 * read back on every call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.asexcep.DynRelAccessError_persistor;

final public class DynRelAccessError extends asException {
    public DynRelAccessError(DynRelAccessError_persistor r) {
        super(r);
    }

    public Relationship_Object relationship_object() {
        return ((DynRelAccessError_persistor) this.getPersistor()).relationship_object();
    }

}
