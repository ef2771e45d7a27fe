/*
 * Persistor of a name map. As a PooObj it also supports the object operations, and it adds naming
 * of values, lookup with an optional lock mode, size statistics and rehashing.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.Iterator;

/**
 * Persistor of a name map (ooMap), persistent or transient.
 */
public interface PooMap extends PooObj {
    void add(Object value, String name);
    void forceAdd(Object value, String name);
    void replace(Object value, String name);
    void remove(String name);
    boolean isMember(String name);
    Object lookup(String name);
    Object lookup(String name, int lockMode);
    long getMaxAverageDensity();
    long getBinCount();
    long getElementCount();
    long getGrowthFactor();
    boolean isIntegrityMaintained();
    void setIntegrityMaintained(boolean on);
    Iterator keys();
    Iterator elements();
    void clearParameters();
    /**
     * nBins is a bin count, the same measure getBinCount reports.
     */
    void rehash(long nBins);
    void printStatistics();
}
