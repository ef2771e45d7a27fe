/*
 * Reports a failed object creation. The class is resolved through the session under its monitor,
 * and a near handle id is filled in by the connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;

public final class FailedToCreatePersistentObject_persistor
   extends asException_persistor
{
public FailedToCreatePersistentObject_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public d_Class  class_of()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().FailedToCreatePersistentObject_class_of(connectionId());
      return (d_Class) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }

public com.dorvevik.db.app.ooId  near_handle()
   {
   // A fresh id object is filled by the connection and returned as the db.app ooId type; no
   // monitor is taken for this.
   com.dorvevik.pm.ooId result = new com.dorvevik.pm.ooId();
   connection().FailedToCreatePersistentObject_near_handle(connectionId(), result);
   return result;
   }


}
