/*
 * Final asException subtype exposing an object ooId held in its persistor, read through a cast on
 * each call.
 */
package com.dorvevik.as;

import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.asexcep.InactiveTransactionOpen_persistor;

final public class InactiveTransactionOpen extends asException {
    public InactiveTransactionOpen(InactiveTransactionOpen_persistor r) {
        super(r);
    }

    public ooId object_id() {
        return ((InactiveTransactionOpen_persistor) this.getPersistor()).object_id();
    }

}
