/*
 * Runs a parallel database scan for objects of one shape number that match a predicate; both
 * constructors reach the same native call, the shorter one passing null for splitter and splitting
 * class.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;

final class ooDBObjParallelScanPredItr extends SkipSystemTypeItr
     {


     ooDBObjParallelScanPredItr(
          ooDBObjPersistor host,
          long typeId,
          String predicate,
          QuerySplitter splitterInstance,
          String splittingClass)
          {
          super(host.session());
          // No access mode or optimized flag is passed on this path.
          finish(connection().ooDBObjParallelScanPredItr(host.connectionId(), typeId, predicate, splitterInstance, splittingClass));
          }


     ooDBObjParallelScanPredItr(ooDBObjPersistor host, long typeId, String predicate)
          {
          super(host.session());
          finish(connection().ooDBObjParallelScanPredItr(host.connectionId(), typeId, predicate, null, null));
          }


     }
