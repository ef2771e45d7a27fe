/*
 * Reports an object that failed to open: its class object, resolved through the session under the
 * monitor, and the open mode as a raw int.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Class_Object_persistor;

public final class FailedToOpenObject_persistor
   extends asException_persistor
{
public FailedToOpenObject_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public Class_Object  class_object()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().FailedToOpenObject_class_object(connectionId());
      // A zero id means there is no class object, so null is returned.
      if (result_oId == 0)
         {
         return null;
         }
      Class_Object_persistor result = session().provide_Class_Object(result_oId);
      // The persistor is flagged not ok to delete before its target is returned.
      result.setOkToDelete(false);
      return (Class_Object) result.getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }

public int  mode()
   {
   return connection().FailedToOpenObject_mode(connectionId());
   }


}
