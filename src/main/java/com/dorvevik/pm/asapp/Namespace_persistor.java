package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Meta_Object;
import com.dorvevik.as.app.meta_object_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

import java.util.Iterator;

/** Persistor class for Namespace.
  * There is one instance of this persistor class for each instance of Namespace that SessionPersistor knows about.
  */
public class Namespace_persistor extends d_Meta_Object_persistor
  {

  /** Construct an Namespace_persistor for the class whose connection
    * identifier is specified and whose SessionPersistor is specified.
    * @param p_sp the SessionPersistor that owns this persistor
    * @param p_cid the connection identifier
    */
  public Namespace_persistor( SessionPersistor p_sp, long p_cid )
    {
    super( p_sp, p_cid );
    }

  /** Return an Iterator over the defines list.
    * @return an Iterator over the defines list, or null
    */
  public Iterator defines_begin()
    {
    // A zero identifier from the connection means there is no defines list to iterate, and null is
    // returned.
    long cid = connection().Namespace_defines_begin( connectionId() );
    if ( cid == 0L ) return null;
    meta_object_Iterator_persistor persistor = new meta_object_Iterator_persistor( session(), cid );
    meta_object_Iterator ct = new meta_object_Iterator( persistor );
    // The persistor and its iterator point at each other, so the target must be set before the
    // iterator is handed out.
    persistor.setTarget( ct );
    return ct;
    }

  /** Resolve the name of a d_Type
    * @param p_name the name of the d_Type
    * @param p_base_type the base type of the d_Type
    * @param p_kind the kind of d_Type
    * @return the resolved d_Type or null
    */
  public d_Meta_Object resolve( String p_name, int p_base_type, String p_kind ) throws asException
    {
    try
      {
      // The lock is held so that resolving the name and looking up or creating the persistor for
      // the result happen as one step.
      session().lockMonitor();
      long type_connectionId = connection().Namespace_resolve( connectionId(), p_name, p_base_type, p_kind );
      // Zero means the name did not resolve to any type; it is not an error.
      if ( type_connectionId == 0L )
        {
        return null;
        }
      else
        {
        d_Meta_Object_persistor type_persistor = session().provide_d_Meta_Object( type_connectionId );
        // The cast holds only if the provided persistor's target is a d_Meta_Object; any other
        // target throws ClassCastException here.
        return (d_Meta_Object) type_persistor.getTarget();
        }
      }
    finally
      {
      session().unlockMonitor();
      }
    }

  /** Return true if this Namespace has been deleted.
    * @return true if this Namespace has been deleted.
    */
  public boolean is_deleted()
    {
    return connection().Namespace_is_deleted( connectionId() );
    }

  /** Get the language of an Namespace
    * @return the language of this Namespace
    */
  public int language()
    {
    return connection().Namespace_language( connectionId() );
    }

  }
