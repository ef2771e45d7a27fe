/*
 * Declares the XA resource calls of a session's transaction, most keyed by an Xid from
 * javax.transaction.xa. All but isOpen, the one-argument end and the timeout pair declare
 * XAException.
 */
package com.dorvevik.db.iapp;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

/**
 * Persistor of a session's XA resource (ejb.XATransaction).
 */
public interface PXATransaction {
    boolean isOpen();
    void start(Xid xid, int flags) throws XAException;
    void end(Xid xid, int flags) throws XAException;
    /** Ends the open branch, if any. */
    void end(int flags);
    int prepare(Xid xid) throws XAException;
    void commit(Xid xid, boolean onePhase) throws XAException;
    void rollback(Xid xid) throws XAException;
    Xid[] recover(int flag) throws XAException;
    void forget(Xid xid) throws XAException;
    int getTransactionTimeout();
    boolean setTransactionTimeout(int seconds);
}
