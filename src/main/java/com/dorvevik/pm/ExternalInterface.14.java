package com.dorvevik.pm;
import com.dorvevik.pm.asapp.Numeric_Value_persistor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps the native interface methods. Each wrapper takes the lock, clears pending active schema
 * exceptions, calls the native method, checks for local errors and then handles any active schema
 * exceptions raised by the native call.
 */
public final class ExternalInterface extends Binding {

	/**
	 * Lock held by this instance around each native call. Every public wrapper below takes it and
	 * releases it in a finally block, so calls into the native layer through one ExternalInterface
	 * never overlap.
	 */
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * Starts at -1. The wrappers never read this field directly; they pass slot() to every native
	 * method instead.
	 */
	private int slot = -1;

	/**
	 * Sets the OID at the given property position of the Object object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the Object object.
	 * @param pos
	 *            The logical position.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_set_ooId(long polymorphicObject_ref, int pos, ooId new_elmnt) {
		// All wrappers share this shape. The try block holds the clear, the native call and both
		// checks, so the lock is released even when one of the checks throws.
		try {
			lock();
			// Clearing before the call means any active schema exceptions handled below come from
			// this native call, not from an earlier one.
			errMgr().clearActiveSchemaExceptions();
			// The transmitter is handed to the native side so it can record active schema
			// exceptions instead of throwing across the native boundary.
			int retVal = jClass_Object_set_ooId1(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, pos, new_elmnt);
			// Local errors are checked before active schema exceptions. If the local check throws,
			// the schema exceptions from this call stay pending until the next wrapper clears
			// them.
			localErrorCheck();
			// Runs only when the local check passed. The result code is returned only if this also
			// completes without throwing.
			errMgr().handleActiveSchemaExceptions();
			// Returning from inside the try is fine, because the finally block still unlocks after
			// the value is taken.
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID at the given property position and sub position of the Object object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the Object object.
	 * @param pos
	 *            The position of the class property being updated.
	 * @param sub_pos
	 *            The position in the vArray to update.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_set_ooId(long polymorphicObject_ref, int pos, long sub_pos,
			ooId new_elmnt) {
		// Same call pattern as the single-position setter, with an extra sub position passed
		// straight through to the native call.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_set_ooId2(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, pos, sub_pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID at the given position of the Object object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the Object object.
	 * @param sub_pos
	 *            The position to set.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_set_ooId(long polymorphicObject_ref, long sub_pos, ooId new_elmnt) {
		// This overload takes a long position with no int property index. Java picks between the
		// (long, int, ooId) and (long, long, ooId) overloads by the static type of the second
		// argument.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_set_ooId3(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, sub_pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID at the given pair of positions of the Object object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param sub2_pos
	 *            The first logical position.
	 * @param sub1_pos
	 *            The second logical position.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_set_ooId(long polymorphicObject_ref, long sub2_pos, long sub1_pos,
			ooId new_elmnt) {
		// The two positions go to the native call in the order sub2_pos, then sub1_pos, matching
		// the parameter order rather than the numbering in their names.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_set_ooId4(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, sub2_pos, sub1_pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID of the named property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The name of the property.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_nset_ooId(long polymorphicObject_ref, String property_name,
			ooId new_elmnt) {
		// The property is looked up by name on the native side, so the string is passed unchanged.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_nset_ooId1(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, property_name, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Sets the OID at the given position of the named property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The name of the property.
	 * @param sub_pos
	 *            The logical position of the OID to set.
	 * @param new_elmnt
	 *            The OID to set.
	 * @return The native result code.
	 */
	public int Class_Object_nset_ooId(long polymorphicObject_ref, String property_name,
			long sub_pos, ooId new_elmnt) {
		// The named property plus a sub position select one OID within it.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jClass_Object_nset_ooId2(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, property_name, sub_pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the Relationship object of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param whichProperty
	 *            The property from IObject to operate on.
	 * @return The pointer as a long to the Relationship object.
	 */
	public long Class_Object_get_relationship(long polymorphicObject_ref, int whichProperty) {
		// Returns a native pointer as a long. The caller holds a raw address that is only
		// meaningful to the native layer.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_relationship1(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the Relationship object of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param whichProperty
	 *            The property of the relationship to return.
	 * @return The pointer as a long to the Relationship object.
	 */
	public long Class_Object_get_relationship(long polymorphicObject_ref, long whichProperty) {
		// A long whichProperty selects this overload instead of the int version, so callers must
		// take care with the argument's static type.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_relationship2(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the Relationship object of the named property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The property name to operate on.
	 * @return The pointer as a long to the Relationship object.
	 */
	public long Class_Object_nget_relationship(long polymorphicObject_ref, String property_name) {
		// Named lookup counterpart of the relationship getters. It uses the same lock and
		// exception sequence.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_nget_relationship(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, property_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the string of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param whichProperty
	 *            The logical position of the string property to get.
	 * 
	 * @return The pointer cast as a long of the String_persistor object.
	 */
	public long Class_Object_get_string(long polymorphicObject_ref, int whichProperty) {
		// Returns a pointer to a String_persistor, not Java string content.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_string1(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, whichProperty);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the string at the given position of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param whichProperty
	 *            The property from IObject to operate on.
	 * @param string_name
	 *            The logical position of the string to get.
	 * @return A pointer to the String_persistor object.
	 */
	public long Class_Object_get_string(long polymorphicObject_ref, int whichProperty,
			long string_name) {
		// string_name is used as a position here, as the parameter comment states, despite its
		// name.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_string2(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty,
					string_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the string at the given index of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param whichProperty
	 *            The property to operate on.
	 * @param whichIndex
	 *            The index of the string to get.
	 * @return A pointer as a long to a String_persistor instance.
	 */
	public long Class_Object_get_string(long polymorphicObject_ref, long whichProperty,
			long whichIndex) {
		// Differs from the previous overload only in whichProperty being a long, which routes to a
		// separate native entry point.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_string3(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty,
					whichIndex);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the string of the named property at the given position.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The name of the class property to get.
	 * @param string_name
	 *            The logical position of the string.
	 * @return The pointer of the String_persistor object cast as a long.
	 */
	public long Class_Object_nget_string(long polymorphicObject_ref, String property_name,
			long string_name) {
		// string_name is passed as the position within the named property.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_nget_string(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, property_name,
					string_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the vArray of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param whichProperty
	 *            The property from IObject to operate on.
	 * 
	 * @return The pointer cast as a long of the vArray object.
	 */
	public long Class_Object_get_varray(long polymorphicObject_ref, int whichProperty) {
		// Returns a native vArray pointer. It can be handed to the VArray_Object methods below.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_varray1(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, whichProperty);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the vArray at the given position of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param whichProperty
	 *            The property from IObject to operate on.
	 * @param string_name
	 *            The logical position of the vArray to get.
	 * @return A pointer to the vArray object.
	 */
	public long Class_Object_get_varray(long polymorphicObject_ref, int whichProperty,
			long string_name) {
		// string_name is a position here too, passed through unchanged.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_varray2(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty,
					string_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the vArray at the given index of the given property.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to an instance of IObject.
	 * @param whichProperty
	 *            The property to operate on.
	 * @param whichIndex
	 *            The index of the vArray to get.
	 * @return A pointer as a long to the vArray instance.
	 */
	public long Class_Object_get_varray(long polymorphicObject_ref, long whichProperty,
			long whichIndex) {
		// A long whichProperty routes to the third native vArray getter.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_get_varray3(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, whichProperty,
					whichIndex);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Gets the vArray of the named property at the given position.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to an instance of IObject.
	 * @param property_name
	 *            The name of the class property to get.
	 * @param string_name
	 *            The logical position of the vArray.
	 * @return The pointer of the vArray object cast as a long.
	 */
	public long Class_Object_nget_varray(long polymorphicObject_ref, String property_name,
			long string_name) {
		// Named property lookup for a vArray at a position.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jClass_Object_nget_varray(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, property_name,
					string_name);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Destroys the native Object object at the given pointer.
	 * 
	 * @param pointer
	 *            The memory pointer to destroy.
	 */
	public void Class_Object_destruct(long pointer) {
		// Destruct does not clear or handle active schema exceptions, because the native
		// destructor is given no transmitter. Only the local error check runs.
		try {
			lock();
			// After this call the pointer must not be used again, since it points to destroyed
			// native memory.
			jClass_Object_destruct(slot(), pointer);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	/**
	 * Allocates a new empty vArray object.
	 * 
	 * @return The pointer to the new vArray.
	 */
	public long VArray_Object_create() {
		// Creates a vArray with no source. The returned pointer is later released through
		// VArray_Object_destruct.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_create1(slot(), errMgr().getASExceptionTransmitter());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Native constructor without arguments, reached only through VArray_Object_create().
	 */
	private native long jVArray_Object_create1(int slot, ASExceptionTransmitter eTransmitter);

	/**
	 * Allocates a new vArray object from the given pointer.
	 * 
	 * @param second_larray
	 *            The object pointer this vArray will reference.
	 * @return A pointer to the new vArray.
	 */
	public long VArray_Object_create(long second_larray) {
		// Creates a vArray that references an existing native object pointer.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_create2(slot(),
					errMgr().getASExceptionTransmitter(), second_larray);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_create2(int slot, ASExceptionTransmitter eTransmitter,
			long second_larray);

	/**
	 * Sets the given vArray into this vArray.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray object.
	 * @param valrayptr
	 *            A pointer to the native vArray to set.
	 * @return The native result.
	 */
	public long VArray_Object_set(long polymorphicObject_ref, long valrayptr) {
		// Passes two raw pointers, the target vArray and the source vArray.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_set(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, valrayptr);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_set(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref, long valrayptr);

	/**
	 * Gets the Object object containing this vArray object.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to the vArray instance.
	 * @return The pointer as a long to the containing Object object.
	 */
	public long VArray_Object_contained_in(long polymorphicObject_ref) {
		// Returns the pointer of the object that holds this vArray.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_contained_in(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long
			jVArray_Object_contained_in(int slot, ASExceptionTransmitter eTransmitter,
					long polymorphicObject_ref);

	/**
	 * Adds a numeric element to this vArray.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray object.
	 * @param numval
	 *            A Numeric_Value_persistor containing the number to add to the vArray.
	 * @return The native result code.
	 */
	public int VArray_Object_extend(long polymorphicObject_ref, Numeric_Value_persistor numval) {
		// The numeric value is split into its type code and a long payload, so the native side can
		// interpret the bits according to the type. The persistor must be non-null, because its
		// methods are called before the native call.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_extend_Numeric_Value(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, numval.type(),
					numval.longValue());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_extend_Numeric_Value(int slot,
			ASExceptionTransmitter eTransmitter, long polymorphicObject_ref, int argtype,
			long argValue);

	/**
	 * Extends the vArray of OIDs with the given OID.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer to the vArray instance.
	 * @param ooId
	 *            An OID to append.
	 * @return The native result code.
	 */
	public int VArray_Object_extend(long Varray_Object_Interface, ooId ooId) {
		// A parameter named ooId shadows the type name ooId inside this method.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_extend2(slot(), errMgr().getASExceptionTransmitter(),
					Varray_Object_Interface, ooId);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_extend2(int slot, ASExceptionTransmitter eTransmitter,
			long Varray_Object_Interface, ooId ooId);

	/**
	 * Gets the numeric value at the given logical position into the given persistor.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray object.
	 * @param subs
	 *            The logical position of the number to get from the vArray.
	 * @param numval
	 *            The Numeric_Value_persistor that receives the value.
	 * @return The native result.
	 */
	public boolean VArray_Object_get_numeric_value(long polymorphicObject_ref, long subs,
			Numeric_Value_persistor numval) {
		// The persistor is filled in by the native side. The boolean result comes straight from
		// the native call.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			boolean retVal = jVArray_Object_get_numeric_value(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref, subs, numval);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native boolean jVArray_Object_get_numeric_value(int slot,
			ASExceptionTransmitter eTransmitter, long polymorphicObject_ref, long subs,
			Numeric_Value_persistor numval);

	/**
	 * Gets the Class object at the given position of the vArray.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer as a long to the vArray instance.
	 * @param pos
	 *            The position in the vArray to operate on.
	 * @return The pointer as a long to the Class object.
	 */
	public long VArray_Object_get_class_obj(long Varray_Object_Interface, long pos) {
		// Returns a pointer to the Class object at the given position.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_get_class_obj(slot(),
					errMgr().getASExceptionTransmitter(), Varray_Object_Interface, pos);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_get_class_obj(int slot,
			ASExceptionTransmitter eTransmitter, long Varray_Object_Interface, long pos);

	/**
	 * Obtains the OID at the logical position of the vArray.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer to the vArray instance.
	 * @param pos
	 *            The logical position in the vArray to get.
	 * @param result
	 *            The OID that receives the value.
	 */
	public void VArray_Object_get_ooId(long Varray_Object_Interface, long pos, ooId result) {
		// No return value, because the result OID is written into the passed-in object.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			jVArray_Object_get_ooId(slot(), errMgr().getASExceptionTransmitter(),
					Varray_Object_Interface, pos, result);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
		} finally {
			unlock();
		}
	}

	private native void jVArray_Object_get_ooId(int slot, ASExceptionTransmitter eTransmitter,
			long Varray_Object_Interface, long pos, ooId result);

	/**
	 * Obtains the string at the logical position of the vArray.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer as a long to the vArray instance.
	 * @param pos
	 *            The logical position in the vArray to operate on.
	 * @return The pointer as a long to the String_persistor object.
	 */
	public long VArray_Object_get_string(long Varray_Object_Interface, long pos) {
		// Returns a String_persistor pointer for the element at the given position.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_get_string(slot(),
					errMgr().getASExceptionTransmitter(), Varray_Object_Interface, pos);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_get_string(int slot, ASExceptionTransmitter eTransmitter,
			long Varray_Object_Interface, long pos);

	/**
	 * Sets the numeric value of the vArray at the given position.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer to the vArray instance.
	 * @param pos
	 *            The logical position in the vArray.
	 * @param new_elmnt
	 *            The Numeric_Value_persistor to set.
	 * @return The native result code.
	 */
	public int VArray_Object_set_numeric_value(long Varray_Object_Interface, long pos,
			Numeric_Value_persistor new_elmnt) {
		// As with extend, the value is passed as a type code and a long payload. new_elmnt must be
		// non-null.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_set_numeric_value(slot(),
					errMgr().getASExceptionTransmitter(), Varray_Object_Interface, pos,
					new_elmnt.type(), new_elmnt.longValue());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_set_numeric_value(int slot,
			ASExceptionTransmitter eTransmitter, long Varray_Object_Interface, long pos, int type,
			long new_elmnt);

	/**
	 * Sets the OID at the given position in the vArray.
	 * 
	 * @param Varray_Object_Interface
	 *            A pointer to the vArray instance.
	 * @param pos
	 *            The logical position of the OID to set.
	 * @param new_elmnt
	 *            The OID to set at the location.
	 * @return The native result code.
	 */
	public int VArray_Object_set_ooId(long Varray_Object_Interface, long pos, ooId new_elmnt) {
		// Writes an OID into the vArray at the given position.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_set_ooId(slot(), errMgr().getASExceptionTransmitter(),
					Varray_Object_Interface, pos, new_elmnt);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_set_ooId(int slot, ASExceptionTransmitter eTransmitter,
			long Varray_Object_Interface, long pos, ooId new_elmnt);

	/**
	 * Checks whether the vArray is empty.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to the vArray instance.
	 * @return true if the vArray is empty.
	 */
	public boolean VArray_Object_is_empty(long polymorphicObject_ref) {
		// Checks emptiness on the native side. No size is computed here.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			boolean retVal = jVArray_Object_is_empty(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native boolean jVArray_Object_is_empty(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref);

	/**
	 * One of two native overloads with this name. This one takes the type as an int and the value
	 * as a long, and it is the one called by the public wrapper below.
	 */
	private native void jVArray_Object_replace_element_at(int slot,
			ASExceptionTransmitter eTransmitter, long polymorphicObject_ref, long subs, int type,
			long newval);

	/**
	 * Replaces the numeric value in the vArray with the given value at the given index.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray instance.
	 * @param subs
	 *            The logical position of the value within the vArray.
	 * @param numval
	 *            The Numeric_Value_persistor to put into the vArray.
	 */
	public void VArray_Object_replace_element_at(long polymorphicObject_ref, long subs,
			Numeric_Value_persistor numval) {
		// numval must be non-null, since type() and longValue() are read before the native call.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			jVArray_Object_replace_element_at(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref, subs, numval.type(), numval.longValue());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
		} finally {
			unlock();
		}
	}

	/**
	 * Second overload with the same name, taking a different parameter list. No wrapper shown here
	 * calls it.
	 */
	private native void jVArray_Object_replace_element_at(int slot,
			ASExceptionTransmitter eTransmitter, long polymorphicObject_ref, long subs, int loops,
			long on_type, long value);

	private native int jVArray_Object_resize(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref, long newsize);

	/**
	 * Resizes the vArray to the given size.
	 * 
	 * @param vArray
	 *            A pointer as a long to the vArray instance.
	 * @param newsize
	 *            The new size of the vArray.
	 * @return The native result code.
	 */
	public int VArray_Object_resize(long vArray, long newsize) {
		// Resizes through the native layer and returns its result code unchanged.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_resize(slot(), errMgr().getASExceptionTransmitter(),
					vArray, newsize);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_size(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref);

	/**
	 * Gets the vArray size.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to the vArray instance.
	 * @return The number of elements in the vArray.
	 */
	public long VArray_Object_size(long polymorphicObject_ref) {
		// The size comes back as a long from the native layer.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_size(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jVArray_Object_type_of(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref);

	/**
	 * Gets the type of the elements in this vArray.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer to the vArray instance.
	 * @return The type of the elements in the vArray.
	 */
	public long VArray_Object_type_of(long polymorphicObject_ref) {
		// The element type is returned as a raw long code.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jVArray_Object_type_of(slot(),
					errMgr().getASExceptionTransmitter(), polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jVArray_Object_update(int slot, ASExceptionTransmitter eTransmitter,
			long polymorphicObject_ref);

	/**
	 * Updates the vArray.
	 * 
	 * @param polymorphicObject_ref
	 *            A pointer as a long to the vArray object.
	 * @return The native result code.
	 */
	public int VArray_Object_update(long polymorphicObject_ref) {
		// Returns the native result code of the update.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jVArray_Object_update(slot(), errMgr().getASExceptionTransmitter(),
					polymorphicObject_ref);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Takes no transmitter, so its wrapper skips the active schema exception steps.
	 */
	private native void jVArray_Object_destruct(int slot, long polymorphicObject_ref);

	/**
	 * Destroys the native vArray at the given pointer.
	 * 
	 * @param polymorphicObject_ref
	 *            The memory address to destruct.
	 */
	public void VArray_Object_destruct(long polymorphicObject_ref) {
		// Like Class_Object_destruct, only the local error check follows the native call. The
		// pointer is invalid afterwards.
		try {
			lock();
			jVArray_Object_destruct(slot(), polymorphicObject_ref);
			localErrorCheck();
		} finally {
			unlock();
		}
	}

	private native long jRelationship_Object_create0(int slot,
			ASExceptionTransmitter eTransmitter);

	/**
	 * Creates a Relationship instance.
	 * 
	 * @return A pointer as a long of the Relationship instance.
	 */
	public long Relationship_Object_create() {
		// Creates a relationship without an owning object.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jRelationship_Object_create0(slot(),
					errMgr().getASExceptionTransmitter());
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jRelationship_Object_create1(int slot,
			ASExceptionTransmitter eTransmitter, long object_of_this_relationship);

	/**
	 * Creates a Relationship instance for the given object.
	 * 
	 * @param object_of_this_relationship
	 *            The object pointer of the Relationship.
	 * @return A pointer as a long of the Relationship instance.
	 */
	public long Relationship_Object_create(long object_of_this_relationship) {
		// Creates a relationship bound to the given object pointer.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jRelationship_Object_create1(slot(),
					errMgr().getASExceptionTransmitter(), object_of_this_relationship);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jRelationship_Object_set(int slot, ASExceptionTransmitter eTransmitter,
			long Relationship_Object_Interface, long arg);

	/**
	 * Sets the value of the Relationship.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @param arg
	 *            The pointer to set.
	 * @return The native result.
	 */
	public long Relationship_Object_set(long Relationship_Object_Interface, long arg) {
		// Both arguments are raw native pointers. The result is returned unchanged.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jRelationship_Object_set(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface, arg);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jRelationship_Object_add(int slot, ASExceptionTransmitter eTransmitter,
			long Relationship_Object_Interface, ooId object_to_add_to_this_relationship);

	/**
	 * Adds the object with the given OID to this relationship.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @param object_to_add_to_this_relationship
	 *            The OID of the object to add to the relationship.
	 * @return The native result code.
	 */
	public int Relationship_Object_add(long Relationship_Object_Interface,
			ooId object_to_add_to_this_relationship) {
		// Adds by OID. The ooId object is passed through to the native side.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jRelationship_Object_add(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface,
					object_to_add_to_this_relationship);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jRelationship_Object_clear(int slot, ASExceptionTransmitter eTransmitter,
			long Relationship_Object_Interface);

	/**
	 * Clears the relationship.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @return The native result code.
	 */
	public int Relationship_Object_clear(long Relationship_Object_Interface) {
		// Clears the relationship and returns the native result code.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jRelationship_Object_clear(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native long jRelationship_Object_contained_in(int slot,
			ASExceptionTransmitter eTransmitter, long Relationship_Object_Interface);

	/**
	 * Gets a pointer to the object containing this relationship.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @return A pointer as a long to the containing object.
	 */
	public long Relationship_Object_contained_in(long Relationship_Object_Interface) {
		// Returns the pointer of the object that holds this relationship.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			long retVal = jRelationship_Object_contained_in(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native boolean jRelationship_Object_exists(int slot,
			ASExceptionTransmitter eTransmitter, long Relationship_Object_Interface);

	/**
	 * Tests if the relationship exists.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @return true if the relationship exists.
	 */
	public boolean Relationship_Object_exists(long Relationship_Object_Interface) {
		// The existence test is made on the native side.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			boolean retVal = jRelationship_Object_exists(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	private native int jRelationship_Object_form(int slot, ASExceptionTransmitter eTransmitter,
			long Relationship_Object_Interface, ooId arg);

	/**
	 * Forms the specified Relationship with the given OID.
	 * 
	 * @param Relationship_Object_Interface
	 *            The Relationship to operate on.
	 * @param arg
	 *            The OID to form the relationship with.
	 * @return The native result code.
	 */
	public int Relationship_Object_form(long Relationship_Object_Interface, ooId arg) {
		// Forms the relationship with the given OID and returns the native code.
		try {
			lock();
			errMgr().clearActiveSchemaExceptions();
			int retVal = jRelationship_Object_form(slot(),
					errMgr().getASExceptionTransmitter(), Relationship_Object_Interface, arg);
			localErrorCheck();
			errMgr().handleActiveSchemaExceptions();
			return retVal;
		} finally {
			unlock();
		}
	}

	/**
	 * Declared here with no public wrapper in this class.
	 */
	private native long jRelationship_Object_get_class_obj(int slot,
			ASExceptionTransmitter eTransmitter, long Relationship_Object_Interface);

}
