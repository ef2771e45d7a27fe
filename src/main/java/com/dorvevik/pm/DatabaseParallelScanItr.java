/*
 * Opens a parallel database scan for one type number through the session's connection and hands
 * the result to finish.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;

/**
 * @hidden
 */
final class DatabaseParallelScanItr extends SkipSystemTypeItr {

    DatabaseParallelScanItr(SessionPersistor psr,
        long typeNumber) {
        super(psr);
        finish(connection().DatabaseParallelScanItr(fdConnectionId(),
            typeNumber, null, null));
    }

    /**
     * Variant that takes a splitter and options; the two-argument constructor passes null for
     * both.
     */
    DatabaseParallelScanItr(SessionPersistor psr,
        long typeNumber, QuerySplitter splitter, String options) {
        super(psr);
        finish(connection().DatabaseParallelScanItr(fdConnectionId(),
            typeNumber, splitter, options));
    }

}// end class DatabaseParallelScanItr
