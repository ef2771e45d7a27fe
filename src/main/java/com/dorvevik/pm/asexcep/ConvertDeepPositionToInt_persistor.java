/*
 * Wraps an error that adds no accessors of its own; the constructor only hands the session
 * persistor and id to the base class.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ConvertDeepPositionToInt_persistor
   extends asException_persistor
{
public ConvertDeepPositionToInt_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }


}
