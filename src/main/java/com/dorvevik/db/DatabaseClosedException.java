package com.dorvevik.db;

/**
 * The connection or database is already closed.
 */
public class DatabaseClosedException extends Exception {
    /**
     * Extends Exception directly, so it is checked and callers must catch or declare it.
     */
    public DatabaseClosedException(String message) { super(message); }
}
