/*
 * Gives the mode and the name used in a failed reopen, each read from the connection with no
 * monitor held.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class FailedToReopenFD_persistor
   extends asException_persistor
{
public FailedToReopenFD_persistor(SessionPersistor pers, long cId)
   {
   super(pers, cId);
   }

public int  mode()
   {
   return connection().FailedToReopenFD_mode(connectionId());
   }

public String fd_name()
   {
   return connection().FailedToReopenFD_fd_name(connectionId());
   }


}
