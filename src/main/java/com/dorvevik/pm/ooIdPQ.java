/*
 * Adds public setters that forward to ooId's package-private ones, so an id can be built field by
 * field. setTypeN takes an int, which is widened to long.
 */
package com.dorvevik.pm;

/**
 * Holds the specification of an object.
 */
public class ooIdPQ extends ooId implements com.dorvevik.db.app.ooIdPQ
{
    public void setDB(int DB)          {DB(DB);}
    public void setOC(int OC)          {OC(OC);}
    public void setPage(int page)      {page(page);}
    public void setSlot(int slot)      {slot(slot);}
    public void setTypeN(int typeN)    {typeN(typeN);}
}
