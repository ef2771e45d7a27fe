/*
 * Opens a database scan for one type number through the session's connection, passing the
 * optimized setting, and hands it to finish.
 */
package com.dorvevik.pm;

/**
 * @hidden
 */
final class DatabaseScanItr extends SkipSystemTypeItr {

    DatabaseScanItr(SessionPersistor psr, long typeNumber) {
        super(psr);
        finish(connection().DatabaseScanItr(fdConnectionId(),
            typeNumber, optimized));
    }

}// end class DatabaseScanItr
