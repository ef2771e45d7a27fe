package com.dorvevik.pm;

import com.dorvevik.as.asException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every public method runs its native call while holding this instance's ReentrantLock, so native
 * work through one instance is serialized across threads. Each native call receives slot() as its
 * first argument.
 */
public final class ExternalInterface extends Binding {

    /**
     * Reentrant, so a thread that already holds the lock can call another wrapper on the same
     * instance without deadlocking itself.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Starts at -1. Natives always receive slot() rather than this field, so what each call sees
     * depends on slot().
     */
    private int slot = -1;

    /**
     * Unlike the other hasNext wrappers, no private native declaration comes just before this one;
     * it still calls jbase_class_plus_inherited_Iterator_hasNext.
     */
    public boolean base_class_plus_inherited_Iterator_hasNext(long handle) {
        try {
            // lock() is called inside the try, so the finally calls unlock() on every exit path,
            // including when checkedBoolean throws.
            lock();
            // checkedBoolean wraps the raw native result, so an error raised by the native side
            // can surface here instead of the raw value being returned as is.
            return (checkedBoolean(jbase_class_plus_inherited_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jbase_class_plus_inherited_Iterator_destruct(int slot, long handle);
    /**
     * Destruct calls return nothing to wrap, so localErrorCheck() runs after the native call to
     * pick up any error it left behind. Once destructed, the handle should not be passed to any
     * wrapper again.
     */
    public void base_class_plus_inherited_Iterator_destruct(long handle) {
        try {
            lock();
            jbase_class_plus_inherited_Iterator_destruct(slot(),handle);
            // Runs while the lock is still held, so the error it checks belongs to this call and
            // not to another thread's call.
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jmeta_object_Iterator_next(int slot, long handle);
    /**
     * Pair with meta_object_Iterator_hasNext on the same handle. The returned long is itself a
     * native handle, not a Java object.
     */
    public long meta_object_Iterator_next(long handle) {
        try {
            lock();
            // checkedLong does for long results what checkedBoolean does for booleans.
            return (checkedLong(jmeta_object_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jmeta_object_Iterator_hasNext(int slot, long handle);
    public boolean meta_object_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jmeta_object_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jmeta_object_Iterator_destruct(int slot, long handle);
    public void meta_object_Iterator_destruct(long handle) {
        try {
            lock();
            jmeta_object_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jtype_Iterator_next(int slot, long handle);
    public long type_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jtype_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jtype_Iterator_hasNext(int slot, long handle);
    public boolean type_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jtype_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jtype_Iterator_destruct(int slot, long handle);
    public void type_Iterator_destruct(long handle) {
        try {
            lock();
            jtype_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jSTL_Iterator_next(int slot, long handle);
    public long STL_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jSTL_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jSTL_Iterator_hasNext(int slot, long handle);
    public boolean STL_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jSTL_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jSTL_Iterator_destruct(int slot, long handle);
    public void STL_Iterator_destruct(long handle) {
        try {
            lock();
            jSTL_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jattribute_Iterator_next(int slot, long handle);
    public long attribute_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jattribute_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jattribute_Iterator_hasNext(int slot, long handle);
    public boolean attribute_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jattribute_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jattribute_Iterator_destruct(int slot, long handle);
    public void attribute_Iterator_destruct(long handle) {
        try {
            lock();
            jattribute_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jcollection_type_Iterator_next(int slot, long handle);
    public long collection_type_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jcollection_type_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jcollection_type_Iterator_hasNext(int slot, long handle);
    public boolean collection_type_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jcollection_type_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jcollection_type_Iterator_destruct(int slot, long handle);
    public void collection_type_Iterator_destruct(long handle) {
        try {
            lock();
            jcollection_type_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jinheritance_Iterator_next(int slot, long handle);
    public long inheritance_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jinheritance_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jinheritance_Iterator_hasNext(int slot, long handle);
    public boolean inheritance_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jinheritance_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jinheritance_Iterator_destruct(int slot, long handle);
    public void inheritance_Iterator_destruct(long handle) {
        try {
            lock();
            jinheritance_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jmodule_Iterator_next(int slot, long handle);
    public long module_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jmodule_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jmodule_Iterator_hasNext(int slot, long handle);
    public boolean module_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jmodule_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jmodule_Iterator_destruct(int slot, long handle);
    public void module_Iterator_destruct(long handle) {
        try {
            lock();
            jmodule_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jNamespace_Iterator_next(int slot, long handle);
    public long Namespace_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jNamespace_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jNamespace_Iterator_hasNext(int slot, long handle);
    public boolean Namespace_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jNamespace_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jNamespace_Iterator_destruct(int slot, long handle);
    public void Namespace_Iterator_destruct(long handle) {
        try {
            lock();
            jNamespace_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jproperty_Iterator_next(int slot, long handle);
    public long property_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jproperty_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jproperty_Iterator_hasNext(int slot, long handle);
    public boolean property_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jproperty_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jproperty_Iterator_destruct(int slot, long handle);
    public void property_Iterator_destruct(long handle) {
        try {
            lock();
            jproperty_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jproposed_base_class_Iterator_next(int slot, long handle);
    public long proposed_base_class_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jproposed_base_class_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jproposed_base_class_Iterator_hasNext(int slot, long handle);
    public boolean proposed_base_class_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jproposed_base_class_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jproposed_base_class_Iterator_destruct(int slot, long handle);
    public void proposed_base_class_Iterator_destruct(long handle) {
        try {
            lock();
            jproposed_base_class_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jproposed_class_Iterator_next(int slot, long handle);
    public long proposed_class_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jproposed_class_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jproposed_class_Iterator_hasNext(int slot, long handle);
    public boolean proposed_class_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jproposed_class_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jproposed_class_Iterator_destruct(int slot, long handle);
    public void proposed_class_Iterator_destruct(long handle) {
        try {
            lock();
            jproposed_class_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jproposed_property_Iterator_next(int slot, long handle);
    public long proposed_property_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jproposed_property_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jproposed_property_Iterator_hasNext(int slot, long handle);
    public boolean proposed_property_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jproposed_property_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jproposed_property_Iterator_destruct(int slot, long handle);
    public void proposed_property_Iterator_destruct(long handle) {
        try {
            lock();
            jproposed_property_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jref_type_Iterator_next(int slot, long handle);
    public long ref_type_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jref_type_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jref_type_Iterator_hasNext(int slot, long handle);
    public boolean ref_type_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jref_type_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jref_type_Iterator_destruct(int slot, long handle);
    public void ref_type_Iterator_destruct(long handle) {
        try {
            lock();
            jref_type_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    private native long jrelationship_Iterator_next(int slot, long handle);
    public long relationship_Iterator_next(long handle) {
        try {
            lock();
            return (checkedLong(jrelationship_Iterator_next(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native boolean jrelationship_Iterator_hasNext(int slot, long handle);
    public boolean relationship_Iterator_hasNext(long handle) {
        try {
            lock();
            return (checkedBoolean(jrelationship_Iterator_hasNext(slot(),handle)));
        } finally {
            unlock();
        }
    }

    private native void jrelationship_Iterator_destruct(int slot, long handle);
    public void relationship_Iterator_destruct(long handle) {
        try {
            lock();
            jrelationship_Iterator_destruct(slot(),handle);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * The asException natives below pass no ASExceptionTransmitter except the enable/disable/query
     * trio, which pass the transmitter and no handle.
     */
    private native String jasException_message(int slot, long handle);
    private native int jasException_code(int slot, long handle);
    private native void jasException_enable_exceptions(int slot, ASExceptionTransmitter transmitter);
    private native void jasException_disable_exceptions(int slot, ASExceptionTransmitter transmitter);
    private native int jasException_exceptions_are_enabled(int slot, ASExceptionTransmitter transmitter);
    private native void jasException_destruct(int slot, long handle);

    /**
     * Returns the native result directly, with no checked wrapper and no error check, unlike the
     * iterator wrappers.
     */
    public String asException_message(long handle) {
        try {
            lock();
            return (jasException_message(slot(),handle));
        } finally {
            unlock();
        }
    }
    public int asException_code(long handle) {
        try {
            lock();
            return (jasException_code(slot(),handle));
        } finally {
            unlock();
        }
    }

    /**
     * Calls that take the transmitter follow a fixed order: clear pending schema exceptions, make
     * the native call, run localErrorCheck(), then handleActiveSchemaExceptions(). Clearing first
     * keeps an exception left over from an earlier call from being reported for this one.
     */
    public void asException_enable_exceptions() throws asException{
        try {
            lock();
            // All of this runs under the lock, so another thread cannot slip its own schema
            // exceptions between this clear and the handle step.
            errMgr().clearActiveSchemaExceptions();
            jasException_enable_exceptions(slot(),errMgr().getASExceptionTransmitter());
            localErrorCheck();
            // This is the step where a schema exception recorded during the native call can
            // surface as the declared asException.
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }
    public void asException_disable_exceptions() throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jasException_disable_exceptions(slot(),errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }
    /**
     * The result is held in ret until both checks have passed. If either one throws, the value is
     * discarded and the finally still unlocks.
     */
    public int asException_exceptions_are_enabled() throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int ret = jasException_exceptions_are_enabled(slot(),errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    /**
     * Unlike the iterator destruct wrappers, this one makes no localErrorCheck() call afterwards,
     * so an error left by the native call is not checked here.
     */
    public void asException_destruct(long handle) {
        try {
            lock();
            jasException_destruct(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jAccessDeletedAttribute_class_object(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jAccessDeletedAttribute_attribute_of(int slot, ASExceptionTransmitter transmitter, long handle);

    /**
     * Accessors on error objects that return another native handle go through the transmitter
     * sequence and may throw asException.
     */
    public long AccessDeletedAttribute_class_object(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // Both calls to errMgr() in this method must reach the same manager, so the
            // transmitter passed in matches the one that was just cleared and is checked next.
            long ret = jAccessDeletedAttribute_class_object(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long AccessDeletedAttribute_attribute_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAccessDeletedAttribute_attribute_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }

    private native long jAddAssocError_relationship_object(int slot, ASExceptionTransmitter transmitter, long handle);

    public long AddAssocError_relationship_object(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddAssocError_relationship_object(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }

    private native long jAddProposedBaseClassError_proposed_base_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jAddProposedBaseClassError_proposed_derived_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native int jAddProposedBaseClassError_position(int slot, long handle);

    public long AddProposedBaseClassError_proposed_base_class_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedBaseClassError_proposed_base_class_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long AddProposedBaseClassError_proposed_derived_class_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedBaseClassError_proposed_derived_class_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    /**
     * Position and index accessors pass no transmitter and skip both the schema-exception handling
     * and localErrorCheck(), so they do not declare asException.
     */
    public int AddProposedBaseClassError_position(long handle) {
        try {
            lock();
            return jAddProposedBaseClassError_position(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jAddProposedPropertyErrorHi_proposed_property_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jAddProposedPropertyErrorHi_proposed_embedding_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native int jAddProposedPropertyErrorHi_position(int slot, long handle);

    public long AddProposedPropertyErrorHi_proposed_property_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedPropertyErrorHi_proposed_property_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long AddProposedPropertyErrorHi_proposed_embedding_class_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedPropertyErrorHi_proposed_embedding_class_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public int AddProposedPropertyErrorHi_position(long handle) {
        try {
            lock();
            return jAddProposedPropertyErrorHi_position(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jAddProposedPropertyErrorLo_proposed_property_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jAddProposedPropertyErrorLo_proposed_embedding_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native int jAddProposedPropertyErrorLo_position(int slot, long handle);

    public long AddProposedPropertyErrorLo_proposed_property_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedPropertyErrorLo_proposed_property_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long AddProposedPropertyErrorLo_proposed_embedding_class_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAddProposedPropertyErrorLo_proposed_embedding_class_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public int AddProposedPropertyErrorLo_position(long handle) {
        try {
            lock();
            return jAddProposedPropertyErrorLo_position(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jArrayBoundsError_class_object(int slot, ASExceptionTransmitter transmitter, long handle);
    private native long jArrayBoundsError_attribute_of(int slot, ASExceptionTransmitter transmitter, long handle);
    /**
     * Unlike the other position accessors, the index comes back as a long, not an int.
     */
    private native long jArrayBoundsError_actual_index(int slot, long handle);

    public long ArrayBoundsError_class_object(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jArrayBoundsError_class_object(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long ArrayBoundsError_attribute_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jArrayBoundsError_attribute_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }
    public long ArrayBoundsError_actual_index(long handle) {
        try {
            lock();
            return jArrayBoundsError_actual_index(slot(),handle);
        } finally {
            unlock();
        }
    }

    private native long jAssignToMO_meta_object_of(int slot, ASExceptionTransmitter transmitter, long handle);

    public long AssignToMO_meta_object_of(long handle) throws asException{
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long ret = jAssignToMO_meta_object_of(slot(),errMgr().getASExceptionTransmitter(),handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return ret;
        } finally {
            unlock();
        }
    }

    /**
     * These two natives have no public wrapper yet, so nothing outside this class can reach them.
     */
    private native long jAttributeOutOfRange_class_of(int slot, ASExceptionTransmitter transmitter, long handle);
    private native int jAttributeOutOfRange_position_of(int slot, long handle);

}
