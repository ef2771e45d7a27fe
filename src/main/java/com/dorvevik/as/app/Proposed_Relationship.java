/*
 * Reads and changes one proposed relationship through a Proposed_Relationship_persistor handed up
 * to Proposed_Property. Getters return the persistor's values, with copy, versioning and
 * propagation modes mapped from the persistor's ints by the kernelEnum2 factory methods of
 * Rel_Copy, Rel_Versioning and Rel_Propagation. The change_ methods send those enums back with
 * intValue(). Inherited members such as rename and access_kind keep working through the same
 * persistor.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Relationship_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.Proposed_Property Proposed_Property}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object},
 * {@link com.dorvevik.as.app.Proposed_Property Proposed_Property}.
 * <P>
 * Immediate sub classes: none.
 */
public final class Proposed_Relationship extends Proposed_Property
{
   public
   Proposed_Relationship(Proposed_Relationship_persistor p){ super(p); }

   public String
   related_class_name()
   {
      return ((Proposed_Relationship_persistor)getPersistor()).related_class_name();
   }

   public boolean
   is_relationship_type()
   {
      // Overrides the inherited query and goes through the narrower cast. Calls made through a
      // Proposed_Property reference therefore reach this method too.
      return ((Proposed_Relationship_persistor)getPersistor()).is_relationship_type();
   }

   public boolean
   is_bidirectional()
   {
      return ((Proposed_Relationship_persistor)getPersistor()).is_bidirectional();
   }

   public boolean
   is_inline()
   {
      return ((Proposed_Relationship_persistor)getPersistor()).is_inline();
   }

   public boolean
   is_short()
   {
      return ((Proposed_Relationship_persistor)getPersistor()).is_short();
   }

   public boolean
   is_to_many()
   {
      return ((Proposed_Relationship_persistor)getPersistor()).is_to_many();
   }

   public Rel_Copy
   copy_mode()
   {
      // Maps the persistor's int through Rel_Copy.kernelEnum2Rel_Copy; versioning and propagation
      // below do the same with their own enum types.
      return Rel_Copy.kernelEnum2Rel_Copy(
        ((Proposed_Relationship_persistor)getPersistor()).copy_mode());
   }

   public Rel_Versioning
   versioning()
   {
      return Rel_Versioning.kernelEnum2Rel_Versioning(
        ((Proposed_Relationship_persistor)getPersistor()).versioning());
   }

   public Rel_Propagation
   propagation()
   {
      return Rel_Propagation.kernelEnum2Rel_Propagation(
        ((Proposed_Relationship_persistor)getPersistor()).propagation());
   }

   public String
   inverse_name()
   {
      return ((Proposed_Relationship_persistor)getPersistor()).inverse_name();
   }

   public boolean
   inverse_is_to_many()
   {
      return ((Proposed_Relationship_persistor)getPersistor()).inverse_is_to_many();
   }

   public long
   specified_assoc_number()
   {
      return ((Proposed_Relationship_persistor)getPersistor()).specified_assoc_number();
   }

   public void
   change_inline(boolean arg)
   {
      ((Proposed_Relationship_persistor)getPersistor()).change_inline(arg);
   }

   public void
   change_short(boolean arg)
   {
      ((Proposed_Relationship_persistor)getPersistor()).change_short(arg);
   }

   /**
    * A null arg throws NullPointerException at intValue(), so no change reaches the persistor. The
    * same holds for change_propagation and change_versioning.
    */
   public void
   change_copy_mode(Rel_Copy arg)
   {
      ((Proposed_Relationship_persistor)getPersistor()).change_copy_mode(arg.intValue());
   }

   public void
   change_propagation(Rel_Propagation arg)
   {
      ((Proposed_Relationship_persistor)getPersistor()).change_propagation(arg.intValue());
   }

   public void
   change_versioning(Rel_Versioning arg)
   {
      ((Proposed_Relationship_persistor)getPersistor()).change_versioning(arg.intValue());
   }
}
