package com.dorvevik.pm;

import com.dorvevik.as.asException;
import java.util.concurrent.locks.ReentrantLock;

// ExternalInterface
public final class ExternalInterface extends Binding
{

    // Members
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Starts at -1. Every native call gets its slot through slot() rather than reading this field
     * directly, so any rule for resolving the slot is applied in one place.
     */
    private int slot = -1;

        // Each wrapper holds the lock around its native call and checks for errors afterwards.

        /* methods for Relationship  */
    
    public int d_Relationship_propagation(long this_JD) {
            // Each wrapper has the same shape: take the lock, make the native call, check for
            // errors, and release the lock in finally. That release happens even when the error
            // check throws.
            try
            {
                lock();
                // This call takes no exception transmitter, so it does not clear or handle active
                // schema exceptions. Errors are left to checkedInt.
                return(checkedInt(jd_Relationship_propagation(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public int d_Relationship_rel_kind(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Relationship_rel_kind(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public int d_Relationship_versioning(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Relationship_versioning(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Relationship_inverse(long this_JD) {
            try
            {
                lock();
                // Clear any schema exceptions left over from an earlier call before the native
                // call. Otherwise a stale exception would be raised here as if this call had
                // caused it.
                errMgr().clearActiveSchemaExceptions();
                // The transmitter is handed to the native side so that schema exceptions raised
                // during the call can be recorded while the lock is held.
                long toReturn = jd_Relationship_inverse(slot(), errMgr().getASExceptionTransmitter(), this_JD);
                // The local error check runs before the recorded schema exceptions are handled, so
                // a local error takes precedence over them.
                localErrorCheck();
                // Schema exceptions are handled only after a successful local check. The value is
                // returned only if neither step throws.
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_bidirectional(long this_JD) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                // The schema-exception steps wrap the call in the same order as in
                // d_Relationship_inverse: clear, call, local check, handle.
                boolean toReturn = jd_Relationship_is_bidirectional(slot(), errMgr().getASExceptionTransmitter(), this_JD);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_inline(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Relationship_is_inline(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_relationship(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Relationship_is_relationship(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_short(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Relationship_is_short(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public boolean d_Relationship_is_to_many(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Relationship_is_to_many(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Relationship_other_class(long this_JD) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                // The same clear, call, check and handle sequence as the other transmitter-based
                // Relationship calls.
                long toReturn = jd_Relationship_other_class(slot(), errMgr().getASExceptionTransmitter(), this_JD);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }

        /* methods for Class  */

    private native long jd_Class_sub_class_list_begin(int slot, long this_JD);
    private native long jd_Class_base_class_list_begin(int slot, long this_JD);
    private native long jd_Class_defines_attribute_begin(int slot, long this_JD);
    private native long jd_Class_defines_relationship_begin(int slot, long this_JD);
    private native long jd_Class_resolve_attribute(int slot, long this_JD, String arg0);
    private native long jd_Class_resolve_relationship(int slot, long this_JD, String arg0);
    private native boolean jd_Class_persistent_capable(int slot, long this_JD);
    private native boolean jd_Class_has_extent(int slot, long this_JD);
    private native long jd_Class_resolve(int slot, long this_JD, String arg0, int arg1, String arg2);
    private native long jd_Class_defines_begin(int slot, long this_JD);
    private native long jd_Class_attributes_plus_inherited_begin(int slot, long this_JD);
    private native long jd_Class_base_classes_plus_inherited_begin(int slot, long this_JD);
    /**
     * These two natives differ only in the type of the position argument. A Java call with an int
     * picks the int version, and one with a long picks the long version.
     */
    private native long jd_Class_attribute_at_position1(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native long jd_Class_attribute_at_position2(int slot, ASExceptionTransmitter at, long this_JD, int arg0);
    private native long jd_Class_attribute_with_id(int slot, long this_JD, long arg0);
    private native int jd_Class_number_of_attributes(int slot, long this_JD);
    public int d_Class_number_of_attributes(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Class_number_of_attributes(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native long jd_Class_position_in_class1(int slot, long this_JD, String arg0);
    private native long jd_Class_position_in_class2(int slot, long this_JD, long arg0);
    private native boolean jd_Class_is_internal(int slot, long this_JD);
    public boolean d_Class_is_internal(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_is_internal(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native boolean jd_Class_is_deleted(int slot, long this_JD);
    public boolean d_Class_is_deleted(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_is_deleted(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native boolean jd_Class_has_base_class(int slot, long this_JD, String arg0);
    public boolean d_Class_has_base_class(long this_JD, String arg0) {
            // The name string goes to the native side unchanged. This wrapper applies no check for
            // null or empty strings.
            try
            {
                lock();
                return(checkedBoolean(jd_Class_has_base_class(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    private native boolean jd_Class_has_public_table(int slot, long this_JD);
    public boolean d_Class_has_public_table(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_has_public_table(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native long jd_Class_shape_number(int slot, long this_JD);
    private native long jd_Class_next_shape(int slot, long this_JD);
    private native long jd_Class_previous_shape(int slot, long this_JD);
    private native int jd_Class_version_number(int slot, long this_JD);
    public int d_Class_version_number(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Class_version_number(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    private native long jd_Class_latest_version(int slot, long this_JD);
    private native void jd_Class_disable_root_descent(int slot, long this_JD);
    private native void jd_Class_enable_root_descent(int slot, long this_JD);
    private native boolean jd_Class_root_descent_is_enabled(int slot, long this_JD);
    public boolean d_Class_root_descent_is_enabled(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_root_descent_is_enabled(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    /**
     * These natives take an ooId object as an argument rather than returning a value. The get
     * variant has a void return, so its result can only come back through the ooId argument or
     * through an exception.
     */
    private native void jd_Class_get_static_ooId(int slot, ASExceptionTransmitter at, long this_JD, ooId arg0);
    private native int jd_Class_set_static_ooId(int slot, ASExceptionTransmitter at, long this_JD, ooId arg0);
    
    /**
     * The begin methods return a long handle from the native side. checkedLong checks for errors
     * before the handle reaches the caller.
     */
    public long d_Class_sub_class_list_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_sub_class_list_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_base_class_list_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_base_class_list_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_defines_attribute_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_defines_attribute_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_defines_relationship_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_defines_relationship_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_resolve_attribute(long this_JD, String arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_resolve_attribute(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    public long d_Class_resolve_relationship(long this_JD, String arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_resolve_relationship(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    public boolean d_Class_persistent_capable(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_persistent_capable(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public boolean d_Class_has_extent(long this_JD) {
            try
            {
                lock();
                return(checkedBoolean(jd_Class_has_extent(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_resolve(long this_JD, String arg0, int arg1, String arg2) {
            try
            {
                lock();
                return(checkedLong(jd_Class_resolve(slot(), this_JD, arg0, arg1, arg2)));
            }
            finally { unlock(); }
    }
    public long d_Class_defines_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_defines_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_attributes_plus_inherited_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_attributes_plus_inherited_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_base_classes_plus_inherited_begin(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_base_classes_plus_inherited_begin(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    /**
     * Overloaded on the position type. For example, d_Class_attribute_at_position(h, 3) binds to
     * this int version's sibling below, while d_Class_attribute_at_position(h, 3L) binds here to
     * the long version.
     */
    public long d_Class_attribute_at_position(long this_JD, long arg0) {
            try
            {
                lock();
                // The transmitter is passed through, but this wrapper does not call
                // clearActiveSchemaExceptions or handleActiveSchemaExceptions. Any reporting
                // depends on checkedLong.
                return(checkedLong(jd_Class_attribute_at_position1(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    /**
     * The int overload. Java picks it for int, short, byte and char arguments, because widening to
     * int is preferred over widening to long.
     */
    public long d_Class_attribute_at_position(long this_JD, int arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_attribute_at_position2(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    public long d_Class_attribute_with_id(long this_JD, long arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_attribute_with_id(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    /**
     * Overloaded by argument type. The String form calls position_in_class1 and the long form
     * calls position_in_class2.
     */
    public long d_Class_position_in_class(long this_JD, String arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_position_in_class1(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    public long d_Class_position_in_class(long this_JD, long arg0) {
            try
            {
                lock();
                return(checkedLong(jd_Class_position_in_class2(slot(), this_JD, arg0)));
            }
            finally { unlock(); }
    }
    private native long jd_Class_defined_in_namespace(int slot, long this_JD);
    public long d_Class_defined_in_namespace(long this_JD) {
        try
        {
            // Indentation differs from the neighbouring wrappers, but the lock pattern is the
            // same.
            lock();
            return(checkedLong(jd_Class_defined_in_namespace(slot(), this_JD)));
        }
        finally { unlock(); }
    }

    private native String jd_Class_namespace_name(int slot, ASExceptionTransmitter at, long this_JD);
    /**
     * Declares asException because handleActiveSchemaExceptions may raise recorded schema
     * exceptions after the native call returns.
     */
    public String d_Class_namespace_name(long this_JD) throws asException {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The local variable is named nsName, but it holds the namespace name returned by the
            // native call.
            String nsName = jd_Class_namespace_name(slot(), errMgr().getASExceptionTransmitter(), this_JD);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return(nsName);
        }
        finally { unlock(); }
    }

    private native String jd_Class_raw_class_name(int slot, ASExceptionTransmitter at, long this_JD);
    public String d_Class_raw_class_name(long this_JD) throws asException {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The variable name nsName is reused here, but the value is the raw class name, not a
            // namespace name.
            String nsName = jd_Class_raw_class_name(slot(), errMgr().getASExceptionTransmitter(), this_JD);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return(nsName);
        }
        finally { unlock(); }
    }

    public long d_Class_shape_number(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_shape_number(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_next_shape(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_next_shape(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_previous_shape(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_previous_shape(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public long d_Class_latest_version(long this_JD) {
            try
            {
                lock();
                return(checkedLong(jd_Class_latest_version(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    public void d_Class_disable_root_descent(long this_JD) {
            try
            {
                lock();
                // A void native call has no return value to pass through a checked helper, so
                // localErrorCheck is called directly.
                jd_Class_disable_root_descent(slot(), this_JD);
                localErrorCheck();
            }
            finally { unlock(); }
    }
    public void d_Class_enable_root_descent(long this_JD) {
            try
            {
                lock();
                jd_Class_enable_root_descent(slot(), this_JD);
                localErrorCheck();
            }
            finally { unlock(); }
    }
    /**
     * The ooId argument is passed to the native side, which has a void return. Callers read the
     * result from arg0 after the call.
     */
    public void d_Class_get_static_ooId(long this_JD, ooId arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                // The transmitter is fetched again for each call, after the clear, so it reflects
                // the cleared state.
                jd_Class_get_static_ooId(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();
             }
            finally { unlock(); }
    }
    public int d_Class_set_static_ooId(long this_JD, ooId arg0) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                // The int status from the native call is returned only after both error checks
                // have passed.
                int toReturn = jd_Class_set_static_ooId(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    
        /* methods for Module  */
    
    private native long jd_Module_resolve(int slot, ASExceptionTransmitter at, long this_JD, String arg0, int arg1, String arg2);
    private native long jd_Module_top_level(int slot, ASExceptionTransmitter at, long this_JD);
    private native long jd_Module_defines_begin(int slot, long this_JD);
    private native long jd_Module_defines_types_begin(int slot, long this_JD);
    private native long jd_Module_namespaces_begin(int slot, ASExceptionTransmitter at, long this_JD);
    /**
     * Returns int rather than boolean. The wrapper passes the native value through checkedInt
     * unchanged and does not convert it to a truth value.
     */
    private native int jd_Module_is_top_level(int slot, long this_JD);
    public int d_Module_is_top_level(long this_JD) {
            try
            {
                lock();
                return(checkedInt(jd_Module_is_top_level(slot(), this_JD)));
            }
            finally { unlock(); }
    }
    /**
     * localOnly is passed straight through to the native delete. Its meaning is decided on the
     * native side.
     */
    private native int jd_Module_delete_namespace(int slot, ASExceptionTransmitter at, long this_JD, long arg0, boolean localOnly);
    private native long jd_Module_resolve_namespace(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    private native long jd_Module_resolve_type1(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    private native long jd_Module_resolve_type2(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    /**
     * The resolve_class natives are overloaded like the Class ones. The first takes a name, an int
     * and a second string; the second takes a long identifier.
     */
    private native long jd_Module_resolve_class1(int slot, ASExceptionTransmitter at, long this_JD, String arg0, int arg1, String name);
    private native long jd_Module_resolve_class2(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native long jd_Module_resolve_module(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    private native long jd_Module_resolve_proposed_class(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    /**
     * add_module takes no this_JD handle, unlike the other Module natives.
     */
    private native long jd_Module_add_module(int slot, ASExceptionTransmitter at, String arg0, long arg1);

    /**
     * The int argument and the two strings are passed to the native resolve in the same order they
     * are received.
     */
    public long d_Module_resolve(long this_JD, String arg0, int arg1, String name) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0, arg1, name);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_top_level(long this_JD) {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_top_level(slot(), errMgr().getASExceptionTransmitter(), this_JD);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_defines_begin(long this_JD) {
            // This wrapper calls the native directly without lock() and unlock(), unlike the other
            // wrappers. It relies only on checkedLong for errors.
            return(checkedLong(jd_Module_defines_begin(slot(), this_JD)));
    }
    public long d_Module_defines_types_begin(long this_JD) {
            // Like d_Module_defines_begin, this is called without taking the lock.
            return(checkedLong(jd_Module_defines_types_begin(slot(), this_JD)));
    }
    /**
     * namespaces_begin takes a transmitter, so it uses the full schema-exception sequence rather
     * than checkedLong.
     */
    public long d_Module_namespaces_begin(long this_JD) {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long toReturn = jd_Module_namespaces_begin(slot(), errMgr().getASExceptionTransmitter(), this_JD);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return(toReturn);
        }
        finally { unlock(); }
    }
    /**
     * The int status from the native delete is returned only after both the local error check and
     * the schema-exception handling have passed.
     */
    public int d_Module_delete_namespace(long this_JD, long arg0, boolean localOnly) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                int toReturn = jd_Module_delete_namespace(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0, localOnly);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_namespace(long this_JD, String arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_namespace(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    /**
     * The resolve_type overloads are chosen by argument type. A String name calls resolve_type1
     * and a long value calls resolve_type2.
     */
    public long d_Module_resolve_type(long this_JD, String arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_type1(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_type(long this_JD, long arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_type2(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    /**
     * The class name is passed as arg0 and an optional namespace string as name, in the same
     * argument order as d_Module_resolve.
     */
    public long d_Module_resolve_class(long this_JD, String arg0, int arg1, String name) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_class1(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0, arg1, name);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_class(long this_JD, long arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_class2(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_module(long this_JD, String arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_module(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    public long d_Module_resolve_proposed_class(long this_JD, String arg0) throws asException {
            try
            {
                lock();
                errMgr().clearActiveSchemaExceptions();
                long toReturn = jd_Module_resolve_proposed_class(slot(), errMgr().getASExceptionTransmitter(), this_JD, arg0);
                localErrorCheck();
                errMgr().handleActiveSchemaExceptions();

                return(toReturn);
            }
            finally { unlock(); }
    }
    /**
     * Static-style operation: no module handle is passed. arg0 and arg1 go to the native add
     * directly.
     */
    public long d_Module_add_module(String arg0, long arg1) throws asException {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The slot and transmitter are still supplied even though no this_JD handle is passed.
            long toReturn = jd_Module_add_module(slot(), errMgr().getASExceptionTransmitter(), arg0, arg1);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();

            return(toReturn);
        }
        finally { unlock(); }
    }

    /**
     * Schema-proposal natives. Every one that can fail takes a transmitter, so wrappers for them
     * should follow the clear, call, check and handle sequence.
     */
    private native long jd_Module_propose_new_class1(int slot, ASExceptionTransmitter at, long this_JD, String arg0, long baseClassListHandle, String name);
    private native long jd_Module_propose_new_class2(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    /**
     * The evolved and versioned proposals have the same parameter list: a name, a long, a boolean
     * flag and a namespace string.
     */
    private native long jd_Module_propose_evolved_class(int slot, ASExceptionTransmitter at, long this_JD, String arg0, long arg1, boolean arg2, String ns);
    private native long jd_Module_propose_versioned_class(int slot, ASExceptionTransmitter at, long this_JD, String arg0, long arg1, boolean arg2, String ns);
    private native long jd_Module_proposed_classes_begin(int slot, ASExceptionTransmitter at, long this_JD);
    private native long jd_Module_named_modules_begin(int slot, ASExceptionTransmitter at, long this_JD);
    private native long jd_Module_named_modules_end(int slot, ASExceptionTransmitter at, long this_JD);
    /**
     * The lock and unlock natives for the schema return int status codes. They are separate from
     * the Java ReentrantLock held around each wrapper call.
     */
    private native int jd_Module_lock_schema(int slot, ASExceptionTransmitter at, long this_JD, long arg0, long arg1);
    private native int jd_Module_unlock_schema(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native boolean jd_Module_schema_is_locked(int slot, ASExceptionTransmitter at, long this_JD);
    /**
     * schema_number is the only native in this group without a transmitter. A wrapper would check
     * it with checkedLong instead.
     */
    private native long jd_Module_schema_number(int slot, long this_JD);
    private native long jd_Module_next_type_number(int slot, ASExceptionTransmitter at, long this_JD);
    private native long jd_Module_next_assoc_number(int slot, ASExceptionTransmitter at, long this_JD);
    private native void jd_Module_clear_proposals(int slot, ASExceptionTransmitter at, long this_JD);
    private native int jd_Module_set_next_type_number(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native int jd_Module_set_next_assoc_number(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
    private native int jd_Module_delete_proposal(int slot, ASExceptionTransmitter at, long this_JD, String arg0);
    /**
     * An overload of the delete proposal native, told apart by arity. This form takes an extra
     * name string, like the namespace-qualified resolve calls.
     */
    private native int jd_Module_delete_proposal(int slot, ASExceptionTransmitter at, long this_JD, String arg0, String name);
    /**
     * Takes eight arguments after the handle. Their order must match the native declaration
     * exactly, because the int and long positions are not interchangeable.
     */
    private native int jd_Module_activate_proposals(int slot, ASExceptionTransmitter at, long this_JD, long arg0, long arg1, int arg2, int arg3, int arg4, boolean arg5);
    private native int jd_Module_activate_remote_schema_changes(int slot, ASExceptionTransmitter at, long this_JD, long arg0, boolean arg1);
    private native int jd_Module_sanitize(int slot, ASExceptionTransmitter at, long this_JD, long arg0);
}
// ExternalInterface
