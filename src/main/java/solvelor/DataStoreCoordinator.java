/*
 * Hands out one coordinator per canonical connection file path, held in a static map guarded by a
 * lock, and from that coordinator one DataContext per thread, each built over a fresh Session.
 * Contexts are held per thread through a WeakReference; getContext replaces a context that has
 * been collected or closed, while the unlicensed path replaces only a collected one. close asks
 * every context to close, waits for the ones still open, then closes the connection and removes
 * the coordinator from the map. Preference calls go through the calling thread's context, and
 * licenseDatabase sets encryption keys, verifies the license and stores its fields as preferences.
 */
package solvelor;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.dorvevik.db.DatabaseClosedException;
import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooDBObj;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import solvelor.database.DatabaseManager;
import solvelor.license.LicenseException;
import solvelor.license.LicenseVerificationException;

/**
 * Public Interface to solvelor
 */
public final class DataStoreCoordinator implements IDataStoreCoordinator
{
	private Connection connection;
	/**
	 * Weak references let a context be collected while its thread entry stays; both lookups handle
	 * a reference that has been cleared.
	 */
	private ConcurrentHashMap<Thread, WeakReference<DataContext>> sessionMap;
	private static final String OV_SESSION_POOL = "OV_SESSION_POOL";

	private static void registerPackage(Connection connection) {
	}

    /**
     * Static, so the flag is shared by all coordinators, even though it is set through an instance
     * method.
     */
    private static boolean missingCentralPartitionErrorDisplayed = true;
	
	/**
	 * Maps canonical connection path to coordinator; it is read and written only while
	 * coordinatorMapLock is held.
	 */
	private static Map<String, DataStoreCoordinator> coordinatorMap = new HashMap<String, DataStoreCoordinator>();

	private static Lock coordinatorMapLock = new ReentrantLock();

	public static DataStoreCoordinator coordinatorWithConnectionFile(String connectionFilePath) throws DatabaseOpenException, DatabaseNotFoundException
	{
		// The path is canonicalized before the lookup, so different spellings of the same file
		// share one coordinator.
		String connectionCanonicalPath = DatabaseManager.getCanonicalConnectionPath(connectionFilePath);
		coordinatorMapLock.lock();

		try {

			if (coordinatorMap.containsKey(connectionCanonicalPath))
			{
				return coordinatorMap.get(connectionCanonicalPath);
			}

			Connection connection = Connection.open(connectionCanonicalPath, 2);
			// Schema creation and changes are disabled and field access control is enforced before
			// any coordinator uses the connection.
			connection.getSchemaPolicy().setCreateClassAllowed(false);
			connection.getSchemaPolicy().setChangeClassAllowed(false);
			connection.getSchemaPolicy().setFieldAccessControlEnforced(true);
			connection.setThreadPolicy(0);
            connection.setAMSUsage(1);
            connection.setPermitReadAhead(true);

			DataStoreCoordinator result = new DataStoreCoordinator(connection);

			coordinatorMap.put(connectionCanonicalPath, result);

			// close removes the map entry by getBootFilePath, so that path must equal the key used
			// here.
			assert connectionCanonicalPath.equals(connection.getBootFilePath());

			return result;
		}
		finally {
			coordinatorMapLock.unlock();
		}
	}

	DataStoreCoordinator(Connection connection) throws DatabaseOpenException, DatabaseNotFoundException
	{
		this.setConnection(connection);
		setSessionMap(new ConcurrentHashMap<Thread, WeakReference<DataContext>>());
		registerPackage(this.connection);
	}
	
	void setMissingCentralPartitionErrorDisplayed(boolean enabled) {
		missingCentralPartitionErrorDisplayed = enabled;
	}

	private synchronized Connection getConnection() {
		return connection;
	}
	
	private synchronized void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	private ConcurrentHashMap<Thread, WeakReference<DataContext>> getSessionMap() {
		return sessionMap;
	}

	private void setSessionMap(ConcurrentHashMap<Thread, WeakReference<DataContext>> sessionMap) {
		this.sessionMap = sessionMap;
	}

	public synchronized DataContext getContext() {
		return getContextForLicensedDB(true);
	}
	
	protected synchronized DataContext getContextForLicensedDB(boolean doCheckOnline) {
	    // The thread's existing context is reused only if it is still reachable and not closed.
	    if (getSessionMap().containsKey(Thread.currentThread())) {
	    	DataContext dc = getSessionMap().get(Thread.currentThread()).get();
	    	if (dc != null && !dc.isClosed())
	    		return dc;
	    }
	    
	    Connection conn = getConnection();
	    // A connection that was closed earlier is reopened before the new session is created.
	    if (!conn.isOpen()) {
	    	conn.setOpenMode(2);
	    	try {
				conn.reopen();
			} catch (DatabaseOpenException e) {
				throw new SolvelorException(e.getLocalizedMessage());
			} catch (DatabaseNotFoundException e) {
				throw new SolvelorException(e.getLocalizedMessage());
			}
	    }
	    
	    Session session = createSession();
	
		DataContext ctx = DataContext.getContextForLicensedDB(session, this, doCheckOnline);			
		getSessionMap().put(Thread.currentThread(), new WeakReference<DataContext>(ctx));
		return ctx;

	}

   protected synchronized DataContext getContextForUnlicensedDB(String institution, String lab, String licenseText) {
        return getContextForUnlicensedDB(false, institution, lab, licenseText);
   }
   
	protected synchronized DataContext getContextForUnlicensedDB(boolean doCheckOnline, String institution, String lab, String licenseText) {
	    // Unlike the licensed path, this returns a closed context if it has not been collected.
	    if (getSessionMap().containsKey(Thread.currentThread())) {
            DataContext dc = getSessionMap().get(Thread.currentThread()).get();
            if (dc != null)
                return dc;
        }
        
        Session session = createSession();

		DataContext ctx = DataContext.getContextForUnlicensedDB(session, this, doCheckOnline, institution, lab, licenseText);			
		getSessionMap().put(Thread.currentThread(), new WeakReference<DataContext>(ctx));
		return ctx;

	}
	
	protected synchronized void resetSessionOnContext(DataContext ctx) {
		// The old session is terminated before the context is given a new one built by
		// createSession.
		ctx.getSession().terminate();
		ctx.setSession(createSession());
	}
	
	private Session createSession() {
		Session session = new Session();
        session.setRecoveryAutomatic(true);
        session.setSafeIteratorPolicy(true);
        session.setMrowMode(8);
        session.setOpenMode(1);
        session.setWaitOption(1);
        session.setIndexMode(2);

        // Every session gets the encrypted cluster strategy.
        solvelor.EncryptedDatabaseClusterStrategy encryptionStrategy = new solvelor.EncryptedDatabaseClusterStrategy();
        session.setClusterStrategy(encryptionStrategy);
		return session;
	}
		
	
	public synchronized void close()
	{
		// The first pass only requests a close. getContext then closes the caller's own context,
		// creating one first if this thread had none.
		for (WeakReference<DataContext> reference : getSessionMap().values()) {
		    DataContext d = reference.get();
		    if (d != null)
		        d.requestClose();
		}
        getContext().close();
	    
        // Waits on each context's monitor in one-second steps until it reports closed; an
        // interrupt stops waiting for that context and moves to the next.
        for (WeakReference<DataContext> ref : getOpenContexts(getSessionMap().values())) {
            DataContext c = ref.get();
            while (c != null && !c.isClosed()) {
            	try {
            		synchronized(c) {
            			c.wait(1000);
            		}
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

		// The static lock keeps this removal from interleaving with coordinatorWithConnectionFile.
		coordinatorMapLock.lock();
		try {
			if (getConnection() != null)
			{
				try {
					getConnection().close();
				} catch (DatabaseClosedException ex) {
				}
				finally
				{
					// A connection that is already closed is ignored, and the map entry is removed
					// either way.
					coordinatorMap.remove(getConnection().getBootFilePath());
				}
			}
			setConnection(null);			
		}
		finally {
			coordinatorMapLock.unlock();
		}
	}
	
    private Iterable<WeakReference<DataContext>> getOpenContexts(Collection<WeakReference<DataContext>> values) {
        // The filter is lazy and runs while the loop in close iterates.
        return Iterables.filter(values, new Predicate<WeakReference<DataContext>>() {
            public boolean apply(WeakReference<DataContext> ref) {
                DataContext dataContext = ref.get();
                return dataContext != null && !dataContext.isClosed();
            }
        });
    }

	protected void finalize () throws Throwable {
		if (getConnection() != null)
			getConnection().close();
		super.finalize();
	}

	boolean missingCentralPartitionErrorDisplayed() {
		return missingCentralPartitionErrorDisplayed;
	}

	@Override
	public void setDatabasePreference(String key, String value) {
		getFederatedDatabasePreferences().setStringForKey(key, value);
	}
	
	@Override
	public String getStringDatabasePreference(String key) {
		return getFederatedDatabasePreferences().getStringForKey(key);
	}
	
	@Override
	public void removeDatabasePreference(String key) {
		getFederatedDatabasePreferences().deleteValueForKey(key);
	}
	
	private Preferences getFederatedDatabasePreferences() {
		// Preferences are resolved through the calling thread's current context.
		return Preferences.federatedDatabasePreferences(DataContext.currentContextForThread());
	}
	
	@Override
	public synchronized void licenseDatabase(String institution, String group, String licenseText, boolean existingDatabases)
	{
		// The context is obtained with no online check and without the license already in place.
		DataContext ctx = getContextForUnlicensedDB(false, institution, group, licenseText);
		String licenseName = solvelor.license.LicenseUtilities.generateLicenseName(institution, group);
		
		try {
			// The key is set on the context first; when existingDatabases is true, it is then set
			// on every database in the federation in one transaction.
			ctx.setDefaultEncryptionKey(licenseName);
			if (existingDatabases) {
				ctx.beginTransaction();
				try {
					Iterator<ooDBObj> iter = ctx.getFD().containedDBs();
					while (iter.hasNext()) {
						EncryptionKeyUtilities.setDefaultEncryptionKey(iter.next(), licenseName);
					}
					ctx.commitTransaction();
				} catch (Exception e) {
					ctx.abortTransaction();
					throw new SolvelorException("Unable to update key ID for all databases", e);
				}
			}
			
			// A failed or erroring verification becomes a LicenseException; the three preferences
			// are written only after verification passes.
			try {
            	if (!solvelor.license.LicenseUtilities.verifyLicense(institution, group, licenseText))
            		throw new LicenseVerificationException("Verification failed.");
            } catch (Exception e) {
            	throw new LicenseException(e.getMessage(), e);
            }

            setDatabasePreference(solvelor.license.LicenseUtilities.SOLVELOR_LAB_NAME_KEY, group);
	      	setDatabasePreference(solvelor.license.LicenseUtilities.SOLVELOR_INSTITUTION_NAME_KEY, institution);
	      	setDatabasePreference(solvelor.license.LicenseUtilities.SOLVELOR_LICENSE_KEY, licenseText);

		} catch (Exception ex) {
			// Every failure, including LicenseException, is rethrown as SolvelorException with only
			// its message and no cause.
			throw new SolvelorException("Unable to license database: " + ex.getMessage());
		} 
	}
	
	@Override
	public void activate() {
		// Delegates to join on the current connection.
		getConnection().join();
	}
}
