/*
 * Final asException subtype adding no accessors; its state lives in the wrapped persistor.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.FailedToRestartTransaction_persistor;

final public class FailedToRestartTransaction extends asException {
    public FailedToRestartTransaction(FailedToRestartTransaction_persistor r) {
        super(r);
    }

}
