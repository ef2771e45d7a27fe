/*
 * Reports the two type codes of a failed numeric value build, the base type and the actual type.
 * Each is fetched from the connection on every call, with no caching and no lock.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ConstructNumericValueError_persistor
   extends asException_persistor
{
public ConstructNumericValueError_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public int  base_type()
   {
   return connection().ConstructNumericValueError_base_type(connectionId());
   }

public int  actual_type()
   {
   return connection().ConstructNumericValueError_actual_type(connectionId());
   }


}
