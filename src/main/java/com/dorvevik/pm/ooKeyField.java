/*
 * Persistor for a single field of an index key description. One constructor asks the server to
 * create the field, named for a type's shape number, under a key description. The other adopts an
 * existing id. Every getter forwards to the connection using this persistor's connection id.
 */
package com.dorvevik.pm;

/**
 * Applications should not reference this class.
 * Allow creation and manipulation of indexes.
 */
final class ooKeyField extends ooObjPersistor
{        
   
    ooKeyField(SessionPersistor session, long oid)
    {
        session(session);
        connectionId(oid);
    }

    ooKeyField(ooKeyDesc keyDesc, String typeName, String fieldName)
    {
        session(keyDesc.session());
        connectionId(connection().ooKeyField(keyDesc.connectionId(), shapeNumberFor(typeName), fieldName));        
        cont().markContainer(true);
    }
    
    public String getName() 
    { 
        return connection().ooKeyField_getName(connectionId());
    }

    public long getTypeNumber() 
    {
        return connection().ooKeyField_getTypeN(connectionId());
    }
    
    public int isConsistent()
    {
        return connection().ooKeyField_isConsistent(connectionId());
    }
    
   public int isNamed(String fieldName)
   {
      return connection().ooKeyField_isNamed(connectionId(), fieldName);
   }
    
}
