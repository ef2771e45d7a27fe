package com.dorvevik.db;

/**
 * The object was deleted, or its session ended, and can no longer be used.
 */
public class ObjectIsDeadException extends ObjyRuntimeException {
    /**
     * Unchecked; it is what ooAPObj throws once its persistor is cleared.
     */
    public ObjectIsDeadException(String message) { super(message); }
}
