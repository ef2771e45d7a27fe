package com.dorvevik.db.iapp;

/**
 * Manager of a to-one relationship while its owner is transient.
 */
public interface PToOneTransientRelationshipManager {
    /**
     * The owner is passed as Persistent, because it has no persistor yet.
     */
    void form(Object target, Persistent me, Object ref);
    void clear(Persistent me);
    Object get();
    boolean exists();
}
