/*
 * Declares what a connection persistor does for Connection and Database. It covers the open state
 * and boot file, sessions and named session pools, schema registration and dropping, thread and
 * task policy, internal LS and query server checks, class loading, logging and output streams,
 * disk format codes, tuning switches and a registry of objects bound by name. Only close, reopen
 * and the three registry methods name exceptions in their throws clauses.
 */
package com.dorvevik.db.iapp;

import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Database;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.SchemaPolicy;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.TaskAssigner;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * Persistor of a connection to a federated database, used by Connection and Database.
 */
public interface PConnection {
    boolean isOpen();
    String getBootFilePath();
    int getOpenMode();
    void setOpenMode(int openMode);
    Vector sessions();
    Connection getConnection();
    Database getDatabase();
    void close() throws DatabaseClosedException;
    void reopen() throws DatabaseOpenException, DatabaseNotFoundException;
    void join();
    void leave();
    void setDeploymentMode(boolean isDeploymentMode);
    boolean isDeploymentMode();
    void setAMSUsage(int usage);
    void registerClass(String className);
    void registerClass(String className, HashMap dataMembers);
    void loadSchemaClasses(boolean javaOOClassesOnly);
    void setSchemaClassName(String persistentClassName, String schemaClassName);
    void dropClass(String fullyQualifiedClassName);
    void dropAllUserClasses(boolean force);
    void dropAllUnregisterableClasses();
    SchemaPolicy getSchemaPolicy();
    int getSchemaCacheMaximum();
    boolean getLogSchemaModifications();
    void setLogSchemaModifications(boolean logSchemaModifications);
    void setThreadPolicy(int policy);
    int getThreadPolicy();
    TaskAssigner getTaskAssigner();
    void setTaskAssigner(TaskAssigner taskAssigner);
    void setPredicateScanAutoFlush(boolean dopredicatescanautoflush);
    boolean isPredicateScanAutoFlush();
    /**
     * The internal LS calls return a boolean. stopInternalLS takes the context value and a close
     * flag. checkLS can be asked about a given TCP address or with no argument.
     */
    boolean startInternalLS();
    boolean stopInternalLS(int LSContext, boolean close);
    boolean checkLS(String LSTcpAddress);
    boolean checkLS();
    boolean checkQueryServer(String qsAddress);
    void setUserClassLoader(ClassLoader classLoader);
    void useContextClassLoader(boolean yesno);
    void addToMainLog(String tag, String message);
    void setMainLogListener(LogListener logListener);
    void setOutStream(PrintStream ps);
    void setErrStream(PrintStream ps);
    boolean getUniqueInternObjects();
    void setUniqueInternObjects(boolean value);
    /**
     * The three overloads differ only in how many pool settings the caller gives. The longest adds
     * initial and maximum cache pages, a large-object memory limit, hot mode and lock wait to the
     * session counts and session wait.
     */
    void createSessionPool(String name, int minSessions, int maxSessions);
    void createSessionPool(String name, int minSessions, int maxSessions, int sessionWait);
    void createSessionPool(String name, int minSessions, int maxSessions, int cacheInitialPages, int cacheMaxPages,
            int largeObjectMemoryLimit, boolean hotMode, int lockWait, int sessionWait);
    /**
     * PSession also declares returnSessionToPool, which takes no argument.
     */
    Session getSessionFromPool(String name, String userName);
    void returnSessionToPool(Session session);
    /**
     * Disk formats travel as int codes. diskFormatFromString and stringFromDiskFormat convert
     * between a code and its description, and diskFormatAddressSize gives the address size for a
     * code.
     */
    void setObjectCreationDiskFormat(int diskFormatCode);
    int getObjectCreationDiskFormat();
    int getClientHostArch();
    int diskFormatFromString(String diskFormatDescription);
    String stringFromDiskFormat(int diskFormatCode);
    int diskFormatAddressSize(int diskFormatCode);
    boolean isMemoryCheckPolicy();
    void setMemoryCheckPolicy(boolean memoryCheckPolicy);
    boolean isPermitSparseDbFiles();
    void setPermitSparseDbFiles(boolean permitSparseDbFiles);
    boolean isPermitReadAhead();
    void setPermitReadAhead(boolean permitReadAhead);
    void noLock();
    /**
     * bind, unbind and lookup form a registry keyed by instance name. bind declares
     * ObjectNameNotUniqueException, and the other two declare ObjectNameNotFoundException.
     */
    void bind(Object obj, String instanceName) throws ObjectNameNotUniqueException;
    void unbind(String instanceName) throws ObjectNameNotFoundException;
    Object lookup(String instanceName) throws ObjectNameNotFoundException;
}
