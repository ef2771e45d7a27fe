package com.dorvevik.db;

/**
 * No session data is stored under the given key.
 */
public class ooSessionDataNotFound extends ObjyRuntimeException {
    /**
     * This carries only a message; no constructor takes a cause.
     */
    public ooSessionDataNotFound(String message) { super(message); }
}
