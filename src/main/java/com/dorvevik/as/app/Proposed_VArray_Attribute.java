/*
 * Reads and changes the element type of a proposed VArray attribute through a
 * Proposed_VArray_Attribute_persistor passed up through Proposed_Collection_Attribute. The element
 * queries cover an embedded class name, a referenced class name, a base type and a short flag,
 * each forwarded after casting getPersistor(). ooBaseType crosses as an int: kernelEnum2ooBaseType
 * on reads and intValue() on change.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_VArray_Attribute_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.Proposed_Collection_Attribute Proposed_Collection_Attribute}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object},
 * {@link com.dorvevik.as.app.Proposed_Attribute Proposed_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Collection_Attribute Proposed_Collection_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Property Proposed_Property}.
 * <P>
 * Immediate sub classes: none.
 */
public final class Proposed_VArray_Attribute extends Proposed_Collection_Attribute
{
   public
   Proposed_VArray_Attribute(Proposed_VArray_Attribute_persistor p){ super(p); }

   public String       element_embedded_class_name() { return ((Proposed_VArray_Attribute_persistor)getPersistor()).element_embedded_class_name(); }

   public String       element_referenced_class_name() { return ((Proposed_VArray_Attribute_persistor)getPersistor()).element_referenced_class_name(); }

   public ooBaseType   element_base_type() { return ooBaseType.kernelEnum2ooBaseType
                         (((Proposed_VArray_Attribute_persistor)getPersistor()).element_base_type()); }

   public boolean      element_is_short() { return ((Proposed_VArray_Attribute_persistor)getPersistor()).element_is_short(); }

   /**
    * A null arg throws NullPointerException at intValue() before the persistor sees the change.
    */
   public void         change_element_base_type(ooBaseType arg) { ((Proposed_VArray_Attribute_persistor)getPersistor()).change_element_base_type(arg.intValue()); }

   public void         change_element_short(boolean arg) { ((Proposed_VArray_Attribute_persistor)getPersistor()).change_element_short(arg); }
}
