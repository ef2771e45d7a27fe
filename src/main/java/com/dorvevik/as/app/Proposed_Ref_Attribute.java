package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Ref_Attribute_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.Proposed_Attribute Proposed_Attribute}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object},
 * {@link com.dorvevik.as.app.Proposed_Property Proposed_Property}.
 * <P>
 * Immediate sub classes: none.
 */
public final class Proposed_Ref_Attribute extends Proposed_Attribute
{
   /**
    * Accessors cast to Proposed_Ref_Attribute_persistor, so the persistor passed here must be of
    * that type.
    */
   public
   Proposed_Ref_Attribute(Proposed_Ref_Attribute_persistor p){ super(p); }

   public String       referenced_class_name() { return ((Proposed_Ref_Attribute_persistor)getPersistor()).referenced_class_name(); }

   public boolean      is_short() { return ((Proposed_Ref_Attribute_persistor)getPersistor()).is_short(); }

   public void         change_short(boolean arg) { ((Proposed_Ref_Attribute_persistor)getPersistor()).change_short(arg); }
}
