package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Collection_Object_persistor;

/** from: _define Collection_Object  : Persistent_Data_Object {}
Base class of collection objects.
*/
public abstract class Collection_Object  extends Persistent_Data_Object  {

  public Collection_Object(Collection_Object_persistor persistor) {
    super(persistor);
  }

  /**
   * Leaves the persistor null. A subclass must call setPersistor before any accessor is used.
   */
  Collection_Object() {
    super();
  }

} // end Collection_Object
