/*
 * Binds a persistent ooMap to a name-to-object map held on the other side of the session
 * connection, and forwards each map operation as a native call keyed by this persistor's
 * connection id. One constructor creates a new stored map for an in-memory ooMap and copies over
 * any entries it held in a transient persistor. The other rebuilds a persistor for a map already
 * in storage. Public operations take the session monitor, check the session, mark the map modified
 * when they write, call the connection, and release the monitor in a finally block.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotFoundException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.iapp.PHasSession;
import com.dorvevik.db.iapp.PooMap;
import com.dorvevik.db.util.ooMap;
import com.dorvevik.pm.sm.PersistentClassInfo;

import java.util.Enumeration;

/**
 * @exclude Excluded from Javadoc by exporter.
 */

final class ooMapPersistor extends NoBufferPersistor implements PooMap {

    // -------------------------------------------------

    // Constructor for makePersistent(map)
    ooMapPersistor(Object target, ooObjPersistor refPersistor, PersistentClassInfo pci, int dbid) {
        // The new map takes its session from the persistor it is attached to, so both live in the
        // same session.
        session(refPersistor.session());
        // The target must be set before createExternalObject runs, because that method reads the
        // initial sizing values through targetMap(), which returns the target.
        setTarget(target);
        setPersistentClassInfo(pci);
        // Creates the stored map beside refPersistor and makes the returned id this persistor's
        // connection id, so later calls address the new map.
        createExternalObject(refPersistor, dbid);
        ((ooMap) target).setPersistor(this);
        cont().markContainer(true);
        // A freshly created map has nothing to fetch from storage, and it counts as modified until
        // it is written.
        setFetchRequired(false);
        setModified(true);
        // initialize transient map if any.
        if (((ooMap) target).ooMapPersistor() instanceof TransientMapPersistor) {
            // Entries put into the ooMap before it became persistent sit in a
            // TransientMapPersistor. Each key is copied into the stored map, and then the
            // transient manager is dropped so the ooMap no longer uses it.
            TransientMapPersistor tmp = (TransientMapPersistor) ((ooMap) target).ooMapPersistor();
            Iterator it = tmp.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Copying goes through add rather than p_add, so each value is made persistent and
                // the session checks run for every entry.
                add(tmp.lookup(key), key);
            }
            ((ooMap) target).nullTransientManager();
        }
    }

    // -------------------------------------------------

    // Constructor for restoring persistor from storage
    ooMapPersistor(SessionPersistor sp, long oid) {
        // Rebuilds a persistor for a map already stored under oid. The class info is found from
        // the map type number, and the object state is left empty instead of being fetched here.
        session(sp);
        connectionId(oid);
        setPersistentClassInfo(sp.providePersistentClassInfo(getTypeNumber()));
        setFetchRequired(false);
        setObjStateEmpty();
    }

    // -------------------------------------------------

    void p_add(long oid, String name) {
        // The map is marked modified before the native call. A return of 0 from the connection
        // means failure and becomes an ObjyRuntimeException.
        p_markModified();
        if (connection().ooMapPersistor_add(connectionId(), name, oid)==0)
            throw new ObjyRuntimeException("ooMap.add() failed.");
    }

    // -------------------------------------------------

    void createExternalObject(ooObjPersistor refPersistor, int dbid) {
        // Sizing starts from the ooPM defaults (11 bins, max average density 5, percent growth
        // 100). When the target map has initialValues, all three are replaced together.
        long nBin = ooPM.DEFAULT_MAP_NBIN;
        long maxAvgDensity = ooPM.DEFAULT_MAP_MAXAVGDENSITY;
        long percentGrow = ooPM.DEFAULT_MAP_PERCENTGROW;
        if ((targetMap() != null) && (targetMap().initialValues != null)) {
            nBin = targetMap().initialValues.nBin();
            maxAvgDensity = targetMap().initialValues.maxAvgDensity();
            percentGrow = targetMap().initialValues.percentGrow();
        }
        // The map is created through refPersistor's connection id. The id that comes back is kept
        // as this persistor's own connection id.
        connectionId(connection().ooMapPersistor_createExternalObjectObj(refPersistor.connectionId(), nBin, maxAvgDensity, percentGrow));
    }

    // -------------------------------------------------

    public long getTypeNumber() {
        // The restoring constructor also calls this, to find the class info for type 4001.
        return ooPM.ooMapTypeN;
    }

    ooMap targetMap() {
        // createExternalObject checks this for null before reading initialValues from it.
        return (ooMap) getTarget();
    }

    // -------------------------------------------------

    private void p_add(PHasSession p, String name) {
        // A null value is stored as oid 0, so the name maps to no object instead of being
        // rejected.
        if (p == null)
            p_add(0, name);
        else
            p_add(p.connectionId(), name);
    }

    // -------------------------------------------------

    private void p_forceAdd(PHasSession p, String name) {
        // Null becomes oid 0, as in p_add. The map is marked modified before the call, and a zero
        // result throws.
        p_markModified();
        int rc;
        if (p == null)
            rc = connection().ooMapPersistor_forceAdd(connectionId(), name, 0);
        else
            rc = connection().ooMapPersistor_forceAdd(connectionId(), name, p.connectionId());
        if (rc == 0)
            throw new ObjyRuntimeException("ooMap.forceAdd() failed.");
    }

    // -------------------------------------------------

    private void p_replace(PHasSession p, String name) {
        // This follows the same pattern as p_forceAdd, but it calls the native replace.
        p_markModified();
        int rc;
        if (p == null)
            rc = connection().ooMapPersistor_replace(connectionId(), name, 0);
        else
            rc = connection().ooMapPersistor_replace(connectionId(), name, p.connectionId());
        if (rc == 0)
            throw new ObjyRuntimeException("ooMap.replace() failed.");
    }

    // -------------------------------------------------

    ooObjPersistor p_lookup(String name) {
        // This package-level lookup always uses oocNoOpen, so the object it finds is not opened.
        return p_lookup(name, ooPM.oocNoOpen);
    }

    // -------------------------------------------------

    private ooObjPersistor p_lookup(String name, int openMode) {
        // The connection returns -1 for an error, which throws. It returns 0 when the name is
        // absent, which gives null. Any other value is an oid, which the session turns into an
        // object or container persistor.
        long result = connection().ooMapPersistor_lookup(connectionId(), name, openMode);
        if (result == -1)
            throw new ObjyRuntimeException("could not find name " + name + " in map lookup.");
        else if (result == 0)
            return null;  // not an exception -- name not in map
        else
            return session().provideObjOrCont(result);
    }

    // -------------------------------------------------

    // --------- P API Interface implementation ---------

    public void add(Object value, String name) {
        // The session monitor is held for the whole call and released in finally, even when a
        // check, makePersistent or the native call throws.
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");
            // The value is made persistent first, so it has a connection id before it is stored
            // under name.
            p_add(makePersistent(value), name);
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public void forceAdd(Object value, String name) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");
            // This is the same sequence as add, but it ends in the native forceAdd.
            p_forceAdd(makePersistent(value), name);
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public void replace(Object value, String name) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");
            // This is the same sequence as add, but it ends in the native replace.
            p_replace(makePersistent(value), name);
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public void remove(String memberName) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(memberName, "name");
            // Like the add family, remove marks the map modified first and treats a zero result as
            // failure.
            p_markModified();
            if (connection().ooMapPersistor_remove(connectionId(), memberName) == 0)
                throw new ObjyRuntimeException("ooMap.remove() failed.");
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public void rehash(long newNBin) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            p_markModified();
            // Changes the stored map's bin count to newNBin. The map is marked modified before the
            // call.
            connection().ooMapPersistor_rehash(connectionId(), newNBin);
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public void clearParameters() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            p_markModified();
            // A zero result from the connection throws, just as it does for the other writes.
            if (connection().ooMapPersistor_clearParam(connectionId()) == 0)
                throw new ObjyRuntimeException("ooMap.clearParameters() failed.");
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public boolean isMember(String memberName) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(memberName, "name");
            // Read-only calls such as this one do not mark the map modified.
            return connection().ooMapPersistor_isMember(connectionId(), memberName);
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public Object lookup(String name) {
        // The default lookup leaves the found object unopened, like p_lookup(name).
        return finishLookup(name, ooPM.oocNoOpen);
    }

    // -------------------------------------------------

    public Object lookup(String name, int openMode) {
        // The caller's openMode passes through asCheckedOpenMode before it reaches the connection.
        return finishLookup(name, ooObjPersistor.asCheckedOpenMode(openMode));
    }

    // -------------------------------------------------

    public long getMaxAverageDensity() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // The value is read live from the stored map. It is not the initialValues used when
            // the map was created.
            return connection().ooMapPersistor_maxAverageDensity(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public long getBinCount() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooMapPersistor_nBin(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public long getElementCount() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooMapPersistor_nElement(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public long getGrowthFactor() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooMapPersistor_percentGrow(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public boolean isIntegrityMaintained() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return connection().ooMapPersistor_getRefEnable(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public void setIntegrityMaintained(boolean b) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            p_markModified();
            // Changing this setting marks the map modified, and a zero result throws.
            if (connection().ooMapPersistor_setRefEnable(connectionId(), b) == 0)
                throw new ObjyRuntimeException("ooMap.setIntegrityMaintained(maintain) failed.");
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public Iterator keys() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            // keys() and elements() build the same ooMapItr and differ only in its flag: true
            // here, false there. The iterator is built while the monitor is held but is returned
            // for use after the monitor is released.
            return new Iterator(new ooMapItr(this, true));
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public Iterator elements() {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            return new Iterator(new ooMapItr(this, false));
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    public synchronized void printStatistics() {
        // This method also synchronizes on this persistor, on top of the session monitor.
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            connection().ooMapPersistor_printStat(connectionId());
        } finally {
            session().unlockMonitor();
        }
    }

    // -------------------------------------------------

    private Object finishLookup(String name, int openMode) {
        try {
            session().lockMonitor();
            assertJoinedAndActiveForLockedSession();
            assertNotNull(name, "name");
            // An ObjectNotFoundException from the lookup is rethrown with the name added. It uses
            // the message of the first ExceptionInfo in the exception's errors if there is one,
            // and otherwise a generic invalid-reference message.
            ooObjPersistor result = null;
            try {
                result = p_lookup(name, openMode);
            } catch (ObjectNotFoundException ex) {
                ExceptionInfo subEx = null;
                Enumeration ev = ex.errors().elements();
                if (ev.hasMoreElements())
                    subEx = (ExceptionInfo) ev.nextElement();
                if (subEx != null)
                    throw new ObjectNotFoundException("name \"" + name + "\" " + subEx.getMessage());
                else
                    throw new ObjectNotFoundException("name \"" + name + "\" has invalid oid reference");
            }
            // A name that is not in the map gives null. Otherwise the caller gets the persistor's
            // target object, not the persistor itself.
            return (result == null) ? null : result.getTarget();
        } finally {
            session().unlockMonitor();
        }
    }
}
