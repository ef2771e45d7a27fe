/*
 * A SolvelorException subtype that only passes its message to the parent.
 */
package solvelor;

public class ResponseAlreadyExistsException extends SolvelorException {

	public ResponseAlreadyExistsException(String message) {
		super(message);
	}

}
