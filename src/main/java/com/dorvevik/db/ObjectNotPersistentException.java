package com.dorvevik.db;

/**
 * The operation needs a persistent object.
 */
public class ObjectNotPersistentException extends ObjyRuntimeException {
    /**
     * Unchecked; ToOneRelationship and ToManyRelationship throw it for a transient owner.
     */
    public ObjectNotPersistentException(String message) { super(message); }
}
