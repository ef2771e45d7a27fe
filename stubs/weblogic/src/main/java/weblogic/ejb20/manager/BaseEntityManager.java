// Stand-in for the application server's manager of entity bean instances. Its pool is always empty:
// each bean taken from it is a new instance of the bean class.
package weblogic.ejb20.manager;

import javax.ejb.EntityBean;

import weblogic.ejb20.InternalException;
import weblogic.ejb20.interfaces.BeanManager;

public class BaseEntityManager implements BeanManager {
    private final Class beanClass;

    public BaseEntityManager(Class beanClass) {
        this.beanClass = beanClass;
    }

    public EntityBean getBeanFromPool() throws InternalException {
        try {
            return (EntityBean) beanClass.newInstance();
        } catch (Exception e) {
            throw new InternalException("cannot create a " + beanClass.getName() + ": " + e);
        }
    }

    public Home getEJBHome() {
        return new Home();
    }

    /**
     * The bean's home, as far as it tells its bean.
     */
    public class Home {
        public BeanInfo getBeanInfo() {
            return new BeanInfo();
        }
    }

    public class BeanInfo {
        public ClassLoader getClassLoader() {
            return beanClass.getClassLoader();
        }
    }
}
