package com.dorvevik.db;

/**
 * The schema does not allow, or does not match, what was asked of it.
 */
public class ObjySchemaException extends ObjyRuntimeException {
    /**
     * Unchecked; Relationship throws it when a definition does not match its field.
     */
    public ObjySchemaException(String message) { super(message); }
}
