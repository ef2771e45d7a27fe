package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;

/**
 * Manager of a to-many relationship while its owner is transient.
 */
public interface PToManyTransientRelationshipManager {
    /**
     * The owner is passed as Persistent, because a transient owner has no persistor to pass.
     */
    void add(Object target, Persistent me, Object ref);
    void remove(Object target, Persistent me);
    boolean includes(Object obj);
    boolean exists();
    Iterator scan();
    Object[] toArray(Object[] array);
}
