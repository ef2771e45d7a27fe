/*
 * Opens a parallel database scan of one type number, filtered by a predicate string, through the
 * session's connection and passes the result to finish.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;

/**
 * @hidden
 */
final class DatabaseParallelScanPredItr
    extends SkipSystemTypeItr {

    DatabaseParallelScanPredItr(SessionPersistor psr,
        long typeNumber, String predicate) {
        super(psr);
        finish(connection().DatabaseParallelScanPredItr(fdConnectionId(),
            typeNumber, predicate, null, null));
    }

    /**
     * Adds a splitter and options; the three-argument constructor passes null for both.
     */
    DatabaseParallelScanPredItr(SessionPersistor psr,
        long typeNumber, String predicate, QuerySplitter splitter, String options) {
        super(psr);
        finish(connection().DatabaseParallelScanPredItr(fdConnectionId(),
            typeNumber, predicate, splitter, options));
    }

}// end class DatabaseParallelScanPredItr
