package com.dorvevik.db;

/**
 * A session pool has no session to hand out within its limits.
 */
public class ooTooManySessions extends ObjyRuntimeException {
    /**
     * This carries only a message; no constructor takes a cause.
     */
    public ooTooManySessions(String message) { super(message); }
}
