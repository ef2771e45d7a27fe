/*
 * Gives the class name that was not found and the module that was searched. Both are read from the
 * connection on each call, with no lock.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class NameNotInModule_persistor
   extends asException_persistor
{
public NameNotInModule_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public String class_name()
   {
   return connection().NameNotInModule_class_name(connectionId());
   }

public String module_name()
   {
   return connection().NameNotInModule_module_name(connectionId());
   }


}
