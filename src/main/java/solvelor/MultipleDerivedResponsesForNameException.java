/*
 * Unchecked exception whose only content is the message given to its constructor.
 */
package solvelor;

public class MultipleDerivedResponsesForNameException extends RuntimeException {
    public MultipleDerivedResponsesForNameException(String msg) {
        super(msg);
    }
}
