package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.app.TransactionInfo;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiMemberDesc;
import com.dorvevik.pm.tmi.OtiMethodDesc;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayOidDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;

import java.util.Vector;

/**
 * This class is the main Java binding class, which automatically loads the native library implementing
 * the binding and provides static native functions.
 *<p>
 */
class Binding
{
	private static boolean initThreadsDone = false;	// already setup with initAllThreads?
	private static boolean initBindingDone = false;	// already setup with jInitBinding?
	private static boolean objyShutdownDone = false;	// already called objyShutdown?
	// could be any object, but we prefer Java Object...
	private static final Object global_sync = new Object();	// one global lock

	/**
	 * Holds these classes up front. The list is filled only in the static block below.
	 */
	static Vector<Class> classes = new Vector<Class>(28);

	// name of the native library
	private static final String glue = "oojava";
	/**
	 * Runs once, on first use of Binding, so the native library is loaded before any native method
	 * here is called. Any failure ends the JVM.
	 */
	static
	{
		try
		{
			System.loadLibrary(glue);
		}
		catch (UnsatisfiedLinkError e)
		{
			ConnectionPersistor.ooInitErr.println("Load of library: " +
				System.mapLibraryName(glue) + " failed");
			e.printStackTrace(ConnectionPersistor.ooInitErr);
			System.exit(-1);
		}
		catch (SecurityException e)
		{
			ConnectionPersistor.ooInitErr.println( "Security exception loading library: " +
				System.mapLibraryName(glue));
			System.exit(-1);
		}
		// 102 must equal Configuration.INTERFACE_VERSION. An exception from the native call is
		// treated as a wrong library and also exits.
		try {
			int ver = 102;
			if (ver != getInterfaceVersion())
			{
				ConnectionPersistor.ooInitErr.println("Installation or configuration problem");
				ConnectionPersistor.ooInitErr.println("Expected library with interface version: "
					+ ver + " found version: " + getInterfaceVersion());
				System.exit(-1);
			}
		}
		catch (Exception e) {
			ConnectionPersistor.ooInitErr.println("Installation or configuration problem");
			ConnectionPersistor.ooInitErr.println("Incorrect version of library: " + System.mapLibraryName(glue));
			System.exit(-1);
		}

		// Always install this hook, it calls preProcess/postProcess shutdown listeners
		// as needed, and calls objyShutdown on Windows.
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			// Holds the global lock so shutdown listeners and objyShutdown cannot interleave with
			// other holders of that lock. objyShutdown is called only on Windows.
			public void run()
			{
				String os = System.getProperty("os.name");
				
				synchronized (Binding.globalSync())
				{
					ConnectionPersistor.preProcessShutdownListeners();
					
					if (os.startsWith("Windows"))
					{
						// call objyShutdown	
						Binding.objyShutdown();
					}
					
					ConnectionPersistor.postProcessShutdownListeners();
				}
			}
		});

		// Load the java binding classes we expect to use up front.

		// object model classes
		classes.addElement(ooObj.class);
		classes.addElement(ToOneRelationship.class);
		classes.addElement(ToManyRelationship.class);
		classes.addElement(TransactionInfo.class);

		// persistor internal classes
        classes.addElement(ooObjPersistor.class);
        classes.addElement(SessionPersistor.class);
        classes.addElement(ooFDObjPersistor.class);
        classes.addElement(TransactionPersistor.class);
        classes.addElement(ooId.class);

		// error handler
		classes.addElement(ErrorManager.class);

		// Java subclasses of OtiDesc
		classes.addElement(OtiBasicDesc.class);
		classes.addElement(OtiBiAssocDesc.class);
		classes.addElement(OtiEmbeddedDesc.class);
		classes.addElement(OtiMemberDesc.class);
		classes.addElement(OtiMethodDesc.class);
		classes.addElement(OtiOidDesc.class);
		classes.addElement(OtiUniAssocDesc.class);
		classes.addElement(OtiVArrayBasicDesc.class);
		classes.addElement(OtiVArrayOidDesc.class);
		classes.addElement(OtiVArrayStructDesc.class);

        // Other java classes
        classes.addElement(java.sql.Date.class);
        classes.addElement(java.sql.Time.class);
        classes.addElement(java.sql.Timestamp.class);
        classes.addElement(java.util.Date.class);
        classes.addElement(String.class);
        classes.addElement(StringBuffer.class);
        classes.addElement(java.math.BigInteger.class);
        classes.addElement(java.math.BigDecimal.class);
	}

	private static native int getBuildVersion();

	//	return the interface version
	private static native int getInterfaceVersion();


	// initialize any library stuff needed
	//	installSignalHandler is true if library should install its signal handler
    //	signals is the byte array of signal numbers to apply a signal catcher to
	private static native int jooInitAllThreads(int aSize, int sSize, int pSize, boolean installSignalHandler, byte[] signals);

	// initialize the Objectivity database connection
	//	installSignalHandler is true if library should install its signal handler
	private static native int jInitBinding(boolean installSignalHandler);

	//	initialize any library stuff needed
	static void init(int aSize, int sSize, int pSize, boolean installSignalHandler)
	{
		// Threads must be initialized before the binding. Each step skips itself once it has
		// succeeded.
		initAllThreads(aSize, sSize, pSize);
		initBinding(installSignalHandler);
	}

	static boolean isObjyShutdownDone() {
		synchronized(Binding.globalSync()) {
			return objyShutdownDone;
		}
	}

	/**
	 * Does nothing unless both init steps succeeded, and runs at most once. The flag is set only
	 * after cleanup returns, so a call that throws can be retried. The caller should hold
	 * globalSync(), as the shutdown hook does.
	 */
	static void objyShutdown() {
		if (initThreadsDone && initBindingDone && objyShutdownDone == false) {
			ConnectionPersistor.close_if_open();
			NonSessionConnection.ooExitCleanup();
			objyShutdownDone = true;
		}
	}

	/**
	 * Unlike the static block, a load failure here is reported in the returned string rather than
	 * exiting. The library versions are read only after a successful load.
	 */
	static String getConfiguration()
	{
        String retval = "Java build: " + com.dorvevik.pm.Configuration.BUILD_VERSION +
		", interface: " + com.dorvevik.pm.Configuration.INTERFACE_VERSION;
		try {
			System.loadLibrary(glue);
		}
		catch (UnsatisfiedLinkError e)
		{
			e.printStackTrace(ConnectionPersistor.currentPersistor().getErrStream());
			return retval + ", Load of library: " + System.mapLibraryName(glue) + " failed";
		}
		catch (SecurityException e)
		{
			return retval + ", Security exception loading library: " +  System.mapLibraryName(glue);
		}
		return retval + ", Library build: " + getBuildVersion() + ", interface: " +  getInterfaceVersion();
	}

	static private boolean getInstallSignalHandler()
	{
		return ConnectionPersistor.getInstallSignalHandler();
	}

	/**
	 * Unboxes the signal list for the native call. An empty list gives a zero-length array.
	 */
	static private byte[] getSignalsToHandle()
	{
                Vector<Byte> v = new Vector<Byte>(ConnectionPersistor.getSignalsToHandle());

		Byte[] barray = v.toArray(new Byte[0]);
		byte[] tmp = new byte[barray.length];
		for(int i = 0; i < barray.length; i++)
			tmp[i] = barray[i].byteValue();
		return tmp;
	}

	/**
	 * The native call returns 1 on success. The flag is set only then, so a failed init may be
	 * attempted again.
	 */
	private static void initAllThreads(int aSize, int sSize, int pSize)
	{
		if (initThreadsDone) {
			return;
		} 
		// call native jooInitAllThreads
		int result = jooInitAllThreads(aSize, sSize, pSize, getInstallSignalHandler(), getSignalsToHandle());
		if (result != 1)
		{
			throw new ObjyRuntimeException("Could not initialize Objectivity/DB with initAllThreads()");
		}
		initThreadsDone = true;
	}

	/**
	 * Same rule as initAllThreads: 1 means success, and only success marks it done.
	 */
	private static void initBinding(boolean installSignalHandler)
	{
		if (initBindingDone) {
			return;
		} 
		// call native jInitBinding
		int result = jInitBinding(installSignalHandler);
		if (result != 1)
		{
				throw new ObjyRuntimeException("Could not initialize Objectivity for Java binding");
		}
		initBindingDone = true;
	}

	// Facilitates getting a global lock.
	// Should be acquired by PM implementations that wish to block other PM implementations.
	static Object globalSync() { return global_sync; }

}
