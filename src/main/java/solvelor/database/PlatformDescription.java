/*
 * Picks fixed install directories from the os.name system property, lower-cased so the check
 * ignores case: names containing windows win first, then mac, and every other system gets the last
 * pair; the getters return them unchanged.
 */
package solvelor.database;

class PlatformDescription {

	String solvelorDir;
	String objyDir;

	public PlatformDescription() {
		String uname = System.getProperty("os.name").toLowerCase();

		if (uname.contains("windows")) {
			objyDir = "C:\\Program Files\\Calratec\\Solvelor\\Objectivity";
			solvelorDir = "C:\\Program Files\\Calratec\\Solvelor";
		} else if (uname.contains("mac")) {
			objyDir = "/opt/object/mac86_64";
			solvelorDir = "/opt/solvelor";
		} else {
			objyDir = "/usr/object/linux86_64";
			solvelorDir = "/usr/solvelor";
		}
	}

	public String getSolvelorDirectory() {
		return solvelorDir;
	}

	public String getObjectivityDirectory() {
		return objyDir;
	}

}
