/*
 * Presents a proposed basic attribute over a Proposed_Basic_Attribute_persistor, with each method
 * casting the stored persistor and forwarding. ooBaseType crosses as an int: intValue() on the way
 * in and kernelEnum2ooBaseType on the way out.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Basic_Attribute_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.Proposed_Attribute Proposed_Attribute}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object},
 * {@link com.dorvevik.as.app.Proposed_Property Proposed_Property}.
 * <P>
 * Immediate sub classes: none.
 */
public final class Proposed_Basic_Attribute extends Proposed_Attribute
{
   public
   Proposed_Basic_Attribute(Proposed_Basic_Attribute_persistor p){ super(p); }

   public ooBaseType   base_type() { return ooBaseType.kernelEnum2ooBaseType
                         (((Proposed_Basic_Attribute_persistor)getPersistor()).base_type()); }

   public boolean      has_default_value() { return ((Proposed_Basic_Attribute_persistor)getPersistor()).has_default_value(); }

   public Numeric_Value default_value() { return ((Proposed_Basic_Attribute_persistor)getPersistor()).default_value(); }

   /**
    * A null arg throws NullPointerException at arg.intValue() before the persistor is reached.
    */
   public void         change_base_type(ooBaseType arg) { ((Proposed_Basic_Attribute_persistor)getPersistor()).change_base_type(arg.intValue()); }
}
