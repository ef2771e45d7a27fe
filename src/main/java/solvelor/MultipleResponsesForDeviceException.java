/*
 * Unchecked exception carrying just a message; it adds no fields or behavior.
 */
package solvelor;

public class MultipleResponsesForDeviceException extends RuntimeException {
    public MultipleResponsesForDeviceException(final String message) {
            super(message);
        }
}
