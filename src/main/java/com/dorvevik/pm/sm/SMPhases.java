package com.dorvevik.pm.sm;

import com.dorvevik.db.app.Relationship;
import com.dorvevik.pm.tmi.OtiClassRef;

/**
 * <code>SMPhases</code> delegates schema operations to its SchemaManager.
 */
class SMPhases extends SMBasic {

    // the SchemaManager that performs the delegated operations
    private SchemaManager schemaManager;
    

    /**
     * <code>Constructor</code> taking the SchemaManager to delegate to.
     * @param sm a SchemaManager
     */
    SMPhases(SchemaManager sm) {
        schemaManager = sm;
    }

    /**
     * <code>Constructor</code> without a SchemaManager.
     * 
     */
    SMPhases() {}

    /**
     * getSchemaManager - returns the schema manager for the classes
     * @return SchemaManager;
     */
    SchemaManager getSchemaManager() {
        return schemaManager;
    }

    /**
     * getTrackedClassRef - returns the tracked ClassRef from the
     * schema manager.
     * 
     * @param name a String
     * @param fetch an int
     * @return OtiClassRef;
     */
    OtiClassRef getTrackedClassRef(String name, int fetch){
        return schemaManager.getTrackedClassRef(name, fetch);
    }
    
    OtiClassRef getTrackedClassRef (long classNumber, int objKey){
        return schemaManager.getTrackedClassRef(classNumber, objKey);
    }

    OtiClassRef getTrackedChangeClassRef(long classNumber){
        return schemaManager.getTrackedChangeClassRef(classNumber);
    }
    
    OtiClassRef getTrackedClassRefFromShape(long shapeNumber){
        return schemaManager.getTrackedClassRefFromShape(shapeNumber);
    }

    OtiClassRef getTrackedCreatedClassRef(String name){
        return schemaManager.getTrackedCreatedClassRef(name);
    }
    
    void deleteTrackedClassRef(OtiClassRef classRef){
        schemaManager.deleteTrackedClassRef(classRef);
    }

    SchemaPolicy getSchemaPolicy(){
        return schemaManager.getSchemaPolicy();
    }

    /**
     * createPersistentClassInfo - creates a structure
     * that holds old and new class data.
     * 
     * @param classRef an OtiClassRef
     * @param old a String
     * @param schemaClassName a String
     * @return PersistentClassInfo;
     */
    PersistentClassInfo createPersistentClassInfo (OtiClassRef classRef, 
                                                   String old, String schemaClassName){
        return schemaManager.createPersistentClassInfo (classRef, old, schemaClassName);
    }
    
    /**
     * addPersistentInfo - adds info to a registry of infos
     * that can be retrieved as needed.
     * 
     * @param pci a PersistentClassInfo
     */
    void addPersistentInfo(PersistentClassInfo pci){
        schemaManager.addPersistentInfo(pci);
    }

    void addToNewClasses(long classNumber, PersistentClassInfo pci){
        schemaManager.addToNewClasses(classNumber, pci);
    }

    void addToChangedClasses(long classNumber, PersistentClassInfo pci){
        schemaManager.addToChangedClasses(classNumber, pci);
    }

    long setRelationshipMemberAndAssocId(OtiClassRef classRef, Relationship relationship){
        return schemaManager.setRelationshipMemberAndAssocId (classRef, relationship);
    }

    PersistentClassInfo getInfoFromTableOrNull(String schemaClassName) {
        return schemaManager.getInfoFromTableOrNull(schemaClassName);
    }

    String schemaClassMismatchDescription(){
        return schemaManager.getSchemaClassMismatchDescription();
    }
    
    void setSchemaClassMismatchDescription(String str){
        schemaManager.setSchemaClassMismatchDescription(str);
    }

    void upgradeSchema() {
        schemaManager.upgradeSchema();
    }
    
    /**
     * warn - passes a warning message to the SchemaManager.
     * 
     * @param s a String
     */
    void warn(String s){
        schemaManager.warn(s);
    }

    /**
     * inform - passes an informational message to the SchemaManager.
     * 
     * @param s a String
     */
    void inform(String s){
        schemaManager.inform(s);
    }


    /**
     * <code>out</code> prints the object to the current OutStream of the
     * current connection if SMDebugOn is true.
     * @param o an Object
     */
    void out(Object o) {
        // Needs a non-null schemaManager even when debug is off? No: the manager is only reached
        // when debug is on.
        if (SMBasic.isSMDebugOn())
            schemaManager.connection.getOutStream().println(o);
    }

}
