package com.dorvevik.as.app;

import com.dorvevik.db.ObjectIsDeadException;
import com.dorvevik.db.ObjectNotPersistentException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ooId;
import com.dorvevik.db.iapp.Persistent;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.asapp.Class_Object_persistor;
import com.dorvevik.pm.asapp.d_Class_persistor;
import com.dorvevik.pm.asapp.d_Module_persistor;

/** from: 
 *_define Class_Object : Persistent_Data_Object {}
 *
 * A "class of object" instance or object instance.
 *
 * The Class_Object gives access to the data of a persistent object of a
 * particular class definition (d_Class).  Data values within the object are
 * accessed by index, by Class_Position or by property name.
 * <br>
 * Every "position" in the Class_Object is given a Class_Position value,
 * which is defined by the Class_Position class.
 */
public final class Class_Object extends Persistent_Data_Object {

	/* For persistor object creation */
	public Class_Object(Class_Object_persistor persistor) {
	    super(persistor);
	}
	
	/**
	 * rhs must wrap a Class_Object_persistor or the cast throws ClassCastException. A null rhs
	 * throws NullPointerException.
	 */
	public void set(Class_Object rhs) {
		(((Class_Object_persistor) getPersistor())).set((Class_Object_persistor) rhs.getPersistor());
	}
	
	/**
	 * Index-based accessors address a field by its integer position. The forms without a dimension
	 * call their own persistor overload instead of passing a default dimension.
	 */
	public Numeric_Value get_numeric(int index) {
		return (((Class_Object_persistor) getPersistor())).get_numeric_value(index);
	}

    public Class_Object get_class_obj(int index) {
    	return (((Class_Object_persistor) getPersistor())).get_class_object(index);
    }

    public ooId get_ooId(int index) {
    	return (((Class_Object_persistor) getPersistor())).get_ooId(index);
    }

    public Relationship_Object get_relationship(int index) {
    	return (((Class_Object_persistor) getPersistor())).get_relationship(index);
    }

    public String_Value get_string(int index) {
    	return (((Class_Object_persistor) getPersistor())).get_string(index);
    }

    public VArray_Object get_varray(int index) {
    	return (((Class_Object_persistor) getPersistor())).get_varray(index);
    }
    
    /**
     * nm is dereferenced for its persistor, so a null nm throws NullPointerException before the
     * persistor is reached.
     */
    public void set_numeric(int index, Numeric_Value nm) {
    	(((Class_Object_persistor) getPersistor())).set_numeric_value(index, nm.getPersistor());
    }

    public void set_ooId(int index, ooId id) {
    	(((Class_Object_persistor) getPersistor())).set_ooId(index, id);
    }

	/**
	 * The dimension is passed through unchanged. No range check is made on this side.
	 */
	public Numeric_Value get_numeric(int index, long dimension) {
		return (((Class_Object_persistor) getPersistor())).get_numeric_value(index, dimension);
	}

    public Class_Object get_class_obj(int index, long dimension) {
    	return (((Class_Object_persistor) getPersistor())).get_class_object(index, dimension);
    }
    
    public VArray_Object get_varray(int index, long dimension) {
    	return (((Class_Object_persistor) getPersistor())).get_varray(index, dimension);
    }

    public ooId get_ooId(int index, long dimension) {
    	return (((Class_Object_persistor) getPersistor())).get_ooId(index, dimension);
    }

    public String_Value get_string( int index, long dimension) {
    	return (((Class_Object_persistor) getPersistor())).get_string(index, dimension);
    }

    public void set_numeric(int index, long dimension, Numeric_Value nm) {
    	(((Class_Object_persistor) getPersistor())).set_numeric_value(index, dimension, nm.getPersistor());
    }

    public void set_ooId(int index, long dimension, ooId id) {
    	(((Class_Object_persistor) getPersistor())).set_ooId(index, dimension, id);
    }
    
	/**
	 * Without an offset, the Class_Position getters pass 0L, so get_numeric(pos) equals
	 * get_numeric(pos, 0).
	 */
	public Numeric_Value get_numeric(Class_Position pos) {
		return ((Class_Object_persistor) getPersistor()).get_numeric_value(pos.getPersistor(), 0L);
	}

	public Numeric_Value get_numeric(Class_Position pos, long offset) {
		return ((Class_Object_persistor) getPersistor()).get_numeric_value(pos.getPersistor(), offset);
	}

    public Class_Object get_class_obj(Class_Position pos) {
    	return ((Class_Object_persistor) getPersistor()).get_class_object(pos.getPersistor(), 0L);
    }

    public Class_Object get_class_obj(Class_Position pos, long offset) {
    	return ((Class_Object_persistor) getPersistor()).get_class_object(pos.getPersistor(), offset);
    }
   
    public VArray_Object get_varray(Class_Position pos) {
    	return ((Class_Object_persistor) getPersistor()).get_varray(pos.getPersistor(), 0L);
    }

    public VArray_Object get_varray(Class_Position pos, long offset) {
    	return ((Class_Object_persistor) getPersistor()).get_varray(pos.getPersistor(), offset);
    }

    /**
     * Relationship access takes no offset, unlike the other Class_Position getters.
     */
    public Relationship_Object get_relationship(Class_Position pos) {
    	return ((Class_Object_persistor) getPersistor()).get_relationship(pos.getPersistor());
    }

    public ooId get_ooId(Class_Position pos) {
    	return ((Class_Object_persistor) getPersistor()).get_ooId(pos.getPersistor(), 0L);
    }

    public ooId get_ooId(Class_Position pos, long offset) {
    	return ((Class_Object_persistor) getPersistor()).get_ooId(pos.getPersistor(), offset);
    }

    public String_Value get_string(Class_Position pos) {
    	return ((Class_Object_persistor) getPersistor()).get_string(pos.getPersistor(), 0L);
    }

    public String_Value get_string(Class_Position pos, long offset) {
    	return ((Class_Object_persistor) getPersistor()).get_string(pos.getPersistor(), offset);
    }

    /**
     * Unlike the getters, setters without an offset call a separate persistor overload rather than
     * passing 0L.
     */
    public void set_numeric(Class_Position pos, Numeric_Value nm) {
    	((Class_Object_persistor) getPersistor()).set_numeric_value(pos.getPersistor(), nm.getPersistor());
    }

    public void set_numeric(Class_Position pos, long offset, Numeric_Value nm) {
    	((Class_Object_persistor) getPersistor()).set_numeric_value(pos.getPersistor(), offset, nm.getPersistor());
    }

    public void set_ooId(Class_Position pos, ooId id) {
    	((Class_Object_persistor) getPersistor()).set_ooId(pos.getPersistor(), id);
    }

    public void set_ooId(Class_Position pos, long offset, ooId id) {
    	((Class_Object_persistor) getPersistor()).set_ooId(pos.getPersistor(), offset, id);
    }

	/**
	 * Name-based getters resolve the field by property name. The one-argument forms pass offset
	 * 0L, as the Class_Position getters do.
	 */
	public Numeric_Value nget_numeric(String property) {
		return ((Class_Object_persistor) getPersistor()).nget_numeric_value(property, 0L);
	}

	public Numeric_Value nget_numeric(String property, long offset) {
		return ((Class_Object_persistor) getPersistor()).nget_numeric_value(property, offset);
	}

    public Class_Object nget_class_obj(String property) {
    	return ((Class_Object_persistor) getPersistor()).nget_class_object(property, 0L);
    }
   
    public Class_Object nget_class_obj(String property, long offset) {
    	return ((Class_Object_persistor) getPersistor()).nget_class_object(property, offset);
    }
    
    public VArray_Object nget_varray(String property) {
    	return ((Class_Object_persistor) getPersistor()).nget_varray(property, 0L);
    }

    public VArray_Object nget_varray(String property,long offset) {
    	return ((Class_Object_persistor) getPersistor()).nget_varray(property, offset);
    }
    
    /**
     * As with the other relationship accessors, there is no offset form.
     */
    public Relationship_Object nget_relationship(String property) {
    	return ((Class_Object_persistor) getPersistor()).nget_relationship(property);
    }

    public ooId nget_ooId(String property) {
    	return ((Class_Object_persistor) getPersistor()).nget_ooId(property, 0L);
    }

    public ooId nget_ooId(String property, long offset) {
    	return ((Class_Object_persistor) getPersistor()).nget_ooId(property, offset);
    }

    public String_Value nget_string(String property) {
    	return ((Class_Object_persistor) getPersistor()).nget_string(property, 0L);
    }

    public String_Value nget_string(String property, long offset) {
    	return ((Class_Object_persistor) getPersistor()).nget_string(property, offset);
    }
    
    /**
     * val is dereferenced for its persistor, so null throws NullPointerException.
     */
    public void nset_numeric( String property, Numeric_Value val) {
    	((Class_Object_persistor) getPersistor()).nset_numeric_value(property, val.getPersistor());
    }
    
    public void nset_numeric( String property, long offset, Numeric_Value val) {
    	((Class_Object_persistor) getPersistor()).nset_numeric_value(property, offset, val.getPersistor());
    }
    
    public void nset_ooId( String property, ooId val) {
    	((Class_Object_persistor) getPersistor()).nset_ooId( property, val);
    }

    public void nset_ooId( String property, long offset, ooId val) {
    	((Class_Object_persistor) getPersistor()).nset_ooId( property, offset, val);
    }
    
	public Class_Object contained_in() {
		return ((Class_Object_persistor) getPersistor()).contained_in();
	}

	public ooId objectID() {
		return (((Class_Object_persistor) getPersistor())).objectID();
	}
	
	public d_Class type_of() {
		return (((Class_Object_persistor) getPersistor())).type_of();
	}

	public Class_Position position_in_class(String property) {
		return (((Class_Object_persistor) getPersistor())).position_in_class(property);
	}
	
	public d_Attribute resolve_attribute(String property) {
		return (((Class_Object_persistor) getPersistor())).resolve_attribute(property);
	}


	/**
	 * Allocates a new persistent object. <br>
	 * Construct a Class_Object persistor from the class that directly represent the 
	 * specified class.
	 * 
	 * @param objClass
	 *            d_Class for representatational class.
	 * @param nearObject
	 *            Near Object for clustering.
	 * @param readOnlyLock - Lock mode
	 * @return Associated Class_Object
	 */
	public static  Class_Object
	new_persistent_object(
				d_Class objClass,
				ooId nearObject, 
				boolean readOnlyLock)
    {
        // Rejects a null clustering hint with ObjyRuntimeException before any persistor is
        // allocated.
        if (nearObject == null)
            throw new ObjyRuntimeException("nearObject must not be a null reference");
    	return new Class_Object(objClass, nearObject, readOnlyLock);
    } 

	private 	Class_Object(
			d_Class objClass, 
			ooId nearObject, 
			boolean readOnlyLock
			)
	{
		// The new persistor gets a reference back to this wrapper. objClass must wrap a
		// d_Class_persistor or the cast fails.
		setPersistor(Access.new_Class_Object_persistor(this, ((d_Class_persistor) objClass.getPersistor()), nearObject, readOnlyLock));
	}
	
	/**
	 * Allocates a new persistent object. <br>
	 * Construct a Class_Object persistor from a persistor for a "concrete class" that directly represents
	 * the class of this object.
	 * 
	 * @param cdef
	 *            d_Class for representatational class.
	 * @param nearObject
	 *            Near Object for clustering.
	 * @param readOnlyLock - Lock mode
	 * @param size - allocation size
	 * @param preClustered - Indicates that the persistent object space has already been prepared
	 * 
	 * @return Associated Class_Object
	 */
	public static  Class_Object
	new_persistent_object(
				d_Class cdef,
				ooId nearObject, 
				boolean readOnlyLock,
				int size,
				boolean preClustered)
    {
        // Same null rule as the three-argument form, checked before size and preClustered reach
        // the persistor.
        if (nearObject == null)
            throw new ObjyRuntimeException("nearObject must not be a null reference");
        
    	return new Class_Object(cdef, nearObject, 	readOnlyLock, size, preClustered);
    }
	
	private 	Class_Object(
			d_Class objClass, 
			ooId nearObject, 
			boolean readOnlyLock,
			int size,
			boolean preClustered)
	{
		setPersistor(Access.new_Class_Object_persistor(this, ((d_Class_persistor) objClass.getPersistor()), nearObject, readOnlyLock, size, preClustered));
	}
	
	/**
	 * Allocates a new persistent object in a container. <br>
	 * Construct a Class_Object persistor from a persistor for a "concrete class" that directly represents
	 * the class of this object.
	 * 
	 * @param cdef
	 *            d_Class for representatational class.
	 * @param nearObject
	 *            Near Object for clustering.
	 * @param readOnlyLock - Lock mode
	 * @param containerName - name of the container to which
	 * 			   the persistent object belongs
	 * @param size - allocation size
	 * @param nextNumberedSlot - the beginning of the reserved range of numbered slots 
	 * @param maxNumberedSlot - the end of the range of numbered slots
	 *            
	 * @return Associated Class_Object
	 */
	public static  Class_Object
	new_persistent_container_object(
				d_Class cdef,
				ooId nearObject, 
				boolean readOnlyLock, 
				String containerName,
				long size,
				long nextNumberedSlot,
				long maxNumberedSlot)
    {
		if (nearObject == null)
    		throw new ObjyRuntimeException("nearObject must not be a null reference");
        // The private constructor takes containerName before readOnlyLock, the reverse of this
        // method's parameter order. Keep both in step when changing either.
        return new Class_Object(cdef, nearObject, containerName, readOnlyLock,
				size, nextNumberedSlot, maxNumberedSlot);
    }

	private 	Class_Object(
			d_Class objClass, 
			ooId nearObject, 
			String containerName,
			boolean readOnlyLock, 
			long size,
			long nextNumberedSlot,
			long maxNumberedSlot)
	{
		// The factory expects readOnlyLock before containerName, again the reverse of the
		// constructor's own order.
		setPersistor(Access.new_Class_Object_persistor(this, ((d_Class_persistor) objClass.getPersistor()), nearObject, readOnlyLock,
			containerName,size, nextNumberedSlot, maxNumberedSlot));
	}
	

	/**
	 * Normal constructor for transient object.
	 */
	public Class_Object() {
		// Creates a transient object. No class, clustering hint or lock mode is supplied.
		setPersistor(Access.new_Class_Object_persistor(this));
	}

	/**
	 * Normal constructor for transient object. 
	 * Construct a new transient Class_Object instance from {@code srcObj}.
	 * @param srcObj persistor used as a source
	 */
	public Class_Object(Class_Object srcObj) {
		// The new persistor is built from srcObj's persistor, so srcObj must not be null.
		setPersistor(Access.new_Class_Object_persistor(this, (Class_Object_persistor) srcObj.getPersistor()));
    }

	/**
	 * Normal constructor for persistent object.
	 * Construct a Class_Object persistor for existing persistent object. 
	 * @param persistentObject native Object Store persistent object 
	 * @param cdef persistor for representatational class
	 */
    public Class_Object(Object persistentObject, d_Class cdef) {
    	// Only a Persistent whose persistor is non-null and not dead is accepted. Anything else
    	// throws before setPersistor runs.
    	PooObj nativeObject = null;
    	// Ensure corect type
    	if (persistentObject instanceof Persistent) { 
    		nativeObject = ((Persistent) persistentObject).getPersistor();
    		// A Persistent with no persistor is transient and cannot back a Class_Object.
    		if(nativeObject == null)
    			throw new ObjectNotPersistentException("Associated object for Class_Object must not be a transient object");
    		if(nativeObject.isDead())
    			throw new ObjectIsDeadException("Associated object for Class_Object must not be a dead object");
    	} else {
    		// A null argument also lands here, and the message then reports "null" instead of a
    		// class name.
    		throw new ObjyRuntimeException("Invalid associated persistent object type " + (persistentObject == null ? "null" : persistentObject.getClass().getName()));
    	}
    	setPersistor(Access.new_Class_Object_persistor(this,nativeObject, ((d_Class_persistor) cdef.getPersistor())));
    }

	/**
	 * Normal constructor for persistent object.
	 * Construct a Class_Object persistor for existing persistent object. 
	 * 
	 * @param persistentObject native Object Store persistent object
	 * @param staticOffset offset of embedded object within the root object  
	 * @param cmod d_Module for representational module
	 */
   public Class_Object(Object persistentObject, long staticOffset, d_Module cmod) {
	    // Same validation as the two-argument constructor. Only the persistor factory call
	    // differs.
	    PooObj nativeObject = null;
    	// Ensure corect type
    	if (persistentObject instanceof Persistent) { 
    		nativeObject = ((Persistent) persistentObject).getPersistor();
    		if(nativeObject == null)
    			throw new ObjectNotPersistentException("Associated object for Class_Object must not be a transient object");
    		if(nativeObject.isDead())
    			throw new ObjectIsDeadException("Associated object for Class_Object must not be a dead object");
    	} else {
    		throw new ObjyRuntimeException("Invalid associated persistent object type " + (persistentObject == null ? "null" : persistentObject.getClass().getName()));
    	}
    	// staticOffset is handed to the persistor unchanged. cmod must wrap a d_Module_persistor.
    	setPersistor(Access.new_Class_Object_persistor(this,nativeObject, staticOffset, ((d_Module_persistor) cmod.getPersistor())));
    }

	/**
	 * Normal constructor for persistent object.
	 * Construct a Class_Object persistor for existing persistent object.
	 * 
	 * @param persistentObject native Object Store persistent object
	 */
   public Class_Object(Object persistentObject) {
	    // Same validation as the other persistent-object constructors. No class or module is
	    // given, so the persistor is built from the native object alone.
	    PooObj nativeObject = null;
    	// Ensure corect type
    	if (persistentObject instanceof Persistent) { 
    		nativeObject = ((Persistent) persistentObject).getPersistor();
    		if(nativeObject == null)
    			throw new ObjectNotPersistentException("Associated object for Class_Object must not be a transient object");
    		if(nativeObject.isDead())
    			throw new ObjectIsDeadException("Associated object for Class_Object must not be a dead object");
    	} else {
    		throw new ObjyRuntimeException("Invalid associated persistent object type " + (persistentObject == null ? "null" : persistentObject.getClass().getName()));
    	}
    	setPersistor(Access.new_Class_Object_persistor(this,nativeObject));
    }

	/**
	 * Allocates a persistor instance to represent existing persistent object.
	 * 
	 * @param OId {@code String} form of Oid of embedded object
	 */
	public static Class_Object class_object_from_oid(String OId) {
		// All three OID overloads delegate to Access. The persistor is not checked here, whichever
		// form is passed.
		return Access.new_Class_Object_From_Oid(OId);
	}

	/**
	 * Allocates a persistor instance to represent existing persistent object.
	 * 
	 * @param OId {@code long} form of Oid of embedded object
	 */
	public static Class_Object class_object_from_oid(long OId) {
		return Access.new_Class_Object_From_Oid(OId);
	}

	/**
	 * Allocates a persistor instance to represent existing persistent object.
	 * 
	 * @param OId ooId of embedded object
	 */
	public static Class_Object class_object_from_oid(ooId OId) {
		return Access.new_Class_Object_From_Oid(OId);
	}

} // end Class_Object
