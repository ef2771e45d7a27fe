/*
 * Reads and changes a basic attribute's base type and default value through the session
 * connection, each call keyed by this persistor's connection identifier.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

/** Persistor class for Proposed_Basic_Attribute
  */
public class Proposed_Basic_Attribute_persistor extends Proposed_Attribute_persistor
  {
  public Proposed_Basic_Attribute_persistor( SessionPersistor p_sp, long p_cid )
    {
    super( p_sp, p_cid );
    }

  public int base_type()
    {
    return connection().Proposed_Basic_Attribute_base_type(connectionId());
    }

  public boolean has_default_value()
    {
    return connection().Proposed_Basic_Attribute_has_default_value(connectionId());
    }

  public Numeric_Value default_value()
    {
    Numeric_Value_persistor persistor = new Numeric_Value_persistor();
    // The connection fills the fresh persistor's value and type; a false result means there is no
    // default value, so null is returned.
    if (!connection().Proposed_Basic_Attribute_default_value(connectionId(), persistor))
      return null;
    Numeric_Value prop_value = new Numeric_Value( persistor );
    // Links the persistor back to its Numeric_Value so that getTarget returns the wrapper.
    persistor.setTarget( prop_value );
    return prop_value;
    }

  public void change_base_type( int p_base_type )
    {
    // A zero result from the connection means the change failed, and it becomes an
    // ObjyRuntimeException.
    if ( connection().Proposed_Basic_Attribute_change_base_type(connectionId(),p_base_type) == 0 )
      throw new ObjyRuntimeException( "Proposed_Basic_Attribute.change_base_type() failed." );
    }

  }
