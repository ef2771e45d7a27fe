/*
 * Final asException subtype that exposes the relationship held in its persistor, fetched through a
 * cast on every call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.pm.asexcep.CantFindRelInverse_persistor;

final public class CantFindRelInverse extends asException {
    public CantFindRelInverse(CantFindRelInverse_persistor r) {
        super(r);
    }

    public d_Relationship relationship() {
        return ((CantFindRelInverse_persistor) this.getPersistor()).relationship();
    }

}
