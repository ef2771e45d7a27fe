/*
 * Resolves the relationship object stored with a dynamic relationship access error, holding the
 * session monitor while its id is looked up.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Relationship_Object_persistor;

public final class DynRelAccessError_persistor
   extends asException_persistor
{
public DynRelAccessError_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public Relationship_Object  relationship_object()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().DynRelAccessError_relationship_object(connectionId());
      // An id of zero means there is no relationship object, so null is returned.
      if (result_oId == 0)
         {
         return null;
         }
      Relationship_Object_persistor result = session().provide_Relationship_Object(result_oId);
      // The persistor is flagged with setOkToDelete(false) before its target is handed to the
      // caller.
      result.setOkToDelete(false);
      return (Relationship_Object) result.getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }


}
