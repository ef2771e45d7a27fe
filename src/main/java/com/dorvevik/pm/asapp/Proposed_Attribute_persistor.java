package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

/** A base class for Proposed_Basic_Attribute_persistor and Proposed_Reference_Attribute_persistor
  */
public abstract class Proposed_Attribute_persistor extends Proposed_Property_persistor
  {
  public Proposed_Attribute_persistor( SessionPersistor p_sp, long p_cid )
    {
    // This class adds only the shared array-size change, on top of Proposed_Property_persistor.
    super( p_sp, p_cid );
    }

  /** Change the size of a d_Attribute (if it is an array)
    * @param p_array_size the new array size
    */
  public void change_array_size( long p_array_size )
    {
    // A return of zero from the connection means failure, and it is turned into an unchecked
    // exception.
    if ( connection().Proposed_Attribute_change_array_size( connectionId(), p_array_size ) == 0 )
      throw new ObjyRuntimeException( "Proposed_Attribute.change_array_size() failed." );
    }
  }
