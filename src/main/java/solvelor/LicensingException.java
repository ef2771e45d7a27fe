package solvelor;

/**
 * Exception to throw when there is a licensing problem
 *
 */
public class LicensingException extends RuntimeException {

	/**
	 * New LicensingException
	 *
	 */
	public LicensingException(String s) {
		// Carries only a message.
		super(s);
	}
	
	/**
	 * New LicensingException
	 */
	public LicensingException(String s, Exception e) {
		// Keeps the underlying exception as the cause.
		super(s, e);
	}
}
