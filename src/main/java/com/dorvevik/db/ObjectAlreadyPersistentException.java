package com.dorvevik.db;

/**
 * The object is already persistent.
 */
public class ObjectAlreadyPersistentException extends ObjyRuntimeException {
    /**
     * Unchecked; it is thrown when persistence is requested a second time.
     */
    public ObjectAlreadyPersistentException(String message) { super(message); }
}
