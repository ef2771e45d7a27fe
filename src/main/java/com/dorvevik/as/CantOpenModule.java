/*
 * Final asException subtype exposing the module name stored in its persistor.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.CantOpenModule_persistor;

final public class CantOpenModule extends asException {
    public CantOpenModule(CantOpenModule_persistor r) {
        super(r);
    }

    public String module_name() {
        return ((CantOpenModule_persistor) this.getPersistor()).module_name();
    }

}
