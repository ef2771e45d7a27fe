/*
 * Final asException subtype giving a class and a member name, both read through a cast of the
 * wrapped persistor whenever an accessor is called.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.asexcep.FailedToFindMemberByNameError_persistor;

final public class FailedToFindMemberByNameError extends asException {
    public FailedToFindMemberByNameError(FailedToFindMemberByNameError_persistor r) {
        super(r);
    }

    public d_Class class_of() {
        return ((FailedToFindMemberByNameError_persistor) this.getPersistor()).class_of();
    }

    public String member_name() {
        return ((FailedToFindMemberByNameError_persistor) this.getPersistor()).member_name();
    }

}
