package com.dorvevik.db;

/**
 * A tuner was set after the first connection was opened.
 */
public class ooTunerNotSetFirst extends ObjyRuntimeException {
    /**
     * This carries only a message; no constructor takes a cause.
     */
    public ooTunerNotSetFirst(String message) { super(message); }
}
