package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Collection_Attribute_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.Proposed_Attribute Proposed_Attribute}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object},
 * {@link com.dorvevik.as.app.Proposed_Attribute Proposed_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Property Proposed_Property}.
 * <P>
 * Immediate sub classes: {@link com.dorvevik.as.app.Proposed_VArray_Attribute Proposed_VArray_Attribute}.
 * <P>
 * Sub classes: {@link com.dorvevik.as.app.Proposed_VArray_Attribute Proposed_VArray_Attribute}.
 */
public abstract class Proposed_Collection_Attribute extends Proposed_Attribute
{
   /**
    * Subclasses must supply a Proposed_Collection_Attribute_persistor, since kind casts to it.
    */
   public
   Proposed_Collection_Attribute(Proposed_Collection_Attribute_persistor p){ super(p); }

   /**
    * Maps the persistor's kernel integer back to d_Kind.
    */
   public d_Kind       kind() { return d_Kind.kernelEnum2d_Kind
                         (((Proposed_Collection_Attribute_persistor)getPersistor()).kind()); }
}
