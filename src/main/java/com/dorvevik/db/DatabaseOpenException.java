package com.dorvevik.db;

/**
 * The connection could not be opened in the requested way.
 */
public class DatabaseOpenException extends Exception {
    /**
     * Checked, so every caller that opens a connection must handle it.
     */
    public DatabaseOpenException(String message) { super(message); }
}
