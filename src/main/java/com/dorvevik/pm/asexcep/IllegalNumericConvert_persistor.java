/*
 * Gives the value that could not be converted and the destination type. The value is filled into a
 * reused persistor under the monitor, and the type is cached after its first read.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;

public final class IllegalNumericConvert_persistor
   extends asException_persistor
{
   Numeric_Value_persistor nvalue = new Numeric_Value_persistor();
   int destinationType = 0;
public IllegalNumericConvert_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public Numeric_Value  value()
   {
      try {
           session().lockMonitor();
      if (!connection().IllegalNumericConvert_value(connectionId(), nvalue))
        return null;
      Numeric_Value result = new Numeric_Value(nvalue);
      nvalue.setTarget(result);
      return result;
      }
      finally {
         session().unlockMonitor();
      }
   }

public int  destination_type()
   {
   // Zero marks the type as not yet read, so a stored 0 from the connection is asked for again on
   // each call, while a returned 5 is fetched once and reused.
   if (destinationType == 0)
     destinationType = connection().IllegalNumericConvert_destination_type(connectionId());
   return destinationType;
   }


}
