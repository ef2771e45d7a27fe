package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/** Persistor class for class Namespace_Iterator. There is one
  * instance of this class for each target instance.
  */
public class Namespace_Iterator_persistor extends asIterator_persistor
  {
  /** Construct a new Namespace_Iterator_persistor from
    * a Java session persistor and a connection identifier.
    * @param sp its Java session persistor
    * @param cid its connection identifier
    */
  public Namespace_Iterator_persistor( SessionPersistor sp, long cid )
    {
    super( sp, cid );
    }

  /** Return true if this Namespace_Iterator has a next element.
    * @return true if this Namespace_Iterator has a next element
    */
  @Override
  public boolean hasNext()
    {
    // Each call asks the connection afresh, so the answer can change as other calls move the
    // iterator on the C++ side.
    return connection().Namespace_Iterator_hasNext( connectionId() );
    }

  /** Return the next element of this Namespace_Iterator.
    * @return the next element of this Namespace_Iterator
    */
  @Override
  public Object next()
    {
    try
      {
      // The monitor is held across both the advance and the persistor lookup, so no other thread
      // can change the session's persistor table between the two calls.
      session().lockMonitor();
      long cid = connection().Namespace_Iterator_next( connectionId() );
      // A zero connection identifier means there is no next element; null is returned rather than
      // an exception being thrown.
      if ( cid == 0L ) return null;
      d_Meta_Object_persistor persistor = session().provide_d_Meta_Object( cid );
      return persistor.getTarget();
      }
    finally { session().unlockMonitor(); }
    }

  /** Destroy the target from VM. */
  @Override
  public void finalize()
    {
    // A terminated session is swapped for a joined one first, so the destruct call below still has
    // a live connection to go through.
    if ( session().isTerminated() ) session( SessionPersistor.asjJoin() );
    connection().Namespace_Iterator_destruct( connectionId() );
    }
  }
