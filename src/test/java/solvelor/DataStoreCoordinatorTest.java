/*
 * Tests a coordinator over a new local database in a temporary folder. Coordinators are shared per
 * connection file, and database preferences can be set and removed; the tests build a context
 * first. Connecting and licensing both stop at the licence check. The context helper reaches
 * non-public members by reflection to build a context without that check.
 */
package solvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvevik.db.app.Session;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvelor.database.DatabaseManager;
import solvelor.license.LicenseException;
import solvelor.license.LicenseUtilities;

public class DataStoreCoordinatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A new database's coordinator. */
	private DataStoreCoordinator coordinator(String name) throws Exception {
		// The connection file is the database name plus .connection, under the rule's temporary
		// root.
		String path = new File(tmp.getRoot(), name + ".connection").getPath();
		DatabaseManager.createLocalDatabase(path, "localhost");
		return DataStoreCoordinator.coordinatorWithConnectionFile(path);
	}

	/** The context the licensed path builds before its licence check, on a new session of dsc. */
	static DataContext context(DataStoreCoordinator dsc) throws Exception {
		// Looks up createSession and the static getContext(Session, DataStoreCoordinator,
		// boolean), then makes both callable.
		Method session = DataStoreCoordinator.class.getDeclaredMethod("createSession");
		Method context = DataContext.class.getDeclaredMethod("getContext", Session.class, DataStoreCoordinator.class, boolean.class);
		session.setAccessible(true);
		context.setAccessible(true);
		// The null receiver works because getContext is static; it gets a new session of dsc, dsc
		// itself and false.
		return (DataContext) context.invoke(null, session.invoke(dsc), dsc, false);
	}

	@Test
	public void opensDatabaseAndKeepsPreferences() throws Exception {
		DataStoreCoordinator dsc = coordinator("prefs");
		// A path with a ./ segment names the same file, and the same coordinator object comes
		// back.
		assertSame(dsc, DataStoreCoordinator.coordinatorWithConnectionFile(tmp.getRoot() + "/./prefs.connection"));
		context(dsc);
		dsc.setDatabasePreference("colour", "red");
		assertEquals("red", dsc.getStringDatabasePreference("colour"));
		dsc.removeDatabasePreference("colour");
		// Removing a key that is already gone does not throw.
		dsc.removeDatabasePreference("colour");
		assertNull(dsc.getStringDatabasePreference("colour"));
	}

	@Test
	public void connectEndsInLicenceRefusal() throws Exception {
		DataStoreCoordinator dsc = coordinator("connect");
		String path = tmp.getRoot() + "/connect.connection";
		try {
			// With no lab name stored, connect is refused at the first step of the licence check.
			Solvelor.connect(path);
			fail("connected without a licence");
		} catch (SolvelorException e) {
			assertTrue(e.getMessage().startsWith("No lab name set in preferences!"));
		}
		context(dsc);
		// Once lab, institution and licence are stored, the check gets past the lab name and ends
		// with a different error.
		dsc.setDatabasePreference(LicenseUtilities.SOLVELOR_LAB_NAME_KEY, "Lab");
		dsc.setDatabasePreference(LicenseUtilities.SOLVELOR_INSTITUTION_NAME_KEY, "Institution");
		dsc.setDatabasePreference(LicenseUtilities.SOLVELOR_LICENSE_KEY, "c2lnbmF0dXJl");
		try {
			Solvelor.connect(path, "user", "password");
			fail("connected without a licence");
		} catch (SolvelorException e) {
			// the public key that verifies licences is not part of the project
			assertEquals("InputStream is null.", e.getMessage());
		}
		try {
			// The coordinator's own getContext runs the same check and fails the same way.
			dsc.getContext();
			fail("connected without a licence");
		} catch (SolvelorException e) {
			assertEquals("InputStream is null.", e.getMessage());
		}
	}

	@Test
	public void licensingEndsInLicenceRefusal() throws Exception {
		DataStoreCoordinator dsc = coordinator("license");
		try {
			LicenseUtilities.verifyLicense("Institution", "Lab", "c2lnbmF0dXJl");
			fail("licence verified without a key");
		} catch (SolvelorException e) {
			assertEquals("InputStream is null.", e.getMessage());
		}
		try {
			// licenseDatabase wraps the same error in a LicenseException with a prefix.
			dsc.licenseDatabase("Institution", "Lab", "c2lnbmF0dXJl", false);
			fail("database licensed without a key");
		} catch (LicenseException e) {
			assertEquals("Error occurred during licensing. InputStream is null.", e.getMessage());
		}
		// Failed licensing stores no licence key.
		assertNull(dsc.getStringDatabasePreference(LicenseUtilities.SOLVELOR_LICENSE_KEY));
	}
}
