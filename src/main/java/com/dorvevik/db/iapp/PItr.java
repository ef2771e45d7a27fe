package com.dorvevik.db.iapp;

import java.util.Enumeration;

/**
 * Persistor of an iterator over kernel objects, used by Iterator.
 */
public interface PItr extends Enumeration {
    /**
     * This extends Enumeration, so hasMoreElements and nextElement come with it alongside close.
     */
    boolean isOpen();
    void close();
}
