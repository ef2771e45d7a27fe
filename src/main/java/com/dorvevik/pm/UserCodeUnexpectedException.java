/*
 * Checked exception that carries a RuntimeException, so the wrapped unchecked exception can later
 * be read back with getSpecificRuntimeException.
 */
package com.dorvevik.pm;

class UserCodeUnexpectedException extends Exception {
    private RuntimeException specificRuntimeException;

    private UserCodeUnexpectedException() { super(); }

    UserCodeUnexpectedException(RuntimeException specificRuntimeException) { super(); this.specificRuntimeException = specificRuntimeException; }

    RuntimeException getSpecificRuntimeException() { return this.specificRuntimeException; }
}
