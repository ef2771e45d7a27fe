/*
 * Returns the id of the object involved as a new id object that the connection fills in; no
 * monitor is held.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class InactiveTransactionOpen_persistor
   extends asException_persistor
{
public InactiveTransactionOpen_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public com.dorvevik.db.app.ooId  object_id()
   {
   com.dorvevik.pm.ooId result = new com.dorvevik.pm.ooId();
   connection().InactiveTransactionOpen_object_id(connectionId(), result);
   return result;
   }


}
