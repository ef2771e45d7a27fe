package com.dorvevik.db;

/**
 * No session pool is known under the given name, or the session is not from a pool.
 */
public class ooSessionPoolNotFound extends ObjyRuntimeException {
    /**
     * This carries only a message; no constructor takes a cause.
     */
    public ooSessionPoolNotFound(String message) { super(message); }
}
