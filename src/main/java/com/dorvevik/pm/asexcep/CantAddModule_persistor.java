/*
 * Exposes the details of a failed module add. The error code object is resolved through the
 * session under its monitor, and the module name and number are read straight from the connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.ooAsAddModuleErrorCode;
import com.dorvevik.pm.SessionPersistor;

public final class CantAddModule_persistor
   extends asException_persistor
{
public CantAddModule_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public ooAsAddModuleErrorCode  error_code()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().CantAddModule_error_code(connectionId());
      return (ooAsAddModuleErrorCode) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }

/**
 * Unlike error_code(), this reads from the connection without taking the session monitor.
 */
public String module_name()
   {
   return connection().CantAddModule_module_name(connectionId());
   }

public int  module_number()
   {
   return connection().CantAddModule_module_number(connectionId());
   }


}
