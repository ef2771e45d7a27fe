package com.dorvevik.db;

/**
 * A held lock could not be upgraded (kernel error 4576).
 */
public class CannotUpgradeLockException extends ObjyRuntimeException {
    /**
     * Only the message is kept; the kernel error number is not stored.
     */
    public CannotUpgradeLockException(String message) { super(message); }
}
