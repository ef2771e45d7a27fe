/*
 * Final asException subtype reporting a module name, an error code and a module number, each taken
 * from its persistor.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.CantAddModule_persistor;

final public class CantAddModule extends asException {
    public CantAddModule(CantAddModule_persistor r) {
        super(r);
    }

    public String module_name() {
        return ((CantAddModule_persistor) this.getPersistor()).module_name();
    }

    /**
     * The persistor already returns an ooAsAddModuleErrorCode, so unlike the enum-backed accessors
     * in this package no conversion happens.
     */
    public ooAsAddModuleErrorCode error_code() {
        return ((CantAddModule_persistor) this.getPersistor()).error_code();
    }

    public int module_number() {
        return ((CantAddModule_persistor) this.getPersistor()).module_number();
    }

}
