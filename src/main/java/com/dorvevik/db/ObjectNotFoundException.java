package com.dorvevik.db;

/**
 * The object could not be found.
 */
public class ObjectNotFoundException extends ObjyRuntimeException {
    /**
     * Unchecked, unlike ObjectNameNotFoundException, which is checked.
     */
    public ObjectNotFoundException(String message) { super(message); }
}
