/*
 * Reports a class set to inherit from itself, giving both the class and the proposed class. Each
 * getter fetches an id from the connection and resolves it through the session, holding the
 * monitor until the finally block.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;

public final class InheritsFromSelfError_persistor
   extends asException_persistor
{
public InheritsFromSelfError_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public d_Class  class_of()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().InheritsFromSelfError_class_of(connectionId());
      return (d_Class) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }

/**
 * Follows the same pattern as class_of(), but casts the resolved target to Proposed_Class.
 */
public Proposed_Class  proposed_class_of()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().InheritsFromSelfError_proposed_class_of(connectionId());
      return (Proposed_Class) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }


}
