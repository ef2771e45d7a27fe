package com.dorvevik.db;

/**
 * The lock request would deadlock (kernel error 3028).
 */
public class DeadlockException extends ObjyRuntimeException {
    /**
     * Unchecked, as a subclass of ObjyRuntimeException; it may carry the kernel's error entries.
     */
    public DeadlockException(String message) { super(message); }
}
