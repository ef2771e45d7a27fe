package com.dorvevik.db;

import java.util.Vector;

/**
 * Base of the binding's runtime exceptions. An exception raised for kernel errors carries the
 * list of their ExceptionInfo entries; one raised by the binding itself has none (null).
 */
public class ObjyRuntimeException extends RuntimeException {
    /**
     * Null unless setErrors was called; null means the binding itself raised the exception.
     */
    private Vector errors;

    public ObjyRuntimeException() { super(); }

    public ObjyRuntimeException(String message) { super(message); }

    /**
     * @return the ExceptionInfo entries behind this exception, or null
     */
    public Vector errors() { return errors; }

    /**
     * Keeps the vector itself, so later changes to it show through errors().
     */
    public void setErrors(Vector errors) { this.errors = errors; }
}
