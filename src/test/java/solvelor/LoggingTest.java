/*
 * Checks Solvelor's logging switches. The console logger's appender count and level are checked
 * after two enables and after it is turned off. A file logger must filter by level and stop
 * writing once disabled. A log4j XML file must set up its own logger and file appender. Each step
 * asserts on the logger's state or on the text in a temporary file.
 */
package solvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void logsToConsoleFileAndXmlConfiguration() throws Exception {
		Solvelor.enableLogging(Solvelor.LogLevel.WARN);
		// Enabling twice must leave a single appender, with the later level, DEBUG, in force.
		Solvelor.enableLogging(Solvelor.LogLevel.DEBUG);
		Logger console = Solvelor.getLogger();
		assertEquals(1, Collections.list(console.getAllAppenders()).size());
		assertSame(Level.DEBUG, console.getLevel());
		Solvelor.disableLoggingToConsole();
		assertSame(Level.OFF, console.getLevel());

		File log = new File(tmp.getRoot(), "solvelor.log");
		Solvelor.enableLogging(Solvelor.LogLevel.WARN, log.getPath());
		Solvelor.getLogger(log.getPath()).info("hidden");
		Solvelor.getLogger(log.getPath()).warn("shown");
		Solvelor.disableLoggingToFile(log.getPath());
		// This is logged after disabling, so the file must hold only the WARN line; INFO falls
		// below the WARN threshold.
		Solvelor.getLogger(log.getPath()).error("off");
		assertEquals("shown" + System.lineSeparator(), read(log));

		File xmlLog = new File(tmp.getRoot(), "xml.log");
		File xml = tmp.newFile("log4j.xml");
		Files.write(xml.toPath(), ("<!DOCTYPE log4j:configuration SYSTEM 'log4j.dtd'><log4j:configuration xmlns:log4j='http://jakarta.apache.org/log4j/'>"
				+ "<appender name='F' class='org.apache.log4j.FileAppender'>"
				+ "<param name='File' value='" + xmlLog.getPath() + "'/>"
				+ "<layout class='org.apache.log4j.SimpleLayout'/></appender>"
				+ "<logger name='solvelor.xml'><level value='info'/><appender-ref ref='F'/></logger>"
				+ "</log4j:configuration>").getBytes(StandardCharsets.UTF_8));
		Solvelor.enableLoggingFromXmlFile(xml.getPath());
		Logger.getLogger("solvelor.xml").debug("hidden");
		Logger.getLogger("solvelor.xml").info("configured");
		// SimpleLayout writes the level, " - " and the message; the debug line falls below the
		// logger's info level.
		assertEquals("INFO - configured" + System.lineSeparator(), read(xmlLog));
	}
}
