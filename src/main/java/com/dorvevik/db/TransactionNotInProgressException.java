package com.dorvevik.db;

/**
 * The operation needs a transaction in progress.
 */
public class TransactionNotInProgressException extends ObjyRuntimeException {
    /**
     * Unchecked; it is raised when an operation is called outside begin and commit.
     */
    public TransactionNotInProgressException(String message) { super(message); }
}
