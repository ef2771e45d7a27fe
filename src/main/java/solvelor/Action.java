package solvelor;

/**
 * An operation on an object of type T.
 */
interface Action<T> {
    /**
     * Implementations act on o in place; nothing is returned, so any result must be kept by o or
     * by the action.
     */
    void operate(T o);
}
