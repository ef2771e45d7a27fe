package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Embedded_Class_Attribute_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.Proposed_Attribute Proposed_Attribute}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object},
 * {@link com.dorvevik.as.app.Proposed_Property Proposed_Property}.
 * <P>
 * Immediate sub classes: none.
 */
public final class Proposed_Embedded_Class_Attribute extends Proposed_Attribute
{
   public
   Proposed_Embedded_Class_Attribute(Proposed_Embedded_Class_Attribute_persistor p){ super(p); }

   /**
    * The name comes from the persistor on every call; this class holds no fields of its own.
    */
   public String       embedded_class_name() { return ((Proposed_Embedded_Class_Attribute_persistor)getPersistor()).embedded_class_name(); }
}
