/*
 * Resolves the persistent data object named by a deleted-class dependency error. Its id is fetched
 * from the connection and turned into a target through the session, all under the monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Persistent_Data_Object;
import com.dorvevik.pm.SessionPersistor;

public final class DeletedClassObjectDependency_persistor
   extends asException_persistor
{
public DeletedClassObjectDependency_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public Persistent_Data_Object  persistent_data_object_of()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().DeletedClassObjectDependency_persistent_data_object_of(connectionId());
      return (Persistent_Data_Object) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }


}
