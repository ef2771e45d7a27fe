package com.dorvevik.db;

/**
 * A session pool with this name already exists.
 */
public class ooDuplicateSessionPoolName extends ObjyRuntimeException {
    /**
     * This carries only a message; no constructor takes a cause.
     */
    public ooDuplicateSessionPoolName(String message) { super(message); }
}
