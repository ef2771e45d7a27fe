/*
 * Reports an object whose shape is invalid. Its id and shape number come straight from the
 * connection, while its class is resolved through the session under the monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;

public final class InvalidShape_persistor
   extends asException_persistor
{
public InvalidShape_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public com.dorvevik.db.app.ooId  object_id()
   {
   // The connection writes into this fresh id, which is then returned as the db.app ooId type.
   com.dorvevik.pm.ooId result = new com.dorvevik.pm.ooId();
   connection().InvalidShape_object_id(connectionId(), result);
   return result;
   }

public long  shape_number()
   {
   return connection().InvalidShape_shape_number(connectionId());
   }

public d_Class  class_of()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().InvalidShape_class_of(connectionId());
      return (d_Class) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }


}
