/*
 * ooContObj reaches this persistor by casting the PooObj its base class holds. It then forwards
 * getDB, getNumber, both scans and both index additions to it.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.ooDBObj;

/**
 * Persistor of a container (ooContObj).
 */
public interface PooContObj extends PooObj {
    long getNumber();
    ooDBObj getDB();
    Iterator scan(String className);
    Iterator scan(String className, String predicateClause);
    void addIndex(String indexName, String className, String attributeName);
    void addUniqueIndex(String indexName, String className, String attributeName);
}
