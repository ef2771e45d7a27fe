/*
 * Unchecked exception thrown for Solvelor failures, with a message and optionally a cause.
 */
package solvelor;

/**
 * Base Solvelor exception class.
 */
public class SolvelorException extends RuntimeException {

	/**
	 * Keeps the wrapped cause, such as a database-open or I/O error, for callers to inspect.
	 */
	public SolvelorException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public SolvelorException(String msg) {
		super(msg);
	}
}
