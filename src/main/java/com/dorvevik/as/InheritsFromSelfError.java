/*
 * Final asException subtype pairing a class with a proposed class, each fetched from its persistor
 * through a cast on every call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.asexcep.InheritsFromSelfError_persistor;

final public class InheritsFromSelfError extends asException {
    public InheritsFromSelfError(InheritsFromSelfError_persistor r) {
        super(r);
    }

    public d_Class class_of() {
        return ((InheritsFromSelfError_persistor) this.getPersistor()).class_of();
    }

    public Proposed_Class proposed_class_of() {
        return ((InheritsFromSelfError_persistor) this.getPersistor()).proposed_class_of();
    }

}
