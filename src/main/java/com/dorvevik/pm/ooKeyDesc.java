/*
 * Persistor for an index key description on the server. It is created under a container or a
 * database for a type resolved to its shape number, or it adopts an existing id. addKeyFields
 * registers each field in list order, and any failure deletes the key description and throws.
 * createIndex and dropIndex pick the connection call from the runtime type of the scope persistor:
 * container, database, or anything else treated as the federated database.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

import java.util.Enumeration;

/**
 * Applications should not reference this class.
 * Allow creation and manipulation of indexes.
 */
final class ooKeyDesc extends ooIndexbase
{

    /**
     * Adopts an existing key description by connection id without any server call.
     */
    ooKeyDesc (SessionPersistor session, long connId)
    {
        session(session);
        connectionId(connId);
    }

    ooKeyDesc (ooContObjPersistor contPersistor, String typeName, boolean unique)
    {
        session(contPersistor.session());
        // The type name is resolved to a shape number before the server creates the key
        // description under the container.
        connectionId(connection().ooKeyDescCont(contPersistor.connectionId(), shapeNumberFor(typeName), unique));
        cont().markContainer(true);
    }

    ooKeyDesc (ooDBObjPersistor db, String typeName, boolean unique)
    {
        session(db.session());
        connectionId(connection().ooKeyDescDB(db.connectionId(), shapeNumberFor(typeName), unique));
        cont().markContainer(true);
    }

    public long getTypeNumber()
    {
        return connection().ooKeyDesc_getTypeN(connectionId());
    }

    public String getTypeName()
    {
        return connection().ooKeyDesc_getTypeName(connectionId());
    }

   public int isConsistent()
   {
      return connection().ooKeyDesc_isConsistent(connectionId());
   }

   public boolean isUnique()
   {
      return connection().ooKeyDesc_isUnique(connectionId());
   }

    public long nField()
   {
      return connection().ooKeyDesc_nField(connectionId());
   }

   /**
    * Removes an index.
    *
    * @return the status returned by the kernel
    */
   public int removeIndex()
   {
      return connection().ooKeyDesc_removeIndex(connectionId());
   }
    
   /***
    * Creates an index
    */
    int createIndex(HasSessionPersistor pom)
   {
        // Any persistor that is neither a container nor a database goes to the federated-database
        // call.
        if (pom instanceof ooContObjPersistor)
        {
            return connection().ooKeyDesc_createIndexCont(connectionId(), pom.connectionId());
        } else if (pom instanceof ooDBObjPersistor)
        {
            return connection().ooKeyDesc_createIndexDB(connectionId(), pom.connectionId());
        } else // federated database
        {
            return connection().ooKeyDesc_createIndexFD(connectionId(), pom.connectionId());
        }
   }
   
   /***
    * Drops an index.
    *
    * @return the status returned by the kernel
    */
    int dropIndex(HasSessionPersistor pom)
   {        
        if (pom instanceof ooContObjPersistor)
        {
            return connection().ooKeyDesc_dropIndexCont(connectionId(), pom.connectionId());
        } else if (pom instanceof ooDBObjPersistor)
        {
            return connection().ooKeyDesc_dropIndexDB(connectionId(), pom.connectionId());
        } else // federated database
        {
            return connection().ooKeyDesc_dropIndexFD(connectionId(), pom.connectionId());
        }
   }
   
   void addKeyFields(String typeName, IndexFieldList fieldList) {
       int addFieldOK;
       Enumeration fieldListEnum = fieldList.elements();
       while (fieldListEnum.hasMoreElements()) {
           IndexField nextField = (IndexField) fieldListEnum.nextElement();
           // Each field is registered by its kernel registration name, not by any other name.
           String fieldName = nextField.kernelRegistrationName();
          
           ooKeyField kf = null;
         
           try {
             kf = new ooKeyField(this, typeName, fieldName);
           } catch (ObjyRuntimeException e) {
               // assertAddFieldFailed always throws, so kf is never null when addField runs below.
               assertAddFieldFailed(fieldName);
           }
           // Any result other than 1 from addField counts as failure, just like an exception.
           addFieldOK = -1;
          
           try {
             addFieldOK = connection().ooKeyDesc_addField(connectionId(), kf.connectionId());
           } catch(ObjyRuntimeException e) {
               assertAddFieldFailed(fieldName);
           }
          
           if (addFieldOK != 1) assertAddFieldFailed(fieldName);
       }
   }
  
   private void assertAddFieldFailed(String fieldName) {
      // The key description is deleted before the exception, so fields added earlier in the loop
      // go with it.
      keyDescDelete();
      throw new ObjyRuntimeException("Can not create index, field: "+fieldName + " is invalid");
   }

   private void keyDescDelete() {
      connection().ooObj_delete(connectionId());
   }
    
}
