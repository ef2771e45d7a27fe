package com.dorvevik.db.app;

/**
 * A transaction listener receives transaction events
 * during the lifetime of the enclosing transaction.  These transaction
 * events include the begin, begun, commit, committed, etc.
 * Each listener carries an integer priority.
 *
 * @see Session
 * @see Transaction
 */
abstract public class TransactionListener
{

	/**
	 * Priority is set once here and cannot be changed afterwards; only priority() reads it.
	 */
	protected TransactionListener(int priority)
	{
		this.priority = priority;
	}

	/**
	 * Every callback has an empty body, so a subclass overrides only the events it needs, and the
	 * rest cost nothing.
	 */
	protected void onTransactionBegin(int mode, int timeout, int flags, int onewayHint) {};

	protected void onTransactionBegun(long id) {};

	protected void onOpenModeUpgrade(int id, boolean begin) {};

	protected void onOpenModeUpgraded() {};

	protected void onTransactionCheckpoint(int mode, boolean onEveryOpen, int flags) {};

	protected void onTransactionCheckpointed() {};

	protected void onTransactionCommit(int onewayHint, boolean onEveryOpen) {};

	protected void onTransactionCommitted() {};

	protected void onTransactionAbort(int onewayHint, boolean onEveryOpen, int flags) {};

	protected void onTransactionAborted() {};

	/**
	 * The flag tells whether the transaction ended by abort rather than commit.
	 */
	protected void onTransactionFinished(boolean aborted) {};

	public int priority() 
	{
		return priority;
	} 
	private int priority;

}
