package com.dorvevik.pm;

import com.dorvevik.as.asException;
import java.util.concurrent.locks.ReentrantLock;

//-----------------------------------------------------------------------------
public final class ExternalInterface extends Binding
// Bindings for external functions.
//   Wrap class interface table calls with locking and per session error checking.
{
	// Member data
	private ReentrantLock lock = new ReentrantLock();
	private int slot = -1;

	// Methods

	////  PROPOSED CLASS
	public int Proposed_Class_add_basic_attribute(long cls, int acc, int loc, String name, long type, int unused_, double dflt) throws asException
	{
		try
		{
			// The lock is held across the clear, the native call and both error checks, so another
			// thread's schema exceptions cannot land between clearing and handling. The finally
			// block releases it on every exit, including when a check throws.
			lock(); // enable multi-threading
    		// Exceptions left from an earlier call are cleared before the native call. Without
    		// this, a failure from a previous operation would be reported against this one.
    		errMgr().clearActiveSchemaExceptions(); 
			// The transmitter is fetched after the clear, so the native side reports into a fresh
			// set of active schema exceptions. This overload passes a double default and goes to
			// the "1" entry point.
			int result = jProposed_Class_add_basic_attribute1(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, unused_, dflt);
    		// The local error check runs before the active schema exceptions are handled, and this
    		// order is kept in every wrapper here. The result is only returned once both checks
    		// have passed without throwing.
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Same as the double overload, but the long default goes to the "2" entry point. Which one is
	 * chosen depends only on the static type of dflt at the call site.
	 */
	public int Proposed_Class_add_basic_attribute(long cls, int acc, int loc, String name, long type, int unused_, long dflt) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_basic_attribute2(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, unused_, dflt);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * unused_ does not appear in this overload. Only the string argument is passed through after
	 * type.
	 */
	public int Proposed_Class_add_embedded_class_attribute(long cls, int acc, int loc, String name, long type, String a_string) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_embedded_class_attribute(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, a_string);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Differs from the overload above only by cls_name, which goes to the native side after
	 * a_string.
	 */
	public int Proposed_Class_add_embedded_class_attribute(long cls, int acc, int loc, String name, long type, String a_string, String cls_name) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_embedded_class_attribute(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, a_string, cls_name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	
	/**
	 * The three flags and the ints are passed in the same order they are declared. Reordering them
	 * here would silently change their meaning on the native side, because Java cannot catch a
	 * swap between values of the same type.
	 */
	public int Proposed_Class_add_unidirectional_relationship(long cls, int acc, int loc, String name, String target, boolean boolean_1,
		boolean boolean_2, boolean boolean_3, int int_1, int relClass, int hasReverse, long ref_cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_unidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, target, 
				boolean_1, boolean_2, boolean_3, int_1, relClass, hasReverse, ref_cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * cls_name is inserted between target and the flags. Every other argument keeps the position
	 * it has in the overload without cls_name.
	 */
	public int Proposed_Class_add_unidirectional_relationship(long cls, int acc, int loc, String name, String target, String cls_name, boolean boolean_1,
			boolean boolean_2, boolean boolean_3, int int_1, int relClass, int hasReverse, long ref_cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_unidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, target, cls_name,
				boolean_1, boolean_2, boolean_3, int_1, relClass, hasReverse, ref_cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * Arguments with the o_ prefix and arguments with the r_ prefix are interleaved. The native
	 * call takes them in exactly the declared order, so a swap between two booleans or two ints
	 * compiles without any error.
	 */
	public int Proposed_Class_add_bidirectional_relationship(long owner, int o_access_kind, int o_location, String o_prop_name, String r_prop_defn_name, boolean or_dcn_delete_modifier, boolean or_dcn_acl_modifier, boolean or_dcn_notify_modifier, int o_relations, int r_access_kind, int r_location, String r_prop_name, boolean r_dcn_notify_modifier, long o_destination) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_bidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), owner, o_access_kind, o_location, o_prop_name, r_prop_defn_name, 
				or_dcn_delete_modifier, or_dcn_acl_modifier, or_dcn_notify_modifier, o_relations, r_access_kind, r_location, r_prop_name, r_dcn_notify_modifier, o_destination);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * ro_namespace_name sits right after r_prop_defn_name. All other arguments keep the order of
	 * the overload above.
	 */
	public int Proposed_Class_add_bidirectional_relationship(long owner, int o_access_kind, int o_location, String o_prop_name, String r_prop_defn_name, String ro_namespace_name, boolean or_dcn_delete_modifier, boolean or_dcn_acl_modifier, boolean or_dcn_notify_modifier, int o_relations, int r_access_kind, int r_location, String r_prop_name, boolean r_dcn_notify_modifier, long o_destination) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_bidirectional_relationship(slot(), errMgr().getASExceptionTransmitter(), owner, o_access_kind, o_location, o_prop_name, r_prop_defn_name,
				ro_namespace_name, or_dcn_delete_modifier, or_dcn_acl_modifier, or_dcn_notify_modifier, o_relations, r_access_kind, r_location, r_prop_name, r_dcn_notify_modifier, o_destination);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * a_boolean comes last, after aop in this overload and after cls_name in the next one.
	 */
	public int Proposed_Class_add_ref_attribute(long cls, int acc, int loc, String name, long type, String aop, boolean a_boolean) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_ref_attribute(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, aop, a_boolean);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_add_ref_attribute(long cls, int acc, int loc, String name, long type, String aop, String cls_name, boolean a_boolean) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_ref_attribute(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, type, aop, cls_name, a_boolean);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_move_property(long cls, String p, long bc) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_move_property(slot(), errMgr().getASExceptionTransmitter(), cls, p, bc);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * An int string length selects the "1" entry point. The String overloads below go to "2" or
	 * "3".
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, int string_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute1(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, string_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Only the varray maximum length is given here, as a String, and it goes to the "2" entry
	 * point.
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, String varray_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute2(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, varray_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Also uses the "2" entry point, but with the string maximum length placed before the varray
	 * maximum length.
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, String str_max_length, String varray_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute2(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, str_max_length, varray_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The boolean flag selects the "3" entry point.
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, boolean is_zero_occurring_name, String varray_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute3(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, is_zero_occurring_name, varray_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Uses the "3" entry point with both maximum lengths, string length first.
	 */
	public int Proposed_Class_add_varray_attribute(long cls, int acc, int loc, String name, long mbr_type, boolean is_zero_occurring_name, String str_max_length, String varray_max_length) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_varray_attribute3(slot(), errMgr().getASExceptionTransmitter(), cls, acc, loc, name, mbr_type, is_zero_occurring_name, str_max_length, varray_max_length);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * This method declares no asException, unlike most wrappers in this class, but it runs the
	 * same clear, check and handle sequence.
	 */
	public int Proposed_Class_add_base_class(long cls, int access_kind, int loc, String namespace, String namespace_name)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_add_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, access_kind, loc, namespace, namespace_name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * Declares no asException. The overload below adds new_namespace_name as the last argument.
	 */
	public int Proposed_Class_change_base_class(long cls, String namespace, String name, String new_namespace)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_change_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, namespace, name, new_namespace);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_change_base_class(long cls, String namespace, String name, String new_namespace, String new_namespace_name)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_change_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, namespace, name, new_namespace, new_namespace_name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * location is a long here, while other loc arguments in this class are int.
	 */
	public int Proposed_Class_move_base_class(long cls, String bc_namespace, long location, String bc_name)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_move_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, bc_namespace, location, bc_name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The result comes back as an int, not a boolean.
	 */
	public int Proposed_Class_has_added_virtual_table(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_has_added_virtual_table(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * This path does not clear or handle active schema exceptions. The native result is passed
	 * through checkedBoolean instead.
	 */
	private native boolean jProposed_Class_is_deleted(int slot, ASExceptionTransmitter xmitter, long cls);
	public boolean Proposed_Class_is_deleted(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		// The transmitter is passed in, but no clear or handleActiveSchemaExceptions call
    		// surrounds the native call.
    		return checkedBoolean(jProposed_Class_is_deleted(slot(), errMgr().getASExceptionTransmitter(), cls));
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The delete result is passed through checkedInt, with no schema exception clear or handle
	 * around it.
	 */
	private native int jProposed_Class_delete_class(int slot, ASExceptionTransmitter xmitter, long cls);
	public int Proposed_Class_delete_class(long cls) 
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedInt(jProposed_Class_delete_class(slot(), errMgr().getASExceptionTransmitter(), cls));
		}
		finally
		{
			unlock();
		}
	}

	/**
	 * The shape number comes back as a long.
	 */
	public long Proposed_Class_specified_shape_number(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_specified_shape_number(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_number_of_base_classes(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_number_of_base_classes(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public int Proposed_Class_number_of_attribute_positions(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Class_number_of_attribute_positions(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_resolve_property(long cls, String p) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_resolve_property(slot(), errMgr().getASExceptionTransmitter(), cls, p);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_resolve_base_class(long cls, String namespace, String name) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_resolve_base_class(slot(), errMgr().getASExceptionTransmitter(), cls, namespace, name);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();				
		}
	}

	public String Proposed_Class_previous_name(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			String result = jProposed_Class_previous_name(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public String Proposed_Class_namespace_name(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			String result = jProposed_Class_namespace_name(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public String Proposed_Class_previous_namespace_name(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			String result = jProposed_Class_previous_namespace_name(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_proposed_in_module(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_proposed_in_module(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_defines_property_begin(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_defines_property_begin(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}

	public long Proposed_Class_base_class_list_begin(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Class_base_class_list_begin(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * There is no return value. Errors surface only through the two checks after the native call.
	 */
	public void Proposed_Class_set_language(long cls, int language_code)
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			jProposed_Class_set_language(slot(), errMgr().getASExceptionTransmitter(), cls, language_code);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
	    }
		finally
		{
			unlock();
		}
	}

	
	//// PROPOSED BASE CLASS
	private native int jProposed_Base_Class_access_kind(int slot, long cls);
	/**
	 * Among the base-class natives declared next to it, only this one and defined_in_class take a
	 * transmitter. The others are wrapped with checked* helpers instead.
	 */
	private native int jProposed_Base_Class_persistent_capable(int slot, ASExceptionTransmitter xmitter, long cls);
	private native int jProposed_Base_Class_position(int slot, long cls);
	private native long jProposed_Base_Class_defined_in_class(int slot, ASExceptionTransmitter xmitter, long cls);
	private native int jProposed_Base_Class_change_access(int slot, long cls, int mode);
	private native String jProposed_Base_Class_previous_name(int slot, long cls);
	private native String jProposed_Base_Class_namespace_name(int slot, long cls);
	private native String jProposed_Base_Class_previous_namespace_name(int slot, long cls);

	/**
	 * No transmitter is used here; the native result is passed through checkedInt.
	 */
	public int Proposed_Base_Class_access_kind(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedInt(jProposed_Base_Class_access_kind(slot(), cls));		
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * Follows the full clear, check and handle pattern, because the native call takes a
	 * transmitter.
	 */
	public int Proposed_Base_Class_persistent_capable(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			int result = jProposed_Base_Class_persistent_capable(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	public int Proposed_Base_Class_position(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedInt(jProposed_Base_Class_position(slot(), cls));
		}
		finally
		{
			unlock();
		}
	}
	
	public long Proposed_Base_Class_defined_in_class(long cls) throws asException
	{
		try
		{
			lock(); // enable multi-threading
    		errMgr().clearActiveSchemaExceptions(); 
			long result = jProposed_Base_Class_defined_in_class(slot(), errMgr().getASExceptionTransmitter(), cls);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return result;
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * mode is passed through unchanged. The returned int goes through checkedInt.
	 */
	public int Proposed_Base_Class_change_access(long cls, int mode)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedInt(jProposed_Base_Class_change_access(slot(), cls, mode));
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * String results from natives without a transmitter go through checkedString.
	 */
	public String Proposed_Base_Class_previous_name(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedString(jProposed_Base_Class_previous_name(slot(), cls));		
		}
		finally
		{
			unlock();
		}
	}
	
	public String Proposed_Base_Class_namespace_name(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedString(jProposed_Base_Class_namespace_name(slot(), cls));		
		}
		finally
		{
			unlock();
		}
	}
	
	public String Proposed_Base_Class_previous_namespace_name(long cls)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedString(jProposed_Base_Class_previous_namespace_name(slot(), cls));		
		}
		finally
		{
			unlock();
		}
	}

	//// Iterator
	private native int jasIterator_asType(int slot, long iter);
	/**
	 * The iterator handle is a long. This wrapper and the iterator wrappers that follow use the
	 * checked* helpers, not the schema exception pattern.
	 */
	public int asIterator_asType(long iter) 
	{
		try
		{
			lock(); // enable multi-threading
			return checkedInt(jasIterator_asType(slot(), iter));
		}
		finally
		{
			unlock();
		}
	}
	
	private native long jattribute_plus_inherited_Iterator_next(int slot, long iter);
	/**
	 * Calls to hasNext and next on the same handle each take the lock separately. A sequence of
	 * them is therefore not atomic when several threads share one iterator.
	 */
	public long attribute_plus_inherited_Iterator_next(long iter)
	{
		try
		{
			lock(); // enable multi-threading
    		return checkedLong(jattribute_plus_inherited_Iterator_next(slot(), iter));
		}
		finally
		{
			unlock();
		}
	}

	private native boolean jattribute_plus_inherited_Iterator_hasNext(int slot, long iter);
	public boolean attribute_plus_inherited_Iterator_hasNext(long iter)
	{
		try
		{
			lock(); // enable multi-threading
			return checkedBoolean(jattribute_plus_inherited_Iterator_hasNext(slot(), iter));
		}
		finally
		{
			unlock();
		}
	}

	private native void jattribute_plus_inherited_Iterator_destruct(int slot, long iter);
	/**
	 * Nothing is returned here, so localErrorCheck is the only place a failure can surface. After
	 * destruct, iter must not be passed to next or hasNext.
	 */
	public void attribute_plus_inherited_Iterator_destruct(long iter)
	{
		try
		{
			lock(); // enable multi-threading
    		jattribute_plus_inherited_Iterator_destruct(slot(), iter);
    		localErrorCheck();	
		}
		finally
		{
			unlock();
		}
	}

	//// Base Class instance Iterator
	private native long jbase_class_plus_inherited_Iterator_next(int slot, long iter);
	/**
	 * Takes the lock in the same way as the attribute iterator's next method.
	 */
	public long base_class_plus_inherited_Iterator_next(long iter)
	{
		try
		{
			lock(); // enable multi-threading
			return checkedLong(jbase_class_plus_inherited_Iterator_next(slot(), iter));
		}
		finally
		{
			unlock();
		}
	}
	
	private native boolean jbase_class_plus_inherited_Iterator_hasNext(int slot, long iter);
}
