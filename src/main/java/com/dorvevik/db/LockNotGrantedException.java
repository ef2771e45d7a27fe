package com.dorvevik.db;

import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.ooId;
import com.dorvevik.pm.Access;

/**
 * A lock could not be granted. On creation it takes from the current session what the kernel
 * reported about the conflict: the transactions holding the object, the object, the lock mode.
 */
public class LockNotGrantedException extends ObjyRuntimeException {
    private TransactionInfo[] transactions;
    private ooId oid;
    private int lockMode;

    public LockNotGrantedException(String message) {
        super(message);
        // Runs inside the constructor, so the conflict details are captured from the current
        // session before the exception is thrown.
        Access.fillException(this);
    }

    /**
     * Until this is called, transactions and oid stay null and lockMode stays 0.
     */
    public void fillException(TransactionInfo[] transactions, ooId oid, int lockMode) {
        this.transactions = transactions;
        this.oid = oid;
        this.lockMode = lockMode;
    }
}
