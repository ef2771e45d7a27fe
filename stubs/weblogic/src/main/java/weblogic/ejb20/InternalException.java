// Stand-in for the application server's internal failure of an EJB container call.
package weblogic.ejb20;

public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}
