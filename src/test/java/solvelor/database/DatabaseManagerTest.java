/*
 * Checks DatabaseManager's static helpers against the file system and processes. Creating a local
 * database named lab under a temporary .solvelor folder writes lab.connection and lab.fdb, and
 * deleting it removes both. runCommand finishes on a shell writing 100000 lines to stdout and
 * again to stderr, and throws SolvelorException for a tool path that does not exist.
 */
package solvelor.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvelor.SolvelorException;

public class DatabaseManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createsAndDeletesLocalDatabase() {
		File dir = new File(tmp.getRoot(), ".solvelor");
		// The test never makes the .solvelor folder, so createLocalDatabase has to create it
		// before writing the two files.
		DatabaseManager.createLocalDatabase("lab", dir.getPath(), "localhost");
		assertTrue(new File(dir, "lab.connection").isFile());
		assertTrue(new File(dir, "lab.fdb").isFile());

		DatabaseManager.deleteLocalDatabase("lab", dir.getPath());
		assertFalse(new File(dir, "lab.connection").exists());
		assertFalse(new File(dir, "lab.fdb").exists());
	}

	// a tool that writes more than a pipe holds ends; a tool that cannot start is an error
	@Test(timeout = 60000)
	public void runCommandOutputAndMissingTool() {
		DatabaseManager.runCommand(new String[] { "sh", "-c", "seq 1 100000; seq 1 100000 >&2" });
		try {
			DatabaseManager.runCommand(new String[] { new File(tmp.getRoot(), "oonewfd").getPath() });
			fail("a missing tool ran");
		} catch (SolvelorException e) {
		}
	}
}
