/*
 * Backs a Transaction with a native ooTrans handle and forwards begin, commit, abort, checkpoint,
 * join and leave to its SessionPersistor. Both constructors create the handle, which p_begin and
 * p_abort then use; terminate frees it and detaches the Transaction. The MROW, index and wait
 * settings are kept here and passed to the native begin. The MROW and index setters are refused
 * once the session has begun.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.iapp.PTransaction;
import com.dorvevik.db.iapp.Persistent;

/**
* This class provides the implementation for Transaction delegation.  The
* implementation delegates to <code>SessionPersistor</code> methods.
*/
public final class TransactionPersistor extends RootPersistor implements PTransaction {
   
	public int mrowMode() { return mrowMode; }
	public int indexMode() { return indexMode; }
	public int waitOption() { return waitOption; }
	
	// *************************************************************************
	// CONSTRUCTORS
	// *************************************************************************

	/**
	* Creates a persistor with its own session.
	*
	* @param t target class behind the persistor.
	*/
	TransactionPersistor(Transaction t) {
		super();
		// The session must be set before populateExternalHandle runs, because connection() reaches
		// the native layer through it.
		session = new SessionPersistor(this);
		target = t;
		populateExternalHandle();
	}
	
	/**
	 * Creates a persistor for an existing session; the target Transaction
	 * is created here.
	 * @param session
	 */
	TransactionPersistor(SessionPersistor session) {
		super();
		this.session = session;
		// Here the handle is created before the Transaction is built, so the Transaction is
		// constructed around a persistor that already holds its handle.
		populateExternalHandle();
		this.target = new Transaction(this);
	}

	/*
	* Populate the external handle using the toolkit
	*/
	private void populateExternalHandle() {
		long ooTrans = connection().ooTrans_new();
		// -1 marks failure from ooTrans_new; the field keeps its initial -1 in that case.
		if (ooTrans == -1L)
			throw new ObjyRuntimeException("System error: Unable to create ooTrans instance");
		externalHandle = ooTrans;
	}
	
	// *************************************************************************
	// PUBLIC
	// *************************************************************************
	
	public void begin() {
		session().begin();
	}

	public void abort() {
		session().abort();
	}

	public void commit() {
		session().commit();
	}

	public void checkpoint() {
		// The no-argument checkpoint uses mode 0.
		session().checkpoint(0);
	}

	public void checkpoint(int mode) {
		session().checkpoint(mode);
	}

	public boolean isOpen() {
		return session().isOpen();
	}

	public void join() {
		session().join();
	}

	public void leave() {
		session().leave();
	}

	public boolean isJoined() {
		return session().isJoined();
	}

	public void lock(Object target, int mode) {
		// The object must be a Persistent; an ooObj is locked through its own lock().
		if (target instanceof Persistent) {
			if (target instanceof ooObj) {
				session.assertInSameSession(target_getSession((ooObj)target));
				((ooObj)target).lock(mode);
			} else {
				session.assertInSameSession(target_getSession((Persistent) target));
				target_lock((Persistent) target, mode);
			}
		} else 
			throw new ObjyRuntimeException("object must be Persistent type");
	}
	
	/* (non-Javadoc)
	 * @see com.dorvevik.db.iapp.PTransaction#getSession()
	 */
	public Session getSession() {
		return session().getTarget();
	}
	
	public Transaction getTarget() {
		// Creates a Transaction around this persistor on first request if none was supplied.
		if (target == null)
			target = new Transaction(this);
		
		return target;
	}

	// *************************************************************************
	// PACKAGE
	// *************************************************************************
	
	/**
	 * Returns the support identification for the connection layer.
	 */
	long connectionId() {
		return externalHandle;
	}
	
	/**
	 * Frees the ooTrans handle and detaches the target.
	 */
	void terminate() {
		// Setting the handle to -1 after freeing makes a second terminate skip the native free.
		if (connectionId() != -1L) {
			connection().ooTrans_free(connectionId());
			externalHandle = -1L;
		}
		
		if (target != null)
			target.setPersistor(null);
	}
	
	void p_begin() {
		// Open mode and automatic recovery come from the session; the three mode fields are read
		// as they stand at the time of the call.
		connection().ooTrans_begin(connectionId(), session().getOpenMode(), mrowMode,
														waitOption, indexMode,
														session().p_isRecoveryAutomatic());
	}

	void p_abort() {
		connection().ooTrans_abort(connectionId());
	}

	int getMrowMode() {
		return mrowMode;
	}

	void setMrowMode(int mrowMode) {
		session().assertNotInBegin();
		
		this.mrowMode = mrowMode;
	}

	int getWaitOption() {
		return waitOption;
	}

	void setWaitOption(int waitOption) {
		// Unlike the MROW and index setters, the wait option may be changed while the session is
		// in begin.
		this.waitOption = waitOption;
	}

	int getIndexMode() {
		return indexMode;
	}

	void setIndexMode(int indexMode) {
		session().assertNotInBegin();
		
		this.indexMode = indexMode;
	}

	// *************************************************************************
	// PRIVATE MEMBERS
	// *************************************************************************
	private SessionPersistor		session;
	private Transaction			target;
	/**
	 * -1 means there is no native handle, both before creation and after terminate.
	 */
	private long					externalHandle = -1L;

	/**
	 * The defaults are MROW mode 0, index mode 1 and wait option 0 (the Java default), and they
	 * are passed as-is to ooTrans_begin.
	 */
	private int mrowMode = 0;
	private int indexMode = 1;
	private int waitOption;
	
	// *************************************************************************
	// PRIVATE
	// *************************************************************************
	private ExternalInterface connection() {
		return session().connection();
	}

	private SessionPersistor session() {
		return session;
	}
	
}
