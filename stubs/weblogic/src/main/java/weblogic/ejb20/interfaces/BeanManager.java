// Stand-in for the application server's manager of one bean's instances.
package weblogic.ejb20.interfaces;

public interface BeanManager {
}
