/*
 * A SolvelorException subtype that always carries the same closed-context message.
 */
package solvelor;

public class ContextClosedException extends SolvelorException
{
    protected ContextClosedException()
    {
        super("Context has been closed.");
    }
}
