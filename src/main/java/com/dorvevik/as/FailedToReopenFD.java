/*
 * Final asException subtype giving a name string and an int mode, both returned exactly as the
 * persistor holds them.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.FailedToReopenFD_persistor;

final public class FailedToReopenFD extends asException {
    public FailedToReopenFD(FailedToReopenFD_persistor r) {
        super(r);
    }

    public String fd_name() {
        return ((FailedToReopenFD_persistor) this.getPersistor()).fd_name();
    }

    public int mode() {
        return ((FailedToReopenFD_persistor) this.getPersistor()).mode();
    }

}
