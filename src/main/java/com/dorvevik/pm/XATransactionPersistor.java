/*
 * Adapts an XAResource-style API onto a session's native connection: start, end, prepare, commit,
 * rollback and recover pass the Xid's format id, global transaction id and branch qualifier to
 * native calls and turn a non-zero status into an XAException. Start and end keep a small state
 * machine in this object: the last started xid, whether a branch is open, and whether it was
 * suspended, which a TMRESUME start must match. Rollback and recover are refused while a branch is
 * open. Recover relies on native code calling back into this object to collect recovered xids
 * before they are returned as an array.
 */
package com.dorvevik.pm;

import com.dorvevik.db.TransactionInProgressException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.PXATransaction;
import com.dorvevik.ejb.XATransaction;

import java.util.Arrays;
import java.util.Vector;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * Persistor backing an XATransaction.
 *
 * @see XATransaction
 */
final class XATransactionPersistor extends RootPersistor implements PXATransaction
{
    /**
     * Owning session persistor; start and end delegate to it, and every native call goes through
     * its connection.
     */
    private SessionPersistor session;

    private XATransaction    target;

    /**
     * Xid from the last successful start; it is kept after end so a later TMRESUME start can be
     * checked against it.
     */
    private Xid              xid                         = null;

    /**
     * True between a successful start and a successful end; it blocks a second start, a rollback
     * and a recover.
     */
    private boolean          isXATransactionOpen         = false;

    /**
     * Set by an end with TMSUSPEND and cleared by a successful TMRESUME start.
     */
    private boolean          isXATransactionSuspended    = false;

    /**
     * Filled by the native recover callback and swapped for an empty vector when read.
     */
    private Vector           recoveredXIDsVector         = new Vector(5);

    XATransactionPersistor(SessionPersistor session)
    {
        this.session = session;
        // The target is built from the database of the session's connection, so the session must
        // already have a connection here.
        this.target = new XATransaction(this,this.session.getConnection().getDatabase());
    }

    XATransactionPersistor()
    {
        // No session or target is set; terminate tolerates the null target and setTarget can
        // supply one later.
        this.session = null;
        this.target = null;
    }

    @Override
    public void start(Xid xid, int flags) throws XAException
    {
        if (this.isXATransactionOpen)
            throw new TransactionInProgressException
                    ("There is already a Global Transaction in progress in this session");

        // A resume is accepted only for a branch that end left suspended with TMSUSPEND.
        if (flags == XAResource.TMRESUME)
        {
            // The comparison is by format id and identifiers, so an equal copy of the suspended
            // Xid is accepted.
            if (!sameXid(xid, this.xid))
                throw new XAException("Can't resume this xid, doesn't match suspended xid");
            if (!this.isXATransactionSuspended)
                throw new XAException("Can't resume - xid not suspended");

            // The session is joined after the suspended-xid checks; the open flag is set below
            // only once the start succeeds.
            this.session.join();
        }

        // Every flags value reaches the session's start, which returns 0 on success; a non-zero
        // status is thrown as that XA error code and leaves the stored xid and both flags
        // unchanged.
        int status = this.session.start (xid,flags);

        if  (status != 0)
            throw new XAException(status);

        this.xid = xid;
        this.isXATransactionOpen = true;

        // A resumed branch is open again, so it no longer counts as suspended.
        if (flags == XAResource.TMRESUME)
            this.isXATransactionSuspended = false;
    }

    @Override
    public void end(Xid xid, int flags) throws XAException
    {
        if (! this.isXATransactionOpen)
             throw new TransactionNotInProgressException
                        ("There is no Global Transaction in progress");

        // Content comparison: end is accepted for an Xid equal to the one passed to start.
        if (!sameXid(xid, this.xid))
            throw new XAException(XAException.XAER_NOTA);

        // Each accepted flag takes its own path: TMFAIL goes to the session's tmfail, TMSUSPEND to
        // the native end directly, TMSUCCESS to the session's end; any other value is rejected
        // with XAER_INVAL before any state changes.
        if (flags == XAResource.TMFAIL)
        {
            int status = this.session.tmfail(xid, flags);
            if (status != 0)
                 throw new XAException(status);

            this.isXATransactionOpen = false;
        }
        else
        if (flags == XAResource.TMSUSPEND)
        {
            // Suspension calls the native end without going through the session and marks the
            // branch suspended so a later start can resume it.
            int status = this.p_end (xid, flags);

            if (status != 0)
                throw new XAException(status);

            this.isXATransactionSuspended = true;
            this.isXATransactionOpen = false;
        }
        else
        if (flags == XAResource.TMSUCCESS)
        {
            int status = this.session.end(xid, flags);

            if (status != 0)
                throw new XAException(status);

            this.isXATransactionOpen = false;
        }
        else
            throw new XAException(XAException.XAER_INVAL);

    }

    @Override
    public int prepare(Xid xid) throws XAException
    {
        int status = this.p_prepare (xid);

        // XA_OK (0) and XA_RDONLY go back to the caller; any other code is thrown as an
        // XAException carrying it.
        if (status == 0 || status == XAResource.XA_RDONLY)
            return status;

        throw new XAException (status);
    }

    @Override
    public void commit(Xid xid, boolean rm_does_one_phase) throws XAException
    {
        // a format id of -1 denotes a null xid; nothing to commit
        if (xid.getFormatId() == -1)
            return;

        int status;
        // The xid is not compared with the one this object started, so any branch the connection
        // knows can be committed here.
        status = this.p_commit (xid, rm_does_one_phase);

        if (status != 0)
            throw new XAException (status);
    }

    @Override
    public void rollback(Xid xid) throws XAException
    {
        // Rollback likewise takes any xid, but only once no branch is open on this object.
        if (this.isXATransactionOpen)
            throw new TransactionInProgressException
                    ("Cannot rollback this xid without first successfully ending the current Global Transaction");

        int status = this.connection().ooXATrans_rollback (xid.getFormatId(),
                                                                 xid.getGlobalTransactionId(),
                                                                 xid.getBranchQualifier());
        if (status != 0)
            throw new XAException (status);
    }

    @Override
    public Xid[] recover (int flag) throws XAException
    {
        if (this.isXATransactionOpen == true)
            throw new XAException("xatransaction.recover() not allowed on active Session");

        // this native method will populate the recoveredXIDsVector with
        // response from Fd
        int status = this.connection().ooXATrans_recover (flag,this);

        // A positive status returns the collected xids (null if the callback added none), a
        // negative one is thrown, and 0 yields null.
        if (status > 0)
            return this.getRecoveredXIDs();
        else
        if (status < 0)
            throw new XAException (status);

        return null;
    }

    @Override
    public void forget(Xid xid) throws XAException
    {
        throw new XAException("This method is currently unsupported");
    }

    @Override
    public int getTransactionTimeout()
    {
        // Zero here and false from setTransactionTimeout follow the XAResource convention for a
        // timeout that is not set and cannot be changed.
        return 0;
    }

    @Override
    public boolean setTransactionTimeout(int seconds)
    {
        return false;
    }

    /**
     * Passes the setup values to the native layer unchanged.
     */
    void XATransInit (long connId, String dbName, int timeout, int txnCap, int pollCap)
    {
        connection().ooXATrans_init (connId, dbName, timeout, txnCap, pollCap);
    }

    public Session getSession()
    {
         return this.session().getTarget();
    }

    XATransaction getTarget()
    {
        return this.target;
    }

    void setTarget(XATransaction target)
    {
        this.target = target;
    }

    /**
     * Unlike sameXid, an equal but distinct copy of the current xid gives false here.
     */
    boolean isSameXid (Xid xid)
    {
        // Reference identity.
        if (this.xid == xid)
            return true;
        else
            return false;
    }

    /**
     * Two xids match when their format ids are equal and both byte arrays match element by
     * element; two nulls match, a single null does not.
     */
    private static boolean sameXid (Xid a, Xid b)
    {
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;
        return a.getFormatId() == b.getFormatId()
                && Arrays.equals(a.getGlobalTransactionId(), b.getGlobalTransactionId())
                && Arrays.equals(a.getBranchQualifier(), b.getBranchQualifier());
    }

    @Override
    public boolean isOpen()
    {
        return this.isXATransactionOpen;
    }

    @Override
    public void end(int flags)
    {
        try
        {
            // Ends the current xid with the given flags; only XAException is caught and dropped,
            // so the caller receives no status.
            this.end (this.xid,flags);
        }
        catch (XAException x)
        {
        }
    }

    /**
     * The p_ methods unpack an Xid into one native call and return its raw status without
     * throwing.
     */
    int p_start (Xid xid, int flags)
    {
        return this.connection().ooXATrans_start (xid.getFormatId(),
                                                       xid.getGlobalTransactionId(),
                                                       xid.getBranchQualifier(), flags);
    }

    int p_end (Xid xid, int flags)
    {
        return this.connection().ooXATrans_end (xid.getFormatId(),
                                                     xid.getGlobalTransactionId(),
                                                     xid.getBranchQualifier(), flags);
    }

    int p_prepare (Xid xid)
    {
        return this.connection().ooXATrans_prepare (xid.getFormatId(),
                                                         xid.getGlobalTransactionId(),
                                                         xid.getBranchQualifier());
    }

    int p_commit (Xid xid,boolean rm_does_one_phase)
    {
        int onePhaseCommitOption = 0;

        // one-phase commit option flag
        if (rm_does_one_phase)
            onePhaseCommitOption = 0x40000000;

        return this.connection().ooXATrans_commit (xid.getFormatId(),
                                                        xid.getGlobalTransactionId(),
                                                        xid.getBranchQualifier(),
                                                        onePhaseCommitOption);
    }

    // called from native code while recovering xids
    private void cpp_registerRecoverableXIDs (int formatId, byte[] globalTransactionId,
                                                               byte[] branchQualifier)
    {
        // Each callback appends one xid rebuilt from the native fields.
        this.recoveredXIDsVector.addElement(new com.dorvevik.ejb.Xid(formatId,globalTransactionId,branchQualifier));
    }

    Xid[] getRecoveredXIDs()
    {
        // An empty vector gives null rather than an empty array.
        if (this.recoveredXIDsVector.size() == 0)
            return null;

        // The vector is swapped out first, so xids from one recover are not returned again by the
        // next.
        Vector temporaryVector = this.recoveredXIDsVector;
        this.recoveredXIDsVector = new Vector(5);
        // This array has length 0 because the new vector is empty; toArray then allocates an Xid
        // array sized to the old vector's contents.
        Xid[] XIDsArray = new Xid[this.recoveredXIDsVector.size()];
        XIDsArray = (Xid[])(temporaryVector.toArray(XIDsArray));
        temporaryVector = null;
        return XIDsArray;
    }

    private SessionPersistor session()
    {
        return session;
    }

    private ExternalInterface connection()
    {
        return session().connection();
    }

    void terminate()
    {
        // Detaches the target from this persistor so it no longer refers back here.
        if (this.target != null)
             this.target.setPersistor(null);
    }


}
