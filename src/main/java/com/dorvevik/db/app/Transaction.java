package com.dorvevik.db.app;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PTransaction;
import com.dorvevik.pm.Access;

/**
 * A Transaction represents the unit of work and concurrency
 * within a Session.  A Session must always be in a transaction.
 * The state of a Transaction is controled by its begin(),
 * checkpoint(), commit() and abort() methods.
 *
 * @see Session
 */
public final class Transaction 
{

/**
 * Construct a new Transaction.
 */
	public Transaction()
	{
		// Each Transaction built this way gets a new persistor of its own; the other constructor
		// reuses one that already exists.
		persistor = com.dorvevik.pm.Access.new_TransactionPersistor(this);
	}
	/**
	 * Wraps an existing persistor, so this Transaction acts on whatever transaction state that
	 * persistor already holds.
	 */
	public Transaction(PTransaction sessionPersistor)
	{
		persistor = sessionPersistor;
	}
	
/**
 * Returns the Transaction of the current Session.
 *
 * @see Session
 */
	public static Transaction current()
	{
		// With no current Session this returns null, not a new Transaction, so callers must check
		// the result.
		final Session current = com.dorvevik.pm.Access.session_getCurrent();
		if (current == null) return null;
		return current.getTransaction();
	}

/** 
 * The read mode is the choice for read-only access
 * during this transaction.  That is, only operations which do not
 * modify the contents of objects are allowed.
 */
	public static final int READ = 10;

/** 
 * The write mode is the most common choice for read and update
 * accsss during this transaction.  That is, objects may be read
 * and modified during this transaction;
 */
	public static final int WRITE = 11;

/** 
 * The exclusive write mode is the choice for read and update
 * accsss during this transaction and also prevents other work, 
 * i.e. other tansactions, from concurrently accessing Objectivity 
 * Database during this transaction.  That is, objects may be read
 * and modified during this transaction;
 */
	public static final int EXCLUSIVE_WRITE = 12;

/**
 * The upgrade mode indicates that a lock may be establish mode which 
 * is higher than the transaction mode.
 */
	public static final int UPGRADE = -1;

/**
 * No transaction is required to access memory only structures.
 */
	public static final int NONE = 9;

// Local (non-persistent) data
    private transient PTransaction persistor;

/** 
 * Begin a transaction.
 * The transaction or checkpoint must not already be open.
 *
 * @see Transaction
 */
	public void begin()
	{
		persistor().begin();
	}

/** 
 * Abort the transaction and discard all changes made during this
 * transaction.  Objects in the session are unloaded and the 
 * transaction is leaved.
 */
	public void abort()
	{
		persistor().abort();
	}

/** 
 * Commit the transaction and updates all object changes made during this
 * transaction.  The current trasnction is this case is the whole trasnaction
 * so checkpoints which may have been taken are also committed.  Transaction
 * listeners are invoked.
 */
	public void commit()
	{
		persistor().commit();
	}

/** 
 * Create a checkpoint in the transaction.
 */
	public void checkpoint()
	{
		persistor().checkpoint();
	}

/** 
 * Create a checkpoint in the transaction.
 *
 * @see Transaction#EXCLUSIVE_WRITE
 * @see Transaction#WRITE
 * @see Transaction#NONE
 */
	public void checkpoint(int openMode)
	{
		// The openMode is handed on unchecked; callers pass one of the mode constants in this
		// class, such as WRITE or NONE.
		persistor().checkpoint(openMode);
	}

/** 
 * Does this Transaction have an open transaction?
 */
	public boolean isOpen()
	{
		return persistor().isOpen();
	}
/**
 * Join the current Session to the specified transaction.  The current
 * Session should not already be joined to a transaction. This operation is
 * used only by multi-process transaction applications.  Before joining
 * the current session, it should be left from its previous transaction.
 *
 * @see Session
 */
	public void join()
	{
		// A session is meant to leave its previous transaction before joining, so leave() comes
		// before join().
		persistor().join();
	}

/**
 * Leaves the current Session from the current transaction.  This operation is
 * used only by multi-process transaction applications.  
 *
 * @see Session
 */
	public void leave()
	{
		persistor().leave();
	}
/**
 * Is the current Session joined to any transaction?
 *
 */
	public boolean isJoined()
	{
		return persistor().isJoined();
	}
/** 
 * Acquire an explicit lock on an object during a transaction.
 * This method will explicitly check the lock on the object during
 * the current transaction.  If the lock is already held with
 * equal or greater privilege, the method executes and returns.
 * If the lock is not held for the object or is held with
 * lesser privilege, this method requests the lock on behalf of
 * the current transaction.
 *
 * @see Database#READ
 * @see Database#WRITE
 * @see Database#EXCLUSIVE_WRITE
 */
	public void lock(Object obj, int openMode)
	{
		// The mode is handed to the persistor unchecked; if the lock is already held at an equal
		// or higher mode, the call changes nothing.
		persistor().lock(obj, openMode);
	}

/**
 * Return the Session associated with this transaction.
 */
	public Session getSession()
	{
		return persistor().getSession();
	}
	
// Replaces the underlying transaction persistor.
	public synchronized void setPersistor(PTransaction iTransaction) 
	{
		// Passing null here makes every later call on this Transaction throw; the method shares
		// its lock with persistor(), so a reader never sees a half-set persistor.
		persistor = iTransaction;
	}

// Returns the underlying persistor; fails once the session has been terminated.
	private synchronized PTransaction persistor()
	{
		// A null persistor is the terminated-session state: every public operation goes through
		// this check, so after termination each call throws instead of failing later with a null
		// dereference.
		if (persistor == null)
			throw new ObjyRuntimeException("Can not access this object.  It's session was previously terminated.");
		return persistor;
	}

}
