package com.dorvevik.db.app;

/**
 * Identifier of a persistent object: database, container, page, slot and type number.
 */
public interface ooId {
    /**
     * This returns a long, although ooIdPQ.setTypeN takes an int.
     */
    long getTypeN();
    /** The short form #DB-OC-page-slot. */
    String getString();
    /** The current session's kernel handle for this id. */
    long getStoreLong();
}
