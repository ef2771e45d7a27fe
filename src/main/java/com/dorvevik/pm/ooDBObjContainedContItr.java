/*
 * Walks the containers of one database: the constructor opens a native iterator, rejects a failed
 * open, and primes it; nextElement then hands out each container while holding the session
 * monitor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooDBObjContainedContItr extends Itr
     {
     private ooDBObjPersistor db;


     ooDBObjContainedContItr(ooDBObjPersistor host)
          {
          super(host.session());
          db = host;
          itrType(1);
          long connection = connection().ooDBObjContainedContItr(db.connectionId());
          // The native call reports failure with -1, so a failed iterator never gets a connection
          // id.
          if (connection == -1)
               throw new ObjyRuntimeException("ooDBObjContainedContItr constructor failed.");
          connectionId(connection);
          primeContIterator();
          }


     public Object nextElement()
          {
          try
               {
               session().lockMonitor();
               assertHasMoreElements();
               return nextContElement();
               }
          finally
               {
               session().unlockMonitor();
               }
          }

     }
