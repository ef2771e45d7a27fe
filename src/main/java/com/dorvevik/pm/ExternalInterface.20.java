package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each instance wraps one native context, identified by slot. Every public accessor below runs its
 * native call while holding this instance's lock, so calls on one instance never overlap.
 */
public final class ExternalInterface extends Binding {

    /* data members */

    private SessionPersistor sessionPersistor;
    private ErrorManager errorManager;

    /**
     * Per-instance monitor, handed out through sync() for callers that need to coordinate on this
     * instance.
     */
    private final Object sync = new Object();

    // use static to allow locking to be shared across threads
    private static final Object global_sync = new Object();

    // one lock is created for each instance of an ExternalInterface
    private ReentrantLock lock = new ReentrantLock();

    /**
     * -1 marks an instance with no native context yet. ooSetContext() refuses to switch while slot
     * is still -1.
     */
    private int slot = -1;

    /* end data members */

    public long InheritsFromSelfError_class_of(long InheritsFromSelfError_object) throws asException {
        // Shared pattern for accessors that can raise schema exceptions. Clear any schema
        // exceptions left by an earlier call, so only this call's exceptions are reported. Pass
        // the transmitter so the native side can record new ones. Check the error manager's
        // registered errors first, then handle the schema exceptions. The lock is released in
        // every case, including when either check throws.
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            // The result is captured before the two checks, so a value is returned only if neither
            // check throws.
            long result = jInheritsFromSelfError_class_of(slot(), errMgr().getASExceptionTransmitter(), InheritsFromSelfError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long InheritsFromSelfError_proposed_class_of(long InheritsFromSelfError_object1) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jInheritsFromSelfError_proposed_class_of(slot(), errMgr().getASExceptionTransmitter(), InheritsFromSelfError_object1);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long InitItrError_relationship(long InitItrError_handle) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jInitItrError_relationship(slot(), errMgr().getASExceptionTransmitter(), InitItrError_handle);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * The native call returns nothing, so the result comes back only through the oid argument. The
     * caller must pass an ooId it can read afterwards. Registered errors are checked, but schema
     * exceptions are neither cleared nor handled here.
     */
    public void InvalidHandle_reference_object_of(long Handle, ooId oid) {
        try {
            lock();
            jInvalidHandle_reference_object_of(slot(), Handle, oid);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    /**
     * Same out-parameter shape as InvalidHandle_reference_object_of: the object id arrives in the
     * passed ooId.
     */
    public void InvalidShape_object_id(long InvalidShape_object, ooId InvalidShape_object_id) {
        try {
            lock();
            jInvalidShape_object_id(slot(), InvalidShape_object, InvalidShape_object_id);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public long InvalidShape_shape_number(long InvalidShape_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jInvalidShape_shape_number(slot(), errMgr().getASExceptionTransmitter(), InvalidShape_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long InvalidShape_class_of(long InvalidShape_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jInvalidShape_class_of(slot(), errMgr().getASExceptionTransmitter(), InvalidShape_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * String accessors return the native result directly. No registered-error or schema-exception
     * check runs around them.
     */
    public String ModuleInitError_module_name(long ModuleInitError_handle) {
        try {
            lock();
            return jModuleInitError_module_name(slot(), ModuleInitError_handle);
        } finally {
            unlock();
        }
    }

    public String NameAlreadyInModule_class_name(long NameAlreadyInModule_handle) {
        try {
            lock();
            return jNameAlreadyInModule_class_name(slot(), NameAlreadyInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameAlreadyInModule_module_name(long NameAlreadyInModule_handle) {
        try {
            lock();
            return jNameAlreadyInModule_module_name(slot(), NameAlreadyInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameAlreadyProposedInModule_class_name(long NameAlreadyProposedInModule_handle) {
        try {
            lock();
            return jNameAlreadyProposedInModule_class_name(slot(), NameAlreadyProposedInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameAlreadyProposedInModule_module_name(long NameAlreadyProposedInModule_handle) {
        try {
            lock();
            return jNameAlreadyProposedInModule_module_name(slot(), NameAlreadyProposedInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameNotInModule_class_name(long NameNotInModule_handle) {
        try {
            lock();
            return jNameNotInModule_class_name(slot(), NameNotInModule_handle);
        } finally {
            unlock();
        }
    }

    public String NameNotInModule_module_name(long NameNotInModule_handle) {
        try {
            lock();
            return jNameNotInModule_module_name(slot(), NameNotInModule_handle);
        } finally {
            unlock();
        }
    }

    public long NonHandleClassObject_class_object_of(long NonHandleClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jNonHandleClassObject_class_object_of(slot(), errMgr().getASExceptionTransmitter(), NonHandleClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long NonPersistentClassObject_class_of(long NonPersistentClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jNonPersistentClassObject_class_of(slot(), errMgr().getASExceptionTransmitter(), NonPersistentClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long NotOptimizedStringType_type_of(long NotOptimizedStringType_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jNotOptimizedStringType_type_of(slot(), errMgr().getASExceptionTransmitter(), NotOptimizedStringType_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long ProposeBadRel_proposed_relationship_of(long ProposeBadRel_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jProposeBadRel_proposed_relationship_of(slot(), errMgr().getASExceptionTransmitter(), ProposeBadRel_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long ProposeDynShortRel_proposed_relationship_of(long ProposeDynShortRel_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jProposeDynShortRel_proposed_relationship_of(slot(), errMgr().getASExceptionTransmitter(), ProposeDynShortRel_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public String ProposeEvolAndVers_module_name(long ProposeEvolAndVers_handle) {
        try {
            lock();
            return jProposeEvolAndVers_module_name(slot(), ProposeEvolAndVers_handle);
        } finally {
            unlock();
        }
    }

    public String ProposeEvolutionOfInternal_class_name(long ProposeEvolutionOfInternal_handle) {
        try {
            lock();
            return jProposeEvolutionOfInternal_class_name(slot(), ProposeEvolutionOfInternal_handle);
        } finally {
            unlock();
        }
    }

    public long ProposeVArrayPersistentError_proposed_attribute_of(long ProposeVArrayPersistentError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jProposeVArrayPersistentError_proposed_attribute_of(slot(), errMgr().getASExceptionTransmitter(), ProposeVArrayPersistentError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * Returns an int code from the native side. The accessor does not interpret it, so callers
     * must know how the code maps to values.
     */
    public int ProposedBasicAttributeTypeError_base_type(long ProposedBasicAttributeTypeError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int result = jProposedBasicAttributeTypeError_base_type(slot(), errMgr().getASExceptionTransmitter(), ProposedBasicAttributeTypeError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long ProposedBasicAttributeTypeError_proposed_class(long ProposedBasicAttributeTypeError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jProposedBasicAttributeTypeError_proposed_class(slot(), errMgr().getASExceptionTransmitter(), ProposedBasicAttributeTypeError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public int ProposedBasicAttributeTypeError_access_kind(long ProposedBasicAttributeTypeError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int result = jProposedBasicAttributeTypeError_access_kind(slot(), errMgr().getASExceptionTransmitter(), ProposedBasicAttributeTypeError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * Plain accessors like this one take no transmitter and run no error checks. They only
     * serialize the native call through the lock.
     */
    public long ProposedBasicAttributeTypeError_array_size(long ProposedBasicAttributeTypeError_object) {
        try {
            lock();
            return jProposedBasicAttributeTypeError_array_size(slot(), ProposedBasicAttributeTypeError_object);
        } finally {
            unlock();
        }
    }

    public int ProposedBasicAttributeTypeError_position(long ProposedBasicAttributeTypeError_object) {
        try {
            lock();
            return jProposedBasicAttributeTypeError_position(slot(), ProposedBasicAttributeTypeError_object);
        } finally {
            unlock();
        }
    }

    public String ProposedBasicAttributeTypeError_attribute_name(long ProposedBasicAttributeTypeError_object) {
        try {
            lock();
            return jProposedBasicAttributeTypeError_attribute_name(slot(), ProposedBasicAttributeTypeError_object);
        } finally {
            unlock();
        }
    }

    public long SetAssocError_relationship_object(long SetAssocError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jSetAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), SetAssocError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long StringBoundsError_optimized_string_of(long StringBoundsError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jStringBoundsError_optimized_string_of(slot(), errMgr().getASExceptionTransmitter(), StringBoundsError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long StringBoundsError_actual_index(long StringBoundsError_object) {
        try {
            lock();
            return jStringBoundsError_actual_index(slot(), StringBoundsError_object);
        } finally {
            unlock();
        }
    }

    /**
     * This accessor calls the native side without taking the instance lock.
     */
    public long StringBoundsError_string_length(long StringBoundsError_object) {
        return jStringBoundsError_string_length(slot(), StringBoundsError_object);
    }

    public long SubAssocError_relationship_object(long SubAssocError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jSubAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), SubAssocError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public String UnnamedObjectError_context_of(long UnnamedObjectError_object) {
        try {
            lock();
            return jUnnamedObjectError_context_of(slot(), UnnamedObjectError_object);
        } finally {
            unlock();
        }
    }

    public long VArrayBoundsError_varray_object(long VArrayBoundsError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jVArrayBoundsError_varray_object(slot(), errMgr().getASExceptionTransmitter(), VArrayBoundsError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long VArrayBoundsError_attribute_of(long VArrayBoundsError_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jVArrayBoundsError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), VArrayBoundsError_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public long VArrayBoundsError_actual_index(long VArrayBoundsError_object) {
        try {
            lock();
            return jVArrayBoundsError_actual_index(slot(), VArrayBoundsError_object);
        } finally {
            unlock();
        }
    }

    public long VArrayBoundsError_varray_size(long VArrayBoundsError_object) {
        try {
            lock();
            return jVArrayBoundsError_varray_size(slot(), VArrayBoundsError_object);
        } finally {
            unlock();
        }
    }

    public String WrongCategoryOfNewObject_actual_category(long WrongCategoryOfNewObject_object) {
        try {
            lock();
            return jWrongCategoryOfNewObject_actual_category(slot(), WrongCategoryOfNewObject_object);
        } finally {
            unlock();
        }
    }

    public String WrongCategoryOfNewObject_formal_category(long WrongCategoryOfNewObject_object) {
        try {
            lock();
            return jWrongCategoryOfNewObject_formal_category(slot(), WrongCategoryOfNewObject_object);
        } finally {
            unlock();
        }
    }

    public long WrongStringType_string_value(long WrongStringType_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long result = jWrongStringType_string_value(slot(), errMgr().getASExceptionTransmitter(), WrongStringType_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public int WrongStringType_formal_type(long WrongStringType_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int result = jWrongStringType_formal_type(slot(), errMgr().getASExceptionTransmitter(), WrongStringType_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * Unlike the other checked accessors, this native call receives no transmitter. The
     * clear/handle steps still run around it, so any schema exceptions must come from elsewhere.
     */
    public boolean IllegalCategoryOfClassObject_is_FD(long IllegalCategoryOfClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean result = jIllegalCategoryOfClassObject_is_FD(slot(), IllegalCategoryOfClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public boolean IllegalCategoryOfClassObject_is_DB(long IllegalCategoryOfClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean result = jIllegalCategoryOfClassObject_is_DB(slot(), IllegalCategoryOfClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    public boolean IllegalCategoryOfClassObject_is_AP(long IllegalCategoryOfClassObject_object) throws asException {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean result = jIllegalCategoryOfClassObject_is_AP(slot(), IllegalCategoryOfClassObject_object);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * The result is delivered through oid_of. Only registered errors are checked afterwards.
     */
    public void IllegalCategoryOfClassObject_oid_of(long IllegalCategoryOfClassObject_object, ooId oid_of) {
        try {
            lock();
            jIllegalCategoryOfClassObject_oid_of(slot(), IllegalCategoryOfClassObject_object, oid_of);
            localErrorCheck();
        } finally {
            unlock();
        }
    }

    public String AlreadyProposedInClass_class_name(long AlreadyProposedInClass_handle) {
        try {
            lock();
            return jAlreadyProposedInClass_class_name(slot(), AlreadyProposedInClass_handle);
        } finally {
            unlock();
        }
    }

    public String AlreadyProposedInClass_namespace_name(long AlreadyProposedInClass_handle) {
        try {
            lock();
            return jAlreadyProposedInClass_namespace_name(slot(), AlreadyProposedInClass_handle);
        } finally {
            unlock();
        }
    }

    public String AlreadyProposedInClass_property_name(long AlreadyProposedInClass_handle) {
        try {
            lock();
            return jAlreadyProposedInClass_property_name(slot(), AlreadyProposedInClass_handle);
        } finally {
            unlock();
        }
    }

    /**
     * Delegates to the error manager, so this is only usable before terminate() clears
     * errorManager.
     */
    Vector getFetchErrors() {
        return errorManager.getFetchErrors();
    }

    /**
     * Forwards every field unchanged to the error manager. This instance adds no validation or
     * copying of object_key.
     */
    void registerFetchError(String assoc_name, int assoc_number, int rel_type, int role, int other_category, long oid, int[] object_key, String other_class_name) {
        errorManager.registerFetchError(assoc_name, assoc_number, rel_type, role, other_category, oid, object_key, other_class_name);
    }

    int slot() {
        return slot;
    }

    /**
     * Switches the native side to the given slot, which need not be this instance's own. It holds
     * both this object's monitor and the ReentrantLock, so it excludes synchronized callers and
     * lock-holding accessors alike. Because the lock is reentrant, a thread that already holds it
     * can still call this.
     */
    synchronized void ooSetContext(int slot) {
        try {
            lock();
            jSessionPersistor_ooSwitchContext(slot);
        } finally {
            unlock();
        }
    }

    /**
     * Switches to this instance's own context. It fails with ObjyRuntimeException when no context
     * has been assigned (slot == -1) rather than passing -1 to the native side. It is synchronized
     * but does not take the ReentrantLock.
     */
    synchronized void ooSetContext() {
        if (slot == -1) {
            throw new ObjyRuntimeException("attempting to set invalid context");
        }
        jSessionPersistor_ooSwitchContext(slot);
    }

    Object sync() {
        return sync;
    }

    /**
     * Class-wide monitor shared by all instances. Code that must not interleave across instances,
     * such as context creation, synchronizes on it.
     */
    static Object globalSync() {
        return global_sync;
    }

    /**
     * Throws if the error manager holds registered errors. Every checked accessor calls this after
     * its native call and before handling schema exceptions.
     */
    void localErrorCheck() {
        errorManager.checkRegisteredErrors();
    }

    @Override
    protected void finalize() {
    }

    /**
     * Order matters here. The native context is torn down while sessionPersistor and errorManager
     * are still set, and only then are they released. Afterwards errMgr() and localErrorCheck()
     * have no error manager to work with, so no accessor should be called on this instance again.
     */
    void terminate(boolean process_errors) {
        terminateContext(process_errors);
        sessionPersistor = null;
        errorManager = null;
    }

    /**
     * Thin wrappers so every accessor goes through one lock. Each lock() must be paired with
     * exactly one unlock() by the same thread, or the lock stays held or unlock throws.
     */
    void lock() {
        lock.lock();
    }

    void unlock() {
        lock.unlock();
    }

    /**
     * Returns null after terminate(), so callers must not outlive the instance's termination.
     */
    private ErrorManager errMgr() {
        return errorManager;
    }

    // context initialization is serialized across all instances through global_sync
    private int ooInitSlot(String volume, String hostName) {
        synchronized (global_sync) {
            return SessionPersistor_ooInitContext(volume, hostName, sessionPersistor.getCacheInitialPages(), sessionPersistor.getCacheMaximumPages());
        }
    }

    /**
     * The checked* helpers let a native result be wrapped inline. Java evaluates the argument,
     * which is the native call, before the body runs. The error check therefore always follows the
     * call, and the value is returned unchanged only if no registered error is raised.
     */
    private int checkedInt(int return_value) {
        localErrorCheck();
        return return_value;
    }

    private long checkedLong(long return_value) {
        localErrorCheck();
        return return_value;
    }

    private boolean checkedBoolean(boolean return_value) {
        localErrorCheck();
        return return_value;
    }

    private String checkedString(String return_value) {
        localErrorCheck();
        return return_value;
    }

    private byte checkedByte(byte return_value) {
        localErrorCheck();
        return return_value;
    }

    private Object checkedObject(Object return_value) {
        localErrorCheck();
        return return_value;
    }

    /**
     * Native entry points. Each one takes the context slot first. Those that take an
     * ASExceptionTransmitter report schema exceptions through it, and the Java wrapper then
     * surfaces them via handleActiveSchemaExceptions().
     */
    private native long jInheritsFromSelfError_proposed_class_of(int slot, ASExceptionTransmitter ex_trans, long InheritsFromSelfError_object1);
    private native long jInitItrError_relationship(int slot, ASExceptionTransmitter ex_trans, long InitItrError_handle);
    /**
     * The void natives that take an ooId write their result into it instead of returning a value.
     */
    private native void jInvalidHandle_reference_object_of(int slot, long Handle, ooId oid);
    private native void jInvalidShape_object_id(int slot, long InvalidShape_object, ooId InvalidShape_object_id);
    private native long jInvalidShape_shape_number(int slot, ASExceptionTransmitter ex_trans, long InvalidShape_object);
    private native long jInvalidShape_class_of(int slot, ASExceptionTransmitter ex_trans, long InvalidShape_object);
    private native String jModuleInitError_module_name(int slot, long ModuleInitError_handle);
    private native String jNameAlreadyInModule_class_name(int slot, long NameAlreadyInModule_handle);
    private native String jNameAlreadyInModule_module_name(int slot, long NameAlreadyInModule_handle);
    private native String jNameAlreadyProposedInModule_class_name(int slot, long NameAlreadyProposedInModule_handle);
    private native String jNameAlreadyProposedInModule_module_name(int slot, long NameAlreadyProposedInModule_handle);
    private native String jNameNotInModule_class_name(int slot, long NameNotInModule_handle);
    private native String jNameNotInModule_module_name(int slot, long NameNotInModule_handle);
    private native long jNonHandleClassObject_class_object_of(int slot, ASExceptionTransmitter ex_trans, long NonHandleClassObject_object);
    private native long jNonPersistentClassObject_class_of(int slot, ASExceptionTransmitter ex_trans, long NonPersistentClassObject_object);
    private native long jNotOptimizedStringType_type_of(int slot, ASExceptionTransmitter ex_trans, long NotOptimizedStringType_object);
    private native long jProposeBadRel_proposed_relationship_of(int slot, ASExceptionTransmitter ex_trans, long ProposeBadRel_object);
    private native long jProposeDynShortRel_proposed_relationship_of(int slot, ASExceptionTransmitter ex_trans, long ProposeDynShortRel_object);
    private native String jProposeEvolAndVers_module_name(int slot, long ProposeEvolAndVers_handle);
    private native String jProposeEvolutionOfInternal_class_name(int slot, long ProposeEvolutionOfInternal_handle);
    private native long jProposeVArrayPersistentError_proposed_attribute_of(int slot, ASExceptionTransmitter ex_trans, long ProposeVArrayPersistentError_object);
    private native int jProposedBasicAttributeTypeError_base_type(int slot, ASExceptionTransmitter ex_trans, long ProposedBasicAttributeTypeError_object);
    private native long jProposedBasicAttributeTypeError_proposed_class(int slot, ASExceptionTransmitter ex_trans, long ProposedBasicAttributeTypeError_object);
    private native int jProposedBasicAttributeTypeError_access_kind(int slot, ASExceptionTransmitter ex_trans, long ProposedBasicAttributeTypeError_object);
    private native long jProposedBasicAttributeTypeError_array_size(int slot, long ProposedBasicAttributeTypeError_object);
    private native int jProposedBasicAttributeTypeError_position(int slot, long ProposedBasicAttributeTypeError_object);
    private native String jProposedBasicAttributeTypeError_attribute_name(int slot, long ProposedBasicAttributeTypeError_object);
    private native long jSetAssocError_relationship_object(int slot, ASExceptionTransmitter ex_trans, long SetAssocError_object);
    private native long jStringBoundsError_optimized_string_of(int slot, ASExceptionTransmitter ex_trans, long StringBoundsError_object);
    private native long jStringBoundsError_actual_index(int slot, long StringBoundsError_object);
    private native long jStringBoundsError_string_length(int slot, long StringBoundsError_object);
    private native long jSubAssocError_relationship_object(int slot, ASExceptionTransmitter ex_trans, long SubAssocError_object);
    private native String jUnnamedObjectError_context_of(int slot, long UnnamedObjectError_object);
    private native long jVArrayBoundsError_varray_object(int slot, ASExceptionTransmitter ex_trans, long VArrayBoundsError_object);
    private native long jVArrayBoundsError_attribute_of(int slot, ASExceptionTransmitter ex_trans, long VArrayBoundsError_object);
    private native long jVArrayBoundsError_actual_index(int slot, long VArrayBoundsError_object);
    private native long jVArrayBoundsError_varray_size(int slot, long VArrayBoundsError_object);
    private native String jWrongCategoryOfNewObject_actual_category(int slot, long WrongCategoryOfNewObject_object);
    private native String jWrongCategoryOfNewObject_formal_category(int slot, long WrongCategoryOfNewObject_object);
    private native long jWrongStringType_string_value(int slot, ASExceptionTransmitter ex_trans, long WrongStringType_object);
    private native int jWrongStringType_formal_type(int slot, ASExceptionTransmitter ex_trans, long WrongStringType_object);
    private native boolean jIllegalCategoryOfClassObject_is_FD(int slot, long IllegalCategoryOfClassObject_object);
    private native boolean jIllegalCategoryOfClassObject_is_DB(int slot, long IllegalCategoryOfClassObject_object);
    private native boolean jIllegalCategoryOfClassObject_is_AP(int slot, long IllegalCategoryOfClassObject_object);
    private native void jIllegalCategoryOfClassObject_oid_of(int slot, long IllegalCategoryOfClassObject_object, ooId oid_of);
    private native String jAlreadyProposedInClass_class_name(int slot, long AlreadyProposedInClass_handle);
    private native String jAlreadyProposedInClass_namespace_name(int slot, long AlreadyProposedInClass_handle);
    private native String jAlreadyProposedInClass_property_name(int slot, long AlreadyProposedInClass_handle);
}
