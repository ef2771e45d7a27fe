package com.dorvevik.db;

/**
 * No Java class could be loaded under the given name.
 */
public class JavaClassNotFoundException extends ObjyRuntimeException {
    /**
     * The name that failed to load, held apart from the message text.
     */
    private String className;

    public JavaClassNotFoundException(String message, String className) {
        super(message);
        this.className = className;
    }
}
