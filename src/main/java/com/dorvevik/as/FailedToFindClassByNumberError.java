/*
 * Final asException subtype carrying a long type number, returned unchanged from its persistor on
 * each call.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.FailedToFindClassByNumberError_persistor;

final public class FailedToFindClassByNumberError extends asException {
    public FailedToFindClassByNumberError(FailedToFindClassByNumberError_persistor r) {
        super(r);
    }

    public long type_number() {
        return ((FailedToFindClassByNumberError_persistor) this.getPersistor()).type_number();
    }

}
