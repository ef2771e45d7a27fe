package solvelor;

import com.dorvevik.db.DatabaseNotFoundException;
import com.dorvevik.db.DatabaseOpenException;
import com.dorvevik.db.app.Session;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.xml.DOMConfigurator;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;

/**
 * Utility class for Solvelor
 *
 */
public class Solvelor {
	/**
	 * Created lazily and shared, so every console-logging call reuses the same appender instead of
	 * adding duplicates.
	 */
	static ConsoleAppender consoleAppender;
	static String SOLVELOR_CONSOLE_LOGGER_NAME = "SOLVELOR_CONSOLE_LOGGER";
	static String SOLVELOR_CONSOLE_APPENDER_NAME = "SOLVELOR_CONSOLE_APPENDER";

	/**
	 * LogLevel values specify the threshold for emitting internal log
	 * statements.
	 *
	 */
	public enum LogLevel {
		/**
		 * Allows no messages
		 */
		OFF,

		/**
		 * Allows DEBUG, INFO, WARN, ERROR, and FATAL messages
		 */
		DEBUG,

		/**
		 * Allows INFO, WARN, ERROR, and FATAL messages
		 */
		INFO,

		/**
		 * Allows WARN, ERROR, and FATAL messages
		 */
		WARN,

		/**
		 * Allows ERROR and FATAL messages
		 */
		ERROR,

		/**
		 * Allows FATAL messages only
		 */
		FATAL,

		/**
		 * Allows all messages
		 */
		ALL

	}

	/**
	 * Ensures that Objectivity will find the correct class loader for its
	 * plugin classes
	 * 
	 * @param t
	 *            the thread for which to configure the class loader for.
	 */
	public static void configureMatlabClassLoaderForThread(Thread t) {
		// Uses the loader that loaded Solvelor, so that database plugin classes are found from this
		// thread.
		t.setContextClassLoader(Solvelor.class.getClassLoader());
	}

	// Returns the contents of the file as a UTF-8 string.
	protected static String readFile(String licenseFile) throws IOException {
		// Open file
		RandomAccessFile f = new RandomAccessFile(licenseFile, "r");
		byte[] buf = null;
		try {
			// Get length
			buf = new byte[(int) f.length()];
			f.readFully(buf);
		} finally {
			f.close();
		}
		// The bytes are always decoded as UTF-8, regardless of the platform default encoding.
		return new String(buf, Charset.forName("Utf-8"));
	}

	/**
	 * Connect to an Solvelor database. To authenticate as a specific user use the
	 * {@link #connect(String, String, String) } method instead.
	 * 
	 * @param connectionFile
	 *            The path to the connection file.
	 * @return A data context for the Solvelor database
	 * @throws UserAuthenticationException
	 *             if authentication was attempted during login and failed
	 */
	public static DataContext connect(String connectionFile) throws UserAuthenticationException, SolvelorException {
		return connect(connectionFile, null, null);
	}

	/**
	 * Connect to an Solvelor database as the named user. If the user's name is
	 * {@code null} or the password is {@code null} login will not be attempted and
	 * an unauthenticated data context will be returned.
	 * 
	 * @param connectionFilePath
	 *            The path to the connection file.
	 * @param username
	 *            The name of the user to login as (may be null)
	 * @param password
	 *            The password for the user to login as (may be null)
	 * @return A data context for the Solvelor database
	 * @throws UserAuthenticationException
	 *             if authentication was attempted during login and failed
	 */
	public static DataContext connect(String connectionFilePath, String username, String password)
			throws UserAuthenticationException, SolvelorException {
		// Every connect also sets console logging to INFO, which overrides any level the caller
		// set earlier.
		enableLogging(LogLevel.INFO);
		// Set up the coordinator from the connection file
		DataStoreCoordinator coordinator = null;
		try {
			coordinator = DataStoreCoordinator.coordinatorWithConnectionFile(connectionFilePath);
		} catch (DatabaseOpenException e) {
			throw new SolvelorException("Unable to open Solvelor database at " + connectionFilePath, e);
		} catch (DatabaseNotFoundException e) {
			throw new SolvelorException("Unable to find Solvelor database at " + connectionFilePath, e);
		}

		// If authentication fails, the context is closed before throwing, so a failed login does
		// not leave a context open.
		DataContext result = coordinator.getContextForLicensedDB(false);

		// Login is attempted only when both username and password are non-null. Otherwise the
		// context is returned unauthenticated.
		if ((username != null) && (password != null)) {
			if (!result.authenticateUser(username, password)) {
				result.close();
				throw new UserAuthenticationException("Unable to authenticate user " + username + " with given password.");
			} else {
				// Access the authenticated user's database
				result.currentAuthenticatedUser().getUserDB();
			}
		}

		return result;
	}

	/**
	 * Same steps as connect, except that the context comes with institution, lab and license text
	 * and no login is attempted.
	 */
	protected static DataContext connectToUnlicensedDB(String connectionFilePath, String institution, String lab, String licenseText)
			throws UserAuthenticationException, SolvelorException {
		enableLogging(LogLevel.INFO);
		// Set up the coordinator from the connection file
		DataStoreCoordinator coordinator = null;
		try {
			coordinator = DataStoreCoordinator.coordinatorWithConnectionFile(connectionFilePath);
		} catch (DatabaseOpenException e) {
			throw new SolvelorException("Unable to open Solvelor database at " + connectionFilePath, e);
		} catch (DatabaseNotFoundException e) {
			throw new SolvelorException("Unable to find Solvelor database at " + connectionFilePath, e);
		}

		DataContext result = coordinator.getContextForUnlicensedDB(false, institution, lab, licenseText);

		return result;
	}

	/**
	 * The context created here is not closed, so its session stays with the caller.
	 */
	protected Session createSession(String connectionFilePath) {
		// Set up the coordinator from the connection file
		DataStoreCoordinator coordinator = null;
		try {
			coordinator = DataStoreCoordinator.coordinatorWithConnectionFile(connectionFilePath);
		} catch (DatabaseOpenException e) {
			throw new SolvelorException("Unable to open Solvelor database at " + connectionFilePath, e);
		} catch (DatabaseNotFoundException e) {
			throw new SolvelorException("Unable to find Solvelor database at " + connectionFilePath, e);
		}

		DataContext result = coordinator.getContextForLicensedDB(false);
		return result.getSession();
	}

	/**
	 * Set the central partition for a given Solvelor database
	 * 
	 * @param connectionFilePath
	 *            full or relative path to the system definition details of the
	 *            Objectivity database
	 * @param name
	 *            the name to save the partition under
	 */
	public static void setCentralPartition(String connectionFilePath, String name) {
		// Set up the coordinator from the connection file
		DataStoreCoordinator coordinator;
		try {
			coordinator = DataStoreCoordinator.coordinatorWithConnectionFile(connectionFilePath);
		} catch (DatabaseOpenException e) {
			throw new SolvelorException("Unable to open Solvelor database at " + connectionFilePath, e);
		} catch (DatabaseNotFoundException e) {
			throw new SolvelorException("Unable to find Solvelor database at " + connectionFilePath, e);
		}

		DataContext result = coordinator.getContextForLicensedDB(false);
		result.setCentralPartition(name);
		// The context is opened only to set the partition and is closed right after.
		result.close();
	}

	/**
	 * Set the central partition for a given Solvelor database
	 * 
	 * @param connectionFilePath
	 *            full or relative path to the system definition details of the
	 *            Objectivity database
	 * @param number
	 *            the number to save the partition under
	 */
	public static void setCentralPartition(String connectionFilePath, long number) {
		// Set up the coordinator from the connection file
		DataStoreCoordinator coordinator;
		try {
			coordinator = DataStoreCoordinator.coordinatorWithConnectionFile(connectionFilePath);
		} catch (DatabaseOpenException e) {
			throw new SolvelorException("Unable to open Solvelor database at " + connectionFilePath, e);
		} catch (DatabaseNotFoundException e) {
			throw new SolvelorException("Unable to find Solvelor database at " + connectionFilePath, e);
		}

		DataContext result = coordinator.getContextForLicensedDB(false);
		result.setCentralPartition(number);
		result.close();
	}

	static DateFormat PQLDateFormat() {
		// Timestamps are rendered in UTC on a 12-hour clock with an AM/PM marker, and milliseconds
		// follow a colon.
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss:SSS a");
		dateFormat.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("UTC")));
		return dateFormat;
	}

	static String formatDate(DateTime date) {
		return date.toString(DateTimeFormat.shortDateTime()) + " " + date.getZone().getID();
	}

	/**
	 * Formats the absolute value of the duration, so the sign is dropped. Fields are not
	 * zero-padded. For example, 3725 s gives "1:2:5" and 125 s gives "2:5".
	 */
	static String getDurationString(Duration d) {
		String s = "";
		long duration = Math.abs(d.getStandardSeconds());
		// seconds left over after the whole hours
		long minutes = duration % 3600;

		if (duration >= 3600) {
			// hours, then minutes and seconds of the remainder
			s += duration / 3600 + ":" + minutes / 60 + ":" + minutes % 60;
		} else {
			// no hours, just use duration/60 and keep the remainder
			s += duration / 60 + ":" + duration % 60;
		}
		return s;
	}

	/**
	 * Unlike the Duration overload, this one keeps the sign. Any negative value takes the short
	 * branch, so -65 gives "-1:-5".
	 */
	static String getDurationString(long duration) {
		String s = "";
		// seconds left over after the whole hours
		long minutes = duration % 3600;

		if (duration >= 3600) {
			// hours, then minutes and seconds of the remainder
			s += duration / 3600 + ":" + minutes / 60 + ":" + minutes % 60;
		} else {
			// no hours, just use duration/60 and keep the remainder
			s += duration / 60 + ":" + duration % 60;
		}
		return s;
	}

	/**
	 * Tell log4j to use this file for loading configuration properties. Loads the
	 * property file as xml and overrides any other settings.
	 * 
	 * @param xmlPath
	 *            Location of the xml file to be loaded.
	 */
	public static void enableLoggingFromXmlFile(String xmlPath) {
		// The configure call is static, so the instance created here is not used.
		new DOMConfigurator();
		DOMConfigurator.configure(xmlPath);
	}
	
	/**
	 * Calls enableLogging(LogLevel.INFO,null) if console logging is not yet set up
	 */
	@Deprecated
	public static void enableLogging() {
		// Checks for an existing console appender so that repeated calls do not reset the level or
		// stack appenders.
		if(getLogger().getAppender(SOLVELOR_CONSOLE_APPENDER_NAME) == null)
			enableLogging(LogLevel.INFO, null);
	}

	/**
	 * Calls enableLogging(l,null)
	 */
	public static void enableLogging(Solvelor.LogLevel l) {
		enableLogging(l, null);
	}

	/**
	 * Enables the specified log level to the specified file log. No information
	 * will be logged if enableLogging is not called.
	 * 
	 * @param l
	 *            Log Level to use specified in {@link LogLevel}
	 * @param filename
	 *            Name of the file to log the information into. If null, logging is
	 *            enabled to console.
	 */
	public static void enableLogging(Solvelor.LogLevel l, String filename) {
		// File loggers are named by the filename itself, so one path maps to one logger and one
		// appender.
		Logger l4j = getLogger(filename);
		if (filename == null) {
			// The appender name is checked first, so that each line is written only once even when
			// this method is called repeatedly.
			if (l4j.getAppender(SOLVELOR_CONSOLE_APPENDER_NAME) == null)
				l4j.addAppender(getConsoleAppender());
		} else {
			if (l4j.getAppender(filename) == null)
				l4j.addAppender(getFileAppender(filename));
		}
		// The level is applied on every call, even when an appender was already attached.
		l4j.setLevel(getLevel(l));
	}

	/**
	 * Disable file logging
	 * 
	 * @param filename
	 *            The name of the file that logging was enabled to. Use
	 *            {@link #disableLoggingToConsole()} to disable logging to the
	 *            console.
	 */
	public static void disableLoggingToFile(String filename) {
		// The appender stays attached. Only the level is set to OFF, so a later enableLogging with
		// the same file turns it back on.
		getLogger(filename).setLevel(Level.OFF);
	}

	/**
	 * Disable console logging
	 */
	public static void disableLoggingToConsole() {
		getLogger(null).setLevel(Level.OFF);
	}

	/**
	 * calls {@link #getLogger(String)} with null
	 */
	public static org.apache.log4j.Logger getLogger() {
		return getLogger(null);
	}

	/**
	 * Gets the appropriate logger
	 * 
	 * @param filename
	 *            File name of the logger desired, may be null for console logging.
	 */
	public static org.apache.log4j.Logger getLogger(String filename) {
		if (filename == null) {
			return Logger.getLogger(SOLVELOR_CONSOLE_LOGGER_NAME);
		} else {
			return Logger.getLogger(filename);
		}
	}

	/**
	 * @return ConsoleAppender
	 */
	protected static ConsoleAppender getConsoleAppender() {
		if (consoleAppender == null) {
			consoleAppender = new ConsoleAppender(new SimpleLayout(), "System.out");
			consoleAppender.setName(SOLVELOR_CONSOLE_APPENDER_NAME);
		}
		return consoleAppender;
	}

	/**
	 * @param filename
	 *            name of the file to log into
	 * @return FileAppender for log4j to use when writing to a file.
	 */
	protected static FileAppender getFileAppender(String filename) {
		File f = new File(filename);
		FileAppender fileAppender = null;
		try {
			// Creates the file if it is absent. If the file already exists, the call does nothing.
			f.createNewFile();
		} catch (IOException e) {
			throw new SolvelorException("Error creating file", e);
		}
		try {
			// Opens in append mode, so earlier log content is kept.
			fileAppender = new FileAppender(new PatternLayout(), filename, true);
		} catch (IOException e) {
			throw new SolvelorException("File " + filename + " doesn't exist", e);
		}
		// Named after the file so that enableLogging can find it again with getAppender(filename).
		fileAppender.setName(filename);
		return fileAppender;
	}

	/**
	 * Translate LogLevel to Level. See log4j Level documentation for more
	 * information
	 */
	protected static org.apache.log4j.Level getLevel(Solvelor.LogLevel l) {
		switch (l) {
		case OFF:
			return Level.OFF;
		case FATAL:
			return Level.FATAL;
		case ERROR:
			return Level.ERROR;
		case WARN:
			return Level.WARN;
		case INFO:
			return Level.INFO;
		case DEBUG:
			return Level.DEBUG;
		case ALL:
			return Level.ALL;
		default:
			// Reached only for enum values not listed above. A null level passed to setLevel makes
			// the logger inherit its level.
			return null;
		}
	}

	/**
	 * @return a String representing the specification version of the Solvelor package
	 */
	public static String getVersion() {
		// May return null when the package manifest lacks this attribute.
		return Solvelor.class.getPackage().getSpecificationVersion();
	}

	/**
	 * @return a String representing the implementation version of the Solvelor package
	 */
	public static String getBuildNumber() {
		return Solvelor.class.getPackage().getImplementationVersion();
	}
}
