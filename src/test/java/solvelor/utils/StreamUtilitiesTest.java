package solvelor.utils;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StreamUtilitiesTest {
	// a command that writes more than a pipe holds ends, and all its output is printed
	@Test(timeout = 60000)
	public void runCommandWithLargeOutput() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			StreamUtilities.runCommand("seq 1 100000");
		} finally {
			System.setOut(out);
		}
		assertTrue(bytes.toString().endsWith("\n99999\n100000\n"));
	}
}
