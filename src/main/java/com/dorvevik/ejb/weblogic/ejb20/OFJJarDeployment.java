/*
 * Empty JarDeployment; OFJCMPDeployer.setup casts the jar it receives to this type.
 */
package com.dorvevik.ejb.weblogic.ejb20;

import weblogic.ejb20.persistence.spi.JarDeployment;

public class OFJJarDeployment implements JarDeployment {
}
