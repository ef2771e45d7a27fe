/*
 * Walks the databases of the federation through a native iterator opened on the session's fd
 * connection and primed before first use.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooFDObjContainedDBItr extends Itr
     {


     ooFDObjContainedDBItr(SessionPersistor host)
          {
          super(host);

          itrType(2);

          long connection = connection().ooFDObjContainedDBItr(fdConnectionId());

          if (connection == -1)
               throw new ObjyRuntimeException("ooFDObjContainedDBItr constructor failed.");

          connectionId(connection);

          primeDBIterator();

          }


     public Object nextElement()
          {
          // Throws once the iterator is exhausted, before the next database is read.
          assertHasMoreElements();
          return nextDBElementX();
          }


     }
