package solvelor;

import java.io.IOException;

/**
 * An exception type indicating problems interpreting or transforming an image or image-like object (e.g., array or
 * {@link java.nio.ByteBuffer}).
 */
public class NumericDataException extends RuntimeException {
    /**
     * Keeps the I/O failure as the cause while the exception stays unchecked.
     */
    public NumericDataException(String msg, IOException e) {
        super(msg, e);
    }

    public NumericDataException(String msg) {
        super(msg);
    }
}
