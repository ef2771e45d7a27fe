/*
 * Final asException subtype giving a base type and an actual type, each stored as a kernel enum
 * value in the persistor and mapped to ooBaseType per call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.ooBaseType;
import com.dorvevik.pm.asexcep.ConstructNumericValueError_persistor;

final public class ConstructNumericValueError extends asException {
    public ConstructNumericValueError(ConstructNumericValueError_persistor r) {
        super(r);
    }

    public ooBaseType base_type() {
        return ooBaseType.kernelEnum2ooBaseType(((ConstructNumericValueError_persistor) this.getPersistor()).base_type());
    }

    public ooBaseType actual_type() {
        return ooBaseType.kernelEnum2ooBaseType(((ConstructNumericValueError_persistor) this.getPersistor()).actual_type());
    }

}
