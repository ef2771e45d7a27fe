package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Attribute_Type_persistor;

/** from: _define Attribute_Type : Property_Type {}
** A concrete property type that represents a data member in an object
** that contains instance specific data. Eg. f_Integer, f_String, etc.
**
** All attribute properties are represented using Attribute_Type; the
** real type of the property can be found using the type_of() function in
** the Property_Type.
**
** @see d_Property_Type
** @see d_Property
** @see d_Properties_Iterator
** @see d_Attribute
*/
public abstract class Attribute_Type extends Property_Type  {

  /**
   * The persistor passed here is what getPersistor() later returns. Subclasses cast it to their
   * own persistor type, so the persistor's type must match the subclass.
   */
  public Attribute_Type(Attribute_Type_persistor persistor) {
    super(persistor);
  }

} // end Attribute_Type
