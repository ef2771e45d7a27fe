package com.dorvevik.pm;

import com.dorvevik.db.NotJoinedException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.util.WeakKeyIdentityHashtable;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  Manages parameters related to threads attached to a particular session.
 */
public final class ThreadManager {
    /** maps Java threads to the session they have joined */
    private static WeakKeyIdentityHashtable javaThreads =
        new WeakKeyIdentityHashtable(11);

    /**
     * Set to null by terminate().
     */
    private SessionPersistor session;
    /** each session has its own thread locking policy. */
    private int threadPolicy;


    /**
     * Not used; every manager must be bound to a session and a policy.
     */
    private ThreadManager() {;}

    ThreadManager(SessionPersistor session, int policy) {
        this.session = session;
        setThreadPolicy(policy);
    }

    void join() {
        p_join(Thread.currentThread());
    }

    void join(Thread thread) {
        p_join(thread);
    }

    boolean isJoined() {
        return p_isJoined(Thread.currentThread());
    }

    boolean isJoined(Thread thread) {
        return p_isJoined(thread);
    }

    void leave() {
        p_leave(Thread.currentThread());
    }

    void leave(Thread thread) {
        p_leave(thread);
    }

    /**
     * Only 0, 1 and 2 are accepted; anything else throws and keeps the previous policy.
     */
    synchronized void setThreadPolicy(int policy) {
        switch (policy) {
            case 0 :
            case 1 :
            case 2 :
                threadPolicy = policy;
                break;
            default:
                throw new ObjyRuntimeException("Invalid ThreadPolicy requested");
        }
    }

    synchronized int getThreadPolicy() {
        return threadPolicy;
    }

    SessionPersistor session() {
        return session;
    }

    /**
     * @throws NotJoinedException
     */
    synchronized void assertJoined() {
        // Only policy 0 checks that the caller is joined; 1 and 2 skip the check.
        if (threadPolicy == 0) {
            if (sessionJoinedIn(Thread.currentThread()) != session)
                throw new NotJoinedException("current thread is not joined");
        }
    }

    synchronized void terminate() {
        // Removes every thread mapped to this session from the shared map before dropping the
        // session.
        Enumeration members = threads().elements();
        while (members.hasMoreElements())
            javaThreads.remove(members.nextElement());
        session=null;
    }

    /**
     * Retrieves list of all Java Threads, which have this session joined.
     *
     * @return A <code>Vector</code> containing references to the java threads associated with
     * this session.
     * @see #sessionJoinedIn(Thread)
     * @see Thread
     */
    Vector threads() {
        Vector result;
        // Holds the javaThreads lock while enumerating, the same lock p_leave takes around its
        // remove and put.
        synchronized (javaThreads) {
            result = new Vector(javaThreads.size());
            Enumeration keys = javaThreads.keys();
            while (keys.hasMoreElements()){
                Object key = keys.nextElement();
                if (session == javaThreads.get(key))
                    result.addElement(key );
            }
        }
        return result;
    }

  static SessionPersistor mySession() {
      return sessionJoinedIn(Thread.currentThread());
  }

   /**
     * Retrieves the session, which this Java Thread has joined.
     *
     * @param thread a <code>Thread</code> reference identifying the Java Thread to be examined.
     *
     * @return Reference to the session associated with parameter <i>thread</i>; otherwise null.
     * @see #threads()
     */
    private static SessionPersistor sessionJoinedIn(Thread thread) {
        return (SessionPersistor) javaThreads.get(thread);
    }

    /**
     * Causes the specified Java Thread to "join" this session.
     * <p>
     * If the session has not been terminated and the thread specified by the parameter
     * is the caller's thread, the connection's thread context is joined as well.
     *
     * @param thread Reference to a <code>Thread</code> (thread to be affected by the call.)
     * @see #join(Thread)
     * @see #isJoined(Thread)
     * @see #leave(Thread)
     */
    private synchronized void p_join(Thread thread) {
        // A put replaces any earlier mapping, so a thread belongs to at most one session; the
        // connection's thread context is joined only for the calling thread.
        javaThreads.put(thread , session);
        if (!session.isTerminated() && thread == Thread.currentThread())
            session.connection().ooTrans_join();
    }


    private synchronized boolean p_isJoined(Thread thread) {
        // Identity comparison: true only if the thread is mapped to this exact session.
        return  (session == javaThreads.get(thread));
    }

    /**
     * Causes the specified Java Thread to "leave" this session.
     * <p>
     * Leaving removes the thread from the list of threads associated with the session.
     * In addition, if the thread is the caller's thread, the session's thread context is reset.
     *
     * @param thread Reference to a <code>Thread</code> (thread to be affected by the call).
     *
     * @see #join(Thread)
     * @see #isJoined(Thread)
     */
    private synchronized void p_leave(Thread thread) {
        synchronized (javaThreads) {
            // Removed first and put back if it belongs to another session, so a failed leave
            // leaves the map as it was.
            Object obj = javaThreads.remove(thread);  // remove from thread map.
            if (obj == null) { // thread not attached to a session
                throw new NotJoinedException("current thread is not joined");
            } else { // thread attached to a session
                if ( session != obj) {  // thread attached to other session
                    // replace in thread map.
                    javaThreads.put(thread, obj);
                    throw new NotJoinedException("current thread is not joined");
                } else {
                    // thread attached to this session
                    // remove thread context info
                    if (thread == Thread.currentThread())
                        session.setContextToZero();
                }
            }
        }
    }

}
