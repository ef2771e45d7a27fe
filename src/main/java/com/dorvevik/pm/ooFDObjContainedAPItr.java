/*
 * Iterates the AP elements of the federation: the native iterator is opened on the session's fd
 * connection rather than on an object's, primed, then read one element at a time under the session
 * monitor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooFDObjContainedAPItr extends Itr
     {


     ooFDObjContainedAPItr(SessionPersistor host)
          {
          super(host);
          itrType(3);
          long connection = connection().ooFDObjContainedAPItr(fdConnectionId());
          // A -1 from the native call means no iterator was opened.
          if (connection == -1)
               throw new ObjyRuntimeException("ooFDObjContainedAPItr constructor failed.");
          connectionId(connection);
          primeAPIterator();
          }


     public Object nextElement()
          {
          try
               {
               session().lockMonitor();
               assertHasMoreElements();
               return nextAPElementX();
               }
          finally
               {
               session().unlockMonitor();
               }
          }

     }
