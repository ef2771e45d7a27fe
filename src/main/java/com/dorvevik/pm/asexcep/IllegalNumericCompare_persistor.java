/*
 * Gives the two numeric values from a failed comparison. Each getter holds the session monitor
 * while the connection fills that getter's own persistor field, then wraps the persistor in a new
 * Numeric_Value.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;

public final class IllegalNumericCompare_persistor
   extends asException_persistor
{
   /**
    * The same persistor is reused by every value0() call, so its target is reset to the newest
    * wrapper each time; nvalue1 works the same way for value1().
    */
   Numeric_Value_persistor nvalue0 = new Numeric_Value_persistor();
   Numeric_Value_persistor nvalue1 = new Numeric_Value_persistor();
public IllegalNumericCompare_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public Numeric_Value  value0()
   {
      try {
           session().lockMonitor();
      if (!connection().IllegalNumericCompare_value0(connectionId(), nvalue0))
        return null;
      Numeric_Value result = new Numeric_Value(nvalue0);
      nvalue0.setTarget(result);
      return result;
      }
      finally {
         session().unlockMonitor();
      }
   }

public Numeric_Value  value1()
   {
      try {
           session().lockMonitor();
      // A false result means there is no second value, and null is returned with the monitor still
      // released.
      if (!connection().IllegalNumericCompare_value1(connectionId(), nvalue1))
        return null;
      Numeric_Value result = new Numeric_Value(nvalue1);
      nvalue1.setTarget(result);
      return result;
      }
      finally {
         session().unlockMonitor();
      }
   }


}
