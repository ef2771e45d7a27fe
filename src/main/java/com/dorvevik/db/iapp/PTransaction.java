package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Session;

/**
 * Persistor of a session's transaction, used by Transaction.
 */
public interface PTransaction {
    void begin();
    void commit();
    void abort();
    void checkpoint();
    void checkpoint(int mode);
    boolean isOpen();
    void join();
    void leave();
    boolean isJoined();
    /**
     * This locks any target object, unlike ooObj.lock, which locks only its own object.
     */
    void lock(Object target, int mode);
    Session getSession();
}
