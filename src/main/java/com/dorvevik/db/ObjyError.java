package com.dorvevik.db;

/**
 * An internal error of the binding, such as a broken schema manager state.
 */
public class ObjyError extends Error {
    /**
     * An Error, not an exception, so ordinary catch blocks for Exception miss it.
     */
    public ObjyError(String message) { super(message); }
}
