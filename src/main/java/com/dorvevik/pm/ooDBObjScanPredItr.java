/*
 * Scans a database for objects of one shape number that match a predicate, under the given access
 * mode.
 */
package com.dorvevik.pm;

final class ooDBObjScanPredItr extends SkipSystemTypeItr
     {


     ooDBObjScanPredItr(ooDBObjPersistor host, long typeId, String predicate, int accessMode)
          {
          super(host.session());
          finish(connection().ooDBObjScanPredItr(host.connectionId(), typeId, accessMode, predicate, optimized));
          }


     }
