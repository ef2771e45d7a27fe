/*
 * Reads and changes one proposed base-class entry of a proposed class through a
 * Proposed_Base_Class_persistor, which the constructor passes to d_Meta_Object. Every method casts
 * getPersistor() to that persistor type and forwards the call. d_Access_Kind values cross as ints:
 * intValue() on the way in and kernelEnum2d_Access_Kind on the way out. No state is held here
 * beyond what the base class stores.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Base_Class_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object}.
 * <P>
 * Immediate sub classes: none.
 */
public final class Proposed_Base_Class extends d_Meta_Object
{
   public
   Proposed_Base_Class(Proposed_Base_Class_persistor p){ super(p); }

   public d_Access_Kind
                       access_kind() { return d_Access_Kind.kernelEnum2d_Access_Kind
                                     (((Proposed_Base_Class_persistor)getPersistor()).access_kind()); }

   public boolean      persistent_capable() { return ((Proposed_Base_Class_persistor)getPersistor()).persistent_capable(); }

   public int          position() { return ((Proposed_Base_Class_persistor)getPersistor()).position(); }

   public Proposed_Class
                       defined_in_class() { return ((Proposed_Base_Class_persistor)getPersistor()).defined_in_class(); }

   /**
    * Converts arg with intValue(), so a null arg throws NullPointerException before the persistor
    * is reached.
    */
   public void         change_access(d_Access_Kind arg) { ((Proposed_Base_Class_persistor)getPersistor()).change_access(arg.intValue()); }

   public String       previous_name() { return ((Proposed_Base_Class_persistor)getPersistor()).previous_name(); }
   public String       namespace_name() { return ((Proposed_Base_Class_persistor)getPersistor()).namespace_name(); }
   public String       previous_namespace_name() { return ((Proposed_Base_Class_persistor)getPersistor()).previous_namespace_name(); }
   /**
    * Overloads rather than overrides Object.equals, so a caller holding the argument as an Object
    * gets Object.equals instead. A null obj throws NullPointerException at obj.getPersistor().
    */
   public boolean      equals(Proposed_Base_Class obj) { return ((Proposed_Base_Class_persistor)getPersistor()).equals((Proposed_Base_Class_persistor)obj.getPersistor()); }
}
