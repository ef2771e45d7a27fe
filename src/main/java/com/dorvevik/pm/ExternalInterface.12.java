package com.dorvevik.pm;

import com.dorvevik.as.asException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each public method calls a native entry point with slot() while lock() is held and calls
 * unlock() in a finally block, so the native side is never entered by two threads through the same
 * lock. Calls that take an exception transmitter follow a fixed order: clear, call,
 * localErrorCheck, then handleActiveSchemaExceptions.
 */
public final class ExternalInterface extends Binding {
    private ReentrantLock lock = new ReentrantLock();
    private int slot = -1;

    // Proposal
    public long d_Module_propose_new_class(long connId, String className, long storageEnum, String assocOID)
    {
        long propHandle = 0;
        try {
            // The finally block below pairs with this call, so an exception thrown by the native
            // call or by the error checks still releases the lock.
            lock();
            // Clearing before the call means anything handled afterwards was recorded during this
            // call, not left over from an earlier one on the same error manager.
            errMgr().clearActiveSchemaExceptions();
            propHandle = jd_Module_propose_new_class1(slot(),
                    errMgr().getASExceptionTransmitter(), connId,
                    className, storageEnum, assocOID);
            // localErrorCheck runs before the recorded schema exceptions are handled. Swapping the
            // two lines changes which error a caller sees first.
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            // The value is computed before finally runs, so the lock is released only after the
            // native call and both checks are done.
            return propHandle;
        } finally {
            unlock();
        }
    }
    /**
     * Overload that proposes a new class cloned from an existing native handle instead of from a
     * name.
     */
    public long d_Module_propose_new_class(long connId, long cloneFrom)
    {
        long propHandle = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propHandle = jd_Module_propose_new_class2(slot(),
                    errMgr().getASExceptionTransmitter(), connId, cloneFrom);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propHandle;
        } finally {
            unlock();
        }
    }
    /**
     * The native call is always passed false for its sixth argument. This wrapper gives callers no
     * way to set it.
     */
    public long d_Module_propose_evolved_class(long connId, String className, long canEvolve, String assocOID) throws asException
    {
        long propHandle = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propHandle = jd_Module_propose_evolved_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId,
                    className, canEvolve, false, assocOID);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propHandle;
        } finally {
            unlock();
        }
    }
    /**
     * Same shape as the evolved-class proposal, again with the sixth native argument fixed to
     * false.
     */
    public long d_Module_propose_versioned_class(long connId, String className, long canEvolve, String assocOID) throws asException
    {
        long propHandle = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propHandle = jd_Module_propose_versioned_class(slot(),
                    errMgr().getASExceptionTransmitter(), connId, className, canEvolve, false, assocOID);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propHandle;
        } finally {
            unlock();
        }
    }
    /**
     * Returns a native iterator handle over the current proposals.
     */
    public long d_Module_proposed_classes_begin(long connectionId) throws asException
    {
        long propositer = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propositer = jd_Module_proposed_classes_begin(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propositer;
        } finally {
            unlock();
        }
    }
    /**
     * The begin and end handles form a pair over the named modules. Both must come from the same
     * connectionId to be compared.
     */
    public long d_Module_named_modules_begin(long connectionId) throws asException
    {
        long propositer = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propositer = jd_Module_named_modules_begin(slot(), errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propositer;
        } finally {
            unlock();
        }
    }
    public long d_Module_named_modules_end(long connectionId) throws asException
    {
        long propositer = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            propositer = jd_Module_named_modules_end(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return propositer;
        } finally {
            unlock();
        }
    }

    /**
     * The int status comes straight from native code and is returned unchanged. Any meaning of its
     * values lives on the native side.
     */
    public int d_Module_lock_schema(long connectionId, long fdConnectionId, long fdSchemaId) throws asException
    {
        int lockSchemaStatus=0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            lockSchemaStatus = jd_Module_lock_schema(slot(), errMgr().getASExceptionTransmitter(), connectionId, fdConnectionId, fdSchemaId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return lockSchemaStatus;
        } finally {
            unlock();
        }
    }

    public int d_Module_unlock_schema(long fdConnectionId, long fdSchemaId) throws asException
    {
        int unlockSchemaStatus=0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            unlockSchemaStatus = jd_Module_unlock_schema(slot(), errMgr().getASExceptionTransmitter(), fdConnectionId, fdSchemaId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return unlockSchemaStatus;
        } finally {
            unlock();
        }
    }

    /**
     * The boolean result is returned only if neither check throws. false is also the value before
     * the native call runs.
     */
    public boolean d_Module_schema_is_locked(long connectionId)
    {
        boolean schemaIsLocked = false;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            schemaIsLocked = jd_Module_schema_is_locked(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return schemaIsLocked;
        } finally {
            unlock();
        }
    }

    /**
     * This call passes no exception transmitter. Errors are left to checkedLong instead of the
     * clear/handle sequence.
     */
    public long d_Module_schema_number(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Module_schema_number(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Module_next_type_number(long connectionId) throws asException
    {
        long nextTypeNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextTypeNumber = jd_Module_next_type_number(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextTypeNumber;
        } finally {
            unlock();
        }
    }

    public long d_Module_next_assoc_number(long connectionId) throws asException
    {
        long nextAssociationNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextAssociationNumber = jd_Module_next_assoc_number(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextAssociationNumber;
        } finally {
            unlock();
        }
    }

    /**
     * Returns nothing. Failures reach the caller only as exceptions from the two checks.
     */
    public void d_Module_clear_proposals(long connectionId)
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jd_Module_clear_proposals(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        } finally {
            unlock();
        }
    }

    /**
     * The new number is passed as a long, but the native result is narrowed to the int it returns.
     */
    public int d_Module_set_next_type_number(long connectionId, long newTypeNumber) throws asException
    {
        int nextTypeNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextTypeNumber = jd_Module_set_next_type_number(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    newTypeNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextTypeNumber;
        } finally {
            unlock();
        }
    }

    public int d_Module_set_next_assoc_number(long connectionId, long newAssociationNumber) throws asException
    {
        int nextAssocNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextAssocNumber = jd_Module_set_next_assoc_number(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    newAssociationNumber);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextAssocNumber;
        } finally {
            unlock();
        }
    }

    /**
     * Overload without an association id. The three-argument form below passes assocId through to
     * native code.
     */
    public int d_Module_delete_proposal(long connectionId, String name)
    {
        int result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_delete_proposal(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    name);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    public int d_Module_delete_proposal(long connectionId, String name, String assocId)
    {
        int result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_delete_proposal(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    name, assocId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    /**
     * The transaction and federation connection ids are read from the session before the lock is
     * taken. A null sp therefore fails before locking, and nothing has to be released.
     */
    public int d_Module_activate_proposals(long connectionId,
                                           SessionPersistor sp,
                                           int postId, int methodId, int modeId, boolean verbose)
            throws asException
    {
        SessionPersistor sess = sp;
        // connectionId and txnConnectionId can differ. Both are passed so native code can use the
        // transaction's connection separately from the target object's.
        long txnConnectionId = sess.transaction().connectionId();
        long fdConnectionId = sess.fdConnectionId();
        int result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_activate_proposals(slot(),
                    errMgr().getASExceptionTransmitter(),
                    connectionId, txnConnectionId, fdConnectionId,
                    postId, methodId, modeId, verbose);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    /**
     * verifyDB is passed to native code unchanged. This wrapper does no checking of its own.
     */
    public int d_Module_activate_remote_schema_changes(long fdConnectionId, long schemaId, boolean verifyDB)
            throws asException
    {
        int result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_activate_remote_schema_changes(slot(),
                    errMgr().getASExceptionTransmitter(),
                    fdConnectionId, schemaId, verifyDB);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    /**
     * Passes two federation connection ids: the one given as an argument and the one taken from
     * the session. They are not required to match.
     */
    public int d_Module_sanitize(long fdConnectionId, SessionPersistor sp)
            throws asException
    {
        int result = 0;
        SessionPersistor sess = sp;
        long connectionId = sess.fdConnectionId();
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result = jd_Module_sanitize(slot(),
                    errMgr().getASExceptionTransmitter(),
                    fdConnectionId, connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }

    /**
     * Top-level module iteration uses its own native entry points, separate from the jd_Module_
     * pair used above.
     */
    private native long jTop_Level_Module_named_modules_begin(int slot, ASExceptionTransmitter errMgr, long connectionId);
    private native long jTop_Level_Module_named_modules_end(int slot, ASExceptionTransmitter errMgr, long connectionId);
    public long Top_Level_Module_named_modules_begin(long connectionId) throws asException
    {
        long result = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            result =
                    jTop_Level_Module_named_modules_begin(slot(),
                            errMgr().getASExceptionTransmitter(),
                            connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return result;
        } finally {
            unlock();
        }
    }
    /**
     * The local variable is named nextTypeNumber, but it holds the end handle of the top-level
     * module iteration.
     */
    public long Top_Level_Module_named_modules_end(long connectionId) throws asException
    {
        long nextTypeNumber = 0;
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            nextTypeNumber = jTop_Level_Module_named_modules_end(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return nextTypeNumber;
        } finally {
            unlock();
        }
    }

    /**
     * The natives that take no transmitter are wrapped by checkedLong, checkedInt or
     * checkedBoolean. The ones that take ASExceptionTransmitter use the clear/handle sequence.
     */
    private native long jd_Type_used_in_collection_type_begin(int slot, long connectionId);
    private native long jd_Type_used_in_ref_type_begin(int slot, long connectionId);
    private native long jd_Type_used_in_property_begin(int slot, long connectionId);
    private native long jd_Type_dimension(int slot, long connectionId);
    private native long jd_Type_type_number(int slot, long connectionId);
    private native long jd_Type_defined_in_module(int slot, ASExceptionTransmitter errMgr, long connectionId);
    /**
     * The is_ queries return int rather than boolean. Callers get the native int unchanged through
     * checkedInt.
     */
    private native int jd_Type_is_basic_type(int slot, long connectionId);
    private native int jd_Type_is_varray_type(int slot, long connectionId);
    private native int jd_Type_is_varray_basic_type(int slot, long connectionId);
    private native int jd_Type_is_varray_embedded_class_type(int slot, long connectionId);
    private native int jd_Type_is_varray_ref_type(int slot, long connectionId);
    private native int jd_Type_is_relationship_type(int slot, long connectionId);
    private native int jd_Type_is_unidirectional_relationship_type(int slot, long connectionId);
    private native int jd_Type_is_bidirectional_relationship_type(int slot, long connectionId);
    private native int jd_Type_is_ref_type(int slot, long connectionId);
    private native int jd_Type_is_string_type(int slot, long connectionId);

    public long d_Type_used_in_collection_type_begin(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_used_in_collection_type_begin(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Type_used_in_ref_type_begin(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_used_in_ref_type_begin(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Type_used_in_property_begin(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_used_in_property_begin(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Type_dimension(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_dimension(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Type_type_number(long connectionId)
    {
        try {
            lock();
            return checkedLong(jd_Type_type_number(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    /**
     * Uses the transmitter path because the native call takes the exception transmitter. The other
     * Type queries do not.
     */
    public long d_Type_defined_in_module(long connectionId) throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long mod = jd_Type_defined_in_module(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return mod;
        } finally {
            unlock();
        }
    }

    public int d_Type_is_basic_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_basic_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_varray_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_basic_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_varray_basic_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_embedded_class_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_varray_embedded_class_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_varray_ref_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_varray_ref_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_relationship_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_relationship_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_unidirectional_relationship_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_unidirectional_relationship_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_bidirectional_relationship_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_bidirectional_relationship_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_ref_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_ref_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int d_Type_is_string_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Type_is_string_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }


    private native int jBasic_Type_base_type(int slot, long connectionId);

    public int Basic_Type_base_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jBasic_Type_base_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    private native long jRelationship_Type_other_class(int slot, ASExceptionTransmitter errMgr, long connectionId);

    public long Relationship_Type_other_class(long connectionId) throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long otherClassTypeId = jRelationship_Type_other_class(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return otherClassTypeId;
        } finally {
            unlock();
        }
    }

    // Ref Type Interface
    private native int jd_Ref_Type_ref_kind(int slot, long connectionId);
    private native long jd_Ref_Type_referenced_type(int slot, ASExceptionTransmitter errMgr, long connectionId);
    private native int jd_Ref_Type_is_short(int slot, long connectionId);

    public int d_Ref_Type_ref_kind(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Ref_Type_ref_kind(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long d_Ref_Type_referenced_type(long connectionId) throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long refType = jd_Ref_Type_referenced_type(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return refType;
        } finally {
            unlock();
        }
    }

    public int d_Ref_Type_is_short(long connectionId)
    {
        try {
            lock();
            return checkedInt(jd_Ref_Type_is_short(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    // Collection Type Interface
    private native long jd_Collection_Type_element_type(int slot, long connectionId);

    /**
     * Unlike its neighbours, this wrapper calls localErrorCheck directly and skips checkedLong.
     * The result is returned only if that check passes.
     */
    public long d_Collection_Type_element_type(long connectionId)
    {
        try {
            lock();
            long elementType = jd_Collection_Type_element_type(slot(), connectionId);
            localErrorCheck();
            return elementType;
        } finally {
            unlock();
        }
    }

    // VArray Type Interface
    private native int jVArray_Basic_Type_kind(int slot, long connectionId);
    private native int jVArray_Basic_Type_element_base_type(int slot, long connectionId);

    public int VArray_Basic_Type_kind(long connectionId)
    {
        try {
            lock();
            return checkedInt(jVArray_Basic_Type_kind(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public int VArray_Basic_Type_element_base_type(long connectionId)
    {
        try {
            lock();
            return checkedInt(jVArray_Basic_Type_element_base_type(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    private native int jVArray_Embedded_Class_Type_kind(int slot, long connectionId);
    private native long jVArray_Embedded_Class_Type_element_class_type(int slot, ASExceptionTransmitter errMgr, long connectionId);

    public int VArray_Embedded_Class_Type_kind(long connectionId)
    {
        try {
            lock();
            return checkedInt(jVArray_Embedded_Class_Type_kind(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long VArray_Embedded_Class_Type_element_class_type(long connectionId)
            throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long elementClassType = jVArray_Embedded_Class_Type_element_class_type(
                    slot(), errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return elementClassType;
        } finally {
            unlock();
        }
    }

    private native int jVArray_Ref_Type_kind(int slot, long connectionId);
    private native long jVArray_Ref_Type_element_ref_type(int slot, ASExceptionTransmitter errMgr, long connectionId);

    public int VArray_Ref_Type_kind(long connectionId)
    {
        try {
            lock();
            return checkedInt(jVArray_Ref_Type_kind(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public long VArray_Ref_Type_element_ref_type(long connectionId)
            throws asException
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long elementRefType = jVArray_Ref_Type_element_ref_type(
                    slot(), errMgr().getASExceptionTransmitter(), connectionId);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return elementRefType;
        } finally {
            unlock();
        }
    }

    // Namespace Interface
    private native int jNamespace_language(int slot, long connectionId);
    /**
     * level and multiplicity go to native code unchanged. A null className or multiplicity is
     * passed through as is.
     */
    private native long jNamespace_resolve(int slot, ASExceptionTransmitter errMgr,
                                           long connectionId, String className, int level, String multiplicity);
    private native long jNamespace_defines_begin(int slot, long connectionId);
    private native boolean jNamespace_is_deleted(int slot, long connectionId);

    public int Namespace_language(long connectionId)
    {
        try {
            lock();
            return checkedInt(jNamespace_language(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    /**
     * Not declared to throw asException, unlike the other transmitter-based wrappers. Anything the
     * checks raise must therefore be unchecked.
     */
    public long Namespace_resolve(long connectionId, String className, int level, String multiplicity)
    {
        try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long cls = jNamespace_resolve(slot(),
                    errMgr().getASExceptionTransmitter(), connectionId,
                    className, level, multiplicity);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return cls;
        } finally {
            unlock();
        }
    }

    public long Namespace_defines_begin(long connectionId)
    {
        try {
            lock();
            return checkedLong(jNamespace_defines_begin(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    /**
     * Reports the namespace's deleted state as native code sees it, under the same lock as the
     * other queries.
     */
    public boolean Namespace_is_deleted(long connectionId)
    {
        try {
            lock();
            return checkedBoolean(jNamespace_is_deleted(slot(), connectionId));
        } finally {
            unlock();
        }
    }

    // PersDataObject
    private native boolean jPersistent_Data_Object_is_class_object(int slot, long connectionId);
    private native boolean jPersistent_Data_Object_is_varray_object(int slot, long connectionId);
    private native boolean jPersistent_Data_Object_is_relationship_object(int slot, long connectionId);
    /**
     * The auto-update natives take only the slot, with no connectionId. The setting applies per
     * slot, not per object.
     */
    private native void jPersistent_Data_Object_enable_auto_update(int slot);
    private native void jPersistent_Data_Object_disable_auto_update(int slot);
    private native boolean jPersistent_Data_Object_auto_update_is_enabled(int slot);

    public boolean Persistent_Data_Object_is_class_object(long connectionId)
    {
        try {
            lock();
            return checkedBoolean(jPersistent_Data_Object_is_class_object(
                    slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public boolean Persistent_Data_Object_is_varray_object(long connectionId)
    {
        try {
            lock();
            return checkedBoolean(jPersistent_Data_Object_is_varray_object(
                    slot(), connectionId));
        } finally {
            unlock();
        }
    }

    public boolean Persistent_Data_Object_is_relationship_object(long connectionId)
    {
        try {
            lock();
            return checkedBoolean(jPersistent_Data_Object_is_relationship_object(
                    slot(), connectionId));
        } finally {
            unlock();
        }
    }

    /**
     * Errors are not checked after this call. Only the lock is managed here.
     */
    public void Persistent_Data_Object_enable_auto_update()
    {
        try {
            lock();
            jPersistent_Data_Object_enable_auto_update(slot());
        } finally {
            unlock();
        }
    }

    public void Persistent_Data_Object_disable_auto_update()
    {
        try {
            lock();
            jPersistent_Data_Object_disable_auto_update(slot());
        } finally {
            unlock();
        }
    }

}
