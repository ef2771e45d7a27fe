package com.dorvevik.pm;

/**
 * A Persistor to the object was not created. Contains the runtime exception as the
 * root cause.
 *
 */
class PersistorNotCreatedException
        extends Exception {
    /**
     * The wrapped runtime exception is kept so callers can rethrow the root cause.
     */
    private RuntimeException specificRuntimeException;

    PersistorNotCreatedException(RuntimeException inSpecificRuntimeException) {
        specificRuntimeException = inSpecificRuntimeException;
    }

    RuntimeException getSpecificRuntimeException() {
        return specificRuntimeException;
    }

}
