package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Attribute_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.Proposed_Property Proposed_Property}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object}.
 * <P>
 * Immediate sub classes: {@link com.dorvevik.as.app.Proposed_Basic_Attribute Proposed_Basic_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Collection_Attribute Proposed_Collection_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Embedded_Class_Attribute Proposed_Embedded_Class_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Ref_Attribute Proposed_Ref_Attribute}.
 * <P>
 * Sub classes: {@link com.dorvevik.as.app.Proposed_Basic_Attribute Proposed_Basic_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Collection_Attribute Proposed_Collection_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Embedded_Class_Attribute Proposed_Embedded_Class_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Ref_Attribute Proposed_Ref_Attribute},
 * {@link com.dorvevik.as.app.Proposed_VArray_Attribute Proposed_VArray_Attribute}.
 */
public abstract class Proposed_Attribute extends Proposed_Property
{
   /**
    * Subclasses must pass a Proposed_Attribute_persistor or a subtype of it. Otherwise
    * change_array_size fails with ClassCastException on the cast.
    */
   public
   Proposed_Attribute(Proposed_Attribute_persistor p){ super(p); }

   /**
    * The size goes to the persistor as given. No range check happens here, so a negative value
    * reaches it unchanged.
    */
   public void         change_array_size(long arg) { ((Proposed_Attribute_persistor)getPersistor()).change_array_size(arg); }
}
