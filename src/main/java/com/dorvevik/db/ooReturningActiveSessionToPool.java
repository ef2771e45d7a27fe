package com.dorvevik.db;

/**
 * A session was returned to its pool while its transaction is open.
 */
public class ooReturningActiveSessionToPool extends ObjyRuntimeException {
    /**
     * This carries only a message; no constructor takes a cause.
     */
    public ooReturningActiveSessionToPool(String message) { super(message); }
}
