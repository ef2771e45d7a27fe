/*
 * Checked exception that carries an ObjyRuntimeException in its own field rather than as the
 * standard cause, which this constructor leaves unset. Callers reach the wrapped exception through
 * getSpecificRuntimeException.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

/**
 * Read Buffer Failed - Contains original Objy Exception
 *
 */
class ReadBufferFailedException
        extends Exception {
    private ObjyRuntimeException specificRuntimeException;

    ReadBufferFailedException(ObjyRuntimeException inSpecificRuntimeException) {
        specificRuntimeException = inSpecificRuntimeException;
    }

    ObjyRuntimeException getSpecificRuntimeException() {
        return specificRuntimeException;
    }

}
