/*
 * Builds and edits a proposed class definition by forwarding every call to a
 * Proposed_Class_persistor. An instance either wraps an existing persistor handed to
 * d_Meta_Object, or creates its own through Access.new_Proposed_Class_persistor, passing itself
 * along. Query methods return the persistor's results unchanged. Change methods convert enum
 * arguments to ints with intValue() and unwrap Numeric_Value and d_Property arguments to their
 * persistors. They fill omitted namespace arguments with null and omitted trailing numbers with 0.
 * No state is kept here other than the persistor the base class holds.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.Proposed_Class_persistor;
import com.dorvevik.pm.asapp.d_Property_persistor;

import java.util.Iterator;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object}.
 * <P>
 * Base classes: {@link com.dorvevik.as.app.d_Meta_Object d_Meta_Object}.
 * <P>
 * Immediate sub classes: none.
 */
public final class Proposed_Class extends d_Meta_Object
{
   /**
    * Wraps a persistor that already exists, whereas the name-taking constructors create a new one
    * through Access.
    */
   public
   Proposed_Class(Proposed_Class_persistor p){ super(p); }

   /**
    * Constructs a new Proposed_Class with the specified <code>name</code> and <code>shapeNo</code>.
    *
    * @param name    A <code>String</code>, the name of the Proposed_Class instance to create.
    * @param shapeNo A <code>long</code>, the shape number of the class.
    */
   public Proposed_Class(String name, long shapeNo)
   {
      // Passes this to the factory and stores the result with setPersistor. Every method here
      // casts getPersistor(), so none should be called on the object before this line has run.
      setPersistor(Access.new_Proposed_Class_persistor(this, name, shapeNo));
   }
   public Proposed_Class(String name)
   {
      // Delegates with shape number 0, the same as calling Proposed_Class(name, 0).
      setPersistor(Access.new_Proposed_Class_persistor(this, name, 0));
   }
   public boolean      persistent_capable() { return ((Proposed_Class_persistor)getPersistor()).persistent_capable(); }

   /**
    * Returns the raw Iterator from the persistor's base_class_list_begin, so the element type is
    * not fixed by this signature and callers cast each element. defines_property below works the
    * same way.
    */
   public Iterator     base_class_list() { return ((Proposed_Class_persistor)getPersistor()).base_class_list_begin(); }

   public Iterator     defines_property() { return ((Proposed_Class_persistor)getPersistor()).defines_property_begin(); }

   public d_Module     proposed_in_module() { return ((Proposed_Class_persistor)getPersistor()).proposed_in_module(); }

   public String       previous_name() { return ((Proposed_Class_persistor)getPersistor()).previous_name(); }
   public String       namespace_name() { return ((Proposed_Class_persistor)getPersistor()).namespace_name(); }
   public String       previous_namespace_name() { return ((Proposed_Class_persistor)getPersistor()).previous_namespace_name(); }
   public Proposed_Property
                       resolve_property(String arg) { return ((Proposed_Class_persistor)getPersistor()).resolve_property(arg); }
   /**
    * Passes null as the namespace, so this is the same as resolve_base_class(arg, null).
    */
   public Proposed_Base_Class
                       resolve_base_class(String arg) { return ((Proposed_Class_persistor)getPersistor()).resolve_base_class(arg,null); }
   public Proposed_Base_Class
                       resolve_base_class(String arg,String namespace_name) { return ((Proposed_Class_persistor)getPersistor()).resolve_base_class(arg,namespace_name); }
   public int          number_of_attribute_positions() { return ((Proposed_Class_persistor)getPersistor()).number_of_attribute_positions(); }

   public int          number_of_base_classes() { return ((Proposed_Class_persistor)getPersistor()).number_of_base_classes(); }

   public Class_Position
                       position_in_class(String arg) { return ((Proposed_Class_persistor)getPersistor()).position_in_class(arg); }

   public long         specified_shape_number() { return ((Proposed_Class_persistor)getPersistor()).specified_shape_number(); }

   /**
    * Returns the persistor's has_added_virtual_table result; the persistor method's name differs
    * from this one.
    */
   public boolean      has_added_public_table() { return ((Proposed_Class_persistor)getPersistor()).has_added_virtual_table(); }

   public boolean      is_deleted() { return ((Proposed_Class_persistor)getPersistor()).is_deleted(); }

   public void         delete_class() { ((Proposed_Class_persistor)getPersistor()).delete_class(); }

   /**
    * The four add_basic_attribute overloads share arg1 to arg4 and differ only at the end. The end
    * is an ooBaseType alone, an ooBaseType plus a double, an ooBaseType plus a long, or a
    * Numeric_Value. Enum arguments go to the persistor as ints, and a null enum throws
    * NullPointerException at intValue().
    */
   public void         
   add_basic_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, ooBaseType arg5)
      { ((Proposed_Class_persistor)getPersistor()).add_basic_attribute(arg1,arg2.intValue(),arg3,arg4,arg5.intValue()); }

   public void         
   add_basic_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, ooBaseType arg5, double arg6)
      { ((Proposed_Class_persistor)getPersistor()).add_basic_attribute(arg1,arg2.intValue(),arg3,arg4,arg5.intValue(),arg6); }

   public void         
   add_basic_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, ooBaseType arg5, long arg6)
      { ((Proposed_Class_persistor)getPersistor()).add_basic_attribute(arg1,arg2.intValue(),arg3,arg4,arg5.intValue(),arg6); }

   /**
    * Unwraps arg5 to its persistor and sends no ooBaseType. The persistor receives the value
    * object's persistor in place of the int type code the other overloads pass.
    */
   public void         
   add_basic_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, Numeric_Value arg5)
      { ((Proposed_Class_persistor)getPersistor()).add_basic_attribute(arg1,arg2.intValue(),arg3,arg4,arg5.getPersistor()); }

   /**
    * The six-argument form forwards an extra String arg6 after arg5 and calls a different
    * persistor overload than this five-argument form.
    */
   public void         
   add_embedded_class_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, String arg5)
      { ((Proposed_Class_persistor)getPersistor()).add_embedded_class_attribute(arg1,arg2.intValue(),arg3,arg4,arg5); }

   public void         
   add_embedded_class_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, String arg5, String arg6)
      { ((Proposed_Class_persistor)getPersistor()).add_embedded_class_attribute(arg1,arg2.intValue(),arg3,arg4,arg5,arg6); }

   /**
    * The forms without a trailing long pass 0 as the persistor's last argument, and the forms with
    * one forward it there instead. The forms with an extra String before the three booleans call a
    * persistor overload that takes it. For example, this form sends arg8, arg9 and arg10 as
    * intValue() results followed by 0.
    */
   public void         
   add_unidirectional_relationship(int arg1, d_Access_Kind arg2, String arg3, String arg4, boolean arg5, boolean arg6, boolean arg7, Rel_Copy arg8, Rel_Versioning arg9, Rel_Propagation arg10)
      { ((Proposed_Class_persistor)getPersistor()).add_unidirectional_relationship(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7,arg8.intValue(),arg9.intValue(),arg10.intValue(),0); }

   public void         
   add_unidirectional_relationship(int arg1, d_Access_Kind arg2, String arg3, String arg4, String arg5, boolean arg6, boolean arg7, boolean arg8, Rel_Copy arg9, Rel_Versioning arg10, Rel_Propagation arg11)
      { ((Proposed_Class_persistor)getPersistor()).add_unidirectional_relationship(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7,arg8,arg9.intValue(),arg10.intValue(),arg11.intValue(),0); }

   /**
    * Same as the first overload, but forwards arg11 in place of the fixed 0.
    */
   public void         
   add_unidirectional_relationship(int arg1, d_Access_Kind arg2, String arg3, String arg4, boolean arg5, boolean arg6, boolean arg7, Rel_Copy arg8, Rel_Versioning arg9, Rel_Propagation arg10, long arg11)
      { ((Proposed_Class_persistor)getPersistor()).add_unidirectional_relationship(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7,arg8.intValue(),arg9.intValue(),arg10.intValue(),arg11); }

   public void         
   add_unidirectional_relationship(int arg1, d_Access_Kind arg2, String arg3, String arg4, String arg5, boolean arg6, boolean arg7, boolean arg8, Rel_Copy arg9, Rel_Versioning arg10, Rel_Propagation arg11, long arg12)
      { ((Proposed_Class_persistor)getPersistor()).add_unidirectional_relationship(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7,arg8,arg9.intValue(),arg10.intValue(),arg11.intValue(),arg12); }

   /**
    * The bidirectional forms follow the unidirectional scheme and add a String and a boolean after
    * the three enums. The forms without a trailing long pass 0 last, and the others forward arg13
    * or arg14.
    */
   public void         
   add_bidirectional_relationship(int arg1, d_Access_Kind arg2, String arg3, String arg4, boolean arg5, boolean arg6, boolean arg7, Rel_Copy arg8, Rel_Versioning arg9, Rel_Propagation arg10, String arg11, boolean arg12)
      { ((Proposed_Class_persistor)getPersistor()).add_bidirectional_relationship(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7,arg8.intValue(),arg9.intValue(),arg10.intValue(),arg11,arg12,0); }

   public void         
   add_bidirectional_relationship(int arg1, d_Access_Kind arg2, String arg3, String arg4, String arg5, boolean arg6, boolean arg7, boolean arg8, Rel_Copy arg9, Rel_Versioning arg10, Rel_Propagation arg11, String arg12, boolean arg13)
      { ((Proposed_Class_persistor)getPersistor()).add_bidirectional_relationship(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7,arg8,arg9.intValue(),arg10.intValue(),arg11.intValue(),arg12,arg13,0); }

   public void         
   add_bidirectional_relationship(int arg1, d_Access_Kind arg2, String arg3, String arg4, boolean arg5, boolean arg6, boolean arg7, Rel_Copy arg8, Rel_Versioning arg9, Rel_Propagation arg10, String arg11, boolean arg12, long arg13)
      { ((Proposed_Class_persistor)getPersistor()).add_bidirectional_relationship(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7,arg8.intValue(),arg9.intValue(),arg10.intValue(),arg11,arg12,arg13); }

   public void         
   add_bidirectional_relationship(int arg1, d_Access_Kind arg2, String arg3, String arg4, String arg5, boolean arg6, boolean arg7, boolean arg8, Rel_Copy arg9, Rel_Versioning arg10, Rel_Propagation arg11, String arg12, boolean arg13, long arg14)
      { ((Proposed_Class_persistor)getPersistor()).add_bidirectional_relationship(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7,arg8,arg9.intValue(),arg10.intValue(),arg11.intValue(),arg12,arg13,arg14); }

   /**
    * The seven-argument form forwards an extra String arg6 between arg5 and the boolean, reaching
    * a different persistor overload.
    */
   public void         
   add_ref_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, String arg5, boolean arg6)
      { ((Proposed_Class_persistor)getPersistor()).add_ref_attribute(arg1,arg2.intValue(),arg3,arg4,arg5,arg6); }

   public void         
   add_ref_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, String arg5, String arg6, boolean arg7)
      { ((Proposed_Class_persistor)getPersistor()).add_ref_attribute(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7); }

   /**
    * Five overloads pick a persistor overload by what follows arg4: an ooBaseType sent as an int,
    * one String, two Strings, or a boolean followed by one or two Strings.
    */
   public void         
   add_varray_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, ooBaseType arg5)
      { ((Proposed_Class_persistor)getPersistor()).add_varray_attribute(arg1,arg2.intValue(),arg3,arg4,arg5.intValue()); }

   public void         
   add_varray_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, String arg5)
      { ((Proposed_Class_persistor)getPersistor()).add_varray_attribute(arg1,arg2.intValue(),arg3,arg4,arg5); }

   public void         
   add_varray_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, String arg5, String arg6)
      { ((Proposed_Class_persistor)getPersistor()).add_varray_attribute(arg1,arg2.intValue(),arg3,arg4,arg5,arg6); }

   public void         
   add_varray_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, boolean arg5, String arg6)
      { ((Proposed_Class_persistor)getPersistor()).add_varray_attribute(arg1,arg2.intValue(),arg3,arg4,arg5,arg6); }

   public void         
   add_varray_attribute(int arg1, d_Access_Kind arg2, String arg3, long arg4, boolean arg5, String arg6, String arg7)
      { ((Proposed_Class_persistor)getPersistor()).add_varray_attribute(arg1,arg2.intValue(),arg3,arg4,arg5,arg6,arg7); }

   /**
    * The three-argument form below passes null as the fourth argument, the same null used by every
    * namespace-less overload in this class.
    */
   public void         
   add_base_class(int arg1, d_Access_Kind arg2, String arg3, String arg4)
      { ((Proposed_Class_persistor)getPersistor()).add_base_class(arg1,arg2.intValue(),arg3,arg4); }
   public void         
   add_base_class(int arg1, d_Access_Kind arg2, String arg3)
      { ((Proposed_Class_persistor)getPersistor()).add_base_class(arg1,arg2.intValue(),arg3,null); }

   /**
    * Casts arg3's persistor to d_Property_persistor. If arg3 wraps a persistor of another type,
    * this throws ClassCastException before the proposed class persistor is called.
    */
   public void         
   add_property(int arg1, d_Access_Kind arg2, d_Property arg3)
      { ((Proposed_Class_persistor)getPersistor()).add_property(arg1,arg2.intValue(),(d_Property_persistor)arg3.getPersistor()); }

   public void         delete_property(String arg) { ((Proposed_Class_persistor)getPersistor()).delete_property(arg); }

   /**
    * The one-argument form calls a one-argument persistor overload rather than passing null,
    * unlike resolve_base_class and move_base_class.
    */
   public void         delete_base_class(String arg) { ((Proposed_Class_persistor)getPersistor()).delete_base_class(arg); }
   public void         delete_base_class(String arg, String namespace_name) { ((Proposed_Class_persistor)getPersistor()).delete_base_class(arg,namespace_name); }

   public void         move_property(String arg1, int arg2) { ((Proposed_Class_persistor)getPersistor()).move_property(arg1,arg2); }

   /**
    * Passes null as the third argument, the same as move_base_class(arg1, arg2, null).
    */
   public void         move_base_class(String arg1, int arg2) { ((Proposed_Class_persistor)getPersistor()).move_base_class(arg1,arg2,null); }
   public void         move_base_class(String arg1, int arg2, String arg3) { ((Proposed_Class_persistor)getPersistor()).move_base_class(arg1,arg2,arg3); }

   /**
    * The two-argument form sends null and the three-argument form sends arg3 to the same
    * three-argument persistor method. The four-argument form calls a separate four-argument
    * persistor overload.
    */
   public void         change_base_class(String arg1, String arg2) { ((Proposed_Class_persistor)getPersistor()).change_base_class(arg1,arg2,null); }
   public void         change_base_class(String arg1, String arg2, String arg3) { ((Proposed_Class_persistor)getPersistor()).change_base_class(arg1,arg2,arg3); }
   public void         change_base_class(String arg1, String arg2, String arg3, String arg4) { ((Proposed_Class_persistor)getPersistor()).change_base_class(arg1,arg2,arg3,arg4); }

   /**
    * Passes null as the namespace, the same as rename(arg, null).
    */
   public void         rename(String arg) { ((Proposed_Class_persistor)getPersistor()).rename(arg,null); }
   public void         rename(String arg, String namespace_name) { ((Proposed_Class_persistor)getPersistor()).rename(arg,namespace_name); }

   public void         add_public_table() { ((Proposed_Class_persistor)getPersistor()).add_public_table(); }

   /**
    * Overloads rather than overrides Object.equals, so an Object-typed argument selects
    * Object.equals. A null obj throws NullPointerException at obj.getPersistor().
    */
   public boolean      equals(Proposed_Class obj) { return ((Proposed_Class_persistor)getPersistor()).equals((Proposed_Class_persistor)obj.getPersistor()); }

   /**
    * Forwards the raw int without any enum conversion, so the caller supplies the persistor's int
    * form directly.
    */
   public void
   set_language(int arg)
   { ((Proposed_Class_persistor)getPersistor()).set_language(arg); }
}
