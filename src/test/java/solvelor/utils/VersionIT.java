package solvelor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solvelor.Solvelor;

/**
 * Runs against the built jar, whose manifest carries the versions. It is not in package solvelor,
 * which must be defined by the jar rather than by the test classes.
 */
public class VersionIT {
	@Test
	public void versionAndBuildNumberComeFromTheJarManifest() {
		// The build running this test has to pass project.version as a system property.
		assertEquals(System.getProperty("project.version"), Solvelor.getVersion());
		// The build number is the version followed by a hyphen, e.g. "1.2-…" for version 1.2.
		assertTrue(Solvelor.getBuildNumber().startsWith(Solvelor.getVersion() + "-"));
	}
}
