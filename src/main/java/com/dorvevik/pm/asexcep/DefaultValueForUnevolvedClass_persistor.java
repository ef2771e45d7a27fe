/*
 * Exposes a default-value error for a proposed class: the proposed class, the attribute name and a
 * numeric value. The class comes back as an object id that the session resolves under its monitor.
 * The value is instead filled into a fresh persistor, which is then wrapped in a Numeric_Value.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;

public final class DefaultValueForUnevolvedClass_persistor
   extends asException_persistor
{
public DefaultValueForUnevolvedClass_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public Proposed_Class  proposed_class_of()
   {
      try {
           session().lockMonitor();
      long result_oId = connection().DefaultValueForUnevolvedClass_proposed_class_of(connectionId());
      return (Proposed_Class) session().provide_d_Meta_Object(result_oId).getTarget();
      }
      finally {
         session().unlockMonitor();
      }
   }

public Numeric_Value  value()
   {
      try {
           session().lockMonitor();
      // A new persistor is made on each call; the connection fills it, and the boolean it returns
      // says whether there was a value at all.
      Numeric_Value_persistor result_oId = new Numeric_Value_persistor();
      if (!connection().DefaultValueForUnevolvedClass_value(connectionId(), result_oId))
        return null;
      Numeric_Value result = new Numeric_Value(result_oId);
      // The persistor's target is set to the new wrapper before the wrapper is returned.
      result_oId.setTarget(result);
      return result;
      }
      finally {
         session().unlockMonitor();
      }
   }

public String attribute_name()
   {
   return connection().DefaultValueForUnevolvedClass_attribute_name(connectionId());
   }


}
