package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wrapper over the native schema-proposal calls. Each public method brackets one native call
 * between lock() and unlock(), so calls made through one instance do not interleave. Every native
 * call receives slot() as its first argument.
 */
final public class ExternalInterface extends Binding {

    /**
     * ReentrantLock lets the same thread take the lock again, so a wrapper may call another locked
     * wrapper without deadlocking itself.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Starts at -1 until it is assigned. Native calls receive slot() rather than this field
     * directly.
     */
    private int slot = -1;

    private native int jProposed_VArray_Attribute_change_element_base_type(int slot, long handle, int new_element_base_type);

    private native int jProposed_VArray_Attribute_change_element_short(int slot, long handle, boolean new_is_short);

    private native int jProposed_VArray_Attribute_element_base_type(int slot, long handle);

    private native String jProposed_VArray_Attribute_element_embedded_class_name(int slot, long handle);

    private native boolean jProposed_VArray_Attribute_element_is_short(int slot, long handle);

    private native String jProposed_VArray_Attribute_element_referenced_class_name(int slot, long handle);

    private native String jProposed_Embedded_Class_Attribute_embedded_class_name(int slot, long handle);

    private native String jProposed_Ref_Attribute_referenced_class_name(int slot, long handle);

    private native boolean jProposed_Ref_Attribute_is_short(int slot, long handle);

    private native int jProposed_Ref_Attribute_change_short(int slot, long handle, boolean new_is_short);

    private native String jProposed_Relationship_related_class_name(int slot, long handle);

    private native boolean jProposed_Relationship_is_relationship_type(int slot, long handle);

    private native boolean jProposed_Relationship_is_bidirectional(int slot, long handle);

    private native boolean jProposed_Relationship_is_inline(int slot, long handle);

    private native boolean jProposed_Relationship_is_short(int slot, long handle);

    private native boolean jProposed_Relationship_is_to_many(int slot, long handle);

    private native int jProposed_Relationship_copy_mode(int slot, long handle);

    private native int jProposed_Relationship_versioning(int slot, long handle);

    private native int jProposed_Relationship_propagation(int slot, long handle);

    private native String jProposed_Relationship_inverse_name(int slot, long handle);

    private native boolean jProposed_Relationship_inverse_is_to_many(int slot, long handle);

    private native long jProposed_Relationship_specified_assoc_number(int slot, long handle);

    private native int jProposed_Relationship_change_inline(int slot, long handle, boolean new_is_inline);

    private native int jProposed_Relationship_change_short(int slot, long handle, boolean new_is_short);

    private native int jProposed_Relationship_change_copy_mode(int slot, long handle, int new_copy_mode);

    private native int jProposed_Relationship_change_propagation(int slot, long handle, int new_propagation);

    private native int jProposed_Relationship_change_versioning(int slot, long handle, int new_versioning);

    /**
     * Natives that take an ASExceptionTransmitter get the error manager's transmitter, so the
     * native side can post schema exceptions while the call runs.
     */
    private native long jProposed_Class_create(int slot, ASExceptionTransmitter transmitter, String name, long module_handle);

    private native boolean jProposed_Class_persistent_capable(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_position_in_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name);

    private native int jProposed_Class_add_property(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int type, long position_in_class);

    private native int jProposed_Class_delete_property(int slot, ASExceptionTransmitter transmitter, long class_handle, String name);

    private native int jProposed_Class_delete_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name);

    private native int jProposed_Class_delete_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, String namespace);

    private native int jProposed_Class_rename(int slot, ASExceptionTransmitter transmitter, long class_handle, String new_name, String new_namespace_name);

    private native int jProposed_Class_add_public_table(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_base_class_list_begin(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_defines_property_begin(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_proposed_in_module(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native String jProposed_Class_previous_name(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native String jProposed_Class_namespace_name(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native String jProposed_Class_previous_namespace_name(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_resolve_property(int slot, ASExceptionTransmitter transmitter, long class_handle, String name);

    private native long jProposed_Class_resolve_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, String namespace);

    private native int jProposed_Class_number_of_attribute_positions(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native int jProposed_Class_number_of_base_classes(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native long jProposed_Class_specified_shape_number(int slot, ASExceptionTransmitter transmitter, long class_handle);

    private native int jProposed_Class_has_added_virtual_table(int slot, ASExceptionTransmitter transmitter, long class_handle);

    /**
     * The numbered variants differ only in how the initial value is passed: none, a double, a
     * long, an integer and a fractional part as two longs, or a handle to a numeric value.
     */
    private native int jProposed_Class_add_basic_attribute(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type);

    private native int jProposed_Class_add_basic_attribute1(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type, double value);

    private native int jProposed_Class_add_basic_attribute2(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type, long value);

    private native int jProposed_Class_add_basic_attribute3(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type, long int_part, long frac_part);

    private native int jProposed_Class_add_basic_attribute4(int slot, ASExceptionTransmitter transmitter, long handle, int application_value_type, int access_modifiers, String name,
            long position_in_class, int asset_value_type, long value_number_handle);

    private native int jProposed_Class_add_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, int access_modifiers, int inheritance_modifiers, String base_class_name,
            String namespace);

    private native int jProposed_Class_change_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, String new_base_class_name,
            String new_base_class_namespace);

    private native int jProposed_Class_change_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String old_base_class_name, String old_base_class_namespace,
            String new_base_class_name, String new_base_class_namespace);

    private native int jProposed_Class_move_base_class(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, long position,
            String new_property_position_namespace_name);

    private native int jProposed_Class_add_embedded_class_attribute(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name,
            long position_in_class, String embedded_class_name);

    private native int jProposed_Class_add_embedded_class_attribute(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name,
            long position_in_class, String embedded_class_name, String embedded_class_namespace);

    private native int jProposed_Class_add_unidirectional_relationship(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name, String related_class_name,
            boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int propagation, int versioning,  long position_in_class);

    private native int jProposed_Class_add_unidirectional_relationship(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name,
            String related_class_name, String related_class_namespace_name, boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int propagation, int versioning,
            long position_in_class);

    private native int jProposed_Class_add_bidirectional_relationship(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name, String related_class_name,
            boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int propagation, int versioning, String inverse_name, boolean inverse_is_to_many,long position_in_class);

    private native int jProposed_Class_add_bidirectional_relationship(int slot, ASExceptionTransmitter transmitter, long class_handle, int kind, int modifiers, String name, String related_class_name,
            String related_class_namespace, boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int propagation, int versioning, String inverse_name,
            boolean inverse_is_to_many, long position_in_class);

    private native int jProposed_Class_add_ref_attribute(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position_in_class, String referenced_class_name, boolean is_short);

    private native int jProposed_Class_add_ref_attribute(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position_in_class, String referenced_class_name, String referenced_class_namespace_name, boolean is_short);

    private native int jProposed_Class_move_property(int slot, ASExceptionTransmitter transmitter, long class_handle, String name, long new_position_in_class);

    private native int jProposed_Class_add_varray_attribute1(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, int element_base_type);

    private native int jProposed_Class_add_varray_attribute2(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, String embedded_class_name);

    private native int jProposed_Class_add_varray_attribute2(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, String embedded_class_name, String embedded_class_namespace);

    private native int jProposed_Class_add_varray_attribute3(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, boolean isShort, String referenced_class_name);

    private native int jProposed_Class_add_varray_attribute3(int slot, ASExceptionTransmitter transmitter, long handle, int kind, int modifiers, String name,
            long position, boolean isShort, String referenced_class_name, String refereneced_class_namespace_name);

    private native void jProposed_Class_set_language(int slot, ASExceptionTransmitter transmitter, long class_handle, int object_layout);

    /**
     * Pattern shared by the wrappers below. Schema exceptions are cleared before the native call,
     * so only errors raised by this call are reported afterwards. localErrorCheck() runs first,
     * then handleActiveSchemaExceptions(), and both happen before the value is returned. If either
     * throws, the value is discarded and the finally block still releases the lock.
     */
    public int Proposed_Collection_Attribute_kind(long collection_attribute_handle) {
        try {
            // lock() is inside the try, so the finally block runs unlock() on every exit path from
            // here, including exceptions thrown by the native call or by the error checks.
            lock();
            // If this step is dropped, exceptions left over from an earlier call could be reported
            // against this one.
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Collection_Attribute_kind(slot(), collection_attribute_handle);
            // The local check runs before the active schema exceptions are handled, so the order
            // of reporting is fixed: local errors first, then schema exceptions.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The int result of the change calls is returned to the caller unchanged.
     */
    public int Proposed_VArray_Attribute_change_element_base_type(long varray_attribute_handle, int new_basic_type) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_VArray_Attribute_change_element_base_type(slot(), varray_attribute_handle, new_basic_type);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_VArray_Attribute_change_element_short(long varray_attribute_handle, boolean new_is_short) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_VArray_Attribute_change_element_short(slot(), varray_attribute_handle, new_is_short);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_VArray_Attribute_element_base_type(long varray_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_VArray_Attribute_element_base_type(slot(), varray_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * A String result from the native side is returned as is after the checks. Whether it can be
     * null is decided by the native call.
     */
    public String Proposed_VArray_Attribute_element_embedded_class_name(long varray_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String callret = jProposed_VArray_Attribute_element_embedded_class_name(slot(), varray_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public boolean Proposed_VArray_Attribute_element_is_short(long varray_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean callret = jProposed_VArray_Attribute_element_is_short(slot(), varray_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public String Proposed_VArray_Attribute_element_referenced_class_name(long varray_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String callret = jProposed_VArray_Attribute_element_referenced_class_name(slot(), varray_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public String Proposed_Embedded_Class_Attribute_embedded_class_name(long embedded_class_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String callret = jProposed_Embedded_Class_Attribute_embedded_class_name(slot(), embedded_class_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public String Proposed_Ref_Attribute_referenced_class_name(long ref_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String callret = jProposed_Ref_Attribute_referenced_class_name(slot(), ref_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Ref_Attribute_is_short(long ref_attribute_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean callret = jProposed_Ref_Attribute_is_short(slot(), ref_attribute_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_Ref_Attribute_change_short(long ref_attribute_handle, boolean new_is_short) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Ref_Attribute_change_short(slot(), ref_attribute_handle, new_is_short);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The relationship accessors do not call the error manager directly here. Instead, the native
     * result goes through a checked* helper before it is returned, and the lock is still held
     * while that helper runs.
     */
    public String Proposed_Relationship_related_class_name(long relationship_handle) {
        try {
            lock();
            return checkedString(jProposed_Relationship_related_class_name(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_relationship_type(long relationship_handle) {
        try {
            lock();
            // The helper runs inside the try, so unlock() happens even if the check throws.
            return checkedBoolean(jProposed_Relationship_is_relationship_type(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_bidirectional(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_bidirectional(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_inline(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_inline(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_short(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_short(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_is_to_many(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_is_to_many(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    /**
     * copy_mode, versioning and propagation come back as plain ints. Their meaning is defined by
     * the native side.
     */
    public int Proposed_Relationship_copy_mode(long relationship_handle) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_copy_mode(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_versioning(long relationship_handle) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_versioning(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_propagation(long relationship_handle) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_propagation(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public String Proposed_Relationship_inverse_name(long relationship_handle) {
        try {
            lock();
            return checkedString(jProposed_Relationship_inverse_name(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Relationship_inverse_is_to_many(long relationship_handle) {
        try {
            lock();
            return checkedBoolean(jProposed_Relationship_inverse_is_to_many(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    /**
     * The assoc number is a long, so it goes through checkedLong rather than checkedInt.
     */
    public long Proposed_Relationship_specified_assoc_number(long relationship_handle) {
        try {
            lock();
            return checkedLong(jProposed_Relationship_specified_assoc_number(slot(), relationship_handle));
        } finally {
            unlock();
        }
    }

    /**
     * The change_* calls take a new value and return an int status through checkedInt.
     */
    public int Proposed_Relationship_change_inline(long relationship_handle, boolean new_is_inline) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_inline(slot(), relationship_handle, new_is_inline));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_short(long relationship_handle, boolean new_is_short) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_short(slot(), relationship_handle, new_is_short));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_copy_mode(long relationship_handle, int new_copy_mode) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_copy_mode(slot(), relationship_handle, new_copy_mode));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_propagation(long relationship_handle, int new_propagation) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_propagation(slot(), relationship_handle, new_propagation));
        } finally {
            unlock();
        }
    }

    public int Proposed_Relationship_change_versioning(long relationship_handle, int new_versioning) {
        try {
            lock();
            return checkedInt(jProposed_Relationship_change_versioning(slot(), relationship_handle, new_versioning));
        } finally {
            unlock();
        }
    }

    /**
     * The class-level calls additionally pass errMgr().getASExceptionTransmitter(). That
     * transmitter is fetched after the clear step, so the native call posts into a freshly cleared
     * set.
     */
    public long Proposed_Class_create(String class_name, long module_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Returns a long handle for the proposed class. The module is identified only by its
            // handle.
            long callret = jProposed_Class_create(slot(), errMgr().getASExceptionTransmitter(), class_name, module_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public boolean Proposed_Class_persistent_capable(long class_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean callret = jProposed_Class_persistent_capable(slot(), errMgr().getASExceptionTransmitter(), class_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The long position returned here is in the form later passed as position_in_class to the add
     * and move calls.
     */
    public long Proposed_Class_position_in_class(long class_handle, String name) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long callret = jProposed_Class_position_in_class(slot(), errMgr().getASExceptionTransmitter(), class_handle, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * kind and attribute_type are forwarded as ints without any validation in Java.
     */
    public int Proposed_Class_add_property(long class_handle, int kind, int attribute_type, long position_in_class) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_add_property(slot(), errMgr().getASExceptionTransmitter(), class_handle, kind, attribute_type, position_in_class);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_Class_delete_property(long class_handle, String name) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_delete_property(slot(), errMgr().getASExceptionTransmitter(), class_handle, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The two-argument form resolves the base class by name alone. The overload below adds a
     * namespace, for names that occur in more than one namespace.
     */
    public int Proposed_Class_delete_base_class(long class_handle, String name) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_delete_base_class(slot(), errMgr().getASExceptionTransmitter(), class_handle, name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_Class_delete_base_class(long class_handle, String name, String namespace) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_delete_base_class(slot(), errMgr().getASExceptionTransmitter(), class_handle, name, namespace);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }


    /**
     * Both the new name and the new namespace are passed together in a single native call.
     */
    public int Proposed_Class_rename(long class_handle, String new_name, String new_namespace) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_rename(slot(), errMgr().getASExceptionTransmitter(), class_handle, new_name, new_namespace);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    public int Proposed_Class_add_public_table(long class_handle) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_add_public_table(slot(), errMgr().getASExceptionTransmitter(), class_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * This overload takes no initial value and calls the native form without a numeric suffix. It
     * declares asException, which the error checks may raise.
     */
    public int Proposed_Class_add_basic_attribute(long class_handle, int kind, int attribute_type, String name, long position_in_class, int asset_type) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int callret = jProposed_Class_add_basic_attribute(slot(), errMgr().getASExceptionTransmitter(), class_handle, kind, attribute_type, name, position_in_class, asset_type);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

    /**
     * The initial value is unpacked in Java. value.type() becomes asset_value_type, and
     * value.longValue() is passed as the numeric value handle to the fourth native variant. A null
     * value throws NullPointerException before the native call, and the lock is still released by
     * the finally block.
     */
    public int Proposed_Class_add_basic_attribute(long class_handle, int kind, int attribute_type, String name, long position_in_class, Numeric_Value_persistor value) {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The value's type and handle are read while the lock is held, so they are taken at
            // the same moment as the call.
            int callret = jProposed_Class_add_basic_attribute4(slot(), errMgr().getASExceptionTransmitter(), class_handle, kind, attribute_type, name, position_in_class, value.type(), value.longValue());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return callret;
        } finally {
            unlock();
        }
    }

}
