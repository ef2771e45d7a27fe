package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Class_Position_persistor;

/** from: _class Class_Position {}
Represents an offset for a field within a contained_in 
Persistent_Data_Object.
*/
public final class Class_Position {

  /**
   * Private so that a Class_Position cannot be built without a persistor on the public path.
   */
  private Class_Position() {  //private constructor
  }
  
  public Class_Position(Class_Position_persistor persistor) {
	  _persistor = persistor;
  }

  /**
   * This overloads equals rather than overriding Object.equals. equals(Object) and hash-based
   * collections still use identity.
   */
  public boolean equals(Class_Position rhs) {
	    return getPersistor().equals(rhs.getPersistor());
  }

  public boolean is_convertible_to_int() {
	    return getPersistor().is_convertible_to_int();
  }

  public int intValue() {
	    return getPersistor().intValue();
  }

  private Class_Position_persistor _persistor; //Internal handle to native ode object

  //Framework added methods to propogate persistor object between constructors and setter/getters

  public Class_Position_persistor getPersistor() {
    return _persistor;
  }

  public void setPersistor(Class_Position_persistor persistor) {
    _persistor = persistor;
  }

} //end Class_Position
