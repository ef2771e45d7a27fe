/*
 * Base for iterators over a kernel iterator handle that stays one element ahead. externalHandle
 * holds the handle and is -1 when closed, and alreadyRetrievedId holds the id already fetched for
 * the next element. A prime method fetches the first id. Each next...Element call takes the stored
 * id, fetches the following one, closes the kernel iterator when that fetch returns -1, and then
 * builds the object for the stored id. A failed fetch stores id 0 and parks the exception, which
 * is thrown on the call that would have returned that element.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.PItr;

import java.util.NoSuchElementException;

/**
 * Abstract base class for the Objy iterator types.
 * 
 */
abstract class Itr implements PItr {
	/**
	 * 0 is object, 1 container, 2 database, 3 AP and 4 map, matching the cases in close and
	 * endAndClose.
	 */
	private int itrType;
	private SessionPersistor session;
	/**
	 * -1 means not yet opened or already closed.
	 */
	private long externalHandle = -1L;
	/**
	 * -1 means no more elements; 0 marks a fetch that failed with a deferred exception.
	 */
	private long alreadyRetrievedId = -1L;
	private boolean finalize = true; // whether finalize() closes the iterator; taken from the session's safe iterator policy
	public boolean optimized = false; 

	// exception raised while fetching the next element, deferred until that element is requested
	protected ObjyRuntimeException nextEx = null;
	// deferred exception belonging to the element currently being returned
	private ObjyRuntimeException prevEx = null;

	
	/**
	 * The session may be null, as in JavaUtilItr; then nothing is registered and the defaults stay
	 * in place.
	 */
	Itr(SessionPersistor session) {
		this.session = session;
		if (this.session != null) {
			// The session keeps a list of its iterators, and p_close removes this one from it.
			this.session.addIterator(this);
			this.finalize = this.session.getSafeIteratorPolicy();
			optimized = this.session.isOptimizeScanOrder();
		}
	}
			
	public Session getSession() {
		return this.session.getTarget();
	}
	
	public synchronized boolean isOpen() {
		return connectionId() != -1L;
	}
	
	public boolean hasMoreElements() {
		// Only -1 ends iteration, so a failed fetch stored as 0 still counts as an element and its
		// exception can be thrown.
		return getAlreadyRetrievedId() != -1L; 
	}
	
	/**
	 * Runs under the session monitor, which the finally block releases even when the assertion or
	 * a close call throws. Closing an iterator that is already closed does nothing.
	 */
	public void close() {
		try {
			session().lockMonitor();
			session().assertJoinedAndActiveForLockedSession();
			if (!isOpen()) {
				// already closed
				return;
			}
			switch(itrType()) {
				case 0:
					closeObjItr();
					break;
				case 1:
					closeContItr();
					break;
				case 2:
					closeDBItr();
					break;
				case 3:
					closeAPItr();
					break;
				case 4:
					closeMapItr();
					break;
				default:
					throw new ObjyRuntimeException("error closing unknown iterator type");
			}
		}
		finally {
			session().unlockMonitor();
		}
	}
	
	public boolean isOptimizeScanOrder() {
		return optimized;
	}
	
	long connectionId() {
		return this.externalHandle;
	}

	void connectionId(long id) {
		this.externalHandle = id;
	}
	
	int itrType() {
		return this.itrType;
	}
	
	void itrType(int t) {
		this.itrType = t;
	}
	long getAlreadyRetrievedId() {
		return this.alreadyRetrievedId;
	}
	void setAlreadyRetrievedId(long id) {
		this.alreadyRetrievedId = id;
	}
	SessionPersistor session() {
		return this.session;
	}
	
	ExternalInterface connection() {
		return session().connection();
	}
	
	ooContObjPersistor provideCont(long id) {
		return session().provideCont(id);
	}
	
	ooDBObjPersistor provideDB(long id) {
		return session().provideDB(id);
	}
	
	ooAPObjPersistor provideAP(long id) {
		return session().provideAP(id);
	}
	
	long fdConnectionId() {
		return session().fdConnectionId();
	}
	
	ooObjPersistor provideObj(long id) {
		return session().provideObj(id);
	}
	
	ooObjPersistor provideObjOrCont(long id) {
		return session().provideObjOrCont(id);
	}

	// call into connection for each type of iterator
	long nextObj() {
		// Object fetches also pass the session's skip-internal setting to the kernel.
		return connection().itr_nextObj( connectionId(), session().getIteratorSkipInternal() );
	}
	
	long nextCont() {
		return connection().itr_nextCont( connectionId() );
	}
	
	long nextDB() {
		return connection().itr_nextDB( connectionId() );
	}
	
	long nextAP() {
		return connection().itr_nextAP( connectionId() );
	}
	
	/**
	 * Each close method closes the kernel handle, then deregisters from the session and resets
	 * state through p_close.
	 */
	void closeAPItr() {
		connection().itr_closeAPItr(connectionId());
		p_close();
	}
	
	void closeDBItr() {
		connection().itr_closeDBItr(connectionId());
		p_close();
	}
	
	void closeContItr() {
		connection().itr_closeContItr(connectionId());
		p_close();
	}
	
	void closeObjItr() {
		connection().itr_closeObjItr(connectionId());
		p_close();
	}
	
	void closeMapItr() {
		connection().ooMapItr_itrClose(connectionId());
		p_close();
	}

	/**
	 * Unlike close, this takes no monitor and does not remove the iterator from the session's
	 * list; it only closes the handle and resets the ids.
	 */
	void endAndClose() {
		if (isOpen()) {
			switch(itrType()) {
				case 0:
					connection().itr_closeObjItr(connectionId());
					break;
				case 1:
					connection().itr_closeContItr(connectionId());
					break;
				case 2:
					connection().itr_closeDBItr(connectionId());
					break;
				case 3:
					connection().itr_closeAPItr(connectionId());
					break;
				case 4:
					connection().ooMapItr_itrClose(connectionId());
					break;
				default:
					throw new ObjyRuntimeException("error on endAndClose for iterator");
			}
			resetToPreOpenState();
		}
	}

	void assertHasMoreElements() {
		session().assertJoinedAndActive();
		if (!hasMoreElements()) {
			throw new NoSuchElementException("Iterator has no more elements");
		}
	}

	/**
	 * Throws the deferred exception when the element being returned
	 * could not be fetched (its id is 0).
	 */
	protected void throwAnySavedExceptionFor(long alreadyRetrievedId) {
		//
		// If fetching this element failed on the previous call to next,
		//   throw the exception from that call now
		if( ( alreadyRetrievedId == 0 ) && prevEx != null ) {
			// The failure happened while the element now being returned was fetched, so it
			// surfaces only when that element is asked for.
			throw prevEx;
		}
	}

	/**
	 * Moves the pending exception into prevEx and clears nextEx for the next fetch.
	 */
	protected void saveAnyPreviousException() {
		// prevEx now belongs to the element about to be returned, and nextEx is cleared so the
		// fetch below can record its own failure.
		prevEx = nextEx;
		nextEx = null;
	}

	Object nextAPElementX() {
		long oid;
		// Captured before the fetch, which overwrites the stored id. For example, with stored id 7
		// and a fetch returning 9, the stored id becomes 9 and the object for 7 is returned.
		long alreadyRetrievedId = getAlreadyRetrievedId();

		long nextAPoid = -1;
		
		saveAnyPreviousException();

		try {
			oid = nextAP();
			if (oid == -1L) {
				// At the end the kernel iterator closes, and the stored id ends up -1, so
				// hasMoreElements turns false after this element.
				closeAPItr();
			}
		}
		catch(ObjyRuntimeException e) {
			nextEx = e;
			// 0 marks the failed element; it is still reported as present, and its exception is
			// thrown when it is requested.
			oid = 0;
		}
		setAlreadyRetrievedId(oid);

		// Throws only when the stored id is 0, meaning the previous fetch failed.
		throwAnySavedExceptionFor(alreadyRetrievedId);

		return provideAP(alreadyRetrievedId).getTarget();
	}

	Object nextDBElementX() {
		long oid;

		long alreadyRetrievedId = getAlreadyRetrievedId();

		long nextDBoid = -1;

		saveAnyPreviousException();

		try {
			oid = nextDB();
			if (oid == -1L) {
				closeDBItr();
			}
		}
		catch(ObjyRuntimeException e) {
			nextEx = e;
			oid = 0;
		}
		setAlreadyRetrievedId(oid);

		throwAnySavedExceptionFor(alreadyRetrievedId);

		return provideDB(alreadyRetrievedId).getTarget();
	}

	/**
	 * Fetches the first id without closing on -1; a -1 here simply makes hasMoreElements false.
	 */
	void primeAPIterator() {
		long oid;

		long currentAPid = -1;

		try {
			oid = nextAP();
		}
		catch(ObjyRuntimeException e) {
			nextEx = e;
			oid = 0;
		}
		setAlreadyRetrievedId(oid);
	}
	
	void primeDBIterator() {
		long oid;

		long currentDBid = -1;

		try {
			oid = nextDB();
		}
		catch(ObjyRuntimeException e) {
			nextEx = e;
			oid = 0;
		}
		setAlreadyRetrievedId(oid);
	}
	
	void primeContIterator() {
		long oid;

		long currentContid = -1;

		try {
			oid = nextCont();
		}
		catch(ObjyRuntimeException e) {
			nextEx = e;
			oid = 0;
		}
		setAlreadyRetrievedId(oid);
	}
	
	void primeObjIterator() {
		long oid;

		long currentObjid = -1;

		try {
			oid = nextObj();
		}
		catch(ObjyRuntimeException e) {
			nextEx = e;
			oid = 0;
		}
		setAlreadyRetrievedId(oid);
	}
	
	synchronized Object nextContElement() {
	
		long alreadyRetrievedId = getAlreadyRetrievedId();

		long nextContoid;

		saveAnyPreviousException();

		try {
			nextContoid = nextCont();
			if (nextContoid == -1L) {
				closeContItr();
			}
		}
		catch(ObjyRuntimeException e) {
			nextEx = e;
			nextContoid = 0;
		}
		setAlreadyRetrievedId(nextContoid);

		throwAnySavedExceptionFor(alreadyRetrievedId);

		// return either a Class object or the object itself, as the session asks
		if( !session().getReturn_Class_Object() ) {
			return provideCont(alreadyRetrievedId).getTarget();
		}
		else {
			return session().new_Class_Object_From_Oid(alreadyRetrievedId);
		}

	}
	
	synchronized Object nextObjElement() {

		long alreadyRetrievedId = getAlreadyRetrievedId();

		long nextObjId = -1;

		saveAnyPreviousException();

		try {
			nextObjId = nextObj();	
			if (nextObjId == -1L) {
				closeObjItr();
			}
		}
		catch(ObjyRuntimeException e) {
			nextEx = e;
			nextObjId = 0;
		}
		setAlreadyRetrievedId(nextObjId);

		throwAnySavedExceptionFor(alreadyRetrievedId);

		// return either a Class object or the object itself, as the session asks
		if( !session().getReturn_Class_Object() ) {
			return privateProvide(alreadyRetrievedId);
		}
		else {
			return session().new_Class_Object_From_Oid(alreadyRetrievedId);
		}

	}
	
	/**
	 * Subclasses override this to build the object for an id; the base version always throws.
	 */
	Object privateProvide(long alreadyRetrievedId) {
		throw new ObjyRuntimeException("derived itr class should implement");
	}

	private void p_close() {
		session().removeIterator(this);
		resetToPreOpenState();
	}

	/**
	 * With both values at -1, isOpen and hasMoreElements both return false.
	 */
	private void resetToPreOpenState() {
		connectionId(-1L);
		setAlreadyRetrievedId(-1L);
	}

	/**
	 * Acts only when the session's safe iterator policy is set and both the iterator and its
	 * session are open. It joins the session around endAndClose and leaves afterwards.
	 */
	protected void finalize() {
		if (finalize && isOpen() && session().isOpen() ) {
			session().join(false);
			endAndClose();
			session().leave(false);
		}
	}


}
