/*
 * Iterates over the containers an ooAPObj controls, using a native iterator handle created from
 * that object's connection id and read under the session monitor.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

final class ooAPObjContainersControlledItr extends Itr {

  ooAPObjContainersControlledItr(ooAPObjPersistor ap) {
    super(ap.session());
    itrType(1);
    long status = connection().ooAPObjContainersControlledItr(
      ap.connectionId());
    // -1 means the native iterator could not be created.
    if (status == -1) {
      throw new ObjyRuntimeException("ooAPObjContainersControlledItr constructor failed.");
    }
    connectionId(status);
    primeContIterator();
  }

  public Object nextElement() {
    try {
      session().lockMonitor();
      assertHasMoreElements();
      return nextContElement();

    } finally {
      session().unlockMonitor();
    }
  }
}
