/*
 * ooFDObj forwards each of its operations here after its persistor check. The session and kernel
 * handle come from PHasSession.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ooAPObj;
import com.dorvevik.db.app.ooDBObj;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;

/**
 * Persistor of the federated database (ooFDObj).
 */
public interface PooFDObj extends PHasSession {
    ooFDObj target();
    String printString();
    Iterator containedDBs();
    Iterator containedAPs();
    boolean hasDB(String dbName);
    ooDBObj lookupDB(String dbName);
    ooDBObj lookupDB(int dbNumber);
    ooDBObj getDefaultDB();
    ooDBObj newDB(String dbName);
    ooAPObj lookupAP(String apName);
    ooAPObj getBootAP();
    long getPageSize();
    /**
     * The three objectFrom forms take the same id as an ooId, as its string form, or as the two
     * longs the engine stores.
     */
    Object objectFrom(ooId anId);
    Object objectFrom(String idReferenceString);
    Object objectFrom(long oidHigh, long oidLow);
    Iterator parallelScan(String typeName, String whereClause);
}
