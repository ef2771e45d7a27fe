package solvelor;

/**
 * Checked: thrown when a user cannot be authenticated, e.g. for a wrong password.
 */
public class UserAuthenticationException extends Exception {

    /**
     * Checked, so every caller must catch or declare it.
     */
    public UserAuthenticationException(String message) {
        super(message);
    }
}
