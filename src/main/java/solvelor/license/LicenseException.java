package solvelor.license;

import solvelor.SolvelorException;

/**
 * Passes a message and its underlying cause to SolvelorException.
 */
public class LicenseException extends SolvelorException {

    public LicenseException(String message, Exception e) {
        super(message, e);
    }
}
