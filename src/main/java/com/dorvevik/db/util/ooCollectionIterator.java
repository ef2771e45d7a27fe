package com.dorvevik.db.util;

import java.util.Iterator;

/**
 * Iterator over a persistent collection; close releases its kernel iterator.
 */
public interface ooCollectionIterator extends Iterator {
    /**
     * Call this when done. elements() closes its own iterator; iterators from iterator(),
     * keyIterator() or valueIterator() are the caller's to close.
     */
    void close();
}
