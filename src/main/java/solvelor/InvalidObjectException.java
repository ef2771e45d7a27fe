package solvelor;

/**
 * Internally thrown exception when an invalid object is attempted to be entered into
 * the database.
 *
 */
class InvalidObjectException extends RuntimeException {

	/**
	 * Construct a new InvalidObjectException
	 * @param obj the object that triggered the exception.
	 * @param message message detailing how the object was invalid.
	 */
	public InvalidObjectException(Object obj, String message) {
		super(describe(obj, message));
	}

	private static String describe(Object obj, String message) {
		if(obj != null) {
			// There is no separator between the class and toString(), and no space before "is
			// invalid".
			message = obj.getClass() + obj.toString() + "is invalid. " + message;
		}
		return message;
	}
	
	/**
	 * Construct a new InvalidObjectException
	 * @param obj the object that triggered the exception
	 */
	public InvalidObjectException( Object obj) {
		super(describe(obj, ""));
	}
	
	public InvalidObjectException(String message) {
		super(message);
	}
}
