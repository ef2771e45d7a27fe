/*
 * Walks a map on the server, yielding either entry names or the stored objects. The constructor
 * opens a server iterator and advances it once, caching the first element's id. Each later call
 * returns the current item and then advances, closing the map iterator once the server reports no
 * more entries.
 */
package com.dorvevik.pm;

import java.util.NoSuchElementException;

final class ooMapItr extends Itr
{
boolean keys;

ooMapItr(ooMapPersistor pom, boolean useKeys)
{
   super(pom.session());
   // map iterator type
   itrType(4);

   keys = useKeys;
   connectionId(connection().ooMapItr(pom.connectionId()));
   // Priming needs the connection id set just above.
   primeIterator();
}
   
void primeIterator()
{
   // For an empty map, next() is false and no id is cached.
   if (next()) {
	  setAlreadyRetrievedId(connection().ooMapItr_itrOid(connectionId()));
   }
}

boolean next()
{
   // A nonzero result from the server means the cursor moved to another entry.
   return connection().ooMapItr_itrNext(connectionId()) != 0;   
}

String privateNextKey()
{
   if (!hasMoreElements()) throw new NoSuchElementException("Itr");
    
   // In key mode the name is read at the current position. The id fetched after advancing is not
   // stored.
   String ret = connection().ooMapItr_itrName(connectionId());
   if (next()) {
      connection().ooMapItr_itrOid(connectionId());
   } else {
      closeMapItr();
   }
   return ret;
}

long privateNextElement()
{
   if (!hasMoreElements()) throw new NoSuchElementException("Itr");
   // The returned id was cached on the previous step, so this result is one entry behind the
   // server cursor before the next id is cached.
   long ret = getAlreadyRetrievedId();
   if (next()) {
      setAlreadyRetrievedId(connection().ooMapItr_itrOid(connectionId()));
   } else {
      closeMapItr();
   }
   return ret;
}

/* (non-Javadoc)
 * @see java.util.Enumeration#nextElement()
 */
public Object nextElement()
{
   try {
	  session().lockMonitor();
	  session().assertJoinedAndActiveForLockedSession();
	  // The monitor is held for the whole step, including resolving an id to its target object.
	  if (keys) return privateNextKey();
	  else {		 
		 long oid = privateNextElement();
		 return privateProvide(oid);
	  }
   } finally {
   	session().unlockMonitor();
   }
}

Object privateProvide(long connId)
{
   // Turns a connection id into the target object of the persistor the session provides.
   ooObjPersistor objPersistor = session().provideObjOrCont(connId);
   return objPersistor.getTarget();
}

}
