// Stand-in for the application server's SPI of a CMP plug-in's runtime persistence manager: the
// finder calls the server makes on it.
package weblogic.ejb20.persistence.spi;

import java.lang.reflect.Method;
import java.util.Collection;

import javax.ejb.EntityBean;

import weblogic.ejb20.interfaces.BeanManager;

public interface PersistenceManager {
    void setup(BeanManager manager) throws Exception;

    Object findByPrimaryKey(EntityBean bean, Method finder, Object primKey) throws Throwable;

    Object scalarFinder(EntityBean bean, Method finder, Object[] args) throws Throwable;

    Collection collectionFinder(EntityBean bean, Method finder, Object[] args) throws Throwable;
}
