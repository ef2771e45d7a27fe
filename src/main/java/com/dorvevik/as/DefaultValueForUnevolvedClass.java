/*
 * Final asException subtype reporting an attribute name, a proposed class and a numeric value, all
 * fetched from its persistor on demand.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.pm.asexcep.DefaultValueForUnevolvedClass_persistor;

final public class DefaultValueForUnevolvedClass extends asException {
    public DefaultValueForUnevolvedClass(DefaultValueForUnevolvedClass_persistor r) {
        super(r);
    }

    public String attribute_name() {
        return ((DefaultValueForUnevolvedClass_persistor) this.getPersistor()).attribute_name();
    }

    public Proposed_Class proposed_class_of() {
        return ((DefaultValueForUnevolvedClass_persistor) this.getPersistor()).proposed_class_of();
    }

    /**
     * The Numeric_Value is handed back as the persistor provides it; this class makes no copy of
     * its own.
     */
    public Numeric_Value value() {
        return ((DefaultValueForUnevolvedClass_persistor) this.getPersistor()).value();
    }

}
