/*
 * Reads the details of a modify error from the connection, keyed by connectionId(), and turns the
 * returned object ids into targets managed by the session. Both object getters hold the session
 * monitor for the whole lookup and release it in a finally block, so the monitor is freed even
 * when a call throws.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Class_Object_persistor;

public final class BasicModifyError_persistor
   extends asException_persistor
{
public BasicModifyError_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public Class_Object  class_object()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().BasicModifyError_class_object(connectionId());
      // An id of zero means there is no class object, so null is returned, and the finally block
      // still releases the monitor.
      if (result_oId == 0)
         {
         return null;
         }
      Class_Object_persistor result = session().provide_Class_Object(result_oId);
      result.setOkToDelete(false);
      return (Class_Object) result.getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }

public d_Attribute  attribute_of()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().BasicModifyError_attribute_of(connectionId());
      return (d_Attribute) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }


}
