// Stand-in for the application server's handle on the ejb-jar being deployed.
package weblogic.ejb20.persistence.spi;

public interface JarDeployment {
}
