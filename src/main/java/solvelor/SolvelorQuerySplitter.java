package solvelor;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ExpressionTree;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.QuerySplitter;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.app.ooIdPQ;
import com.dorvevik.db.app.ooObj;

/**
 * Implementation of {@link QuerySplitter} which splits the objects in the
 * database by container.
 * 
 * 
 */
class SolvelorQuerySplitter implements QuerySplitter {

	/**
	 * Holds the scoped database object when the scan is limited to one database.
	 */
	private Object storageObject;

	private long scanDB;
	private ooFDObj fd;
	private ooDBObj db;
	private ooContObj cont;
	private Iterator dbItr;
	private Iterator contItr;
	private Session session;
	private Session oldSession;

	public SolvelorQuerySplitter() {}

	@Override
	public void initScan(ooId oid, long typeNumber, ExpressionTree tree) {
		// The caller's session is left and stored so that endScan can rejoin it.
		oldSession = Session.getCurrent();
		if (oldSession != null)
			oldSession.leave();
		// A leftover scan session from an earlier initScan is closed before a new one is started.
		if (session != null) {
			endScan(); // to make sure all connections are closed
			if (oldSession != null)
				oldSession.leave();
		}
		session = new Session();
		session.begin();

		long scopeTypeN = oid.getTypeN();
		fd = session.getFD();

		// The scope must be either the federation (scan all databases, scanDB 0) or a single
		// database. Any other type is rejected.
		if (scopeTypeN == 1003) { // ooFDObj typeN
			scanDB = 0;
		} else if (scopeTypeN == 1004) { // ooDBObj typeN
			storageObject = fd.objectFrom(oid);

			scanDB = ((ooDBObj) storageObject).getNumber();
		} else {
			throw new ObjyRuntimeException("oid is of an invalid type: " + scopeTypeN);
		}
		// The scan session is left between calls. Each later method joins it and leaves it again.
		session.leave();
	}

	@Override
	public void endScan() {
		// Aborts instead of committing, because a scan only reads.
		session.join();
		db = null;
		cont = null;
		if (dbItr != null && dbItr.isOpen())
			dbItr.close();
		if (session.isOpen())
			session.abort();
		session.leave();
		if(oldSession != null)
			oldSession.join();
	}

	@Override
	public boolean nextRange(ooIdPQ start, ooIdPQ end) {
		// Each call yields one range covering exactly one container: page 0, slot 0 at both start
		// and end.
		session.join();
		if (cont == null) {
			boolean filterContainers = true;
			// When there is no current container, the splitter moves on to the next database.
			// Returning false ends the whole split.
			if (!nextDB(filterContainers)) {
				session.leave();
				return false;
			}

		}
		if (nextCont()) { // a container has been found
			int dbNum = 0;
			if (db != null)
				dbNum = (int) db.getNumber();

			int contNum = 0;
			if (cont != null)
				contNum = (int) cont.getNumber();

			start.setDB(dbNum);
			start.setOC(contNum);
			start.setPage(0);
			start.setSlot(0);

			start.setTypeN((int) cont.getOid().getTypeN());

			end.setDB(dbNum);
			end.setOC(contNum);
			end.setPage(0);
			end.setSlot(0);

			end.setTypeN((int) cont.getOid().getTypeN());

			session.leave();
			return true;
		}
		// Clearing cont makes the repeated call advance to the next database.
		cont = null;
		session.leave();
		return nextRange(start, end);

	}

	@Override
	public boolean nextDB(boolean filterContainers) {
		long lastDB = 0;
		if (db != null)
			lastDB = db.getNumber();

		// A scoped scan returns its single database once. The next call finds lastDB equal to
		// scanDB and returns false.
		if (scanDB != 0) { // ie, if we aren't scanning all the dbs
			if (lastDB < scanDB) {
				db = (ooDBObj) storageObject;
				filterContainers = true;
				return true;
			} else {
				db = null;
				return false;
			}
		}
		// Database number 0 means no database has been visited yet, so the iterator is created
		// here.
		if (lastDB == 0) {
			dbItr = fd.containedDBs();
			if (!dbItr.hasNext())
				return false;
		}
		// else dbItr should be already initialized to iterate databases

		do {
			if (dbItr.hasNext()) {
				db = (ooDBObj) dbItr.next();
			} else {
				db = null;
				return false;
			}

		} while (!applicableDB(db, filterContainers));

		return true;

	}

	@Override
	public boolean nextCont() {

		long lastCont = 0;
		if (cont != null)
			lastCont = cont.getNumber();

		// Container number 0 means a new database, so the container iterator is restarted for db.
		if (lastCont == 0) {
			contItr = db.contains();
			if (!contItr.hasNext())
				return false;
		}

		do {
			if (contItr.hasNext()) {
				cont = (ooContObj) contItr.next();
			} else {
				cont = null;
				return false; // no new conts found
			}

		} while (!applicableCont(cont));

		return true;

	}

	@Override
	public boolean applicableObject(ooId oid) {
		// This is always false, so the container check below never runs.
		boolean filterConts = false;
		// if fd is not scoped, get the object's containing db
		if (!applicableDB(((ooObj) fd.objectFrom(oid)).getContainer().getDB(), filterConts))
			return false;

		// if selected dbs do not form a closed world, get object's container
		if (filterConts && !applicableCont(((ooObj) fd.objectFrom(oid)).getContainer()))
			return false;

		return true;
	}

	@Override
	public boolean applicableDB(ooDBObj db, boolean filterContainers) {
		// Assigning the parameter does not reach the caller. Every database is accepted.
		filterContainers = false;
		return true;
	}

	@Override
	public boolean applicableCont(ooContObj cont) {
		return true;
	}

}
