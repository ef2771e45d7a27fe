/*
 * Gives the class name that already exists and the module it is in. Both are read from the
 * connection on each call, with no lock.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class NameAlreadyInModule_persistor
   extends asException_persistor
{
public NameAlreadyInModule_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public String class_name()
   {
   return connection().NameAlreadyInModule_class_name(connectionId());
   }

public String module_name()
   {
   return connection().NameAlreadyInModule_module_name(connectionId());
   }


}
