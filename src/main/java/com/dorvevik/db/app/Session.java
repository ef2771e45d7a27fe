package com.dorvevik.db.app;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PSession;
import com.dorvevik.ejb.XATransaction;
import com.dorvevik.pm.Access;

/**
 * A Session is the context in which a thread works with the federated database: it owns the
 * transaction, the object cache and the federation object. A new Session is joined to the thread
 * that creates it, so it becomes that thread's current session.
 *
 * @see Transaction
 */
public final class Session
{

/**
 * Construct a new Session with the default cache sizes.
 */
	public Session()
	{
		// The persistor receives this Session, so it can refer back to it.
		persistor = Access.new_SessionPersistor(this, null);
	}

/**
 * Construct a new named Session with the given initial and maximum number of cache pages.
 */
	public Session(int initialPages, int maximumPages, String name)
	{
		persistor = Access.new_SessionPersistor(this, initialPages, maximumPages, name);
	}

/**
 * Wraps a persistor that already exists; the persistor builds its Session this way.
 */
	public Session(PSession sessionPersistor)
	{
		persistor = sessionPersistor;
	}

/**
 * Returns the session joined to the current thread, or null when there is none.
 */
	public static Session getCurrent()
	{
		// Can be null; callers such as the relationship classes check for that before use.
		return Access.session_getCurrent();
	}

	public void begin()
	{
		persistor().begin();
	}

	public void commit()
	{
		persistor().commit();
	}

	public void abort()
	{
		persistor().abort();
	}

	public boolean isOpen()
	{
		return persistor().isOpen();
	}

/**
 * Depth of nested begin calls of the open transaction.
 */
	public int nestCount()
	{
		return persistor().nestCount();
	}

	public Transaction getTransaction()
	{
		return persistor().getTransaction();
	}

/**
 * The listener hears the events of every later transaction of this session, in priority order.
 */
	public void addTransactionListener(TransactionListener listener)
	{
		persistor().addTransactionListener(listener);
	}

	public void removeTransactionListener(TransactionListener listener)
	{
		persistor().removeTransactionListener(listener);
	}

/**
 * Counts the transactions of this session until stopStatistics prints the counts.
 */
	public void startStatistics()
	{
		persistor().startStatistics();
	}

	public void stopStatistics()
	{
		persistor().stopStatistics();
	}

	public XATransaction getXAResource()
	{
		return persistor().getXAResource();
	}

/**
 * Joins the current thread to this session.
 */
	public void join()
	{
		persistor().join();
	}

/**
 * Detaches the current thread from this session.
 */
	public void leave()
	{
		persistor().leave();
	}

	public boolean isJoined()
	{
		return persistor().isJoined();
	}

/**
 * Ends the session; it must not be in a transaction.
 */
	public void terminate()
	{
		persistor().terminate();
	}

/**
 * A terminated session has lost its persistor, so this is the one call that still answers
 * afterwards.
 */
	public boolean isTerminated()
	{
		PSession current;
		// Reads the field under the lock instead of calling persistor(), which would throw once
		// the field is null.
		synchronized (this) { current = persistor; }
		// True either after the field is cleared or while the persistor itself reports
		// termination.
		return current == null || current.isTerminated();
	}

	public Connection getConnection()
	{
		return persistor().getConnection();
	}

	public ooFDObj getFD()
	{
		return persistor().getFD();
	}

/**
 * Returns the data stored under key; throws ooSessionDataNotFound when there is none.
 */
	public SessionData getSessionData(String key)
	{
		return persistor().getSessionData(key);
	}

	public void setSessionData(String key, SessionData data)
	{
		persistor().setSessionData(key, data);
	}

	public boolean getFormTransientRelationships()
	{
		return persistor().getFormTransientRelationships();
	}

/**
 * Installs the strategy that places new persistent objects; null restores the default one.
 */
	public void setClusterStrategy(ClusterStrategy strategy)
	{
		persistor().setClusterStrategy(strategy);
	}

/**
 * Asks the cluster strategy to make obj persistent near the object near, for the given reason.
 */
	public void requestCluster(Object near, ClusterReason reason, Object obj)
	{
		persistor().requestCluster(near, reason, obj);
	}

	public int getOpenMode()
	{
		return persistor().getOpenMode();
	}

	public void setOpenMode(int openMode)
	{
		persistor().setOpenMode(openMode);
	}

	public void setMrowMode(int mrowMode)
	{
		persistor().setMrowMode(mrowMode);
	}

	public void setWaitOption(int waitOption)
	{
		persistor().setWaitOption(waitOption);
	}

	public void setIndexMode(int indexMode)
	{
		persistor().setIndexMode(indexMode);
	}

	public void setUseIndex(boolean useIndex)
	{
		persistor().setUseIndex(useIndex);
	}

	public void setOfflineMode(int mode)
	{
		persistor().setOfflineMode(mode);
	}

	public void setAllowNonQuorumRead()
	{
		persistor().setAllowNonQuorumRead();
	}

	public void setRPCTimeout(long seconds)
	{
		persistor().setRPCTimeout(seconds);
	}

	public void setRecoveryAutomatic(boolean automatic)
	{
		persistor().setRecoveryAutomatic(automatic);
	}

	public void setSafeIteratorPolicy(boolean safe)
	{
		persistor().setSafeIteratorPolicy(safe);
	}

/**
 * Whether scans skip the binding's internal objects.
 */
	public void setIteratorSkipInternal(boolean skipInternal)
	{
		persistor().setIteratorSkipInternal(skipInternal);
	}

/**
 * Whether objects whose Java class cannot be found are returned.
 */
	public void setAllowUnregisterableTypes(boolean allow)
	{
		persistor().setAllowUnregisterableTypes(allow);
	}

// Local (non-persistent) data
	private transient PSession persistor;

// Replaces the underlying session persistor; null once the session is terminated.
	public synchronized void setPersistor(PSession sessionPersistor)
	{
		// Synchronized with persistor() and isTerminated, so a cleared field is seen by other
		// threads.
		persistor = sessionPersistor;
	}

// Returns the underlying persistor; fails once the session has been terminated.
	public synchronized PSession persistor()
	{
		// Every delegating method passes through here, so after termination they all throw
		// ObjyRuntimeException instead of NullPointerException.
		if (persistor == null)
			throw new ObjyRuntimeException("Can not access this object.  It's session was previously terminated.");
		return persistor;
	}

}
