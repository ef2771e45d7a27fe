/*
 * Declares what a session persistor does. It covers begin, commit and abort, joining and
 * termination, return to a pool, and access to the connection, federation and transaction. It also
 * covers listeners and statistics, per-session modes and policies, clustering, keyed session data
 * and making objects from an id.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.app.ClusterReason;
import com.dorvevik.db.app.ClusterStrategy;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.SessionData;
import com.dorvevik.db.app.Transaction;
import com.dorvevik.db.app.TransactionListener;
import com.dorvevik.db.app.ooFDObj;
import com.dorvevik.db.app.ooId;
import com.dorvevik.ejb.XATransaction;

/**
 * Persistor of a session, used by Session and by the schema and session-pool code.
 */
public interface PSession {
    void begin();
    void commit();
    void abort();
    int nestCount();
    void join();
    void leave();
    boolean isJoined();
    boolean isOpen();
    boolean isTerminated();
    void terminate();
    void returnSessionToPool();
    Connection getConnection();
    ooFDObj getFD();
    Transaction getTransaction();
    void addTransactionListener(TransactionListener listener);
    void removeTransactionListener(TransactionListener listener);
    void startStatistics();
    void stopStatistics();
    XATransaction getXAResource();
    int getOpenMode();
    void setOpenMode(int openMode);
    void setMrowMode(int mrowMode);
    void setWaitOption(int waitOption);
    void setIndexMode(int indexMode);
    void setUseIndex(boolean index);
    void setOfflineMode(int mode);
    void setRPCTimeout(long seconds);
    void setAllowNonQuorumRead();
    void setRecoveryAutomatic(boolean autoRecovery);
    void setSafeIteratorPolicy(boolean safeIteratorPolicy);
    void setIteratorSkipInternal(boolean filterInternal);
    boolean getAllowUnregisterableTypes();
    void setAllowUnregisterableTypes(boolean filterUnregisterable);
    boolean getFormTransientRelationships();
    int getThreadPolicy();
    ClusterStrategy setClusterStrategy(ClusterStrategy strategy);
    void requestCluster(Object to, ClusterReason reason, Object par);
    /**
     * tryCluster works on raw numbers: a type number, the ooId to place near, a segment and a
     * container strategy code. It answers with a long.
     */
    long tryCluster(long typeN, ooId near, int segment, int containerStrategy);
    /**
     * Session data is stored and fetched by string key.
     */
    SessionData getSessionData(String key);
    void setSessionData(String key, SessionData data);
    /**
     * The three overloads reach an object from a scope name, a long oid or an ooId.
     */
    Object new_Class_Object_From_Oid(String scope);
    Object new_Class_Object_From_Oid(long oid);
    Object new_Class_Object_From_Oid(ooId oid);
}
