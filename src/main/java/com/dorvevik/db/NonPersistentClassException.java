package com.dorvevik.db;

/**
 * The class cannot be made persistent.
 */
public class NonPersistentClassException extends ObjyRuntimeException {
    private String className;

    /**
     * The class name is kept apart from the message text.
     */
    public NonPersistentClassException(String message, String className) {
        super(message);
        this.className = className;
    }
}
