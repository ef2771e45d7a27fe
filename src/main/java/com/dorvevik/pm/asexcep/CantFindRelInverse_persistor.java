/*
 * Resolves the relationship tied to a missing-inverse error into its target object, while holding
 * the session monitor.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.d_Relationship_persistor;

public final class CantFindRelInverse_persistor
   extends asException_persistor
{
public CantFindRelInverse_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public d_Relationship  relationship()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().CantFindRelInverse_relationship(connectionId());
      // Zero stands for no relationship and yields null.
      if (result_oId == 0)
         {
         return null;
         }
      // The cast needs provide_d_Meta_Object to hand back a d_Relationship_persistor for this id;
      // any other type throws ClassCastException.
      d_Relationship_persistor result = (d_Relationship_persistor) session().provide_d_Meta_Object(result_oId);
      return (d_Relationship) result.getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }


}
