/*
 * Final asException subtype with no accessors; all its state sits in the wrapped persistor.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.AssignToNullMO_persistor;

final public class AssignToNullMO extends asException {
    public AssignToNullMO(AssignToNullMO_persistor r) {
        super(r);
    }

}
