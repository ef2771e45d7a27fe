/*
 * Final asException subtype exposing the module name held by its persistor.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.CantFindModule_persistor;

final public class CantFindModule extends asException {
    public CantFindModule(CantFindModule_persistor r) {
        super(r);
    }

    public String module_name() {
        return ((CantFindModule_persistor) this.getPersistor()).module_name();
    }

}
