/*
 * Keeps one open connection per resolved boot-file path in the static instances table. Each
 * constructor initializes the native binding once per JVM, then calls open. open checks the path,
 * creates the Connection facade, the SchemaManager and the Database, and registers the connection.
 * Root-name and schema operations lock the calling thread's session monitor and then the
 * schemaManager. Closing either refuses or aborts open transactions, tears down the schema,
 * terminates sessions and removes the table entry. The signal set, tuner, logging flag, task
 * assigner and shutdown listeners are static, so they are shared by all connections in the JVM.
 */
package com.dorvevik.pm;

import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.ObjectNameNotFoundException;
import com.dorvevik.db.ObjectNameNotUniqueException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.TransactionInProgressException;
import com.dorvevik.db.TransactionNotInProgressException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Database;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.LogListener;
import com.dorvevik.db.app.SchemaPolicy;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ShutdownListener;
import com.dorvevik.db.app.TaskAssigner;
import com.dorvevik.db.app.Tuner;
import com.dorvevik.db.iapp.PConnection;
import com.dorvevik.db.ooDuplicateSessionPoolName;
import com.dorvevik.db.ooSessionPoolNotFound;
import com.dorvevik.db.ooTunerNotSetFirst;
import com.dorvevik.pm.asapp.d_Module_persistor;
import com.dorvevik.pm.sm.PersistentClassInfo;
import com.dorvevik.pm.sm.SchemaManager;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * Instances come only from the two package-private constructors, because the no-argument
 * constructor is private.
 */
public final class ConnectionPersistor extends RootPersistor implements PConnection
{
 /**
  * Open connections keyed by effective boot-file path. Its monitor also serializes construction,
  * open, join, leave and close_if_open.
  */
 static Hashtable              instances            = new Hashtable(11);
 /**
  * Listeners notified by the pre- and post-shutdown passes. addShutdownHook skips a listener that
  * is already present, and the post pass empties the vector.
  */
 static Vector                 shutdownListeners    = new Vector();
 /**
  * Maps each connection to the single session registered for it. Registering again replaces the
  * earlier entry.
  */
 static Hashtable<ConnectionPersistor,SessionPersistor> asjSessions  = new Hashtable(11);
 /**
  * The sessions of this connection. Code that walks it synchronizes on the vector itself, and
  * sessions() skips null entries.
  */
 private Vector                sessions             = new Vector(11);
 /**
  * printHandledSignals writes here when this connection is the current one.
  */
 private PrintStream           ooOut                = System.out;
 private PrintStream           ooErr                = System.err;

 static PrintStream ooInitErr = System.err;
 
 /**
  * The one connection joined for the whole JVM. join sets it and leave clears it, both under the
  * instances lock.
  */
 private static ConnectionPersistor current;
 /**
  * Holds the raw value passed to setKernelOptions, even though the native side only ever receives
  * 0 or 1.
  */
 private static int kernelOptions = 0;

 private boolean predicateScanAutoFlush=true;
 private static boolean      installSignalHandler    = false;
 private boolean             useContextClassLoader = false;
 private static TaskAssigner taskAssigner;
 private String                      bootFilePath;
 private boolean             isOpen;
 private int                 openMode;
 private SchemaManager               schemaManager;
 private int threadPolicy;
 private Connection                   target;
 private Database             database;
 private static Set                  signalsToHandle;
 /**
  * Makes signalsToHandleInitOnce load the default signal set only on the first signal call.
  */
 private static boolean              signalsToHandleInitDone = false;
 private boolean  internObjects   =false;
 private static boolean      logging;
 private Hashtable           sessionPools  = new Hashtable(11);
 /**
  * Defaults to 500. open overwrites it with its cache argument, reopen passes it back to open, and
  * it sizes the schema session.
  */
 private int               cacheMaximumPages = 500;
 /**
  * Cleared by a constructor's successful open and by setLoggingOptions. After that, both setTuner
  * overloads throw ooTunerNotSetFirst.
  */
 private static boolean      tunerAllowed = true;
 private static int          tunerType = ooPM.TUNER_NONE;
 private static Tuner    tuner;
 private boolean             logSchemaModifications = false;
 private boolean             memoryCheckPolicy = false;
 private static boolean initialized = false;
 private boolean firstTransactionBegun = false;
 /**
  * Receives most native configuration calls made by this class.
  */
 private NonSessionConnection     nonSessionConnection = new NonSessionConnection();

 /**
  * Starting state is closed and read-only with an empty path. open replaces these values.
  */
 private ConnectionPersistor()
 {
  bootFilePath = "";
  isOpen = false;
  openMode = 1;      // read-only
  threadPolicy = 0;
 }

 
 /**
  * The instances lock makes the one-time Binding.init and the open a single step with respect to
  * other constructors. signalOption only takes effect for the first connection in the JVM, and
  * useJVM is passed as false.
  */
 ConnectionPersistor(String bootFileName, int openmode, int signalOption, int cashReferenceMaximum)
          throws DatabaseOpenException, DatabaseNotFoundException
 {
     this();
     synchronized(instances) {
     	if(!initialized) {
     		Binding.init(signalOption, 30, 30, false);
			initialized = true;
     	}
         open(bootFileName, openmode, cashReferenceMaximum);
         // This line is reached only after open returns normally. If open throws, tunerAllowed
         // keeps its earlier value.
         tunerAllowed = false;   // the tuner can no longer be set after open
     }
 } 

 /**
  * Same as the other constructor, except that useJVM is passed to Binding.init. It is ignored when
  * an earlier call has already initialized the binding.
  */
 ConnectionPersistor(String bootFileName, int openmode, int signalOption, int cashReferenceMaximum, boolean useJVM)
     throws DatabaseOpenException, DatabaseNotFoundException
 {
    this();
    synchronized(instances) {
    	
    	if(!initialized) {
    		Binding.init(signalOption, 30, 30, useJVM);
			initialized = true;
    	}
        open(bootFileName, openmode, cashReferenceMaximum);
        tunerAllowed = false;   // the tuner can no longer be set after open
    }
 } 

 
 public synchronized boolean isOpen() 
 {
  return isOpen;
 }

 
 public synchronized int getOpenMode()
 {
  return openMode;
 }

 
 /**
  * The only change refused is read-write to read-only while the connection is open. Every other
  * change is accepted unchecked, including values other than 1 or 2. For example, a connection
  * opened read-only can be switched to 2.
  */
 public synchronized void setOpenMode(int openMode)
 {
  // 2 = read-write, 1 = read-only
  if (isOpen() && (this.openMode == 2) && (openMode == 1))
   throw new ObjyRuntimeException("Cannot change database open mode to openReadOnly"
      + " when database open mode is openReadWrite and still open");
  this.openMode = openMode;
 }

 
 /**
  * Forces read-write whether or not the connection is open.
  */
 public synchronized void update()
 {
  this.openMode = 2;   // read-write
 }


 /**
  * Closes without forcing. If any session has an open transaction, abortAllTransactions throws
  * TransactionInProgressException before anything is torn down.
  */
 public void close()
     throws DatabaseClosedException
 {
     if (!isOpen())
         throw new DatabaseClosedException("Database is already closed.");
        p_close(false);
 }

 
 /**
  * Reuses the stored path, cache size and whatever getOpenMode currently returns. open still
  * throws if the connection is open, and assertOpenMode accepts only 1 or 2.
  */
 public void reopen()
     throws DatabaseOpenException, DatabaseNotFoundException
 {
  open(bootFilePath, openMode, cacheMaximumPages);
 }

 public Database getDatabase()
 {
  return database;
 }

 
 public Connection getConnection()
 {
  return target;
 }


 public String getBootFilePath()
 {
  return bootFilePath;
 }

 
 public TaskAssigner getTaskAssigner()
 {
  return taskAssigner;
 }

 public synchronized void setThreadPolicy(int policy)
 {
  threadPolicy = policy;
 }

 public synchronized int getThreadPolicy()
 {
  return threadPolicy;
 }

 
 /**
  * Builds a fresh vector under the sessions lock, so callers may change the result freely. It
  * holds the Connection targets, not the persistors, and leaves out null entries and sessions
  * whose target is null.
  */
 public Vector sessions()
 {
  synchronized(sessions) {
      Vector v = new Vector();
      for (Enumeration e = sessions.elements(); e.hasMoreElements(); ) {
          Object o = e.nextElement();
          if (o != null) {
              SessionPersistor sp = (SessionPersistor)o;
              if (sp.getTarget() != null)
                  v.addElement(sp.getTarget());
          }
      }
      return v;
  
  }
 }
 
 /*Start the Internal LS
  * 
 */
 public boolean startInternalLS()
 {
  // The internal lock server is started against this connection's resolved boot-file path.
  return nonSessionConnection().ooStartInternalLS(getBootFilePath());
 }

 /**
 * Stop the Internal LS
 * 
**/
 public boolean stopInternalLS(int LSContext,boolean close )
 {
  return nonSessionConnection().ooStopInternalLS(LSContext, close);
 }
 
 /**
  * Checks the lock server at the given address. The overload with no argument checks the one named
  * by the boot file instead.
  */
 public	boolean checkLS		(String LSTcpAddress)
 {
  return nonSessionConnection().ooCheckLS(LSTcpAddress);
 }

 /**
  *  @see Connection#checkLS().
  */ 
public boolean checkLS()
 {
  return nonSessionConnection().ooConnectionCheckLS(getBootFilePath());
 }

 /**
  * @see Connection#checkQueryServer(String).
  */
public boolean checkQueryServer(String qsAddress)
 {
  return nonSessionConnection().checkQueryServer(qsAddress);
 }

 
 /**
  * Loads the default set first, so adding to an untouched set extends the defaults rather than
  * starting an empty set. It also turns signal-handler installation on, and returns false when the
  * signal is already present.
  */
 static boolean addHandledSignal(byte signal)
 {
  signalsToHandleInitOnce();  
  installSignalHandler = true;
  Byte b = new Byte(signal);
  return signalsToHandle.add(b);
 }

 /**
  * Leaves installSignalHandler unchanged, even if the set becomes empty.
  */
 static boolean removeHandledSignal(byte signal)
 {
  signalsToHandleInitOnce();
  Byte b = new Byte(signal);
  return signalsToHandle.remove(b);
 }

 static boolean containsHandledSignal(byte signal)
 {
  signalsToHandleInitOnce();
  Byte b = new Byte(signal);
  return signalsToHandle.contains(b);
 }
 
 /**
  * Print the list of signals being handled by Objectivity's signal
  * handlers.  This method is for diagnostic purposes.  This list can be set
  * by using the methods in 
  * {@link com.dorvevik.db.app.Connection Connection}
  */
 static void printHandledSignals()
 {
  // Prints to the current connection's out stream when one is joined, and to System.out otherwise.
  signalsToHandleInitOnce();
  PrintStream out;
  if (ConnectionPersistor.currentPersistor() == null)
   out = System.out;
  else out = ConnectionPersistor.currentPersistor().ooOut;
  
  out.println("The following signals will be handled by the Objectivity "
      + "default signal handler:");
  out.println(signalsToHandle);
 }

 static byte getSignalNum(byte signal)
 {
  return NonSessionConnection.ooGetSignalNum(signal);
 }

 static Set getSignalsToHandle()
 {
  signalsToHandleInitOnce();
  return signalsToHandle;
 }
  
 /**
  * Returns a new HashSet on every call. Each native byte is boxed to Byte, matching the Byte keys
  * used by add, remove and contains, and duplicate bytes collapse to one entry.
  */
 static Set getDefaultSignalSet()
 {
  Set signalsToHandle = new HashSet();
  byte [] signalList = NonSessionConnection.ooGetDefaultSignalSet();
  int length = signalList.length;
  for (int i = 0; i < length; i++)
   signalsToHandle.add(signalList[i]);
  return signalsToHandle;
 }
 
 /**
  * The first signal call replaces signalsToHandle with the defaults. Later calls change nothing.
  */
 static void signalsToHandleInitOnce()
 {
  if (!signalsToHandleInitDone) {
      signalsToHandle = getDefaultSignalSet();
      signalsToHandleInitDone = true;
  }
 }


 public void setUniqueInternObjects(boolean value)
 {
  this.internObjects = value;
 }

 public boolean getUniqueInternObjects()
 {
  return internObjects;
 }

 public boolean isPermitReadAhead()
 {
  return nonSessionConnection().isPermitReadAhead();
 }

 public void setPermitReadAhead(boolean permitReadAhead)
 {
  nonSessionConnection().setPermitReadAhead(permitReadAhead);
 }

 /**
  * Makes this connection the JVM-wide current one, replacing whichever connection was joined
  * before.
  */
 public void join()
 {
  synchronized(instances) {
      current = this;
  }
 }

 /**
  * Clears the current connection, even when another connection joined after this one.
  */
 public void leave()
 {
  synchronized(instances) {
      current = null;
  }
 }

 /**
  * The field is static, so the assigner becomes shared by every connection. It is also pushed to
  * this connection's native side.
  */
 public void setTaskAssigner(TaskAssigner taskAssigner)
 {
  this.taskAssigner = taskAssigner;
  nonSessionConnection().setTaskAssigner(this.taskAssigner);
 }
 
 public synchronized void setAMSUsage(int usage)
 {
  nonSessionConnection().ooSetAMSUsage(usage);
 }

 /**
  * false empties the set. true reloads the defaults only when the set is empty, so a customized
  * non-empty set is kept. For example, after every signal was removed, passing true restores the
  * defaults.
  */
 static void setInstallSignalHandler(boolean doInstallSignalHandler)
 {
  signalsToHandleInitOnce();
  installSignalHandler = doInstallSignalHandler;
  if (!installSignalHandler)
      signalsToHandle.clear();
  else if (signalsToHandle.isEmpty())
      signalsToHandle = getDefaultSignalSet();
 }

 static boolean getInstallSignalHandler()
 {
  return installSignalHandler;
 }


 /**
 * Informs federated server this connection is deploying the schema
*/
 public void setDeploymentMode(boolean isDeploymentMode)
 {
  // Delegates to the schemaManager, which open creates and p_close sets back to null.
  schemaManager.setDeploymentMode(isDeploymentMode);
 } 
 
 /**
  * Returns true if this connection is deploying the schema
  */
 public boolean isDeploymentMode()
 {
  return schemaManager.isDeploymentMode();
 }

 // Method to set whether the context classloader will be used  
 public void useContextClassLoader(boolean yesno)
 {
  useContextClassLoader = yesno;
 }
  
 // Method to set the classloader that will be used to load user classes  
 public void setUserClassLoader(ClassLoader classLoader)
 {
  schemaManager.setUserClassLoader(classLoader);
 }


 /**
  * Null strings become empty strings before the native call. Bit 0 of logOptions turns logging on,
  * and nothing here turns it off: 3 sets logging, while 2 leaves it as it was. The tuner is locked
  * out either way.
  */
 static void setLoggingOptions(int logOptions, boolean logAllocation,
                      boolean appendLog, String logPathName, String logEnvArgs)
 {
 	
  if (logPathName == null) 
      logPathName = "";
  if (logEnvArgs == null)
      logEnvArgs = "";
  NonSessionConnection.setLoggingOptions(logOptions, logAllocation, appendLog,
                                 logPathName, logEnvArgs);
  if ((logOptions & 1) == 1)
      logging = true;
  tunerAllowed = false;   // the tuner can no longer be set after logging options
 }

 // Add string to the main log.
 public void addToMainLog(String tag, String String)
 {
  nonSessionConnection().addToMainLog(tag, String);
 }

 // Set the main log listener of this connection.
 public void setMainLogListener(LogListener logListener)
 {
  nonSessionConnection().setMainLogListener(logListener);
 }


 /**
  * Both short overloads pass through the full overload, so they get the same duplicate-name check
  * and logging.
  */
 public void createSessionPool(String name, int minSessions, int maxSessions)
 {
  // This uses 200 initial and 500 maximum cache pages, large object memory limit 0, hot mode off,
  // lock wait 0 and no wait for a session.
  createSessionPool(name, minSessions, maxSessions, 200, 500,
                    0, false, 0, 0);
 }

 public void createSessionPool(String name, int minSessions, int maxSessions,
                               int sessionWait)
 {
  // The fourth argument is the pool's wait for a session; the other values use the defaults above.
  createSessionPool(name, minSessions, maxSessions, 200, 500,
                    0, false, 0, sessionWait);
 }

 /**
  * Pool names are unique per connection, and a name already present throws
  * ooDuplicateSessionPoolName before any pool is built. The new pool holds a reference to this
  * connection, and its name is written to the main log.
  */
 public void createSessionPool(String name, int minSessions, int maxSessions,
                               int cacheInitialPages, int cacheMaxPages,
                               int largeObjectMemoryLimit, boolean hotMode,
                               int lockWait, int sessionWait)
 {
  if (sessionPools.get(name) != null)
      throw new ooDuplicateSessionPoolName("Session pool with name " + name + " already exists");
  
  SessionPool sp = new SessionPool(name, minSessions, maxSessions,
                           cacheInitialPages, cacheMaxPages, largeObjectMemoryLimit,
                           hotMode, lockWait,
                           sessionWait, this);
  sessionPools.put(name, sp);
  nonSessionConnection().addToMainLog("New Session Pool", name);
 }

 /**
  * An unknown name throws ooSessionPoolNotFound. For a known name, the pool itself decides how the
  * user name and its limits are applied.
  */
 public Session getSessionFromPool(String name, String userName)
 {
  SessionPool sp = (SessionPool)sessionPools.get(name);
  if (sp == null)
      throw new ooSessionPoolNotFound("Could not find Session Pool with name " + name);
  
  return sp.getSession(userName);
 }
 
 /**
  * The session's own persistor hands it back, so no pool name is needed here.
  */
 public void returnSessionToPool(Session session)
 {
  session.persistor().returnSessionToPool();
 }

 /**
  * Must come before any open or setLoggingOptions call. The file count comes from the system
  * property S_NumberOfFile and falls back to the current count: if the property is unset, the
  * count stays the same, and if it is 64, the count becomes 64.
  */
 public static void setTuner()
 {
  if (!tunerAllowed)
      throw new ooTunerNotSetFirst("Tuner must be set before any logging options or opening Connection");
  
  NonSessionConnection.setTuner();
  Connection.setFileCount(Integer.getInteger("S_NumberOfFile",
      Connection.getFileCount()).intValue());
  
  tunerType = ooPM.TUNER_ENV;
 }

 /**
  * The supplied tuner is asked for the file count and is given the current count as its default.
  * It is kept for getTuner, and tunerType records that a derived tuner is in use.
  */
 public static void setTuner(Tuner tuner_arg)
 {
  if (!tunerAllowed)
      throw new ooTunerNotSetFirst("Tuner must be set before any logging options or opening Connection");
  
  NonSessionConnection.setTuner(tuner_arg);
  Connection.setFileCount(
      tuner_arg.numberOfFiles(Connection.getFileCount()));
  
  tunerType = ooPM.TUNER_DERIVED;
  tuner = tuner_arg;
 }

 // out stream
 public void setOutStream(PrintStream ps)
 {
  ooOut = ps;
 }
 
 public PrintStream getOutStream()
 {
  return ooOut;
 }

 public void setErrStream(PrintStream ps)
 {
  ooErr = ps;
 }

 public PrintStream getErrStream()
 {
  return ooErr;
 }

 /**
  * Returns the cache size given to the most recent open, or 500 before any open.
  */
 public int getSchemaCacheMaximum()
 {
  return cacheMaximumPages;
 }

 public void setObjectCreationDiskFormat(int diskFormatCode)
 {
  nonSessionConnection().setObjectCreationDiskFormat(diskFormatCode);
 }

 public int getObjectCreationDiskFormat()
 {
  return nonSessionConnection().getObjectCreationDiskFormat();
 }

 public int getClientHostArch()
 {
  return nonSessionConnection().getClientHostArch();
 }

 public int diskFormatFromString(String diskFormatDescription)
 {
  return nonSessionConnection().diskFormatFromString(diskFormatDescription);
 }

public String stringFromDiskFormat(int diskFormatCode)
 {
  return nonSessionConnection().stringFromDiskFormat(diskFormatCode);
 }
 
public int diskFormatAddressSize(int diskFormatCode)
 {
  return nonSessionConnection().diskFormatAddressSize(diskFormatCode);
 }

 // get the LogSchemaModification flag
 public boolean getLogSchemaModifications()
 {
  return logSchemaModifications;
 }

 public void setLogSchemaModifications(boolean logSchemaModifications)
 {
  this.logSchemaModifications = logSchemaModifications;
 }

 public boolean isMemoryCheckPolicy()
 {
  return memoryCheckPolicy;
 }

 public void setMemoryCheckPolicy(boolean memoryCheckPolicy)
 {
  this.memoryCheckPolicy = memoryCheckPolicy;
 }

 public boolean isPermitSparseDbFiles()
 {
  return nonSessionConnection().isPermitSparseDbFiles();
 }
 
 public void setPermitSparseDbFiles(boolean permitSparseDbFiles)
 {
  nonSessionConnection().setPermitSparseDbFiles(permitSparseDbFiles);
 }
 
 public void noLock()
 {
  nonSessionConnection().noLock(bootFilePath);
 }

 // root methods
 public void bind(Object obj, String instanceName)
  throws ObjectNameNotUniqueException
 {
  // Like the other root-name methods, this requires the calling thread to be joined to an active
  // session. It holds the session monitor for the whole operation and releases it in finally, even
  // when the root operation throws.
  SessionPersistor sp = myAssertJoinedActiveSession();
  try {
      sp.lockMonitor();
      sp.provideRootsDB().bind(obj,instanceName);
  } finally {
      sp.unlockMonitor();
  }
 }
 
 public void unbind(String instanceName)
  throws ObjectNameNotFoundException
 {
  SessionPersistor sp = myAssertJoinedActiveSession();
  try {
      sp.lockMonitor();
      // Without a root database, no name can exist. The method throws here instead of calling
      // provideRootsDB, unlike bind.
      if (!sp.hasDB(ooPM.ROOT_DB_NAME))
          throw new ObjectNameNotFoundException(instanceName + " does not exist");
      sp.provideRootsDB().unbind(instanceName);
  } finally {
      sp.unlockMonitor();
  }
 }

 public Object lookup(String instanceName)
  throws ObjectNameNotFoundException
 {
  SessionPersistor sp = myAssertJoinedActiveSession();
  try {
      sp.lockMonitor();
      if (!sp.hasDB(ooPM.ROOT_DB_NAME))
          throw new ObjectNameNotFoundException(instanceName + " does not exist");
      return sp.provideRootsDB().lookup(instanceName);
  } finally {
      sp.unlockMonitor();
  }
 }

 public Iterator rootNames()
 {
  SessionPersistor sp = myAssertJoinedActiveSession();
  try {
      sp.lockMonitor();
      // A missing root database yields an empty iterator rather than an exception.
      if (sp.hasDB(ooPM.ROOT_DB_NAME))
          return sp.provideRootsDB().rootNames();
      else
          return new Iterator(new EmptyItr());
  } finally {
      sp.unlockMonitor();
  }
 }

 public SchemaPolicy getSchemaPolicy()
 {
  // Schema reads and writes on the shared schemaManager are serialized on its own monitor.
  synchronized (schemaManager) {
      return schemaManager.getSchemaPolicy();
  }
 }

 public void setSchemaClassName(String persistentClassName, String schemaClassName)
 {
  synchronized (schemaManager) {
      schemaManager.setSchemaClassName(persistentClassName, schemaClassName);
  }
 }

 public void registerClass(String className)
 {
  //$ reentrant
  SessionPersistor sp = SessionPersistor.mySession();
  try {
      if (sp != null)
          sp.lockMonitor();
      // The session monitor is taken before the schemaManager lock, the same order the other
      // schema methods here use.
      synchronized (schemaManager) {
          schemaManager.registerClass(className,sp);
      }
  } finally {
      if (sp != null)
          sp.unlockMonitor();
  }
 }

 public void registerClass(String className, HashMap dataMembers)
 {
  //$ reentrant
  SessionPersistor sp = SessionPersistor.mySession();
  try {
      if (sp != null)
          sp.lockMonitor();
      synchronized (schemaManager) {
          schemaManager.registerClass(className,sp,dataMembers);
      }
  } finally {
      if (sp != null)
          sp.unlockMonitor();
  }
 }

 public void loadSchemaClasses(boolean javaOOClassesOnly)
 {
  //$ reentrant
  SessionPersistor sp = SessionPersistor.mySession();
  try {
      if (sp != null)
          sp.lockMonitor();
      synchronized (schemaManager) {
          schemaManager.registerAllClasses(javaOOClassesOnly,sp);
      }
  } finally {
      if (sp != null)
          sp.unlockMonitor();
  }
 }
 
 public void dropAllUserClasses()
 {
  dropAllUserClasses(false);
 }
 public void dropAllUserClasses(boolean force)
 {
  // The monitor is taken and the full schema loaded only when force is true. In both cases the
  // dropped shape numbers are then passed to every session so they can deaden their cached
  // objects.
  SessionPersistor sp = SessionPersistor.mySession();
  try {
      if (sp != null && force)
          sp.lockMonitor();
      synchronized (schemaManager) {
          if (force)
              schemaManager.loadSchema(sp);
          deadenDroppedObjects(schemaManager.dropAllUserClasses());
      }
  } finally {
      if (sp != null && force)
          sp.unlockMonitor();
  }
 }

 /**
  * Clears the unregisterable shape numbers and deadens the matching objects in every session, all
  * under the schemaManager lock.
  */
 public void dropAllUnregisterableClasses()
 {
  synchronized (schemaManager) {
      schemaManager.clearUnregisterableShapeNumbers();
      deadenDroppedUnregisterableObjects();
  }
 }

 public void dropClass(String fullyQualifiedClassName)
 {
  synchronized (schemaManager) {
      // Each session is told which shape numbers the drop removed, while the schemaManager lock is
      // still held.
      deadenDroppedObjects(schemaManager.dropClass(fullyQualifiedClassName));
  }
 }


 public void setPredicateScanAutoFlush(boolean dopredicatescanautoflush)
 {
  predicateScanAutoFlush=dopredicatescanautoflush;
 }

 public boolean isPredicateScanAutoFlush()
 {
  return predicateScanAutoFlush;
 }

 
 public NonSessionConnection nonSessionConnection()
 { return nonSessionConnection; }
 
 
 static void close_if_open()
 {
  synchronized(instances) {
      try {
          ConnectionPersistor cp;            
          // Walks a clone because each p_close removes its entry from instances. The close is
          // forced, so open transactions are aborted. The first exception ends the loop and is
          // swallowed, which leaves any remaining connections open.
          for (Enumeration e=((Hashtable)instances.clone()).elements(); e.hasMoreElements(); ) {
              cp = (ConnectionPersistor)e.nextElement();
              cp.p_close(true);
          }
      } catch (Exception e) {
      }
  }
 }

 // accessors
 /**
 * Returns the <code>Connection</code> of the currently joined connection.
 * @return the current connection instance; null, if no connection is joined.
*/
 static synchronized Connection getCurrent()
 {
  // Returns the current connection's Connection facade, or null when no connection is joined.
  return current==null ? null : current.getTarget();
 }

 /**
  * The native side receives 1 only for 1 and 0 for anything else, but the raw value is stored.
  * Passing 5 sends 0 to the native side, while getKernelOptions returns 5.
  */
 static synchronized void setKernelOptions(int options)
 {
  // 1 allocates a kernel server, anything else means no kernel options
  if (options == 1 )
      NonSessionConnection.setKernelOptions(1);
  else
      NonSessionConnection.setKernelOptions(0);
  
  kernelOptions = options;
 }

 
 static ConnectionPersistor currentPersistor()
 {
  return current;
 }

 static int getKernelOptions()
 {
  return kernelOptions;
 }

 
 public Connection getTarget()
 {
  return target;
 }

 
 void setTarget(Connection t)
 {
  target = t;
 }

 
 long shapeNumberFor(Class clas, SessionPersistor sp)
 {
  // Resolves the shape number through the locking class-info lookup below.
  return providePersistentClassInfo(clas,sp).getShapeNumber();
 }

 PersistentClassInfo providePersistentClassInfo(long shapeNum, SessionPersistor sp)
 {
  // A null session means only the schemaManager lock is taken. Otherwise the session monitor is
  // held around that lock and released in finally. The two other overloads follow the same
  // pattern.
  if (sp == null)
      synchronized (schemaManager) {
          return schemaManager.providePersistentClassInfo(shapeNum,sp);
      }
  try {
      sp.lockMonitor();
      synchronized (schemaManager) {
          return schemaManager.providePersistentClassInfo(shapeNum,sp);
      }
  } finally {
      sp.unlockMonitor();
  }
 }

 PersistentClassInfo providePersistentClassInfo(Class clas, SessionPersistor sp)
 {
  if (sp == null)
      synchronized (schemaManager) {
          return schemaManager.providePersistentClassInfo(clas,sp);
      }
  try {
      sp.lockMonitor();
      synchronized (schemaManager) {
          return schemaManager.providePersistentClassInfo(clas,sp);
      }
  } finally {
      sp.unlockMonitor();
  }
 }
 
 PersistentClassInfo providePersistentClassInfo(String className, SessionPersistor sp)
 {
  if (sp == null)
      synchronized (schemaManager) {
          return schemaManager.providePersistentClassInfo(className,sp);
      }
  try {
      sp.lockMonitor();
      synchronized (schemaManager) {
          return schemaManager.providePersistentClassInfo(className,sp);
      }
  } finally {
      sp.unlockMonitor();
  }
 }


 SchemaManager schemaManager() { return schemaManager; }
 
 boolean useContextClassLoader() { return useContextClassLoader; }
 boolean logging()     { return logging; }
 /**
  * Return true if logging option has been set.  
  */
 public static boolean loggingInUse()
 {
     return logging;
 }

 int tunerType()       { return tunerType; }
 
 Tuner getTuner() { return tuner; }

 /**
  * Calls the schemaManager with neither the session monitor nor the schemaManager lock held.
  */
 public long getClassNumberForClass(String className, SessionPersistor sp)
 {
     //do not need to lock monitor for local function
     return schemaManager().getClassNumberForClass(className, sp);
 }


 /*
  *  Calculate the effective path name for a boot file.  
  */
 static String getEffectivePath(String bootFilePath, int signalOption, boolean useJVM)
     throws DatabaseNotFoundException
 {
     // Can initialize the binding itself when no connection has been constructed yet, for example
     // when get is called first.
     if (!initialized) {
     	Binding.init(signalOption, 30, 30, useJVM);
		initialized = true;
     }
     String effectivePath = bootFilePath;
     
     // A null or empty path falls back to the native value of OO_FD_BOOT. If that is empty too,
     // DatabaseNotFoundException is thrown. A non-empty argument is returned unchanged.
     if (effectivePath == null || effectivePath.equals(""))
     {
         effectivePath = NonSessionConnection.jgetOO_FD_BOOT();
         if ((effectivePath == null) || effectivePath.equals(""))
             throw new DatabaseNotFoundException("\"OO_FD_BOOT\" not found, please make sure environment variable is set.");
     }
     return effectivePath;
 }
 
 // helper functions / methods
 static ConnectionPersistor get(String bootFilePath, int signalOption, boolean useJVM)
 throws DatabaseNotFoundException
 {
     // Returns null when no open connection is registered under the resolved path.
     String effectivePath = getEffectivePath(bootFilePath, signalOption, useJVM);

     return (ConnectionPersistor) instances.get(effectivePath);
 }

 
 Vector sessionInstances()
 {
  // Returns the live vector. Callers synchronize on it before walking it.
  return sessions;
 }
 
 private void open(String bootFilePath,
           int openMode, 
           int cashReferenceMaximum)
     throws DatabaseOpenException, DatabaseNotFoundException
 {
     //$ stateModification
     synchronized(instances) {
         // Calling open on a connection that is already open is refused with
         // DatabaseOpenException.
         if (isOpen())
             throw new DatabaseOpenException("Connection is already open.");
         
         assertOpenMode(openMode);
         // The binding is already initialized by the time open runs from a constructor, so the
         // signal and JVM arguments here do not take effect.
         String effectivePath = getEffectivePath(bootFilePath, 0, false);
         // make sure the boot file exists
         synchronized (ExternalInterface.globalSync()) {
             // A missing boot file stops open before any state is changed.
             if (!nonSessionConnection().exists(effectivePath))
                 throw new DatabaseNotFoundException("Federated database boot file: "+
                         effectivePath + " not found.");
         }
     
         // The facade is created before the fields are set, so on success the path, mode and cache
         // size are all set together.
         setTarget(new Connection(this));
         
         // set connection variables
         this.bootFilePath      = effectivePath;
         this.openMode           = openMode;
         this.cacheMaximumPages   = cashReferenceMaximum;
     
         // Now save the connection in the JVM connection list  ///////
         isOpen = true; // must set isOpen to true before we join
         join();
         SchemaSessionPersistor schemaSession = null;
         // The schemaManager is null on the first open and again after each close, so every open
         // builds a new schema session and manager.
         if(schemaManager == null)
         {
          schemaSession = new com.dorvevik.pm.SchemaSessionPersistor(cacheMaximumPages);
          schemaManager = new SchemaManager(this,schemaSession);
         }
         database = new Database(this);
         // The schema session is detached only after the Database has been created.
         if (schemaSession != null)
             schemaSession.leave();
             // Registration runs whether or not a schema session was made. It replaces any earlier
             // entry for the same resolved path.
             instances.put(this.bootFilePath, this); 
     }
 }
 
 // helper methods

 private SessionPersistor myAssertJoinedSession()
 {
  //$ accessor
  SessionPersistor sp = SessionPersistor.mySession();
  if (sp == null)
      throw new TransactionNotInProgressException("thread not joined to any transaction");
  return sp;
 }

 /**
  * Throws TransactionNotInProgressException when the calling thread is not joined to a session.
  * Otherwise it lets the session check that it is active.
  */
 private SessionPersistor myAssertJoinedActiveSession()
 {
  //$ accessor
  SessionPersistor sp = SessionPersistor.mySession();
  if (sp == null)
      throw new TransactionNotInProgressException("thread not joined to any transaction");
  sp.assertActive();
  return sp;
 }

 private void p_close(boolean force)
 {
     
     // Runs before the connection lock is taken. When force is false, it throws while any session
     // still has an open transaction, and in that case nothing is closed.
     abortAllTransactions(force);  // will throw exception if all sessions aren't done
     //$ stateModification
     synchronized(this) {
         // Joining makes this the current connection during teardown. leave at the end clears
         // current, whichever connection had been joined before.
         join();
         isOpen = false;        
         // exceptions from here on are fatal (openmode and instances remain unchanged!)
         schemaManager.close();
         schemaManager = null;
         d_Module_persistor.removeTopLevel(getTarget());
         connectionClose();
         // 0 means not open. assertOpenMode rejects this value, with its own message.
         openMode = 0;   // not open
         instances.remove(bootFilePath);        
         leave();
     }
 }

 /**
  * 1 and 2 pass. 0 gets a message saying the connection is not open, and any other value, such as
  * 3, gets the generic incorrect-mode message.
  */
 private void assertOpenMode(int openMode)
     throws DatabaseOpenException
 {
  // 1 = read-only, 2 = read-write
  if ( (openMode==1) || (openMode==2) ) {
         return; // ok
  }
  if (openMode==0) {
         throw new DatabaseOpenException(
                 "Open mode is currently oo.NotOpen.  "+
                 "Expected oo.openReadOnly or oo.openReadWrite");
  }
  throw new DatabaseOpenException("Open mode is incorrect.  "+
          "Expected oo.openReadOnly or oo.openReadWrite");
 } 
 
 private void connectionClose()
 {
  synchronized(sessionInstances()) {
      try {
          SessionPersistor session;
          // Walks a copy of the sessions and force-terminates each one not already terminated,
          // unlocking its monitor in finally. The first ObjyRuntimeException ends the walk and is
          // suppressed.
          for (Enumeration e = ((Vector)sessionInstances().clone()).elements();
                   e.hasMoreElements(); ) {
              session = (SessionPersistor)e.nextElement();
              try {
                  session.lockMonitor();                  
                  if (!session.isTerminated())
                      session.p_terminate(true);
              } finally {
                  session.unlockMonitor();
              }
          }
      } catch (ObjyRuntimeException e) {
          // suppressed
      }
  }
 }

 
 /**
  * Sessions without an open transaction are skipped. Without force, the first open transaction
  * found throws, and nothing is ever aborted. With force, each open transaction is aborted and any
  * runtime error from the abort is absorbed.
  */
 private void abortAllTransactions(boolean force)
 {
     synchronized(sessionInstances()) {
         for (Enumeration e=sessionInstances().elements(); e.hasMoreElements(); ) {
          SessionPersistor session = (SessionPersistor)e.nextElement();
          try {
              session.lockMonitor();              
              if (session.isOpen()) {
                  if (!force)
                      throw new TransactionInProgressException("One" +
                              " or more sessions have an open transaction");

                  try {
                      session.p_abort();
                  } catch (ObjyRuntimeException e1) {
                      // absorb exceptions
                  }
              }
          } finally {
              session.unlockMonitor();
          }
      }
  }
 }
 
 private void deadenDroppedObjects(Vector shapeNumbers)
 {
     // Callers hold the schemaManager lock, so the sessions lock is nested inside it.
     synchronized(sessionInstances()) {
         for (Enumeration e=sessionInstances().elements(); e.hasMoreElements(); )
             ((SessionPersistor)e.nextElement()).deadenDroppedObjects(shapeNumbers);
     }
 }

 private void deadenDroppedUnregisterableObjects()
 {
     synchronized(sessionInstances()) {
         for (Enumeration e=sessionInstances().elements(); e.hasMoreElements(); )
             ((SessionPersistor)e.nextElement()).deadenDroppedUnregisterableObjects();
     }
 }
     
 /**
  * Every session of this connection drops its cached relationship managers for the given shape
  * numbers.
  */
 public void dropCachedRelManagers(long[] shapeNums)
 {
     synchronized(sessionInstances()) {
         for (Enumeration e=sessionInstances().elements(); e.hasMoreElements(); )
             ((SessionPersistor)e.nextElement()).dropCachedRelManagers(shapeNums);
     }
 }

 public void firstTransactionBegun() {
  // One-way flag. Nothing here ever resets it.
  firstTransactionBegun = true;
 }
 
 public boolean isFirstTransactionBegun() {
  return firstTransactionBegun;
 }

 public static void addShutdownHook(ShutdownListener sl)
 {
     // contains uses equals, so a listener equal to one already registered is not added a second
     // time.
     if (shutdownListeners.contains(sl)) return;
     else
         shutdownListeners.add(sl);     
 }

 public static void preProcessShutdownListeners()
 {
     ShutdownListener sl; 
     // The size is read on every pass, so listeners added during notification are visited too.
     for (int i=0; i<shutdownListeners.size(); i++) {
         sl = (ShutdownListener)shutdownListeners.elementAt(i);
         sl.beforeObjyShutdown();    
     }

 }
 
 public static void postProcessShutdownListeners()
 {
     ShutdownListener sl;
     for (int i=0; i<shutdownListeners.size(); i++) {
         sl = (ShutdownListener)shutdownListeners.elementAt(i);
         sl.afterObjyShutdown();
     }
     // Clearing after notification means each listener hears about one shutdown only, and must
     // register again for the next one.
     shutdownListeners.clear();
 }
 
 public SessionPersistor asjSession()
 {
     synchronized (asjSessions) {
         // Returns null when no session has been registered for this connection.
         return asjSessions.get(this);
     }
 }
 
 public void registerASJSession(SessionPersistor sp)
 {
     synchronized (asjSessions) {
         asjSessions.put(this,sp);
     }
 } 
}
