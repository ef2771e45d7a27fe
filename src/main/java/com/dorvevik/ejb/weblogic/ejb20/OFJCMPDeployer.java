/*
 * Collects what the WebLogic CMP deployment SPI hands over (persistence manager, jar deployment,
 * bean descriptor, maps, relationships) into fields, and in preCodeGeneration passes the
 * descriptor, bean map and parameter map on to the OFJCMPCodeGenerator. The setters must therefore
 * run before preCodeGeneration: a null descriptor makes the generator fail when it reads field
 * names, and a null parameter map makes its packageName throw ObjyEJBException.
 */
package com.dorvevik.ejb.weblogic.ejb20;

import java.io.InputStream;
import java.util.Map;

import weblogic.ejb20.WLDeploymentException;
import weblogic.ejb20.persistence.spi.CMPBeanDescriptor;
import weblogic.ejb20.persistence.spi.CMPCodeGenerator;
import weblogic.ejb20.persistence.spi.CMPDeployer;
import weblogic.ejb20.persistence.spi.JarDeployment;
import weblogic.ejb20.persistence.spi.PersistenceManager;
import weblogic.ejb20.persistence.spi.Relationships;

public class OFJCMPDeployer implements CMPDeployer {
    private OFJPersistenceManager persistenceManager ;
    private OFJJarDeployment jarDeployment ;
    private OFJCMPCodeGenerator cmpCodeGenerator ;

    private CMPBeanDescriptor cmpBeanDescriptor ;
    private Class ejbClass ;
    private Class homeInterfaceClass ;
    private Class primaryKeyClass ;
    private Relationships relationships ;
    
    private Map beanMap ;
    private Map dependentMap ;
    private Map parameterMap ;

    private ClassLoader clsLoader ;
    private final static String EOL = System.getProperty("line.separator") ;

    public void initializePersistenceManager(PersistenceManager pm) throws WLDeploymentException {
        // The cast fails with ClassCastException unless the container was configured with an
        // OFJPersistenceManager.
        persistenceManager = (OFJPersistenceManager)pm ;
    }

    public void preCodeGeneration(CMPCodeGenerator cg) throws Exception {
 	info("Calling OFJCMPDeployer.preCodeGeneration() ...") ;
	// The same cast rule holds for the generator; the descriptor must be set first because the
	// generator copies its CMP and primary key field names right away.
	this.cmpCodeGenerator = (OFJCMPCodeGenerator) cg ;
	this.cmpCodeGenerator.setCMPBeanDescriptor(this.cmpBeanDescriptor) ; 
	this.cmpCodeGenerator.setBeanMap(this.beanMap) ;
	this.cmpCodeGenerator.setParameterMap(this.parameterMap) ;       
    }
     
    public void postCodeGeneration(CMPCodeGenerator cg) throws Exception {
    }
     
    public void readTypeSpecificData(InputStream in, String beanName) throws Exception {
 	info("Calling OFJCMPDeployer.readTypeSpecificCodeData() for : " + beanName) ;
    }
     
    public void setBeanMap(Map map) {
        beanMap = map ;
    }

    public void setCMPBeanDescriptor(CMPBeanDescriptor desc) {
        // desc must not be null, since its methods are called at once below.
        cmpBeanDescriptor = desc ;
        
        if (this.cmpBeanDescriptor.hasRemoteClientView() )
            homeInterfaceClass = this.cmpBeanDescriptor.getHomeInterfaceClass() ;
        // This check comes after the remote view, so when a bean has both views the local home
        // interface is the one kept.
        if (this.cmpBeanDescriptor.hasLocalClientView() )
            homeInterfaceClass = this.cmpBeanDescriptor.getLocalHomeInterfaceClass() ;
            
        ejbClass = this.cmpBeanDescriptor.getBeanClass() ;
        primaryKeyClass = this.cmpBeanDescriptor.getPrimaryKeyClass() ; 
        
        clsLoader = this.cmpBeanDescriptor.getClassLoader();
    }
    
    public void setDependentMap(Map map) {
        dependentMap = map ;
    }
    
    public void setParameters(Map params) throws Exception {
        parameterMap = params ;
    }
    
    public void setRelationships(Relationships rels) {
        relationships = rels ;
    }
    
    public void setup(JarDeployment jar) throws Exception {
        jarDeployment = (OFJJarDeployment)jar ;
    }

    void info (String inMsg) {
    }
}
