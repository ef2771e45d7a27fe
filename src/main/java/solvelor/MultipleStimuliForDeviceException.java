/*
 * Runtime exception that passes its message straight to RuntimeException, adding nothing else.
 */
package solvelor;

public class MultipleStimuliForDeviceException extends RuntimeException {
    public MultipleStimuliForDeviceException(final String message) {
        super(message);
    }
}
