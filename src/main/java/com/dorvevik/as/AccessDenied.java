/*
 * Final asException subtype with no details of its own beyond the persistor it wraps.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.AccessDenied_persistor;

final public class AccessDenied extends asException {
    public AccessDenied(AccessDenied_persistor r) {
        super(r);
    }

}
