// Stand-in for the application server's failure of a bean's deployment.
package weblogic.ejb20;

public class WLDeploymentException extends Exception {
}
