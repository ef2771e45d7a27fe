package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;

/**
 * Manager of a to-many relationship of persistent objects; each call names the owner's
 * persistor.
 */
public interface PToManyRelationshipManager {
    /**
     * The first argument is the owner's persistor, so the owner must already have one.
     */
    void add(PooObj obj, Object target);
    void remove(PooObj obj, Object target);
    boolean includes(PooObj obj, Object target);
    boolean exists(PooObj obj);
    boolean exists(PooObj obj, Object target);
    Iterator scan(PooObj obj);
    Iterator scan(PooObj obj, String predicate);
    Object[] toArray(PooObj obj, Object[] targetArray, boolean includeNonPublic);
}
