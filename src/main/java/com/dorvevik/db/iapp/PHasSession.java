package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Session;

/**
 * A persistor bound to a session and to a kernel object.
 */
public interface PHasSession {
    /** The kernel's handle of the object. */
    long connectionId();
    /**
     * Both ooDBObj and ooFDObj forward getSession to this.
     */
    Session getSession();
}
