/*
 * Gives the module that was searched and the class name that was not found in it. The module goes
 * through the session under its monitor, while the name comes straight from the connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Module;
import com.dorvevik.pm.SessionPersistor;

public final class FailedToFindClassByNameError_persistor
   extends asException_persistor
{
public FailedToFindClassByNameError_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public d_Module  module()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().FailedToFindClassByNameError_module(connectionId());
      return (d_Module) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }

public String class_name()
   {
   return connection().FailedToFindClassByNameError_class_name(connectionId());
   }


}
