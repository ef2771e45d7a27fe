/*
 * Splits a scan into object-ID ranges by walking databases and containers in a private session.
 * initScan sets up the session and target, nextRange fills start and end on each call until it
 * returns false, and endScan discards the session. nextRange and endScan join that session on
 * entry and leave it before returning.
 */
package com.dorvevik.db.app;

public class DefaultQuerySplitter implements QuerySplitter {
	
	/**
	 * Any scan still open is ended first. An oid naming a database sets scanDB to that database's
	 * number; any other object leaves it 0, which means every database is scanned.
	 */
	public void initScan(ooId id, long mode, ExpressionTree tree) {
		oldSession = Session.getCurrent();
		if (oldSession != null) {
			oldSession.leave();
		}
		if (session != null) {
			endScan();
		}
		session = new Session();
		session.begin();
		fd = session.getFD();
		storageObject = fd.objectFrom(id);
		scanDB = 0;
		if (storageObject instanceof ooDBObj) {
			scanDB = ((ooDBObj) storageObject).getNumber();
		}
		session.leave();
	}
	
	/**
	 * Must follow initScan, since session is used without a null check. The scan session is
	 * aborted, not committed, and then the caller's saved session is joined again.
	 */
	public void endScan() {
		session.join();
		db = null;
		cont = null;
		if (dbItr != null) {
			dbItr.close();
		}
		session.abort();
		session.leave();
		session = null;
		if (oldSession != null) {
			oldSession.join();
		}
	}
	
	public boolean nextRange(ooIdPQ start, ooIdPQ end) {
		session.join();
		if (cont == null) {
			boolean nextDBRetrieved = false;
			if (!nextDB(nextDBRetrieved)) {
				session.leave();
				return false;
			}
			// When every database is scanned, each call moves to the next database and returns one
			// range whose start and end name it with zero container, page and slot.
			if (scanDB == 0 && !nextDBRetrieved) {
				int startDBNo = 0;
				if (db != null) {
					startDBNo = (int) db.getNumber();
				}
				// whole-database range
				start.setDB(startDBNo);
				start.setOC(0);
				start.setPage(0);
				start.setSlot(0);
				start.setTypeN(1004);
				end.setDB(startDBNo);
				end.setOC(0);
				end.setPage(0);
				end.setSlot(0);
				end.setTypeN(1004);
				session.leave();
				return true;
			}
		}
		// With a target database, each call reports its next container, with start and end both
		// naming that container.
		if (nextCont()) {
			int startDBNo = 0;
			if (db != null) {
				startDBNo = (int) db.getNumber();
			}
			int startContNo = 0;
			if (cont != null) {
				startContNo = (int) cont.getNumber();
			}
			start.setDB(startDBNo);
			start.setOC(startContNo);
			start.setPage(0);
			start.setSlot(0);
			start.setTypeN((int) cont.getOid().getTypeN());
			end.setDB(startDBNo);
			end.setOC(startContNo);
			end.setPage(0);
			end.setSlot(0);
			end.setTypeN((int) cont.getOid().getTypeN());
			session.leave();
			return true;
		}
		cont = null;
		session.leave();
		return false;
	}
	
	public boolean nextDB(boolean nextDBRetrieved) {
		long nextDBNo;
		if (db != null) {
			nextDBNo = db.getNumber();
		} else {
			nextDBNo = 0;
		}
		// A target database is returned once: with scanDB 7, a null db yields db 7, and the next
		// call returns false because 7 is not below 7.
		if (scanDB != 0) {
			if (nextDBNo < scanDB) {
				db = (ooDBObj) storageObject;
				return nextDBRetrieved = true;
			} else {
				db = null;
				return false;
			}
		}
		if (nextDBNo == 0) {
			dbItr = fd.containedDBs();
			if (!dbItr.hasNext()) {
				return false;
			}
		}
		while (true) {
			if (!dbItr.hasNext()) {
				db = null;
				return false;
			}
			db = (ooDBObj) dbItr.next();
			if (applicableDB(db, nextDBRetrieved)) {
				return true;
			}
		}
	}
	
	public boolean nextCont() {
		long nextContNo;
		if (cont != null) {
			nextContNo = cont.getNumber();
		} else {
			nextContNo = 0;
		}
		if (nextContNo == 0) {
			contItr = db.contains();
			if (!contItr.hasNext()) {
				return false;
			}
		}
		while (true) {
			if (!contItr.hasNext()) {
				cont = null;
				return false;
			}
			cont = (ooContObj) contItr.next();
			if (applicableCont(cont)) {
				return true;
			}
		}
	}
	
	public boolean applicableObject(ooId oid) {
		boolean nextDBRetrieved = false;
		if (!applicableDB(((ooObj) fd.objectFrom(oid)).getContainer().getDB(),
				nextDBRetrieved)) {
			return false;
		}
		// The container check runs once the database has been accepted.
		if (!applicableCont(((ooObj) fd.objectFrom(oid))
				.getContainer())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Both filters accept everything; a subclass can override them to narrow what nextDB, nextCont
	 * and applicableObject accept.
	 */
	public boolean applicableDB(ooDBObj db, boolean prefetched) {
		return true;
	}
	
	public boolean applicableCont(ooContObj cont) {
		return true;
	}

	
	private Session session;
	private ooFDObj fd;
	private ooDBObj db;
	private ooContObj cont;
	private Iterator dbItr;
	private Iterator contItr;
	private Object storageObject;
	private long scanDB;
	private Session oldSession;
}
