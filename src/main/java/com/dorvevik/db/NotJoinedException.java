package com.dorvevik.db;

/**
 * The current thread is not joined to the session.
 */
public class NotJoinedException extends ObjyRuntimeException {
    /**
     * Unchecked; join() on the Session is what avoids it.
     */
    public NotJoinedException(String message) { super(message); }
}
