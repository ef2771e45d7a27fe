package com.dorvevik.db;

/**
 * The name is already in use in the scope or roots.
 */
public class ObjectNameNotUniqueException extends Exception {
    /**
     * Checked, so naming calls must handle a name already taken.
     */
    public ObjectNameNotUniqueException(String message) { super(message); }
}
