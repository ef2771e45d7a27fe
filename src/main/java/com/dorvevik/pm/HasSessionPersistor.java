package com.dorvevik.pm;

import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.iapp.Persistent;

/**
 * HasSessionPersistor defines some of the general functions of PMs
 * used to manage the object state and the session and connection
 * an object is tied to.
 */
public abstract class HasSessionPersistor extends RootPersistor
{
    // 0-empty 1-stale 2-fetched/active 4-modified/active 8-flushed/active 16-isDB 32-isAP
    // 64-committed -1-dead
    protected final static byte OBJ_EMPTY = 0;
    /**
     * These values look like bit flags, but every setter assigns a single value, which clears any
     * other bit. Only isObjActive tests bits.
     */
    protected final static byte OBJ_STALE = 1;
    protected final static byte OBJ_FETCHED = 2;
    protected final static byte OBJ_MODIFIED = 4;
    protected final static byte OBJ_FLUSHED = 8;
    protected final static byte OBJ_IS_DB = 16;
    protected final static byte OBJ_IS_AP = 32;
    protected final static byte OBJ_COMMITTED = 64;
    /**
     * -1 has every bit set, so isObjActive checks for OBJ_DEAD separately.
     */
    protected final static byte OBJ_DEAD = -1;
    /**
     * 2|4|8 = 14. isObjActive is true when any of fetched, modified or flushed is set, unless the state is OBJ_DEAD.
     */
    protected final static byte OBJ_ACTIVE = OBJ_FETCHED|OBJ_MODIFIED|OBJ_FLUSHED;

    /**
     * Held in a byte, so flags can go no higher than 64. A value of 128 would not fit.
     */
    protected byte objState=OBJ_EMPTY;
    private SessionPersistor session;
    private long externalHandle=0L;

    /**
     * retrieve session status of implementers.
     *
     * @return - state of object
     */
    public byte getObjState()
        { return objState; }


    /**
     * Set Object State
     * @param obs extern object state
     */
    public void setObjState(byte obs)
        { objState = obs; }


    /**
     * Initialize the object status to OBJ_EMPTY
     */
    public void setObjStateEmpty()
    {
        objState = OBJ_EMPTY;
    }


    /**
     * Set the object status to OBJ_STALE
     */
    public void setObjStateStale()
    {
        objState = OBJ_STALE;
    }


    /**
     * Set the object status to OBJ_FETCHED
     */
    public void setObjStateFetched()
    {
        objState = OBJ_FETCHED;
    }


    /**
     * Set the object status to OBJ_MODIFIED
     */
    public void setObjStateModified()
    {
        objState = OBJ_MODIFIED;
    }


    /**
     * Set the object status to OBJ_IS_AP
     */
    public void setObjIsAp()
    {
        // Replaces the whole state. objIsAp compares for equality, so it is true only while no
        // other state has been set since.
        objState = OBJ_IS_AP;
    }


    /**
     * Set the object status to OBJ_IS_DB
     */
    public void setObjIsDb()
    {
        objState = OBJ_IS_DB;
    }


    public boolean objIsAp()
        { return objState == OBJ_IS_AP; }


    public boolean objIsDb()
        { return objState == OBJ_IS_DB; }


    /**
     * Set the object status to OBJ_COMMITTED
     */
    public void setObjStateCommitted()
    {
        objState = OBJ_COMMITTED;
    }


    /**
     * Set the object status to OBJ_FLUSHED
     */
    public void setObjStateFlushed()
    {
        objState = OBJ_FLUSHED;
    }


    /**
     * Check object status
     * @return true if object status is OBJ_FLUSHED
     */
    public boolean isObjFlushed()
        { return objState == OBJ_FLUSHED; }


    /**
     * Set the object status to OBJ_DEAD
     */
    public void setObjStateDead()
        { objState = OBJ_DEAD; }


    /**
     * Check object status
     * @return true if object status is OBJ_DEAD
     */
    public boolean isObjDead()
        { return objState == OBJ_DEAD; }


    /**
     * Check object status
     * @return true if object status is OBJ_EMPTY
     */
    public boolean isObjEmpty()
        { return objState == OBJ_EMPTY; }


    /**
     * Check object status
     * @return true if object status has an active bit set
     */
    public boolean isObjActive()
        { return objState != OBJ_DEAD && (objState & OBJ_ACTIVE) > 0; }


    /**
    * Get the current session.
    *
    * @return the current session
    */
    public SessionPersistor session()
        { return session; }


    /**
     * Saves the current session
     *
     * @param sp the session being attached to this persistor
     */
    protected void session(SessionPersistor sp)
        { session = sp; }


    /**
     * Throws NullPointerException if session(SessionPersistor) has never been called.
     */
    public Session getSession()
        { return session.getTarget(); }


    /**
     * Get the connection associated with this session
     */
    protected ExternalInterface connection()
        { return session().connection(); }


    /**
     * Get the connection id of this object.
     *
     * @return connection id
     */
    public long connectionId()
        { return externalHandle; }


    /**
     * Saves the current connection id
     *
     * @param id connection ID
     */
    protected void connectionId(long id)
        { externalHandle = id; }


    /**
     * Mark this object's connection id as
     * not valid w/ the underlying implementation.
     */
    protected void invalidateConnectionId()
    {
        // -1 is distinct from the initial 0L. connectionIdInvalid is true only after this call,
        // not for a handle that was never set.
        externalHandle = -1L;
    }


    /**
     * Has this objects connectionId marked
     * as not valid w/ the underlying implementation.
     */
    protected boolean connectionIdInvalid()
    {
        return ( -1L == externalHandle);
    }

    /**
    * Get the shape number for the shape name passed in from Java space
    *
    * @param shapeName the shape name
    * @return the shape number
    */
    long shapeNumberFor(String shapeName)
        { return session().shapeNumberFor(shapeName); }


    /**
    * Check if this object is in a session.
    */
    void assertJoined()
        { session().assertJoined(); }


    /**
    * Check if this session is joined and active.
    */
    void assertJoinedAndActive()
        { session().assertJoinedAndActive(); }


    /**
    * Check if this session is joined and active for a locked session.
    */
    void assertJoinedAndActiveForLockedSession()
        { session().assertJoinedAndActiveForLockedSession(); }


    /**
    * Check if this session is not in a begin state.
    */
    void assertNotInBegin()
        { session().assertNotInBegin(); }


    /**
    * Check if this object is in the same session.
    */
    void assertInSameSession()
        { session().assertInSameSession(); }


    /**
    * Check if this object is in the same session.
    */
    void assertInSameSession(SessionPersistor session)
        { session().assertInSameSession(session); }


    /**
    * Check if this object is in the same session.
    */
    void assertInSameSession(Session session)
        { session().assertInSameSession(session); }


    /**
    * Check if this object is in the same session.
    */
    void assertInSameSession(SessionPersistor session1,SessionPersistor session2)
        { session().assertInSameSession(session1,session2); }


    /**
    * Check if this object is in the same session.
    */
    void assertInSameSession(Session session1,Session session2)
        { session().assertInSameSession(session1,session2); }

    void assertPersistentClass(Object value)
    {
        // instanceof is false for null, so null always throws, and the message reports its name as
        // "null".
        if (!(value instanceof Persistent))
        {
            String sn = (value == null) ? "null" : value.getClass().getName();
            throw new NonPersistentClassException(
                    "Attempt to use a non persistent capable class " + sn, sn);
        }
    }
}
