/*
 * Resolves the relationship linked to an iterator setup error. The connection gives its id, and
 * the session turns the id into a target while the monitor is held.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.pm.SessionPersistor;

public final class InitItrError_persistor
   extends asException_persistor
{
public InitItrError_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public d_Relationship  relationship()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().InitItrError_relationship(connectionId());
      return (d_Relationship) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }


}
