// Stand-in for the application server's result-set information given to a persistence manager.
package weblogic.ejb20.persistence.spi;

public interface RSInfo {
}
