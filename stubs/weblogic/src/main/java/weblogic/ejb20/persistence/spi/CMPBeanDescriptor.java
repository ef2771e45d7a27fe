// Stand-in for the application server's description of a CMP entity bean, built from what its
// deployment descriptor says.
package weblogic.ejb20.persistence.spi;

import java.util.Collection;
import java.util.Set;

public class CMPBeanDescriptor {
    private final String ejbName;
    private final String abstractSchemaName;
    private final Class beanClass;
    private final Class homeInterfaceClass;
    private final Class localHomeInterfaceClass;
    private final Class primaryKeyClass;
    private final Set cmFieldNames;
    private final Set primaryKeyFieldNames;
    private final Collection queries;

    /**
     * A bean has a remote client view when it has a home interface, a local one when it has a
     * local home interface; either may be null. queries holds EntityBeanQueryImpl.
     */
    public CMPBeanDescriptor(String ejbName, String abstractSchemaName, Class beanClass,
            Class homeInterfaceClass, Class localHomeInterfaceClass, Class primaryKeyClass,
            Set cmFieldNames, Set primaryKeyFieldNames, Collection queries) {
        this.ejbName = ejbName;
        this.abstractSchemaName = abstractSchemaName;
        this.beanClass = beanClass;
        this.homeInterfaceClass = homeInterfaceClass;
        this.localHomeInterfaceClass = localHomeInterfaceClass;
        this.primaryKeyClass = primaryKeyClass;
        this.cmFieldNames = cmFieldNames;
        this.primaryKeyFieldNames = primaryKeyFieldNames;
        this.queries = queries;
    }

    public String getEJBName() {
        return ejbName;
    }

    public String getAbstractSchemaName() {
        return abstractSchemaName;
    }

    public Class getBeanClass() {
        return beanClass;
    }

    public ClassLoader getClassLoader() {
        return beanClass.getClassLoader();
    }

    public boolean hasRemoteClientView() {
        return homeInterfaceClass != null;
    }

    public Class getHomeInterfaceClass() {
        return homeInterfaceClass;
    }

    public boolean hasLocalClientView() {
        return localHomeInterfaceClass != null;
    }

    public Class getLocalHomeInterfaceClass() {
        return localHomeInterfaceClass;
    }

    public Class getPrimaryKeyClass() {
        return primaryKeyClass;
    }

    public Set getCMFieldNames() {
        return cmFieldNames;
    }

    public Set getPrimaryKeyFieldNames() {
        return primaryKeyFieldNames;
    }

    public Collection getAllQueries() {
        return queries;
    }

    /**
     * The type of a CMP field is the return type of the bean's getter for it; null if it has none.
     */
    public Class getFieldClass(String fieldName) {
        try {
            String getter = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            return beanClass.getMethod(getter).getReturnType();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
