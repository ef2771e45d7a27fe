/*
 * Returns the referenced object's id as a new id object filled in by the connection, without
 * taking the session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class InvalidHandle_persistor
   extends asException_persistor
{
public InvalidHandle_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public com.dorvevik.db.app.ooId  reference_object_of()
   {
   com.dorvevik.pm.ooId result = new com.dorvevik.pm.ooId();
   connection().InvalidHandle_reference_object_of(connectionId(), result);
   return result;
   }


}
