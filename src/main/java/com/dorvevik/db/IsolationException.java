package com.dorvevik.db;

/**
 * An object of one session was used in another.
 */
public class IsolationException extends ObjyRuntimeException {
    /**
     * Unchecked; it is thrown when an object crosses from one session into another.
     */
    public IsolationException(String message) { super(message); }
}
