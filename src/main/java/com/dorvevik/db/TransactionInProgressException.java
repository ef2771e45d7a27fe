package com.dorvevik.db;

/**
 * A transaction is in progress where none may be.
 */
public class TransactionInProgressException extends ObjyRuntimeException {
    /**
     * Unchecked; Session.terminate is one call that requires no transaction.
     */
    public TransactionInProgressException(String message) { super(message); }
}
