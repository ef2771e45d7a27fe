/*
 * Gives the module name recorded for a module initialization error, read from the connection on
 * every call.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ModuleInitError_persistor
   extends asException_persistor
{
public ModuleInitError_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public String module_name()
   {
   return connection().ModuleInitError_module_name(connectionId());
   }


}
