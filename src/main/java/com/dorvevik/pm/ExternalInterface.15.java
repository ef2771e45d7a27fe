package com.dorvevik.pm;

import com.dorvevik.as.asException;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every public method follows the same order: take the lock, clear pending schema exceptions, call
 * the native method with this binding's slot, run localErrorCheck, then
 * handleActiveSchemaExceptions, and release the lock in a finally block so it is freed even when a
 * check throws.
 */
public final class ExternalInterface extends Binding
{
    /**
     * A single ReentrantLock per instance serializes all native calls made through this binding.
     * Because it is reentrant, a thread already holding it may call back into another method here
     * without deadlocking.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Starts at -1 and is never assigned in this class; the native methods receive slot() rather
     * than this field.
     */
    private int slot = -1;

	// EXTERNAL INTERFACE: Relationship_Object

    public long Relationship_Object_get_class_obj(long self)
    {
        try 
        {
            lock();
            // The clear must come before the native call. Without it, a schema exception left over
            // from an earlier call would be raised here as if this call had caused it.
            errMgr().clearActiveSchemaExceptions();
            // The exception transmitter is passed so the native side can report schema errors.
            // Those errors are raised only by handleActiveSchemaExceptions after localErrorCheck,
            // so binding-level errors take priority over schema errors.
            long jResult =  jRelationship_Object_get_class_obj(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }

    
    private native long jRelationship_Object_get_iterator(int slot,
	                                                 ASExceptionTransmitter exceptionTransmitter,
	                                                 long self);

    public long Relationship_Object_get_iterator(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jRelationship_Object_get_iterator(slot(), 
                                    					errMgr().getASExceptionTransmitter(),self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

	/**
	 * The result is written into the caller-supplied ooId rather than returned, so the caller must
	 * pass a usable context object.
	 */
	private native void jRelationship_Object_get_ooId(int slot,
			ASExceptionTransmitter exceptionTransmitter,long self,ooId context);

	public void Relationship_Object_get_ooId(long self,
			ooId context) 
	{
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			jRelationship_Object_get_ooId(slot(),
					errMgr().getASExceptionTransmitter(), self, context);				
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
		} finally {
			unlock();
		}
	}
    
    
    private native boolean jRelationship_Object_includes(int slot,
	                            ASExceptionTransmitter exceptionTransmitter,
	                            long self, ooId candidate);


    public boolean Relationship_Object_includes(long self, ooId candidate)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean jResult = jRelationship_Object_includes(slot(), 
			                                errMgr().getASExceptionTransmitter(), 
				                            self, candidate);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jRelationship_Object_other_class(int slot,
	                                              ASExceptionTransmitter exceptionTransmitter,
	                                              long self);
    
    public long Relationship_Object_other_class(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult =  jRelationship_Object_other_class(slot(), errMgr().getASExceptionTransmitter(), self);
			localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jRelationship_Object_relationship(int slot,
	                                               ASExceptionTransmitter exceptionTransmitter,
	                                               long self);

    public long Relationship_Object_relationship(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jRelationship_Object_relationship(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    /**
     * The options value is passed through unchanged, and the int result is returned as the native
     * side produced it.
     */
    private native int jRelationship_Object_remove(int slot,
	                                               ASExceptionTransmitter exceptionTransmitter,
	                                               long self,ooId victim,long options);

    public int Relationship_Object_remove(long self, ooId victim, long options)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jRelationship_Object_remove(slot(), errMgr().getASExceptionTransmitter(), self,victim,options);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native int jRelationship_Object_capacity(int slot,ASExceptionTransmitter exceptionTransmitter,
				long self);

    public int Relationship_Object_capacity(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jRelationship_Object_capacity(slot(), errMgr().getASExceptionTransmitter(),self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native int jRelationship_Object_size(int slot,ASExceptionTransmitter exceptionTransmitter,
				long self);

    public int Relationship_Object_size(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jRelationship_Object_size(slot(), errMgr().getASExceptionTransmitter(),self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * The result of setCapacity is returned unchecked; any meaning of the int value is decided on
     * the native side.
     */
    private native int jRelationship_Object_setCapacity(int slot,ASExceptionTransmitter exceptionTransmitter,
			                            long self, 
			                            int desired);

    public int Relationship_Object_setCapacity(long self, int desired)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult =  jRelationship_Object_setCapacity(slot(), 
					errMgr().getASExceptionTransmitter(),self,desired);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native void jRelationship_Object_destruct(int slot, long relObject);

    /**
     * Destruct calls skip the schema exception steps: no transmitter is passed, and only
     * localErrorCheck runs after the native call.
     */
    public void Relationship_Object_destruct(long relObject)
    {
        try 
        {
            lock();
            // After this call the relObject handle should not be passed to any other method of
            // this binding.
            jRelationship_Object_destruct(slot(), relObject);
            localErrorCheck();
		}
		finally 
        {
            unlock();
		}
    }
    

	// EXTERNAL INTERFACE: String_Value

    private native long jString_Value_create1(int slot, ASExceptionTransmitter exceptionTransmitter);
    /**
     * This overload takes no length. The overload below takes a length; the two map to separate
     * native entry points.
     */
    public long String_Value_create()
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jString_Value_create1(slot(), errMgr().getASExceptionTransmitter());
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    private native long jString_Value_create2(int slot, ASExceptionTransmitter exceptionTransmitter, long length);
    public long String_Value_create(long length)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jString_Value_create2(slot(), errMgr().getASExceptionTransmitter(), length);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jString_Value_set(int slot, ASExceptionTransmitter exceptionTransmitter, long self,
	                                      long old_value);
    /**
     * Whatever the native call returns is handed straight back to the caller.
     */
    public long String_Value_set(long self, long old_value)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jString_Value_set(slot(), errMgr().getASExceptionTransmitter(), self, old_value);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * Like the other checked* accessors, this takes no exception transmitter, so only checkedInt
     * validates the result; the schema exception state is neither cleared nor handled.
     */
    private native int jString_Value_type(int slot, long self);
    public int String_Value_type(long self)
    {
        try 
        {
            lock();
            // checkedInt wraps the native result so that a failure is reported inside the locked
            // region, before the value is returned.
            return checkedInt(jString_Value_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native String jString_Value_getVString(int slot, ASExceptionTransmitter exceptionTransmitter, long self);

    /**
     * getVString and getUTF8String are separate native calls for the two string forms; callers
     * should choose the one matching how the value was stored.
     */
    public String String_Value_getVString(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String jResult = jString_Value_getVString(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    private native String jString_Value_getUTF8String(int slot, ASExceptionTransmitter exceptionTransmitter, long self);

    public String String_Value_getUTF8String(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String jResult = jString_Value_getUTF8String(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }

    private native void  jString_Value_setVString(int slot, ASExceptionTransmitter exceptionTransmitter, 
	                                             long self, String val);
    /**
     * The Java String is passed straight to the native side; any encoding conversion happens
     * there.
     */
    public void String_Value_setVString(long self, String val)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jString_Value_setVString(slot(), errMgr().getASExceptionTransmitter(), self, val);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
		}
		finally 
        {
            unlock();
		}
    }
    
    private native void jString_Value_setUTF8String(int slot, ASExceptionTransmitter exceptionTransmitter, long self, String val);
    public void String_Value_setUTF8String(long self, String val)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jString_Value_setUTF8String(slot(), errMgr().getASExceptionTransmitter(), self, val);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
		}
		finally 
        {
            unlock();
		}
    }

    
    private native int jString_Value_update(int slot, ASExceptionTransmitter exceptionTransmitter, long self);
    public int String_Value_update(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jString_Value_update(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
       
    /**
     * As with the other destruct methods, schema exceptions are neither cleared nor handled around
     * this call.
     */
    private native void jString_Value_destruct(int slot, long self);
    public void String_Value_destruct(long self)
    {
        try 
        {
            lock();
            jString_Value_destruct(slot(), self);
            localErrorCheck();
		}
		finally 
        {
            unlock();
		}
    }
    

	// EXTERNAL INTERFACE: Optimized_String_Value

    private native long jOptimized_String_Value_create(int slot, ASExceptionTransmitter exceptionTransmitter, long length);
    public long Optimized_String_Value_create(long length)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jOptimized_String_Value_create(slot(), errMgr().getASExceptionTransmitter(), length);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    private native long jOptimized_String_Value_cp_create(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                            long self);
    /**
     * Creates a new native value from the existing self handle and returns a new handle, which
     * needs its own destruct call.
     */
    public long Optimized_String_Value_cp_create(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jOptimized_String_Value_cp_create(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * The index is a long. Bounds are checked on the native side, and an out-of-range index
     * surfaces through the error checks, not through a Java exception thrown here.
     */
    private native char jOptimized_String_Value_charAt(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                             long self, long index);
    public char Optimized_String_Value_charAt(long self, long index)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            char jResult = jOptimized_String_Value_charAt(slot(), errMgr().getASExceptionTransmitter(), self, index);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native void jOptimized_String_Value_setCharAt(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                             long self, long index, char value);
    public void Optimized_String_Value_setCharAt(long self, long index, char value)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jOptimized_String_Value_setCharAt(slot(), errMgr().getASExceptionTransmitter(), self, index, value);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * fixed_length and length are separate native queries, so a value's fixed length and its
     * current length may differ.
     */
    private native long jOptimized_String_Value_fixed_length(int slot,ASExceptionTransmitter exceptionTransmitter,
	                                                 long self);
    public long Optimized_String_Value_fixed_length(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jOptimized_String_Value_fixed_length(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();    
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jOptimized_String_Value_length(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                             long self);
    public long Optimized_String_Value_length(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult = jOptimized_String_Value_length(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    

    /**
     * The int result of resize is returned as the native side produced it.
     */
    private native int jOptimized_String_Value_resize(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                                long self, long new_Length);
    public int Optimized_String_Value_resize(long self, long new_Length)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jOptimized_String_Value_resize(slot(), errMgr().getASExceptionTransmitter(), self, new_Length);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }
    
    private native int jOptimized_String_Value_update(int slot, ASExceptionTransmitter exceptionTransmitter, long self);
    public int Optimized_String_Value_update(long self)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jOptimized_String_Value_update(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }
    
    private native void jOptimized_String_Value_set(int slot, ASExceptionTransmitter exceptionTransmitter,
	                                               long self,String new_value);
    public void Optimized_String_Value_set(long self,String new_value)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            jOptimized_String_Value_set(slot(), errMgr().getASExceptionTransmitter(), self, new_value);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
        }
        finally
        {
            unlock();
        }
    }
    

	private native String jOptimized_String_Value_get_copy(int slot, ASExceptionTransmitter exceptionTransmitter,
		                                             long self);
	/**
	 * The Java name says toString, but the native call made is get_copy.
	 */
	public String Optimized_String_Value_toString(long self) 
	{
		try {
            lock();
            errMgr().clearActiveSchemaExceptions();
            String jResult = jOptimized_String_Value_get_copy(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
    /**
     * Destroys only the native object that self refers to. The handle must not be reused
     * afterwards.
     */
    private native void jOptimized_String_Value_destruct(int slot, long self);
    public void Optimized_String_Value_destruct(long self)
    {
        try 
        {
            lock();
            jOptimized_String_Value_destruct(slot(), self);
            localErrorCheck();
		}
		finally 
        {
            unlock();
		}
    }
    // EXTERNAL INTERFACE:  Proposed_Property

    private native int jProposed_Property_access_kind(int slot, long self);
    /**
     * This and the following Proposed_Property queries take no transmitter. They rely on the
     * checked* wrapper and never touch the schema exception state.
     */
    public int Proposed_Property_access_kind(long self)
    {
        try 
        {
            lock();
            return checkedInt(jProposed_Property_access_kind(slot(), self));
		}
		finally {
		    unlock();
		}       
    }
    

    private native boolean jProposed_Property_is_basic_type(int slot, long self);
    public boolean Proposed_Property_is_basic_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_basic_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native boolean jProposed_Property_is_relationship_type(int slot, long self);
    public boolean Proposed_Property_is_relationship_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_relationship_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    
    
    private native boolean jProposed_Property_is_ref_type(int slot, long self);
    public boolean Proposed_Property_is_ref_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_ref_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native boolean jProposed_Property_is_embedded_class_type(int slot, long self);
    public boolean Proposed_Property_is_embedded_class_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_embedded_class_type(slot(), self));
        }
        finally 
        {
            unlock();
        }
    }
    

    private native boolean jProposed_Property_is_varray_type(int slot, long self);
    public boolean Proposed_Property_is_varray_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native boolean jProposed_Property_is_varray_basic_type(int slot, long self);
    public boolean Proposed_Property_is_varray_basic_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_basic_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    
    private native boolean jProposed_Property_is_varray_embedded_class_type(int slot, long self);
    public boolean Proposed_Property_is_varray_embedded_class_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_embedded_class_type(slot(), self));
        }
        finally 
        {
            unlock();
        }
    }

    private native boolean jProposed_Property_is_varray_ref_type(int slot, long self);
    public boolean Proposed_Property_is_varray_ref_type(long self)
    {
        try 
        {
            lock();
            return checkedBoolean(jProposed_Property_is_varray_ref_type(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native long jProposed_Property_array_size(int slot, long self);
    public long Proposed_Property_array_size(long self)
    {
        try 
        {
            lock();
            // checkedLong checks this result in the same way checkedInt checks int results.
            return checkedLong(jProposed_Property_array_size(slot(), self));
		}
		finally 
        {
            unlock();
		}
    }
    

    private native String jProposed_Property_previous_name(int slot, long self);
    public String Proposed_Property_previous_name(long self)
    {
        try 
        {
            lock();
            // The name is returned through checkedString, so any native failure is reported before
            // the caller sees the value.
            return checkedString(jProposed_Property_previous_name(slot(), self));
        }
        finally
        {
            unlock();
        }
    }


    private native int jProposed_Property_position(int slot, long self);
    public int Proposed_Property_position(long self)
    {
        try 
        {
            lock();
            return checkedInt(jProposed_Property_position(slot(), self));
        }
        finally 
        {
            unlock();
        }
    }

   
    private native long jProposed_Property_defined_in_class(int slot, ASExceptionTransmitter exceptionTransmitter,
						long self);
    /**
     * Only this Proposed_Property method declares asException, and only it goes through the full
     * schema exception sequence.
     */
    public long Proposed_Property_defined_in_class(long self) throws asException
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            long jResult =  jProposed_Property_defined_in_class(slot(), errMgr().getASExceptionTransmitter(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
		}
		finally 
        {
            unlock();
		}
    }
    
   
    /**
     * The access spec is passed unchecked, and the int status is returned through checkedInt.
     */
    private native int jProposed_Property_change_access(int slot, long self, int spec);
    public int Proposed_Property_change_access(long self, int spec)
    {
        try 
        {
            lock();
            return checkedInt(jProposed_Property_change_access(slot(), self, spec));
        }
        finally 
        {
            unlock();
       }
    }

     
    private native int jProposed_Property_rename(int slot, long self, String new_Name);
    /**
     * The Java parameter is new_name while the native parameter is new_Name; they are the same
     * value.
     */
    public int Proposed_Property_rename(long self, String new_name)
    {
        try 
        {
            lock();
            return checkedInt(jProposed_Property_rename(slot(), self, new_name));
		}
		finally 
        {
            unlock();
		}
    }
    

 
	// EXTERNAL INTERFACE:  Proposed_Attribute

    private native int jProposed_Attribute_change_array_size(int slot, long self, long size);
    /**
     * This method clears and handles schema exceptions, yet passes no transmitter to the native
     * call. The handle step therefore only surfaces exceptions recorded by some other route.
     */
    public int Proposed_Attribute_change_array_size(long self, long size)
    {
        try 
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jProposed_Attribute_change_array_size(slot(), self, size);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }
    
	//////////////////////////////////
	// Basic_Attributes 
    
    private native int jProposed_Basic_Attribute_base_type(int slot, long self);
    /**
     * This uses the same sequence as above but with no transmitter; the int base type code is
     * returned as the native side gives it.
     */
    public int Proposed_Basic_Attribute_base_type(long self)
    {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult = jProposed_Basic_Attribute_base_type(slot(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }

    private native boolean jProposed_Basic_Attribute_has_default_value(int slot, long self);
    /**
     * The native result is kept in a local variable first, so the error checks run before the
     * boolean is returned.
     */
    public boolean Proposed_Basic_Attribute_has_default_value(long self)
    {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
   			boolean jResult = jProposed_Basic_Attribute_has_default_value(slot(), self);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
			return jResult;
        }
        finally
        {
            unlock();
        }
    }

    private native boolean jProposed_Basic_Attribute_default_value(int slot, 
	    ASExceptionTransmitter exceptionTransmitter, long self, Numeric_Value_persistor value);
    /**
     * The default is written into the caller's Numeric_Value_persistor. The boolean return comes
     * directly from the native call, and the caller must supply the value object.
     */
    public boolean Proposed_Basic_Attribute_default_value(long self, Numeric_Value_persistor value)
    {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            boolean jResult =  jProposed_Basic_Attribute_default_value(slot(), 
				                                errMgr().getASExceptionTransmitter(), self, value);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }


    private native int jProposed_Basic_Attribute_change_base_type(int slot, long self, int type);
    /**
     * The type code is passed through to the native side without checking in Java.
     */
    public int Proposed_Basic_Attribute_change_base_type(long self, int type)
    {
        try
        {
            lock();
            errMgr().clearActiveSchemaExceptions();
            int jResult =  jProposed_Basic_Attribute_change_base_type(slot(), self, type);
            localErrorCheck();
            errMgr().handleActiveSchemaExceptions();
            return jResult;
        }
        finally
        {
            unlock();
        }
    }

    //////////////////////////////////
    // Collection_Attribute 
	private native int jProposed_Collection_Attribute_kind(int slot, long self);

}
