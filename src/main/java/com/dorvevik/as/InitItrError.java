/*
 * Final asException subtype exposing a relationship from its persistor, fetched anew on each call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.pm.asexcep.InitItrError_persistor;

final public class InitItrError extends asException {
    public InitItrError(InitItrError_persistor r) {
        super(r);
    }

    public d_Relationship relationship() {
        return ((InitItrError_persistor) this.getPersistor()).relationship();
    }

}
