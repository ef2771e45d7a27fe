package com.dorvevik.db.iapp;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooId;

/**
 * Persistor of a persistent object (ooObj and its subclasses).
 */
public interface PooObj extends PHasSession {
    /** The object this persistor stands for. */
    Object getTarget();
    boolean isPersistent();
    /**
     * isPersistent, isDead and isValid are separate queries. ooObj uses only isPersistent and
     * isValid.
     */
    boolean isDead();
    boolean isValid();
    ooId getOid();
    ooContObj getContainer();
    void fetch();
    void markModified();
    void lock(int type);
    void cluster(Object obj);
    void move(Object near);
    Object copy(Object near);
    void delete();
    void nameObj(Object obj, String name);
    Object lookupObj(String name);
}
