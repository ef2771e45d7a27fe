package com.dorvevik.db;

/**
 * The federated database (its boot file) could not be found.
 */
public class DatabaseNotFoundException extends Exception {
    /**
     * Checked, unlike the binding's runtime exceptions, so callers must handle a missing boot
     * file.
     */
    public DatabaseNotFoundException(String message) { super(message); }
}
