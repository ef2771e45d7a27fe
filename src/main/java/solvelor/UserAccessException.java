package solvelor;

/**
 * Thrown when the current user may not read or write an entity.
 */
public class UserAccessException extends SolvelorException {

    /**
     * Extends SolvelorException, so a handler for SolvelorException also catches this.
     */
    public UserAccessException(String message) {
        super(message);
    }
}
