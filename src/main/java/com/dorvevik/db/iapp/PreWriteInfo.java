package com.dorvevik.db.iapp;

/**
 * Handed to an object before it is written.
 */
public interface PreWriteInfo {
    /**
     * The reason is a plain int, and this interface declares no constants for it.
     */
    int getReason();
}
