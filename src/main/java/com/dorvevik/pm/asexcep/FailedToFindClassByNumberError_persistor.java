/*
 * Gives the type number from a class lookup that failed, read from the connection on each call.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class FailedToFindClassByNumberError_persistor
   extends asException_persistor
{
public FailedToFindClassByNumberError_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public long  type_number()
   {
   return connection().FailedToFindClassByNumberError_type_number(connectionId());
   }


}
