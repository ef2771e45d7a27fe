package com.dorvevik.db.app;

import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PConnection;
import com.dorvevik.pm.Access;

import java.io.PrintStream;

/**
 *   A connection defines a connection to a federated database.
 *   <br>
 *   <br>#notInCorePackage
 */

public final class Connection {
	
	/**
	 *   This class may not be instantiated directly by the developer.
	 */

	private Connection()
	{
	}

/**
 * Constructor.
 *
 * @param persistor An object conforming to the persistent interface
 */
public Connection (PConnection persistor)
//==============================================================================
{
	// Every instance method delegates to this persistor, so a Connection built with a null
	// persistor fails on its first call.
	this.persistor = persistor;
}

	/**
	 *   Opens an existing database.
	 *   @param openMode A mode from the <code>Database</code> class.
	 *   Possible values:
	 *
	 *   <ul>
	 *   <li><code>Database.notOpen</code></li>
	 *   <li><code>Database.openReadOnly</code></li>
	 *   <li><code>Database.openReadWrite</code></li>
	 *   <li><code>Database.openExclusive</code></li>
	 *   </ul>
	 *
	 *   @return a reference to a connection
	 */	
	public static Connection open(String bootFileName, int openMode)
			throws DatabaseOpenException, DatabaseNotFoundException {
		// Uses the static file count as it stands at this moment, so setFileCount must run before
		// this call to take effect; 500 is the boot file mode used when none is given.
		return Access.new_ConnectionPersistor(bootFileName,
				openMode, fileCount, 500).getTarget();
	}

	/**
	 *   Opens an existing database.
	 *   @param openMode A mode from the <code>Database</code> class.
	 *   Possible values:
	 *
	 *   <ul>
	 *   <li><code>Database.notOpen</code></li>
	 *   <li><code>Database.openReadOnly</code></li>
	 *   <li><code>Database.openReadWrite</code></li>
	 *   <li><code>Database.openExclusive</code></li>
	 *   </ul>
	 *
	 *   @param bootFileMode Value passed on in place of the default of 500.
	 *
	 *   @return a reference to a connection
	 */	

	public static Connection open(String bootFilePath, int openMode,
			int bootFileMode) throws DatabaseOpenException, DatabaseNotFoundException {
		// Same as the two-argument open, except that the caller supplies the boot file mode
		// instead of 500.
		return Access.new_ConnectionPersistor(bootFilePath,
				openMode, fileCount, bootFileMode)
				.getTarget();
	}
	
	/**
	 *    Query to find out if this connection is open.
	 */
	public boolean isOpen()
	//============================================================================
	{
		return persistor().isOpen();
	}
	
	/**
	 *   Returns the current connection.
	 *
	 *   @return The current connection, null if there is no current connection.
	 */
	
	static public Connection current() {
		// Returns null when no connection is current; callers must check before dereferencing.
		return Access.connection_getCurrent();
	}
	
	/**
	 *   Returns the boot file path
	 *
	 *   @return The boot file path
	 */
	public String getBootFilePath()
	{
		return persistor().getBootFilePath();
	}
	
	/**
	 *   Returns the maximum number of files allowed in the federated database
	 *
	 *   @return The number of files
	 */
	public static int getFileCount()
	{
		// Static and shared by every connection; 12 unless setFileCount changed it.
		return fileCount;
	}
	
	public int getOpenMode()
	//============================================================================
	{
		return persistor().getOpenMode();
	}
	
	public java.util.Vector sessions()
	//============================================================================
	{
		return persistor().sessions();
	}
	
	/**
	 *   Sets the maximum number of files allowed in the federated database.
	 *   Must be called before a connection is opened.
	 *   <br>
	 *   <br>#notInCorePackage
	 *   
	 *   @param count The number of file allowed in the federated database.
	 */
	public static void setFileCount(
	//==============================================
		int count)
	{	
		// Refuses the change once a current connection exists, because the count is only read when
		// a connection is opened.
		if (Access.connection_getCurrent() != null) {
			throw new ObjyRuntimeException("Cannot change number of files after Connection.open()");
		}
		// No range check is done here; any int, including zero or a negative value, is stored and
		// later passed to open.
		fileCount = count;
	}
	
	/**
	 *   Sets the mode in which the database is opened.
	 *   <br>
	 *   <br>#notInCorePackage
	 *   
	 *   @param oMode The openMode for the open database.
	 *   Possible values:
	 *
	 *   <ul>
	 *   <li><code>Database.notOpen</code></li>
	 *   <li><code>Database.openReadOnly</code></li>
	 *   <li><code>Database.openReadWrite</code></li>
	 *   <li><code>Database.openExclusive</code></li>
	 *   </ul>
	 */
	public void setOpenMode(
	//========================
		int oMode)
	{
		// Only changes the stored mode on the persistor; whether an already open database is
		// affected depends on the persistor.
		persistor().setOpenMode(oMode);
	}
	
	/**
	 *  Sets whether an internal signal handler is installed.
	 *  @param install true will install, false will not
	 */
	public static void setInstallSignalHandler(boolean install)
	{
		Access.setInstallSignalHandler(install);
	}

	/**
	 *   Sets deployment mode for fetching objects.
	 *
	 *   @param deploymentMode true if deployment mode is on; false, otherwise.
	 */
	public void setDeploymentMode(
	//============================
		boolean deploymentMode)
	{
		persistor().setDeploymentMode(deploymentMode);
	}
	
	/**
	 * @return whether deployment mode is on for fetching objects.
	 */
	public boolean isDeploymentMode()
	{
		return persistor().isDeploymentMode();
	}

	/**
	 *   Returns the database associated with this connection
	 *
	 *   @return the database associated with this connection
	 */
	public Database getDatabase()
	{
		return persistor().getDatabase();
	}

	/**
	 *   Closes the connection and the database.
	 *   <br>
	 *   <br>#notInCorePackage
	 *   @exception DatabaseClosedException Exception
	 */
	public void close()
	throws DatabaseClosedException
	{
		persistor().close();
	}
	
	public void reopen()
	throws DatabaseOpenException, DatabaseNotFoundException
	//===================================================
	{
		persistor().reopen();
	}
	
	/**
	 *   Sets how the AMS is used.
	 *  
	 *   @param usage The AMS usage setting.
	 */
	public void setAMSUsage(int usage) 
	{
		persistor().setAMSUsage(usage);
	}

	/**
	 *    Registers a class in the schema.
	 */
	public void registerClass(String className)
	//================================================
	{
		persistor().registerClass(className);
	}
	
	/**
	 *   Registers a class in the schema.
	 *   
	 *   @param className The fully qualified name of the class
	 *   @param map Class mapping
	 */
	public void registerClass(String className, java.util.HashMap map)
	//===============================================
	{
		persistor().registerClass(className, map);
	}
	
	/**
	 *   Registers all classes defined in the schema.
	 */
	public void loadSchemaClasses()
	//=========================
	{
		// Shallow registration, the same as calling loadSchemaClasses(false).
		persistor().loadSchemaClasses(false);
	}
	
	/**
	 *   Registers all classes defined in the schema.
	 *   
	 *   @param deep Deep registration
	 */
	public void loadSchemaClasses(boolean deep)
	//=========================
	{
		persistor().loadSchemaClasses(deep);
	}
	
	/**
	 *   Sets the java class name corresponding to the schema class name specified.
	 *   @param schemaClassName - the schema class name that will be mapped to the java class name
	 *   @param javaClassName   - java class to be mapped to this schema class
	 */
	public void setSchemaClassName(String schemaClassName, String javaClassName)
	//===============================
	{
		persistor().setSchemaClassName(schemaClassName, javaClassName);
	}
	
	// API for testing purposes. No need for documentation.
	
	public void dropClass(String className)
	//===============================
	{
		persistor().dropClass(className);
	}

	public void dropAllUserClasses(boolean ignoreExceptions)
	//===============================
	{
		persistor().dropAllUserClasses(ignoreExceptions);
	}
	
	public void dropAllUnregisterableClasses()
	{
		persistor().dropAllUnregisterableClasses();
	}
	
	public SchemaPolicy getSchemaPolicy() 
	//===============================
	{
		return persistor().getSchemaPolicy();
	}
	
	/**
	 *   Sets the threading model for session creation.
	 *
	 *   <br>#notInCorePackage
	 *   @param modelId     Model identifier.
	 */
	public void setThreadPolicy(int modelId)
	//============================
	{
		persistor().setThreadPolicy(modelId);
	}
	
	/**
	 *   @return The thread policy.
	 */
	public int getThreadPolicy()
	{
		return persistor().getThreadPolicy();
	}

	
	/**
	 *   Converts the string passed in to a <code>ooId</code>.
	 *   <br>
	 *   <br>#notInCorePackage
	 *   @param oidAsString A string representing a literal <code>ooId</code>.
	 *   @return An <code>ooId</code>.
	 */
	public static ooId oidFrom(String oidAsString)
	//============================================================================
	{
		return com.dorvevik.pm.ooId.oidFrom(oidAsString);
	}


	/**
	 *   See <code>setTaskAssigner</code>.
	 *  
	 *   @return The Task Assigner object. See <code>TaskAssigner</code>
	 */
	public TaskAssigner getTaskAssigner()
	{
		return persistor().getTaskAssigner();
	}
	
	/**
	 *   Installs a TaskAssigner object.
	 *   
	 *   @param assigner Task Assigner. An object of a class that implements <code>TaskAssigner</code>.
	 */
	public void setTaskAssigner(TaskAssigner assigner)
	{
		persistor().setTaskAssigner(assigner);
	}
	
	
	/**
	 *   Sets options in the Kernel.
	 *   <br #notInCorePackage>
	 *   
	 *   @param options  Kernel options.
	 */
	public static void setKernelOptions(int options)
	{
		Access.setKernelOptions(options);	
	}
	
	/**
	 *  Sets whether the predicate scan flushes automatically.
	 */
	public void setPredicateScanAutoFlush(boolean autoFlush)
	{
		persistor().setPredicateScanAutoFlush(autoFlush);
	}
	
	/**
	 * @return whether the predicate scan flushes automatically.
	 */
	public boolean isPredicateScanAutoFlush()
	{
		return persistor().isPredicateScanAutoFlush();
	}

	
	/**
	 *   Starts an internal (embedded) lock server.
	 *  
	 *   <br #notInCorePackage>
	 */
	public boolean startInternalLS()
	{
		return persistor().startInternalLS();
	}
	
	/**
	 *   Stops the internal lock server, waiting up to Integer.MAX_VALUE without killing it.
	 *   <br #notInCorePackage>
	 */
	public boolean stopInternalLS()
	{
		// Integer.MAX_VALUE stands for an effectively unbounded wait, and false means the server
		// is never killed.
		return persistor().stopInternalLS(Integer.MAX_VALUE, false);		
	}

	/**
	 *   Stops the internal lock server.
	 *   <br #notInCorePackage>
	 */	
	public boolean stopInternalLS(int killWait, boolean bKill)
	{
		return persistor().stopInternalLS(killWait, bKill);		
	}

	/**
	 *   Check if a lock server with the name specified is running.
	 *
	 *   @param lsName Name of the lock server
	 *   @return Whether or not the lock server is running
	 *   <br #notInCorePackage>
	 */	
	public boolean checkLS(String lsName)
	//=========================
	{
		return persistor().checkLS(lsName);		
	}
	
	/**
	 *   Check if the lock server is running.
	 *   @return Whether or not the lock server is running
	 *   <br #notInCorePackage>
	 */	
	public boolean checkLS()
	//=========================
	{
		return persistor().checkLS();		
	}

	/**
	 *   Check if a QueryServer with the name specified is running.
	 *
	 *   @param qsName Query server name.
	 *   @return Whether or not QueryServer is running
	 *   <br #notInCorePackage>
	 */	
	public boolean checkQueryServer(String qsName)
	//=========================
	{
		return persistor().checkQueryServer(qsName);		
	}
	
	/**
	 *  Add a signal to be handled internally.
	 *  	@param signalNumber UNIX signal number
	 *  	@return true if the signal was successfully added.
	 */
	public static boolean addHandledSignal(byte signalNumber)
	{
		return Access.addHandledSignal(signalNumber);
	}

	/**
	 *  Remove a signal that will be handled internally.
	 *  See addHandledSignal for more information.
	 *  	@param signalNumber UNIX signal number
	 *  	@return true if the signal was successfully removed.
	 */
	public static boolean removeHandledSignal(byte signalNumber)
	{
		return Access.removeHandledSignal(signalNumber);
	}

	/**
	 *  Returns true if the specified signal will be handled internally.
	 *  	@param signalNumber UNIX signal number
	 */
	public static boolean containsHandledSignal(byte signalNumber)
	{
		return Access.containsHandledSignal(signalNumber);
	}
	
	
	public static void printHandledSignals()
	{
		Access.printHandledSignals();
	}
	
	/**
	 *  Set class loader used to dynamically load persistent classes.
	 *	@param loader the class loader.   
	 */
	public void setUserClassLoader(ClassLoader loader) {
		persistor().setUserClassLoader(loader);
	}

	/**
	 *  Set flag to use the current thread class loader for loading persistent
	 *  classes.
	 */
	public void useContextClassLoader(boolean value) {
		persistor().useContextClassLoader(value);
	}

	/**
	 * Sets logging options.
	 * 
	 * #notInCorePackage
	 * 
	 * @param verbosityLevel the log level
	 * @param sendToConsole
	 * @param sendToFile
	 * @param parentFolderName
	 * @param logName
	 */
	public static void setLoggingOptions(int verbosityLevel,
			boolean sendToConsole, boolean sendToFile, String parentFolderName,
			String logName) {
		Access.setLoggingOptions(verbosityLevel, sendToConsole, sendToFile,
				parentFolderName, logName);
	}
	
	/**
	 * Add a user message to the main log file.
	 * @param className  Typically that of the calling method.
	 * @param msg  This message will be added to the log file.
	 */
	public void addToMainLog (String className, String msg)
	{
		persistor().addToMainLog(className, msg);
	}
	/**
	 * Redirect the output stream.
	 * @param outStream  Output stream to use.
	 */
	public void setOut(PrintStream outStream) {
		persistor().setOutStream(outStream);
	}
	
	/**
	 * Redirect the error stream.
	 * @param errStream  Error stream to use.
	 */
	public void setErr(PrintStream errStream) {
		persistor().setErrStream(errStream);
	}
	
	public boolean getUniqueInternObjects() {
		return persistor().getUniqueInternObjects();	
	}
	
	public void setUniqueInternObjects(boolean uniqueInternObjects) {
		persistor().setUniqueInternObjects(uniqueInternObjects);	
	}
	
	/**
	 *   <br>
	 *   <br>#notInCorePackage
	 */
	public void setMainLogListener(LogListener logListener) {
		persistor().setMainLogListener(logListener);
	}

	/**
	 * @see #createSessionPool(String, int, int, int, int, int, boolean, int,
	 *      int)
	 */
	public void createSessionPool(String poolName, int minSessions,
			int maxSessions) {
		persistor().createSessionPool(poolName, minSessions, maxSessions);
	}

	/**
	 * @see #createSessionPool(String, int, int, int, int, int, boolean, int,
	 *      int)
	 */
	public void createSessionPool(String poolName, int minSessions,
			int maxSessions, int sessionWait) {
		persistor().createSessionPool(poolName, minSessions, maxSessions, sessionWait);
	}

	/**
	 * Creates a named session pool.
	 */
	public void createSessionPool(String poolName, int minSessions,
			int maxSessions, int cacheInitialPages, int cacheMaxPages,
			int largeObjectMemoryLimit, boolean hotMode, int lockWait, int sessionWait) {
		persistor().createSessionPool(poolName, minSessions, maxSessions, cacheInitialPages, cacheMaxPages, largeObjectMemoryLimit, hotMode, lockWait, sessionWait);
	}
	
	/**
	 * See <code>Connection.createSessionPool(...)</code>
	 * 
	 * @param user
	 */
	public Session getSessionFromPool(String poolName, String user) {
		return persistor().getSessionFromPool(poolName, user);
	}

	/**
	 * See <code>Connection.createSessionPool(...)</code>
	 * 
	 * @param session
	 */
	public void returnSessionToPool(Session session) {
		persistor().returnSessionToPool(session);
	}

	/**
	 * Create the default java tuner.
	 */
	public static void setTuner() {
		Access.setTuner();
	}

	/**
	 * Set the application tuner.
	 */
	public static void setTuner(Tuner tuner) {
		Access.setTuner(tuner);
	}
	
	/**
	 * Return the maximum number of schema in the schema cache.
	 */
	public int getSchemaCacheMaximum() {
		return persistor().getSchemaCacheMaximum();
	}

	/**
	 * Set the disk format for new database files.
	 */
	public void setObjectCreationDiskFormat(final int dbFileDiskFormat) {
		persistor().setObjectCreationDiskFormat(dbFileDiskFormat);
	}

	/**
	 * Returns the disk format for new database files.
	 */
	public int getObjectCreationDiskFormat() {
		return persistor().getObjectCreationDiskFormat();
	}

	/**
	 * Get the architecture of the client executable.
	 */
	public int getClientHostArch() {
		return persistor().getClientHostArch();
	}

	/**
	 * Convert a string to a disk format constant.
	 */
	public int diskFormatFromString(final String arch) {
		return persistor().diskFormatFromString(arch);
	}

	/**
	 * Convert a disk format constant to a string.
	 */
	public String stringFromDiskFormat(final int diskFormat) {
		return persistor().stringFromDiskFormat(diskFormat);
	}

	public int diskFormatAddressSize(final int diskFormat) {
		return persistor().diskFormatAddressSize(diskFormat);
	}

	/**
	 * Get whether changes to database schema are logged.
	 */
	public boolean getLogSchemaModifications(){
		return persistor().getLogSchemaModifications();
	}

	/**
	 * Set whether changes to database schema are logged.
	 */
	public void setLogSchemaModifications(boolean value) {
		persistor().setLogSchemaModifications(value);
	}

	/**
	 * Get the memory check policy.
	 */
	public boolean isMemoryCheckPolicy(){
		return persistor().isMemoryCheckPolicy();
	}

	/**
	 * Set the memory check policy.
	 */
	public void setMemoryCheckPolicy(boolean value){
		persistor().setMemoryCheckPolicy(value);
	}

	/**
	 * Return whether the system will permit sparse database files.
	 */
	public boolean isPermitSparseDbFiles() {
		return persistor().isPermitSparseDbFiles();
	}

	/**
	 * Set whether the system will permit sparse database files.
	 */
	public void setPermitSparseDbFiles(boolean value) {
		persistor().setPermitSparseDbFiles(value);
	}

	/**
	 * Turn off locking.
	 */
	public void noLock() {
		persistor().noLock();
	}

	/**
	 * Test whether read ahead is permitted.
	 */
	public boolean isPermitReadAhead() {
		return persistor().isPermitReadAhead();
	}

	/**
	 * Permit or deny read ahead.
	 */
	public void setPermitReadAhead(boolean value) {
		persistor().setPermitReadAhead(value);
	}

	/**
	 * Join this connection.
	 */
	public void join() {
		persistor().join();
	}

	/**
	 * Leave this connection.
	 */
	public void leave() {
		persistor().leave();
	}

	/**
	 *   Allows the user to register code to be executed before the
	 *   JVM exits.
	 *   <br>
	 *   <br>#notInCorePackage
	 *   @param listener An object that implements <code>ShutdownListener</code>.
	 */
	public static void addShutdownHook(
	//============================================
		ShutdownListener listener)
	{
		Access.addShutdownHook(listener);
	}
	
	/**
	 * Reads and setPersistor writes are synchronized on this object, so a replacement persistor is
	 * seen by other threads.
	 */
	private synchronized PConnection persistor()
	//==============================================================================
	{ 
		return persistor;
	}
	
	private synchronized void setPersistor(PConnection persistor) 
	//==============================================================================
	{
		this.persistor = persistor;
	}
	
	/**
	 * Transient, so the persistor is not serialized with the connection.
	 */
	private transient PConnection persistor;
	
	/**
	 * Default maximum number of files, used by every open until setFileCount changes it.
	 */
	private static int fileCount = 12;

	/**
	 * These mirror the Database constants, so the two sets of open modes can be used
	 * interchangeably.
	 */
	public static final int notOpen = Database.notOpen;
	public static final int openReadOnly = Database.openReadOnly;
	public static final int openReadWrite = Database.openReadWrite;
	public static final int openExclusive = Database.openExclusive;
}
