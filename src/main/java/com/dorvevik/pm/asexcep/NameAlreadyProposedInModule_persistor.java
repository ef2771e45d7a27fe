/*
 * Gives the class name that is already proposed and its module. Both are read from the connection
 * on each call, without the session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class NameAlreadyProposedInModule_persistor
   extends asException_persistor
{
public NameAlreadyProposedInModule_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public String class_name()
   {
   return connection().NameAlreadyProposedInModule_class_name(connectionId());
   }

public String module_name()
   {
   return connection().NameAlreadyProposedInModule_module_name(connectionId());
   }


}
