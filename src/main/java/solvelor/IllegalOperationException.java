package solvelor;

/**
 * Thrown for an operation the entity's state does not allow, e.g. deleting an AnalysisRecord that has outputs.
 */
public class IllegalOperationException extends SolvelorException {

    /**
     * Carries only a message, with no cause.
     */
    public IllegalOperationException(String message) {
        super(message);
    }
}
