package solvelor.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createsAndDeletesLocalDatabase() {
		File dir = new File(tmp.getRoot(), ".solvelor");
		// The folder is not created beforehand, so createLocalDatabase has to make it. The rule
		// deletes everything under the temporary root afterwards.
		DatabaseManager.createLocalDatabase("lab", dir.getPath(), "localhost");
		assertTrue(new File(dir, "lab.connection").isFile());
		assertTrue(new File(dir, "lab.fdb").isFile());

		DatabaseManager.deleteLocalDatabase("lab", dir.getPath());
		assertFalse(new File(dir, "lab.connection").exists());
		assertFalse(new File(dir, "lab.fdb").exists());
	}
}
