package com.dorvevik.db.app;

/** 
 * A Tuner allows an application to request alternate values for
 * tuning parameters for a session or transaction.  Subclasses which 
 * choose not to implement a method will leave the tuning parameter set 
 * to the value specified in the Objectivity override file options.  By default,
 * an application uses exactly the tuning parameters specified in the
 * Objectivity override file.
 *
 * @see Transaction
 * @see Session
 */
abstract public class Tuner {

	/**
	 * Each method returns its default argument unchanged, so a subclass that does not override one
	 * keeps the value from the override file; for example, numberOfFiles(8) returns 8.
	 */
	public int numberOfFiles(int defvalue) { return defvalue; }
	public int amsUsage(int defvalue) { return defvalue; }
	public boolean useIndex(boolean defvalue) { return defvalue; }
	public int indexMode(int defvalue) { return defvalue; }
	public int cacheInitialPages(int defvalue) { return defvalue; }
	public int cacheMaxPages(int defvalue) { return defvalue; }
	public int largeObjectMemoryLimit(int defvalue) { return defvalue; }
	public boolean hotMode(boolean defvalue) { return defvalue; }
	public int lockWait(int defvalue) { return defvalue; }
	public boolean appendLogs(boolean defvalue) { return defvalue; }
	public String logDirectory(String defvalue) { return defvalue; }

// options for session pools
	public int sessionPoolSoftLimit(String name, int defvalue)	{ return defvalue; }
	public int poolSessionLargeObjectMemoryLimit(String name, int defvalue)						{ return defvalue; }
	public boolean poolSessionHotMode(String name, boolean defvalue)						{ return defvalue; }
	public int poolSessionLockWait(String name, int defvalue)						{ return defvalue; }
	public int sessionPoolHardLimit(String name, int defvalue)						{ return defvalue; }
	public int sessionPoolWait(String name, int defvalue)						{ return defvalue; }

	/**
	 * As with the others, the default is returned as given unless a subclass overrides it.
	 */
	public int logOptions(int defvalue)						{ return defvalue; }
}
