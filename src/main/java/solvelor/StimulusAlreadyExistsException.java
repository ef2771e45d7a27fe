/*
 * Unchecked exception that carries only a message, handed to RuntimeException.
 */
package solvelor;

@SuppressWarnings("serial")
public class StimulusAlreadyExistsException extends RuntimeException {
    public StimulusAlreadyExistsException(String message) {
        super(message);
    }
}
