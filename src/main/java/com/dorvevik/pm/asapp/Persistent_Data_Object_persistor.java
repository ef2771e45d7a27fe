package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Module;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.SessionPersistor;

/** Persistor base class for Persistent_Data_Object.
  */
public abstract class Persistent_Data_Object_persistor extends ASJPersistor
  {
  private Object target;

  // If true, then destroy the target C++ objects;
  // false if it has been destroyed from the C++ side.
  private boolean okToDelete = true;

  /** Construct a Persistent_Data_Object_persistor from
    * its Target C++ Persistent_Data_Object and Java session persistor.
    * @param p_sp its Java session persistor
    * @param p_cid the connection identifier of the persistent C++ object
    */
  public Persistent_Data_Object_persistor( SessionPersistor p_sp, long p_cid )
    {
    session( p_sp );
    connectionId( p_cid );
    }

  /** Construct a Persistent_Data_Object_persistor for the specified Target.
    * @param p_target the Target whose C++ counterpart needs a persistor
    */
  public Persistent_Data_Object_persistor( Object p_target )
    {
    // This constructor sets no session or connection identifier; those must be supplied before any
    // connection call is made.
    target = p_target;
    }

  // constant values for the Persistent_Data_Object_type enumerator.
  public static final int Numeric_Value_t = 26;

  public static final int Class_Object_t = 27;

  public static final int VArray_Object_t = 28;

  public static final int Relationship_Object_t = 29;

  /** Return true if and only if the C++ counterpart of this Persistent_Data_Object is a class_object.
    * @return true if and only if the C++ counterpart of this Persistent_Data_Object is a class_object
    */
  public boolean is_class_object()
    {
    // The object is activated before each type query, since these queries go through its
    // connection identifier.
    activate();
    return connection().Persistent_Data_Object_is_class_object(connectionId());
    }

  /** Return true if and only if the C++ counterpart of this Persistent_Data_Object is a varray_object.
    * @return true if and only if the C++ counterpart of this Persistent_Data_Object is a varray_object
    */
  public boolean is_varray_object()
    {
    activate();
    return connection().Persistent_Data_Object_is_varray_object(connectionId());
    }

  /** Return true if and only if the C++ counterpart of this Persistent_Data_Object is a relationship_object.
    * @return true if and only if the C++ counterpart of this Persistent_Data_Object is a relationship_object
    */
  public boolean is_relationship_object()
    {
    activate();
    return connection().Persistent_Data_Object_is_relationship_object(connectionId());
    }

  public static void enable_auto_update()
    {
    // These static methods act on the session of d_Module, not on any one persistor, so
    // auto-update is a session-wide setting.
    SessionPersistor sp = (SessionPersistor) d_Module.session().persistor();
    try
      {
      // Each call takes the monitor and releases it in finally, so an exception from the
      // connection cannot leave the session locked.
      sp.lockMonitor();
      sp.connection().Persistent_Data_Object_enable_auto_update();
      }
    finally
      { sp.unlockMonitor(); }
    }

  public static void disable_auto_update()
    {
    SessionPersistor sp = (SessionPersistor) d_Module.session().persistor();
    try
      {
      sp.lockMonitor();
      sp.connection().Persistent_Data_Object_disable_auto_update();
      }
    finally
      { sp.unlockMonitor(); }
    }

  public static boolean auto_update_is_enabled()
    {
    SessionPersistor sp = (SessionPersistor) d_Module.session().persistor();
    try
      {
      sp.lockMonitor();
      return sp.connection().Persistent_Data_Object_auto_update_is_enabled();
      }
    finally
      { sp.unlockMonitor(); }
    }

  public Object getTarget() { return (target); }

  public void setTarget( Object p_target ) { target = p_target; }

  public boolean getOkToDelete() { return (okToDelete); }

  public void setOkToDelete( boolean p_flag ) { okToDelete = p_flag; }

  }
