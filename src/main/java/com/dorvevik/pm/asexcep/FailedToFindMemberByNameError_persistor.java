/*
 * Gives the class that was searched and the member name that was not found in it. The class is
 * resolved through the session while its monitor is held, and the name is read directly from the
 * connection.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;

public final class FailedToFindMemberByNameError_persistor
   extends asException_persistor
{
public FailedToFindMemberByNameError_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public d_Class  class_of()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().FailedToFindMemberByNameError_class_of(connectionId());
      return (d_Class) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }

public String member_name()
   {
   return connection().FailedToFindMemberByNameError_member_name(connectionId());
   }


}
