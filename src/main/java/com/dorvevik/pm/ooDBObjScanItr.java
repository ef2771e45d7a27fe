/*
 * Scans a whole database for objects of one shape number through a native iterator.
 */
package com.dorvevik.pm;

final class ooDBObjScanItr extends SkipSystemTypeItr
     {


     ooDBObjScanItr(ooDBObjPersistor host, long typeId)
          {
          super(host.session());
          finish(connection().ooDBObjScanItr(host.connectionId(), typeId, optimized));
          }

     }
