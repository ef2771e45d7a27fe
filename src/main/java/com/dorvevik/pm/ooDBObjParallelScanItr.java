/*
 * Scans a database for objects of one shape number in parallel, optionally split by a
 * QuerySplitter instance and a splitting class name.
 */
package com.dorvevik.pm;

import com.dorvevik.db.app.QuerySplitter;

final class ooDBObjParallelScanItr extends SkipSystemTypeItr
     {


     ooDBObjParallelScanItr(ooDBObjPersistor host, long typeId)
          {
          super(host.session());
          // The two-argument form passes null for both splitter arguments.
          finish(connection().ooDBObjParallelScanItr(host.connectionId(), typeId, null, null));
          }


     ooDBObjParallelScanItr(ooDBObjPersistor host, long typeId, QuerySplitter splitterInstance, String splittingClass)
          {
          super(host.session());
          finish(connection().ooDBObjParallelScanItr(host.connectionId(), typeId, splitterInstance, splittingClass));
          }


     }
