/*
 * Final asException subtype giving a destination base type and a numeric value; the type is stored
 * as a kernel enum value and mapped to ooBaseType per call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.ooBaseType;
import com.dorvevik.pm.asexcep.IllegalNumericConvert_persistor;

final public class IllegalNumericConvert extends asException {
    public IllegalNumericConvert(IllegalNumericConvert_persistor r) {
        super(r);
    }

    public ooBaseType destination_type() {
        return ooBaseType.kernelEnum2ooBaseType(((IllegalNumericConvert_persistor) this.getPersistor()).destination_type());
    }

    public Numeric_Value value() {
        return ((IllegalNumericConvert_persistor) this.getPersistor()).value();
    }
}
