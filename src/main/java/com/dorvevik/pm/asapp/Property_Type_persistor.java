/*
 * Abstract d_Type_persistor subclass with no members of its own; its constructor only forwards the
 * session and connection identifier.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/** Persistor class for Property_Type
  */
public abstract class Property_Type_persistor extends d_Type_persistor
  {

  public Property_Type_persistor( SessionPersistor p_sp, long p_cid )
    {
    super( p_sp, p_cid );
    }

  }
