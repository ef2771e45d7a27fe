/*
 * Connects an in-memory ooHashSetX to an external object on the server, in the same way as the
 * plain hash set persistor. Creation sends only the comparator id and the set's pages-per-bucket
 * value. The other constructor adopts an existing connection id without fetching. Only get is
 * overridden here. It requires a non-null key and a comparator, hashes the key before taking the
 * session monitor, and resolves the server's answer to an in-memory object.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.util.ooHashSetX;
import com.dorvevik.pm.sm.PersistentClassInfo;

/**
 * External object for ooHashSetX.
 */
public class ooHashSetXPersistor extends ooHashBasedCollectionsPersistor
{
   ooHashSetXPersistor()
   {
   } 

   ooHashSetXPersistor(Object pc, ooObjPersistor pom, PersistentClassInfo pci, int specialCont)
   {
      session(pom.session());
      setTarget(pc);
      setPersistentClassInfo(pci);

      createExternalObject(pom, specialCont);

      ((ooHashSetX)pc).setPersistor(this);
      cont().markContainer(true);
      // indicate all of the data is already in memory on the client
      setFetchRequired(false);
      setModified(true);
   }

   ooHashSetXPersistor(SessionPersistor session, long connId)
   {
      session(session);
      connectionId(connId);
      setPersistentClassInfo(session.providePersistentClassInfo(getTypeNumber()));
      // indicate the external object for the collection does not need to be fetched from the server
      setFetchRequired(false);
      setObjStateEmpty();
   }

   // overrides ooObjPersistor.createExternalObject(); specialCont is not used here
   void createExternalObject(ooObjPersistor pom, int specialCont) 
   {
      // The cached comparator is what get later requires.
      _comparator = targetSet()._comparator; 

      long comparatorId = 0; //ooNull
      if (_comparator != null) {
         if (!_comparator.isPersistent()) {
             throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
         }
         comparatorId = _comparator.getPersistor().connectionId();
      }

      connectionId(
              connection().ooHashSetXPersistor_createExternalObjectObj(pom.connectionId(), comparatorId, targetSet()._pagesPerBucket));
   }

   // container variant of createExternalObject(); specialCont is not used here
   void createExternalObject(ooContObjPersistor pom, int specialCont) 
   { 
      // Same as the object variant, except that the external object is created under a container
      // parent.
      _comparator = targetSet()._comparator; 

      long comparatorId = 0; //ooNull
      if (_comparator != null) {
         if (!_comparator.isPersistent()) {
             throw new ObjectNotPersistentException("ooCompare subclass instance must be persistent before using it in a collection");
         }
         comparatorId = _comparator.getPersistor().connectionId();
      }

      connectionId(
              connection().ooHashSetXPersistor_createExternalObjectCont(pom.connectionId(), comparatorId, targetSet()._pagesPerBucket));
   }
      
   /* (non-Javadoc)
    * @see com.dorvevik.pm.ooObjPersistor#get(java.lang.Object)
    */
   public Object get(Object key) 
   {
      if (key == null) {
         // Unlike ooHashSetPersistor.get, a null key throws rather than returning null, and both
         // checks run before the monitor is locked.
         throw new NullPointerException("This collection does not support null elements.");
       }

      if (_comparator == null) {
         throw new ObjyRuntimeException("get method invalid with the default comparator");
      } 

      long objId = 0; // oidNull
      // The comparator's hash runs outside the monitor.
      int hashCode = _comparator.hash(key);

      try {
         session().lockMonitor();
         assertJoinedAndActiveForLockedSession();
         
         // A persistent key is made persistent if needed and its connection id is sent. Any other
         // key sends 0, so only the key object and its hash identify it.
         if (key instanceof Persistent)
         {
            objId = connection().ooHashBasedCollectionsPersistor_get(this, connectionId(), key, makePersistent(key).connectionId(), hashCode);
         } else
         {
            objId = connection().ooHashBasedCollectionsPersistor_get(this, connectionId(), key, 0, hashCode);
         }

         // 0 means no element matched.
         if (objId == 0) {// oidNull
             return null;
         }

         ooObjPersistor objPersistor = session().provideObjOrCont(objId);
         return objPersistor.getTarget();
      } finally {
         session().unlockMonitor();
      }
   }

   public long getTypeNumber() {
      return ooPM.ooHashSetXTypeN;
   }

   ooHashSetX targetSet() {
      return (ooHashSetX) getTarget();
   }

}
