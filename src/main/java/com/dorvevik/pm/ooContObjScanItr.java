/*
 * Iterates a container's objects of one shape number, which ooContObjPersistor.scan(className)
 * resolves from the class name.
 */
package com.dorvevik.pm;

final class ooContObjScanItr extends SkipSystemTypeItr
     {


     ooContObjScanItr(ooContObjPersistor host, long typeId)
          {
          super(host.session());
          finish(connection().ooContObjScanItr(host.connectionId(), typeId, optimized));
          }


     }
