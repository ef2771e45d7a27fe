/*
 * Iterates a container's objects of one shape number that match a predicate; the access mode, 0 or
 * 1, comes from ooContObjPersistor.scan.
 */
package com.dorvevik.pm;

final class ooContObjScanPredItr extends SkipSystemTypeItr
     {


     ooContObjScanPredItr(ooContObjPersistor host, long typeId, String predicate, int accessMode)
          {
          super(host.session());
          finish(connection().ooContObjScanPredItr(host.connectionId(), typeId, accessMode, predicate, optimized));
          }

     }
