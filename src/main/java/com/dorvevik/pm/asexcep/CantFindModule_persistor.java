/*
 * Gives the module name recorded for a module-not-found error, read from the connection by
 * connectionId() on every call.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class CantFindModule_persistor
   extends asException_persistor
{
public CantFindModule_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public String module_name()
   {
   return connection().CantFindModule_module_name(connectionId());
   }


}
