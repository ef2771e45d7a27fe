package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wrappers around the native error accessors; each one calls its native method while holding the lock.
 */
public final class ExternalInterface extends Binding

{
    /**
     * Each instance gets its own lock. Calls on one instance are serialized, and calls on
     * different instances are not.
     */
    private ReentrantLock lock     = new ReentrantLock();
    /**
     * This field starts at -1. The wrappers pass slot(), not this field, to native code.
     */
    private int           slot     = -1;

    /**
     * Every wrapper follows one order: clear the pending schema exceptions, call native, run
     * localErrorCheck, then raise what the transmitter collected. Clearing first keeps an
     * exception left over from an earlier call from being blamed on this one.
     */
    public long AttributeOutOfRange_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		// The transmitter is handed to native code so that schema errors raised on the native
    		// side are recorded for the Java side. They only surface as exceptions at
    		// handleActiveSchemaExceptions below.
    		long retval = jAttributeOutOfRange_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		// localErrorCheck runs before handleActiveSchemaExceptions, so its check comes first
    		// whenever both kinds of failure are present.
    		localErrorCheck();
    		// This step runs only after the native call has returned. A value in retval is
    		// returned only if this step throws nothing.
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		// This runs in finally, so the lock is released even when the native call,
    		// localErrorCheck or handleActiveSchemaExceptions throws. Skipping it would leave
    		// every later wrapper on this object blocked.
    		unlock();
    	}
    }

    /**
     * This is the lighter form of wrapper. No transmitter is passed and nothing is cleared or
     * checked, so any failure shows up only in the returned value.
     */
    public int AttributeOutOfRange_position_of(long handle)
    {
    	try
    	{
    		// lock() stays inside the try, as in every wrapper here, so the finally block calls
    		// unlock() in every case.
    		lock();
    		return jAttributeOutOfRange_position_of(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jAttributeTypeError_class_of(int slot, ASExceptionTransmitter errMgr, long handle);


    public long AttributeTypeError_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jAttributeTypeError_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jAttributeTypeError_attribute_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long AttributeTypeError_attribute_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jAttributeTypeError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jAttributeTypeError_formal_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int AttributeTypeError_formal_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jAttributeTypeError_formal_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jBadProposedVArrayElementType_proposed_type(int slot, ASExceptionTransmitter errMgr, long handle);

    /**
     * This method declares no asException, unlike the class_of wrappers. Any checked asException
     * from handleActiveSchemaExceptions would still have to fit this signature, so keep the two in
     * step when changing either one.
     */
    public int BadProposedVArrayElementType_proposed_type(long handle)
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jBadProposedVArrayElementType_proposed_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jBadProposedVArrayElementType_visibility(int slot, ASExceptionTransmitter errMgr, long handle);

    public int BadProposedVArrayElementType_visibility(long handle)
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jBadProposedVArrayElementType_visibility(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBadProposedVArrayElementType_array_size(int slot, long handle);

    public long BadProposedVArrayElementType_array_size(long handle)
    {
    	try
    	{
    		lock();
    		// checkedLong filters the raw native value before it is returned. Use the same filter
    		// if this accessor is rewritten to take a transmitter.
    		return checkedLong(jBadProposedVArrayElementType_array_size(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jBadProposedVArrayElementType_proposed_attribute_name(int slot, long handle);

    public String BadProposedVArrayElementType_proposed_attribute_name(long handle)
    {
    	try
    	{
    		lock();
    		// checkedString filters the native string. Compare CantAddModule_module_name, which
    		// returns its native string unfiltered, so a null there reaches the caller as it is.
    		return checkedString(jBadProposedVArrayElementType_proposed_attribute_name(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jBadProposedVArrayElementType_other_class_name(int slot, long handle);

    public String BadProposedVArrayElementType_other_class_name(long handle)
    {
    	try
    	{
    		lock();
    		return checkedString(jBadProposedVArrayElementType_other_class_name(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBadVArrayIterator_iterator_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BadVArrayIterator_iterator_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBadVArrayIterator_iterator_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBadVArrayIterator_varray_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BadVArrayIterator_varray_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBadVArrayIterator_varray_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBadVArrayType_varray_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BadVArrayType_varray_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBadVArrayType_varray_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jBadVArrayType_formal_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int BadVArrayType_formal_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jBadVArrayType_formal_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBasicModifyError_class_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BasicModifyError_class_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBasicModifyError_class_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jBasicModifyError_attribute_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long BasicModifyError_attribute_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jBasicModifyError_attribute_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jCantAddModule_error_code(int slot, ASExceptionTransmitter errMgr, long handle);

    public long CantAddModule_error_code(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jCantAddModule_error_code(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jCantAddModule_module_number(int slot, long handle);

    public int CantAddModule_module_number(long handle)
    {
    	try
    	{
    		lock();
    		return jCantAddModule_module_number(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jCantAddModule_module_name(int slot, long handle);

    public String CantAddModule_module_name(long handle)
    {
    	try
    	{
    		lock();
    		// The native string is returned directly with no checked wrapper and no error check.
    		return jCantAddModule_module_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jCantFindModule_module_name(int slot, long handle);

    public String CantFindModule_module_name(long handle)
    {
    	try
    	{
    		lock();
    		return jCantFindModule_module_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jCantFindRelInverse_relationship(int slot, ASExceptionTransmitter errMgr, long handle);

    /**
     * This uses the full transmitter sequence but declares no asException. Changing either one
     * needs the other looked at.
     */
    public long CantFindRelInverse_relationship(long handle)
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jCantFindRelInverse_relationship(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jCantOpenModule_module_name(int slot, long handle);

    public String CantOpenModule_module_name(long handle)
    {
    	try
    	{
    		lock();
    		return jCantOpenModule_module_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jConstructNumericValueError_base_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int ConstructNumericValueError_base_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jConstructNumericValueError_base_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jConstructNumericValueError_actual_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int ConstructNumericValueError_actual_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jConstructNumericValueError_actual_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The native side writes the value into the supplied Numeric_Value_persistor. The boolean is
     * the native call's own result, passed through unchanged.
     */
    private native boolean jDefaultValueForUnevolvedClass_value(int slot, ASExceptionTransmitter errMgr, long handle, Numeric_Value_persistor object);

    /**
     * The caller owns value and must pass an instance for the native call to fill. Read it only
     * after this returns without an exception.
     */
    public boolean DefaultValueForUnevolvedClass_value(long handle, Numeric_Value_persistor value) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		// The result of the fill is read from value after the call, and retval only reports
    		// the native status.
    		boolean retval = jDefaultValueForUnevolvedClass_value(slot(), errMgr().getASExceptionTransmitter(), handle, value);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jDefaultValueForUnevolvedClass_proposed_class_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long DefaultValueForUnevolvedClass_proposed_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jDefaultValueForUnevolvedClass_proposed_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jDefaultValueForUnevolvedClass_attribute_name(int slot, long handle);

    public String DefaultValueForUnevolvedClass_attribute_name(long handle)
    {
    	try
    	{
    		lock();
    		return checkedString(jDefaultValueForUnevolvedClass_attribute_name(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jDelAssocError_relationship_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long DelAssocError_relationship_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jDelAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jDeletedClassObjectDependency_persistent_data_object_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long DeletedClassObjectDependency_persistent_data_object_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jDeletedClassObjectDependency_persistent_data_object_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jDynRelAccessError_relationship_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long DynRelAccessError_relationship_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jDynRelAccessError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToCreatePersistentObject_class_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToCreatePersistentObject_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToCreatePersistentObject_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The native call writes the identifier into the supplied ooId instead of returning it.
     */
    private native void jFailedToCreatePersistentObject_near_handle(int slot, long handle, ooId object);

    /**
     * The caller supplies out and must read it only after a normal return. No transmitter is used,
     * so only localErrorCheck can report a failure.
     */
    public void FailedToCreatePersistentObject_near_handle(long handle, ooId out)
    {
    	try
    	{
    		lock();
    		jFailedToCreatePersistentObject_near_handle(slot(), handle, out);
    		// This is the only check here. There is no clearActiveSchemaExceptions or
    		// handleActiveSchemaExceptions in this path.
    		localErrorCheck();
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToFindClassByNameError_module(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToFindClassByNameError_module(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToFindClassByNameError_module(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jFailedToFindClassByNameError_class_name(int slot, long handle);

    public String FailedToFindClassByNameError_class_name(long handle)
    {
    	try
    	{
    		lock();
    		return jFailedToFindClassByNameError_class_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToFindClassByNumberError_type_number(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToFindClassByNumberError_type_number(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToFindClassByNumberError_type_number(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToFindMemberByNameError_class_of(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToFindMemberByNameError_class_of(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToFindMemberByNameError_class_of(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native String jFailedToFindMemberByNameError_member_name(int slot, long handle);

    public String  FailedToFindMemberByNameError_member_name(long handle)
    {
    	try
    	{
    		lock();
    		return jFailedToFindMemberByNameError_member_name(slot(), handle);
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jFailedToOpenObject_class_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long FailedToOpenObject_class_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jFailedToOpenObject_class_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jFailedToOpenObject_mode(int slot, long handle);

    public int FailedToOpenObject_mode(long handle)
    {
    	try
    	{
    		lock();
    		// checkedInt filters the raw mode value. FailedToReopenFD_mode does the same, so the
    		// two stay consistent.
    		return checkedInt(jFailedToOpenObject_mode(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The two FailedToReopenFD natives take only slot and handle, with no transmitter. Their
     * wrappers therefore use the checked helpers and not the exception sequence.
     */
    private native int jFailedToReopenFD_mode(int slot, long handle);
    private native String jFailedToReopenFD_fd_name(int slot, long handle);

    public String FailedToReopenFD_fd_name(long handle)
    {
    	try
    	{
    		lock();
    		return checkedString(jFailedToReopenFD_fd_name(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    public int FailedToReopenFD_mode(long handle)
    {
    	try
    	{
    		lock();
    		return checkedInt(jFailedToReopenFD_mode(slot(), handle));
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native long jGetAssocError_relationship_object(int slot, ASExceptionTransmitter errMgr, long handle);

    public long GetAssocError_relationship_object(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		long retval = jGetAssocError_relationship_object(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * value0 and value1 have the same shape. Each fills the caller's Numeric_Value_persistor with
     * one operand of the failed comparison, named by the index in the method name.
     */
    private native boolean jIllegalNumericCompare_value0(int slot, ASExceptionTransmitter errMgr, long handle,  Numeric_Value_persistor object);

    public boolean IllegalNumericCompare_value0(long handle, Numeric_Value_persistor value) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		// The caller must pass a separate persistor for each operand if it needs both values
    		// at once. Each call writes only into the object given to it.
    		boolean retval = jIllegalNumericCompare_value0(slot(), errMgr().getASExceptionTransmitter(), handle, value);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native boolean jIllegalNumericCompare_value1(int slot, ASExceptionTransmitter errMgr, long handle,  Numeric_Value_persistor object);

    public boolean IllegalNumericCompare_value1(long handle, Numeric_Value_persistor value) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		boolean retval = jIllegalNumericCompare_value1(slot(), errMgr().getASExceptionTransmitter(), handle, value);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * This fills value the same way as the comparison accessors do.
     */
    private native boolean jIllegalNumericConvert_value(int slot, ASExceptionTransmitter errMgr, long handle,  Numeric_Value_persistor object);

    public boolean IllegalNumericConvert_value(long handle, Numeric_Value_persistor value) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		boolean retval = jIllegalNumericConvert_value(slot(), errMgr().getASExceptionTransmitter(), handle, value);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    private native int jIllegalNumericConvert_destination_type(int slot, ASExceptionTransmitter errMgr, long handle);

    public int IllegalNumericConvert_destination_type(long handle) throws asException
    {
    	try
    	{
    		lock();
    		errMgr().clearActiveSchemaExceptions();
    		int retval = jIllegalNumericConvert_destination_type(slot(), errMgr().getASExceptionTransmitter(), handle);
    		localErrorCheck();
    		errMgr().handleActiveSchemaExceptions();
    		return retval;
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The native call writes the object id into out. Callers read it after a normal return, as
     * with FailedToCreatePersistentObject_near_handle.
     */
    private native void jInactiveTransactionOpen_object_id(int slot, long handle, ooId object);

    public void InactiveTransactionOpen_object_id(long handle, ooId out)
    {
    	try
    	{
    		lock();
    		jInactiveTransactionOpen_object_id(slot(), handle, out);
    		// localErrorCheck runs while the lock is still held, so its error state matches this
    		// call and not one from another thread.
    		localErrorCheck();
    	}
    	finally
    	{
    		unlock();
    	}
    }

    /**
     * The handle is passed as a raw long in every wrapper. This class never checks its validity;
     * it goes to native code exactly as received.
     */
    private native long jInheritsFromSelfError_class_of(int slot, ASExceptionTransmitter errMgr, long handle);

}
