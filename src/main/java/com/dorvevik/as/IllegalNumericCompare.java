/*
 * Final asException subtype carrying two numeric values, returned as value0 and value1 in that
 * order from its persistor.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.pm.asexcep.IllegalNumericCompare_persistor;

final public class IllegalNumericCompare extends asException {
    public IllegalNumericCompare(IllegalNumericCompare_persistor r) {
        super(r);
    }

    public Numeric_Value value0() {
        return ((IllegalNumericCompare_persistor) this.getPersistor()).value0();
    }

    public Numeric_Value value1() {
        return ((IllegalNumericCompare_persistor) this.getPersistor()).value1();
    }

}
