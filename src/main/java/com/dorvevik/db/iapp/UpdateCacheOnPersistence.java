package com.dorvevik.db.iapp;

/**
 * Marker for persistent classes whose cached objects are updated when made persistent; only a
 * class that names it directly counts.
 */
public interface UpdateCacheOnPersistence {
}
