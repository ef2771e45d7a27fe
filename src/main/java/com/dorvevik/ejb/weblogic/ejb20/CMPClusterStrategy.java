/*
 * Holds the four string settings of a clustering strategy, all null until set; OFJCMPCodeGenerator
 * keeps one after parsing the objectivity-cmp-jar.xml resource and reads each value through its
 * getters when filling the cluster strategy rule.
 */
package com.dorvevik.ejb.weblogic.ejb20;

class CMPClusterStrategy {

    private String priority_bits ;
    private String gc_container;
    private String database_name ;
    private String container_name ; 

    CMPClusterStrategy() {}

    String getPriorityBits() {
	return priority_bits ;
    }
    
    String getGcContainer() {
	return gc_container ;
    }
    
    String getDatabaseName() {
	return database_name ;
    }

    String getContainerName() {
	return container_name ;
    }
    
    void setPriorityBits(String bits) {
	priority_bits = bits ;
    }
    
    void setGcContainer(String container) {
	gc_container = container ;
    }
    
    void setDatabaseName(String name) {
	database_name = name ;
    }

    void setContainerName(String name) {
	container_name = name ;
    }
}
