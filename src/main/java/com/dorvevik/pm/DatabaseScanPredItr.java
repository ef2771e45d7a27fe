/*
 * Opens a predicate-filtered database scan for one type number, passing caller flags and the
 * optimized setting, and hands it to finish.
 */
package com.dorvevik.pm;

/**
 * @hidden
 */
final class DatabaseScanPredItr extends SkipSystemTypeItr {

    DatabaseScanPredItr(SessionPersistor psr,
        long typeNumber, String predicate, int flags) {
        super(psr);
        finish(connection().DatabaseScanPredItr(fdConnectionId(),
            typeNumber, flags, predicate, optimized));
    }

}// end class DatabaseScanPredItr
