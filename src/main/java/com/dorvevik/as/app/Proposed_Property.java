/*
 * Holds the operations shared by proposed attributes and relationships over a
 * Proposed_Property_persistor passed to d_Meta_Object. Each method casts getPersistor() to that
 * type and forwards the call. d_Access_Kind is converted by kernelEnum2d_Access_Kind on reads and
 * by intValue() in change_access. The is_*_type queries answer from the persistor, and
 * Proposed_Relationship overrides is_relationship_type to go through its own narrower persistor
 * cast.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Proposed_Property_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object}.
 * <P>
 * Immediate sub classes: {@link com.dorvevik.as.app.Proposed_Attribute Proposed_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Relationship Proposed_Relationship}.
 * <P>
 * Sub classes: {@link com.dorvevik.as.app.Proposed_Basic_Attribute Proposed_Basic_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Collection_Attribute Proposed_Collection_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Embedded_Class_Attribute Proposed_Embedded_Class_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Ref_Attribute Proposed_Ref_Attribute},
 * {@link com.dorvevik.as.app.Proposed_Relationship Proposed_Relationship},
 * {@link com.dorvevik.as.app.Proposed_VArray_Attribute Proposed_VArray_Attribute}.
 */
public abstract class Proposed_Property extends d_Meta_Object
{
   /**
    * Subclasses pass their own more specific persistor here, and every subclass method later casts
    * getPersistor() back to that specific type.
    */
   public
   Proposed_Property(Proposed_Property_persistor p){ super(p); }

   public d_Access_Kind
                       access_kind() { return d_Access_Kind.kernelEnum2d_Access_Kind
                                     (((Proposed_Property_persistor)getPersistor()).access_kind()); }

   public boolean      is_basic_type() { return ((Proposed_Property_persistor)getPersistor()).is_basic_type(); }

   public boolean      is_relationship_type() { return ((Proposed_Property_persistor)getPersistor()).is_relationship_type(); }

   public boolean      is_ref_type() { return ((Proposed_Property_persistor)getPersistor()).is_ref_type(); }

   public boolean      is_embedded_class_type() { return ((Proposed_Property_persistor)getPersistor()).is_embedded_class_type(); }

   public boolean      is_varray_type() { return ((Proposed_Property_persistor)getPersistor()).is_varray_type(); }

   public boolean      is_varray_basic_type() { return ((Proposed_Property_persistor)getPersistor()).is_varray_basic_type(); }

   public boolean      is_varray_embedded_class_type() { return ((Proposed_Property_persistor)getPersistor()).is_varray_embedded_class_type(); }

   public boolean      is_varray_ref_type() { return ((Proposed_Property_persistor)getPersistor()).is_varray_ref_type(); }

   public long         array_size() { return ((Proposed_Property_persistor)getPersistor()).array_size(); }

   public String       previous_name() { return ((Proposed_Property_persistor)getPersistor()).previous_name(); }

   /**
    * Takes only a new name, unlike Proposed_Class.rename, which also forwards a namespace, sending
    * null when none is given.
    */
   public void         rename(String arg) { ((Proposed_Property_persistor)getPersistor()).rename(arg); }

   /**
    * A null arg throws NullPointerException at intValue() before the persistor is reached.
    */
   public void         change_access(d_Access_Kind arg) { ((Proposed_Property_persistor)getPersistor()).change_access(arg.intValue()); }

   public Proposed_Class
                       defined_in_class() { return ((Proposed_Property_persistor)getPersistor()).defined_in_class(); }

   public int          position() { return ((Proposed_Property_persistor)getPersistor()).position(); }

   /**
    * Overloads rather than overrides Object.equals, so a caller holding the argument as an Object
    * gets Object.equals instead. A null obj throws NullPointerException at obj.getPersistor().
    */
   public boolean      equals(Proposed_Property obj) { return ((Proposed_Property_persistor)getPersistor()).equals((Proposed_Property_persistor)obj.getPersistor()); }
}
