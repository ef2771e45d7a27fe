/*
 * ooDBObj forwards each of its public operations here once its persistor check passes. Partition
 * arguments arrive as PooAPObj taken from ooAPObj, and the session and kernel handle come from
 * PHasSession.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.ClusterStrategy;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooDefaultContObj;
import com.dorvevik.db.app.ooId;

/**
 * Persistor of a database (ooDBObj).
 */
public interface PooDBObj extends PHasSession {
    String getName();
    long getNumber();
    ooId getOid();
    Iterator contains();
    /**
     * ooDBObj passes the container name it was given as fileName, here and in lookupContainer.
     */
    boolean hasContainer(String fileName);
    ooContObj lookupContainer(String fileName);
    ooDefaultContObj getDefaultContainer();
    void addContainer(ooContObj obj, int storageFlags, String fileName, long initAllocation, long extendSize);
    void nameObj(Object object, String objectScope);
    /**
     * ooDBObj.cluster calls this with classId and containerFullness both 0.
     */
    void cluster(Object obj, int classId, int containerFullness);
    void cluster(Object obj, ClusterStrategy strategy);
    void lock(int mode);
    ooDBObj getTarget();
    Object lookupObj(String objectScope);
    Iterator scan(String className, String predicateString);
    Iterator parallelScan(String className, String predicateString);
    boolean hasImageIn(PooAPObj partition);
    void ensureImageInQuorum(PooAPObj partition);
    /**
     * imageWeight comes unchanged from ooDBObj.replicate.
     */
    void replicate(PooAPObj partition, String imageHostName, String imagePathName, long imageWeight);
    void setImageWeight(PooAPObj partition, long weight);
    void deleteImage(PooAPObj partition, boolean forDelete);
}
