/*
 * Gives the module name recorded for a module that could not be opened, read from the connection
 * on every call.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class CantOpenModule_persistor
   extends asException_persistor
{
public CantOpenModule_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public String module_name()
   {
   return connection().CantOpenModule_module_name(connectionId());
   }


}
