// Stand-in for the application server's container-managed relationships of an ejb-jar.
package weblogic.ejb20.persistence.spi;

public interface Relationships {
}
