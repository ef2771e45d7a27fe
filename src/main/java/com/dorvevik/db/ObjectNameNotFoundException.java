package com.dorvevik.db;

/**
 * No object is named so in the scope or roots.
 */
public class ObjectNameNotFoundException extends Exception {
    /**
     * Checked, so lookups by name must handle a missing name.
     */
    public ObjectNameNotFoundException(String message) { super(message); }
}
