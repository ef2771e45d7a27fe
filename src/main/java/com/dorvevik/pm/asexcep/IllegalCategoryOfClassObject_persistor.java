/*
 * Reports an object of the wrong category through three boolean flags read from the connection,
 * plus the object's id, which the connection writes into a new id object. None of these calls take
 * the session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class IllegalCategoryOfClassObject_persistor
   extends asException_persistor
{
public IllegalCategoryOfClassObject_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public boolean  is_FD()
   {
   return connection().IllegalCategoryOfClassObject_is_FD(connectionId());
   }

public boolean  is_DB()
   {
   return connection().IllegalCategoryOfClassObject_is_DB(connectionId());
   }

public boolean  is_AP()
   {
   return connection().IllegalCategoryOfClassObject_is_AP(connectionId());
   }

public com.dorvevik.db.app.ooId  oid_of()
   {
   com.dorvevik.pm.ooId result = new com.dorvevik.pm.ooId();
   connection().IllegalCategoryOfClassObject_oid_of(connectionId(), result);
   return result;
   }


}
