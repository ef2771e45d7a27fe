package com.dorvevik.db;

/**
 * A write was attempted on a read-only database (kernel error 2111).
 */
public class DatabaseIsReadOnlyException extends ObjyRuntimeException {
    /**
     * Only the message is kept; the kernel error number is not stored.
     */
    public DatabaseIsReadOnlyException(String message) { super(message); }
}
