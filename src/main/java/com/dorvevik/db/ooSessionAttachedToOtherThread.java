package com.dorvevik.db;

/**
 * The session is joined to another thread.
 */
public class ooSessionAttachedToOtherThread extends ObjyRuntimeException {
    /**
     * This carries only a message; no constructor takes a cause.
     */
    public ooSessionAttachedToOtherThread(String message) { super(message); }
}
