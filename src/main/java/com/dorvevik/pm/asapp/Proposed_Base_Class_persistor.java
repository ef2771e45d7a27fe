package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

/** class Proposed_Base_Class contains information about base
  * ooClass(es) of a class.
  */
public final class Proposed_Base_Class_persistor extends d_Meta_Object_persistor
  {
  /** Construct a Proposed_Base_Class_persistor from
    * a Java session persistor and a connection identifier.
    * @param p_sp its Java session persistor
    * @param p_cid its connection identifier
    */
  public Proposed_Base_Class_persistor( SessionPersistor p_sp, long p_cid )
    {
    super( p_sp, p_cid );
    }

  /** Return the access kind of this Proposed_Base_Class.
    * @return the access kind of this Proposed_Base_Class
    */
  public int access_kind()
    {
    return connection().Proposed_Base_Class_access_kind(connectionId());
    }

  /** Return true if this Proposed_Base_Class is persistent capable.
    * @return true if this Proposed_Base_Class is persistent capable
    */
  public boolean persistent_capable() throws asException
    {
    // The connection returns an int, and any nonzero value counts as true.
    if ( connection().Proposed_Base_Class_persistent_capable(connectionId()) == 0 )
      return false;
    else
      return true;
    }

  /** Return the position of this Proposed_Base_Class.
    * @return the position of this Proposed_Base_Class
    */
  public int position()
    {
    return connection().Proposed_Base_Class_position(connectionId());
    }

  /** Return the defined_in_class of this Proposed_Base_Class.
    * @return the defined_in_class of this Proposed_Base_Class
    */
  public Proposed_Class defined_in_class() throws asException
    {
    try
      {
      // The lock covers both the lookup and the creation of the persistor, so the map of
      // persistors stays consistent.
      session().lockMonitor();
      long cid = connection().Proposed_Base_Class_defined_in_class(connectionId());
      // A zero identifier means there is no defining class, and null is returned.
      if (cid == 0L) return null;
      d_Meta_Object_persistor persistor = session().provide_d_Meta_Object(cid);
      return (Proposed_Class) persistor.getTarget();
      }
    finally { session().unlockMonitor(); }
    }

  /** Change the access to this Proposed_Base_Class.
    * @param access the new access of this Proposed_Base_Class
    */
  public void change_access(int access)
    {
    // A return of zero means the change was refused; the caller gets an unchecked exception
    // instead of a status code.
    if ( connection().Proposed_Base_Class_change_access(connectionId(), access) == 0 )
      throw new ObjyRuntimeException( "Proposed_Base_Class.change_access() failed." );
    }

  /** Return the previous name of the ooClass being used.
    * @return the previous name of the ooClass being used
    */
  public String previous_name()
    {
    return connection().Proposed_Base_Class_previous_name(connectionId());
    }

  /** Return the namespace name of the ooClass being used.
    * @return the namespace name of the ooClass being used
    */
  public String namespace_name()
    {
    return connection().Proposed_Base_Class_namespace_name(connectionId());
    }

  /** Return the previous namespace name of the ooClass being used.
    * @return the previous namespace name of the ooClass being used
    */
  public String previous_namespace_name()
    {
    return connection().Proposed_Base_Class_previous_namespace_name(connectionId());
    }

  /** Return true if two Persistors are for the same object.
    * @param p_persistor the parameter Persistor
    * @return true if this == p_persistor
    */
  public boolean equals( Proposed_Base_Class_persistor p_persistor )
    {
    // Identity is decided by the connection identifier, not by the Java reference. This overloads
    // equals rather than overriding it, and a null argument throws.
    return connectionId() == p_persistor.connectionId();
    }

  }
