package com.dorvevik.db.app;

/**
 * An ooId whose parts can be set, as a query splitter does for the bounds of a range.
 */
public interface ooIdPQ extends ooId {
    /**
     * The parts are set as ints, while getTypeN returns a long.
     */
    void setDB(int DB);
    void setOC(int OC);
    void setPage(int page);
    void setSlot(int slot);
    void setTypeN(int typeN);
}
