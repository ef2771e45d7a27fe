/*
 * Wraps a qualifier created on the session connection from a code string, and tests a persistent
 * object against it by passing both connection ids to the connection. Finalization joins the
 * session, closes the native qualifier and leaves again.
 */
package com.dorvevik.pm;

import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObjectQualifier;

/**
 * @exclude Excluded from Javadoc by exporter.
 *
 * The PooObjectQualifier persistor class.
 */

public class ooObjectQualifierPersistor extends HasSessionPersistor implements PooObjectQualifier {

   ooObjectQualifierPersistor(long authCtor, String code) {
      session(SessionPersistor.getCurrentPers());
      connectionId(connection().ooObjectQualifier(authCtor, code));
   }

   // --------- PooObjectQualifier interface implementation ----------

   public boolean doesQualify(Persistent obj) {
      // obj must already have a persistor, because its connection id is read here.
      return connection().ooObjectQualifier_qualify(obj.getPersistor().connectionId(), connectionId());
   }

   public synchronized void finalize() {
      session().join(false);
      connection().ooObjectQualifier_close(connectionId());
      session().leave(false);
   }
}
