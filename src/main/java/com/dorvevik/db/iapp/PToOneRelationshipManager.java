package com.dorvevik.db.iapp;

/**
 * Manager of a to-one relationship of persistent objects; each call names the owner's
 * persistor.
 */
public interface PToOneRelationshipManager {
    /**
     * This is the counterpart of PToOneTransientRelationshipManager for owners that have a
     * persistor.
     */
    void form(PooObj obj, Object target);
    void clear(PooObj obj);
    Object get(PooObj obj);
    boolean exists(PooObj obj);
}
