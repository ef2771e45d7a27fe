/*
 * Walks the images that contain one database, opening and priming a native iterator in the
 * constructor and returning elements one at a time under the session monitor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooDBObjContainingImageItr extends Itr
     {


     ooDBObjContainingImageItr(ooDBObjPersistor host)
          {
          super(host.session());
          itrType(3);
          long connection = connection().ooDBObjContainingImageItr(host.connectionId());
          // A -1 handle means the native iterator could not be opened.
          if (connection == -1)
               throw new ObjyRuntimeException("ooDBObjContainingImageItr constructor failed.");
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
