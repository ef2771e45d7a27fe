/*
 * Persistor of an autonomous partition. ooDBObj takes it from ooAPObj.persistor() and passes it to
 * the database persistor's image and replication calls.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ooId;

/**
 * Persistor of an autonomous partition (ooAPObj).
 */
public interface PooAPObj extends PHasSession {
    String getName();
    long getNumber();
    ooId getOid();
    boolean isAccessible();
    boolean isOnline();
    void setOnline(boolean status);
    Iterator imagesContainedIn();
}
