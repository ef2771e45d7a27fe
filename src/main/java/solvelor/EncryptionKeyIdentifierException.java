/*
 * A SolvelorException subtype that carries only a message.
 */
package solvelor;

class EncryptionKeyIdentifierException extends SolvelorException {

    public EncryptionKeyIdentifierException(String msg) {
        super(msg);
    }
}
