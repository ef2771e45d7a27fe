package com.dorvevik.pm;

import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.db.ooTooManySessions;

import java.util.Vector;

/**
 * Hands out Sessions by name-tagged recycling; at most hardLimit are active at once, and returned
 * sessions are kept in inactiveSessions, which is trimmed toward softLimit.
 */
public class SessionPool {

    /*   package*/ String sessionPoolName;
    /*   package*/ int softLimit;
    /*   package*/ int hardLimit;
    /*   package*/ int cacheInitialPages;
    /*   package*/ int cacheMaxPages;
    /*   package*/ int largeObjectMemoryLimit;
    /*   package*/ boolean hotMode;
    /*   package*/ int lockWait;
    /*   package*/ int sessionWait;
    /**
     * Holds the SessionPersistor of each returned session; getSession takes a tag match first,
     * otherwise the last element.
     */
    Vector inactiveSessions;
    int activeSessionsCount = 0;
    int sessionCount = 0;
    ConnectionPersistor connection;
    /**
     * Non-null only while a caller is blocked at the hard limit; returnSession uses it to hand a
     * session over through returned.
     */
    Object waiter;
    private int waitingCount = 0;
    Session returned = null;

    SessionPool(String sessionPoolName, int softLimit, int hardLimit, int cacheInitialPages,
                int cacheMaxPages, int largeObjectMemoryLimit, boolean hotMode, int lockWait,
                int sessionWait, ConnectionPersistor connection) {
        this.sessionPoolName = sessionPoolName;
        this.softLimit = softLimit;
        this.hardLimit = hardLimit;
        this.cacheInitialPages = cacheInitialPages;
        this.cacheMaxPages = cacheMaxPages;
        this.largeObjectMemoryLimit = largeObjectMemoryLimit;
        this.hotMode = hotMode;
        this.lockWait = lockWait;
        this.sessionWait = sessionWait;
        // Sized from the constructor softLimit, before any tuner override; the capacity is only an
        // initial size.
        this.inactiveSessions = new Vector(softLimit);
        this.connection = connection;
        // tuning values taken from system properties
        if (connection.tunerType() == ooPM.TUNER_ENV) {
            // Property names are "S_" + pool name + suffix, e.g. pool "A" reads S_A_HardLimit; a
            // missing or non-integer property keeps the constructor value.
            connection.nonSessionConnection().storeSessionPoolVars(sessionPoolName);
            this.hardLimit = Integer.getInteger("S_" + this.sessionPoolName + "_HardLimit", this.hardLimit).intValue();
            String hotModeString = System.getProperty("S_" + this.sessionPoolName + "_HotMode");
            if (hotModeString != null)
                this.hotMode = Boolean.valueOf(hotModeString).booleanValue();
            this.largeObjectMemoryLimit = Integer.getInteger("S_" + this.sessionPoolName + "_LargeObjectMemoryLimit", this.largeObjectMemoryLimit).intValue();
            this.lockWait =  Integer.getInteger("S_" + this.sessionPoolName + "_LockWait", this.lockWait).intValue();
            this.sessionWait = Integer.getInteger("S_" + this.sessionPoolName + "_SessionWait", this.sessionWait).intValue();
            this.softLimit =  Integer.getInteger("S_" + this.sessionPoolName + "_SoftLimit", this.softLimit).intValue();
        }
        // tuning values taken from the connection's tuner
        if (connection.tunerType() == ooPM.TUNER_DERIVED) {
            Tuner tuner = connection.getTuner();
            this.hardLimit = tuner.sessionPoolHardLimit(sessionPoolName, this.hardLimit);
            this.hotMode = tuner.poolSessionHotMode(sessionPoolName, this.hotMode);
            this.largeObjectMemoryLimit = tuner.poolSessionLargeObjectMemoryLimit(sessionPoolName, this.largeObjectMemoryLimit);
            this.lockWait = tuner.poolSessionLockWait(sessionPoolName, this.lockWait);
            this.sessionWait = tuner.sessionPoolWait(sessionPoolName, this.sessionWait);
            this.softLimit = tuner.sessionPoolSoftLimit(sessionPoolName, this.softLimit);
        }
    }

    /*package*/ synchronized Session getSession(String userTag) {
        // we are exiting from current session
        SessionPersistor session;
        // The caller leaves whatever session it is in before joining the pooled one below.
        if ((session = SessionPersistor.mySession()) != null)
            session.leave();
        Session returnSession = null;
        // check if there are any inactive sessions in the vector; prefer one with a matching tag, else take the last one
        int inactiveSessionsCount = inactiveSessions.size();
        if (inactiveSessionsCount > 0 ){
            if (userTag != null) {
                for (int s = 0; s < inactiveSessionsCount; s++)
                    if (((SessionPersistor)(inactiveSessions.get(s))).getTag().equals(userTag)) {
                        // found one
                        returnSession = ((SessionPersistor)(inactiveSessions.remove(s))).getTarget();
                        // Removing at s is safe only because the loop stops right after.
                        break;
                    }
            }
            // Taking the last element avoids shifting the rest of the vector.
            if (returnSession == null)
                returnSession = ((SessionPersistor)(inactiveSessions.remove(inactiveSessionsCount - 1))).getTarget();

            SessionPersistor returnSessionPersistor = (SessionPersistor) returnSession.persistor();
            if (connection.logging())
                connection.addToMainLog("Session Pool Session Recycle", returnSessionPersistor.getName());
        }else{
           //if there is no inactive session and if there is no capacity to create new ones, wait for a return or exception
            if (activeSessionsCount >= hardLimit) {
                // -1 waits with no limit; 0 or any other negative value throws at once.
                if (sessionWait > 0 || sessionWait == -1) {
                    // The pool itself, so that waiting releases the pool's lock for returnSession.
                    waiter = this;
                    waitingCount++;
                    synchronized (waiter) {
                        //wait, will be notified when some session is returned
                        try {
                            // sessionWait is in seconds, e.g. 30 waits 30000 ms; values at or
                            // above Short.MAX_VALUE wait with no limit.
                            if (sessionWait > 0 && sessionWait < Short.MAX_VALUE)   //upper bound implementation limitation
                                waiter.wait(sessionWait*1000);
                            else
                                waiter.wait();
                        } catch (InterruptedException e) {;}
                        returnSession = returned;
                        returned = null;
                        if (--waitingCount == 0)
                            waiter = null;
                    }
                    // A session returned while another was still waiting to be taken is in the
                    // inactive list.
                    if (returnSession == null && !inactiveSessions.isEmpty())
                        returnSession = ((SessionPersistor) inactiveSessions.remove(inactiveSessions.size() - 1)).getTarget();

                }
                // Reached when waiting is disabled, the wait timed out or was interrupted, or
                // nothing was handed over.
                if (returnSession == null) {
                    // time expired, throw exception
                    throw new ooTooManySessions("Session pool " + sessionPoolName + " has reached hard limit of active sessions");
                }
            } else {
                // create a new session in the pool
                sessionCount++;
                // sessionCount only grows, so names stay unique within a pool, e.g. the third
                // created in pool "A" is "Pool_A_3".
                String name = "Pool_" + sessionPoolName + "_" + sessionCount;

                returnSession = new Session(cacheInitialPages, cacheMaxPages, name);
                SessionPersistor returnSessionPersistor = (SessionPersistor) ((returnSession).persistor());
                returnSessionPersistor.setLargeObjectMemoryLimit(largeObjectMemoryLimit);
                returnSessionPersistor.setHotMode(hotMode);
                returnSessionPersistor.setWaitOption(lockWait);
                returnSessionPersistor.setPool(this);
                if (userTag != null)
                    returnSessionPersistor.setTag(userTag);

                if (connection.logging()) {
                    connection.addToMainLog("Session Pool Session Create", returnSessionPersistor.getName());
                    returnSessionPersistor.addToLog("Large Object Memory Limit", "[new value = " + largeObjectMemoryLimit + "]");
                    returnSessionPersistor.addToLog("Hot Mode", "[new value = " + hotMode + "]");
                }

            }
        }
        // Counts both recycled and new sessions; returnSession and onSessionDelete decrement it.
        activeSessionsCount++;
        returnSession.join();
        return returnSession;
    }

    /*package*/ String name() {
        return sessionPoolName;
    }

    /*package*/ synchronized void returnSession(SessionPersistor session) {
        // A null session is ignored and leaves the counts unchanged.
        if (session == null)
            return;
        if (connection.logging())
            connection.addToMainLog("Session Pool Session Return", session.getName());

        // Decremented first, so the soft-limit test below excludes the returning session.
        activeSessionsCount--;
        int currentInactiveSessionSize = inactiveSessions.size();
        // Never trims an empty list, and at most one session (the oldest, index 0) per return;
        // e.g. softLimit 4, 4 active, 2 inactive gives 4/2 + 2 + 1 = 5 > 4, so one is terminated.
        if (currentInactiveSessionSize > 0) {
            // a simple policy to maintain softLimit; reuse vector, no allocations
            if (((activeSessionsCount / 2) + currentInactiveSessionSize + 1 )> softLimit) {
                // the returned one is not in the inactive list yet, so don't need to count it
                SessionPersistor sp = (SessionPersistor) inactiveSessions.get(0);
                // the list shrinks during terminate automatically
                if (connection.logging())
                    connection.addToMainLog("Session Pool Session Delete", sp.getName());
                sp.terminate();
            }
        }
        //if there is anybody waiting then hand the session to the waiting thread, otherwise keep it
        //in the recycle bin
        if (waiter !=null && returned == null) {
            // A handed-over session is not added to the inactive list; the waiter's getSession
            // counts it active again.
            synchronized(waiter) {
                waiter.notify();
                returned = session.getTarget();
            }
        } else {
            inactiveSessions.add(session);
            if (waiter != null)
                synchronized(waiter) {
                    waiter.notify();
                }
        }
    }

    /*package*/ synchronized void onSessionDelete(SessionPersistor session) {
        // An inactive session is just dropped from the list; otherwise it was counted as active.
        if (inactiveSessions.contains(session))
            inactiveSessions.remove(session);
        else
            activeSessionsCount--;
    }
}
