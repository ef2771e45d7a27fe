// Stand-in for the application server's SPI of a CMP plug-in's deployer: the calls the server makes,
// in this order, when it deploys a bean.
package weblogic.ejb20.persistence.spi;

import java.io.InputStream;
import java.util.Map;

import weblogic.ejb20.WLDeploymentException;

public interface CMPDeployer {
    void setup(JarDeployment jar) throws Exception;

    void setParameters(Map params) throws Exception;

    void setCMPBeanDescriptor(CMPBeanDescriptor desc);

    void readTypeSpecificData(InputStream in, String beanName) throws Exception;

    void preCodeGeneration(CMPCodeGenerator cg) throws Exception;

    void postCodeGeneration(CMPCodeGenerator cg) throws Exception;

    void initializePersistenceManager(PersistenceManager pm) throws WLDeploymentException;
}
