package solvelor.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import solvelor.DataStoreCoordinator;
import solvelor.Solvelor;
import solvelor.SolvelorException;

public class DatabaseManager {
	private static DataStoreCoordinator existing = null;

	/**
	 * Create the local database
     */
	public static void createLocalDatabase(String name, String directory, final String lockserver) {
		final String connectionFile = getConnectionFile(name, directory);

		DatabaseManager.createLocalDatabase(connectionFile, lockserver);
	}

	/**
	 * A name containing any dot is used as the file name as given; otherwise ".connection" is
	 * appended. For example, "lab" in "/data" gives "/data/lab.connection", and "lab.conn" gives
	 * "/data/lab.conn".
	 */
	protected static String getConnectionFile(String name, String directory) {
		String connectionFile = directory + File.separator + name;
		if (!name.contains(".")) {
			connectionFile = directory + File.separator + name + ".connection";
		}
		return connectionFile;
	}

	public static void createLocalDatabase(String connectionFile, final String lockserver) {
		// Canonicalize first so the parent directory and the .fdb path below are derived from the
		// resolved path.
		connectionFile = getCanonicalConnectionPath(connectionFile);

		// The parent directory is created up front because oonewfd writes its files there.
		File dir = new File(new File(connectionFile).getParent());
		if (!dir.exists()) {
			dir.mkdirs();
		}

		/// OS specific commands
		PlatformDescription pd = new PlatformDescription();
		String objyDir = pd.getObjectivityDirectory();
		String solvelorDir = pd.getSolvelorDirectory();

		// build solvelor DB
		String[] oonewfd = new String[]{
				objyDir + File.separator + "bin" + File.separator + "oonewfd",
				"-fdfilepath",
				connectionFile.replaceFirst("\\.[^./\\\\]*$", "") + ".fdb",
				"-lockserverhost",
				lockserver,
				"-licensefile",
				objyDir + File.separator + "oolicense.txt",
				connectionFile
		};
		// The .fdb file goes beside the connection file, named after it without its extension, so
		// "/data/lab.connection" gives "/data/lab.fdb".
		runCommand(oonewfd);
		// The schema upgrade must run after oonewfd, because it acts on the federated database
		// just created.
		String[] ooschemaupgrade = new String[]{
				objyDir + File.separator + "bin" + File.separator + "ooschemaupgrade",
				"-infile",
				solvelorDir + File.separator + "solvelor.schema",
				connectionFile
		};
		runCommand(ooschemaupgrade);
	}

	/**
	 * Delete the local database given its name and the directory
	 * holding its connection file.
     */
	public static void deleteLocalDatabase(String dbName, String dbPath) {
		// ".connection" is always appended here, even when dbName already has an extension.
		deleteLocalDatabase(dbPath + File.separator + dbName + ".connection");
	}

	public static void deleteLocalDatabase(String connectionFile) {
		PlatformDescription pd = new PlatformDescription();
		String[] oodeletefd = new String[]{
				pd.getObjectivityDirectory() + File.separator
						+ "bin" + File.separator + "oodeletefd",
				"-force", connectionFile };
		runCommand(oodeletefd);
	}

	/**
	 * A failure to start the process is thrown as a SolvelorException, and the exit status is never
	 * checked. Standard output is discarded and standard error is logged at debug level, before the
	 * process is waited for, so that it never blocks on a full pipe.
	 */
	protected static void runCommand(String[] cmd)
	{
		try {
			ProcessBuilder pb = new ProcessBuilder( cmd );
			// Standard output goes to the null device, so that it cannot fill while standard
			// error is read below.
			pb.redirectOutput(new File(File.separatorChar == '\\' ? "NUL" : "/dev/null"));
			Process p;


				p = pb.start();
				BufferedReader reader =
						new BufferedReader(new InputStreamReader(p.getErrorStream()));
				String line = reader.readLine();
				while (line != null) {
					Solvelor.getLogger().debug(line);
					line = reader.readLine();
				}
				try {
					p.waitFor();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}


		} catch (IOException e) {
			throw new SolvelorException("Could not run " + cmd[0] + ": " + e.getMessage(), e);
		}

	}


    /**
     * A path containing "::" is returned unchanged; any other path is resolved to a canonical file
     * path. An IOException is rethrown as SolvelorException.
     */
    public static String getCanonicalConnectionPath(String path) {
        String connectionCanonicalPath = null;

        try
        {
            // Paths containing "::" are used as given
            if (path.contains("::"))
                connectionCanonicalPath = path;
            else
                connectionCanonicalPath = new File(path).getCanonicalPath();
        }
        catch (IOException x) {
            throw new SolvelorException("Unable to find connection file.", x);
        }

        return connectionCanonicalPath;
    }

}
