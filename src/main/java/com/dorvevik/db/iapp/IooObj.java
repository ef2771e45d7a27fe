package com.dorvevik.db.iapp;

import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooId;

/**
 * The operations of a persistent object (ooObj) that interfaces of persistent classes take on.
 */
public interface IooObj {
    /**
     * ooObj implements this interface, so each of these methods must stay public there.
     */
    ooId getOid();
    ooContObj getContainer();
    void cluster(Object obj);
    void nameObj(Object obj, String name);
    Object lookupObj(String name);
    void delete();
}
