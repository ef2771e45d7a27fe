/*
 * Iterates over the images an ooAPObj contains through a native iterator made from its connection
 * id; that handle becomes this iterator's own connection id.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooAPObjImagesContainedItr extends Itr {

  public ooAPObjImagesContainedItr(ooAPObjPersistor ap) {
    super(ap.session());
    this.itrType(2);
    long status = connection().ooAPObjImagesContainedItr(ap.connectionId());
    // -1 signals that the native iterator was not created.
    if (status == -1) {
      throw new ObjyRuntimeException("ooAPObjImagesContainedItr constructor failed.");
    }
    this.connectionId(status);
    this.primeDBIterator();
  }

  public Object nextElement() {
    try {
      session().lockMonitor();
      assertHasMoreElements();
      return nextDBElementX();

    } finally {
      session().unlockMonitor();
    }
  }
}
