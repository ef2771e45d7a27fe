package com.dorvevik.db.iapp;

/**
 * An object that can be stored; its persistor is null while it is transient.
 */
public interface Persistent {
    /**
     * ooObj implements this, and its getter there is synchronized.
     */
    PooObj getPersistor();
}
