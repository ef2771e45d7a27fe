package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Class_Object;
import com.dorvevik.as.app.Class_Position;
import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.Relationship_Object;
import com.dorvevik.as.app.String_Value;
import com.dorvevik.as.app.VArray_Object;
import com.dorvevik.as.app.d_Attribute;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.iapp.PooObj;
import com.dorvevik.pm.ASJPersistor;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;
import com.dorvevik.pm.ooId;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Object.Object-Store. represents an existing AS object, created in AS
 */
public class Class_Object_persistor extends Persistent_Data_Object_persistor
{

	/**
	 * Creates the list lazily, so an object that never hands out attribute values never allocates
	 * one.
	 */
	private List<ASJPersistor> getAttributeList()
	{
		if (null == attributeList)
			attributeList = new ArrayList<ASJPersistor>();

		return attributeList;
	}
 
	@Override
	public void addToAttributeList(ASJPersistor object)
	{
		getAttributeList().add(object);
	}

	/**
	 * Set only for embedded values; contained_in reads it when isEmbedded is true.
	 */
	private Persistent_Data_Object_persistor owner=null; // owning object. Typically Object or VArrayObject.
	/**
	 * Filled by type_of and reset to null in deactivate, so a reactivated object looks its type up
	 * again.
	 */
	private d_Class  dClass=null; // cached, cleared in the deactivate method
	private boolean isEmbedded=false; // marked embedded if this is containee of an embedded reference
	private String attribName =null; // attribute name. this is set in the object where the value is embedded or owned
	/**
	 * Stays -1 when the value is not an array element, as the single-position getters pass.
	 */
	private long indexIntoArrayAttribute=-1; // index into array attribute.

	// list of attributes. they are ASJs created when the attribute values of this objects are requested
	//and this object is activated. 
	private java.util.List<ASJPersistor> attributeList =null; 
	
	/**
	 * Construct Class_Object_persistor from an existing connection id
	 */
	public Class_Object_persistor(SessionPersistor session, long connectionId)
	{
		super(session, connectionId);
		setActivate(true);
	}

	// Create a Class_Object_persistor given an existing Class_Object
	public Class_Object_persistor(Object target)
	{
		super(target);
		// The session must be current before connection() is used, because the connection comes
		// from the session.
		session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
        connectionId(connection().Class_Object_create());
		setActivate(true);
		session().addToAsjPool(this);	
	}
	// Create a Class_Object_persistor given an existing Class_Object, versionPoo
	public Class_Object_persistor(Object target, Class_Object_persistor versionPoo)
	{
		super(target);
		// The source object must be active so that its connection id is valid for the copy.
		versionPoo.activate();
		session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
        connectionId(connection().Class_Object_cp_create(versionPoo.connectionId()));
		setActivate(true);
		session().addToAsjPool(this);	
	}
	// Create a Class_Object_persistor given an existing Class_Object
	public Class_Object_persistor(Object target, PooObj versionPoo)
	{
		super(target);
		session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
        connectionId(connection().Class_Object_create(versionPoo.connectionId()));
		setActivate(true);
		session().addToAsjPool(this);	
	}
	// Create a Class_Object_persistor given an existing Class_Object
	public Class_Object_persistor(Object target, PooObj versionPoo, d_Class_persistor classToInstantiate)
	{
		super(target);
	    session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
        connectionId(connection().Class_Object_create(versionPoo.connectionId(), classToInstantiate.connectionId()));
		setActivate(true);
		session().addToAsjPool(this);	
	}
	// Create a Class_Object_persistor given an existing Class_Object
	public Class_Object_persistor(Object target, PooObj versionPoo, long classNumber, d_Module_persistor classModule)
	{
		super(target);
        session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
        connectionId(connection().Class_Object_create(versionPoo.connectionId(), classNumber, classModule.connectionId()));
		setActivate(true);
		session().addToAsjPool(this);	
	}

	public Class_Object_persistor(Object target, d_Class_persistor type, ooId id, boolean instantiateObjectData, int segmentNumber, boolean isTransient)
	{
		super(target);
		session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
		connectionId(connection().Class_Object_new_persistent_object(type.connectionId(), id, instantiateObjectData, segmentNumber, isTransient));
		setActivate(true);
		session().addToAsjPool(this);	
	}

	public Class_Object_persistor(Object target, d_Class_persistor type, ooId id, boolean instantiateObjectData)
	{
		super(target);
	    session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
        connectionId(connection().Class_Object_new_persistent_object(type.connectionId(), id,  instantiateObjectData));
		setActivate(true);
		session().addToAsjPool(this);
	}

	// Create a Class_Object_persistor given attribute values
	public Class_Object_persistor(Object target,
		d_Class_persistor type,
		ooId id,
		boolean instantiateObjectData,
		String containerName,
		long segmentNumber,
		long clusterNumber,
		long pageNumber)
	{
		super(target);
		session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
		connectionId(connection().Class_Object_new_persistent_container_object(type.connectionId(), id, instantiateObjectData, containerName, segmentNumber, clusterNumber, pageNumber));
		setActivate(true);
		session().addToAsjPool(this);
	}

	/**
	 * Class_Object_persistor constructs persistor from AS
	 * query result
	 */
	public Class_Object_persistor(long connectionId)
    {
        // No target yet; the caller has to attach one with setTarget.
        super(null);
        session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
        // Wraps an existing native object in a new connection handle instead of reusing the given
        // id directly.
        connectionId(connection().Class_Object_create(connectionId));
        setActivate(true);
        session().addToAsjPool(this);
    }

	/**
	 * Get the value of attribName.
	 * 
	 * @return Value of attribName.
	 */
	public String getAttribName()
	{
		return attribName;
	}

	/**
	 * Set the value of attribName.
	 * @param v Value to assign to attribName.
	 */
	public void setAttribName(String  v)
	{
		this.attribName = v;
	}

	/**
	 * Get the value of indexIntoArrayAttribute.
	 * 
	 * @return Value of indexIntoArrayAttribute.
	 */
	public long getIndexIntoArrayAttribute()
	{
		return indexIntoArrayAttribute;
	}

	/**
	 * Set the value of indexIntoArrayAttribute.
	 * @param v Value to assign to indexIntoArrayAttribute.
	 */
	public void setIndexIntoArrayAttribute(long  v)
	{
		this.indexIntoArrayAttribute = v;
	}

	/**
	 * Both objects are activated first so that both connection ids are live for the native call.
	 */
	public void set(Class_Object_persistor new_info)
	{
		new_info.activate();
	    activate();        
        // the call returns this object's connection id on success
        if (connection().Class_Object_set(connectionId(), new_info.connectionId()) != connectionId())
			throw new ObjyRuntimeException("Class_Object.set() failed.");
	}

	/// Get value as Numeric_Value object: returns NULL for mismatch ///
	public Numeric_Value get_numeric_value(int position_number)
	{
		Numeric_Value_persistor p = new Numeric_Value_persistor();
		activate();
		// A false result means a type mismatch or missing value; no wrapper is created in that
		// case.
		if (!connection().Class_Object_get_numeric_value(connectionId(), position_number, p))
		{
			return null;
		}
		Numeric_Value v = new Numeric_Value(p);
		// Links the persistor back to its wrapper, the same way every factory here pairs them.
		p.setTarget(v);
		return v;
	}

	/// Get value as Numeric_Value object: returns NULL for mismatch ///
	public Numeric_Value get_numeric_value(int position_number, long array_index)
	{
		Numeric_Value_persistor p = new Numeric_Value_persistor();
		activate();
		if (!connection().Class_Object_get_numeric_value(connectionId(), position_number, array_index, p))
		{
			return null;
		}
		Numeric_Value v = new Numeric_Value(p);
		p.setTarget(v);
		return v;
	}

	/// Get value as Numeric_Value object: returns NULL for mismatch ///
	public Numeric_Value get_numeric_value(Class_Position_persistor position, long array_index)
	{
		Numeric_Value_persistor p = new Numeric_Value_persistor();
		activate();
		if (!connection().Class_Object_get_numeric_value(connectionId(), position.connectionId(), array_index, p))
		{
			return null;
		}
		Numeric_Value v = new Numeric_Value(p);
		p.setTarget(v);
		return v;
	}

	/// Get value as Numeric_Value object: returns NULL for mismatch ///
	public Numeric_Value nget_numeric_value(final String attr_name, long array_index)
	{
		Numeric_Value_persistor p = new Numeric_Value_persistor();
		activate();
		if (!connection().Class_Object_nget_numeric_value(connectionId(), attr_name, array_index, p))
		{
			return null;
		}
		Numeric_Value v = new Numeric_Value(p);
		p.setTarget(v);
		return v;
	}

	/// Set value from Numeric_Value object: exn for mismatch ///
	public void set_numeric_value(int position_number, final Numeric_Value_persistor v)
	{
		activate();
		int res = connection().Class_Object_set_numeric_value(connectionId(), position_number, v);
		// The native set returns exactly 1 on success; every other value throws.
		if (res != 1)
			throw new ObjyRuntimeException("Class_Object.set_numeric() failed.");
	}

	/// Set value from Numeric_Value object: exn for mismatch ///
	public void set_numeric_value(int position_number, long array_index, final Numeric_Value_persistor v)
	{
		activate();
		int res = connection().Class_Object_set_numeric_value(connectionId(), position_number, array_index, v);
		if (res != 1)
			throw new ObjyRuntimeException("Class_Object.set_numeric() failed.");
	}

	/// Set value from Numeric_Value object: exn for mismatch ///
	public void set_numeric_value(Class_Position_persistor position, final Numeric_Value_persistor v)
	{
		activate();
		int res = connection().Class_Object_set_numeric_value(connectionId(), position.connectionId(), v);
		if (res != 1) 
			throw new ObjyRuntimeException("Class_Object.set_numeric() failed.");
	}

	/// Set value from Numeric_Value object: exn for mismatch ///
	public void set_numeric_value(Class_Position_persistor position, long array_index, final Numeric_Value_persistor v)
	{
		activate();
		int res = connection().Class_Object_set_numeric_value(connectionId(), position.connectionId(), array_index, v);
		if (res != 1)
			throw new ObjyRuntimeException("Class_Object.set_numeric() failed.");
	}

	/// Set value from Numeric_Value object: exn for mismatch ///
	public void nset_numeric_value(final String attr_name, final Numeric_Value_persistor v)
	{
		activate();
		int res = connection().Class_Object_nset_numeric_value(connectionId(), attr_name, v);
		if (res != 1)
			throw new ObjyRuntimeException("Class_Object.nset_numeric() failed.");
	}

	/// Set value from Numeric_Value object: exn for mismatch ///
	public void nset_numeric_value(final String attr_name, long array_index, final Numeric_Value_persistor v)
	{
		activate();
		int res = connection().Class_Object_nset_numeric_value(connectionId(), attr_name, array_index, v);
		if (res != 1)
			throw new ObjyRuntimeException("Class_Object.nset_numeric() failed.");
	}

	// creates a new Class_Object; non-reference types are marked as embedded in this object
	private Class_Object createClassObject(long nextID, String attribName, long index)
	{
		Class_Object_persistor p = new Class_Object_persistor(session(),nextID);
		Class_Object v = new Class_Object(p);
		p.setTarget(v);
		// type_of activates p and may lock the session monitor.
		if (!p.type_of().is_ref_type())
		{
			p.setOwner(this);
			p.setEmbedded(true);
			p.setEmbeddedAttributeName( attribName);
			p.setEmbeddedAttributeIndex(index);
			this.addToAttributeList(p);
		}
		else
		{
			session().addToAsjPool(p);
		}
		return v;
	}
	
	public void setEmbeddedAttributeIndex(long array_index)
	{
		indexIntoArrayAttribute= array_index;
	}
	
	public void setEmbeddedAttributeName(String  attribName)
	{
		this.attribName= attribName;
	}
	
	public void setEmbedded(boolean isEmbeddee)
	{
		isEmbedded=isEmbeddee;
	}
	
	/// Get attribute at a position - returns NULL for mismatch ///
	public com.dorvevik.as.app.Class_Object get_class_object(int position_number)
	{
		activate();
        long li_classObject = connection().Class_Object_get_class_obj(connectionId(), position_number);
		// 0 is the native call's answer for a mismatch or a missing attribute.
		if (li_classObject == 0) { return null; };
        // The attribute name is remembered on the child so an embedded value can be traced back to
        // its slot.
        String  s = attributeNameFromAttributePosition(position_number);
		return createClassObject(li_classObject, s, -1);		
	}
	
	/// Get attribute at a position - returns NULL for mismatch ///
	public com.dorvevik.as.app.Class_Object get_class_object(int position_number, long array_index)
		{
		activate();
        long li_classObject = connection().Class_Object_get_class_obj(connectionId(), position_number, array_index);
		if (li_classObject == 0) { return null; }
        String  s = attributeNameFromAttributePosition(position_number);
		return createClassObject(li_classObject, s, array_index);		
	}

	/// Get attribute at a position - returns NULL for mismatch ///
	public com.dorvevik.as.app.Class_Object get_class_object(Class_Position_persistor position, long array_index)
		{
		activate();
		long li_classObject = connection().Class_Object_get_class_obj(connectionId(), position.connectionId(), array_index);
		if (li_classObject == 0) { return null; } ;
        String  s = attributeNameFromClassPosition(position);
		return createClassObject(li_classObject, s, array_index);		
	}

	/// String_Nameed attribute - returns NULL for mismatch ///
	public com.dorvevik.as.app.Class_Object nget_class_object(final String attr_name, long array_index)
		{
		activate();
        long li_classObject = connection().Class_Object_nget_class_obj(connectionId(), attr_name, array_index);
		if (li_classObject == 0) { return null; }
		return createClassObject(li_classObject, attr_name, array_index);		
	}

	/// Get ooId attribute at a position ///
	public ooId get_ooId(int position_number)
	{
	    ooId id = new ooId();
		activate();
		connection().Class_Object_get_ooId(connectionId(), position_number, id);
		return id;
	}

	/// Get ooId attribute at a position ///
	public ooId get_ooId(int position_number, long array_index)
	{
	    ooId id = new ooId();
		activate();
		connection().Class_Object_get_ooId(connectionId(), position_number, array_index, id);
		return id;
	}

	/// Get ooId attribute at a position ///
	public ooId get_ooId(Class_Position_persistor position, long array_index)
	{
	    ooId id = new ooId();
		activate();
		connection().Class_Object_get_ooId(connectionId(), position.connectionId(), array_index, id);
        return id;
	}

	/// String_Nameed ooId attribute ///
	public ooId nget_ooId(final String attr_name, long array_index)
	{
	    ooId id = new ooId();
		activate();
		connection().Class_Object_nget_ooId(connectionId(), attr_name, array_index, id);
        return id;
	}

	/// Set attribute at a position - raises an EXN on failure ///
	// a null ooId is replaced by the null id
	public void set_ooId(int position_number, com.dorvevik.db.app.ooId new_info)
	{
		// Passing null writes the null id, which has all five components zero, and does not throw.
		if (new_info == null) new_info = new ooId(0, 0, 0, 0, 0);
		activate();
		int succeeded = connection().Class_Object_set_ooId(connectionId(), position_number, (ooId) new_info);
		if (succeeded != 1)
			throw new ObjyRuntimeException("Class_Object.set_ooId() failed.");
	}

	/// Set attribute at a position - raises an EXN on failure ///
	// a null ooId is replaced by the null id
	public void set_ooId(int position_number, long array_index, com.dorvevik.db.app.ooId new_info)
	{
		if (new_info == null) new_info = new ooId(0, 0, 0, 0, 0);
		activate();
		int succeeded = connection().Class_Object_set_ooId(connectionId(), position_number, array_index, (ooId) new_info);
		if (succeeded != 1)
			throw new ObjyRuntimeException("Class_Object.set_ooId() failed.");
	}

	/// Set attribute at a position - raises an EXN on failure ///
	// a null ooId is replaced by the null id
	public void set_ooId(Class_Position_persistor position, com.dorvevik.db.app.ooId new_info)
	{
		if (new_info == null) new_info = new ooId(0, 0, 0, 0, 0);
		activate();
		int succeeded = connection().Class_Object_set_ooId(connectionId(), position.connectionId(), (ooId) new_info);
		if (succeeded != 1)
			throw new ObjyRuntimeException("Class_Object.set_ooId() failed.");
	}

	/// Set attribute at a position - raises an EXN on failure ///
	// a null ooId is replaced by the null id
	public void set_ooId(Class_Position_persistor position, long array_index, com.dorvevik.db.app.ooId new_info)
	{
		if (new_info == null) new_info = new ooId(0, 0, 0, 0, 0);
		activate();
		int succeeded = connection().Class_Object_set_ooId(connectionId(), position.connectionId(), array_index, (ooId) new_info);
		if (succeeded != 1)
			throw new ObjyRuntimeException("Class_Object.set_ooId() failed.");
	}

	/// String_Nameed attribute, set_ooId - raises an EXN on failure //
	// a null ooId is replaced by the null id
	public void nset_ooId(final String attr_name, com.dorvevik.db.app.ooId new_info)
	{
		if (new_info == null) new_info = new ooId(0, 0, 0, 0, 0);
		activate();
		int succeeded = connection().Class_Object_nset_ooId(connectionId(), attr_name, (ooId) new_info);
		if (succeeded != 1)
			throw new ObjyRuntimeException("Class_Object.nset_ooId() failed.");
	}

	/// String_Nameed attribute, set_ooId - raises an EXN on failure //
	// a null ooId is replaced by the null id
	public void nset_ooId(final String attr_name, long array_index, com.dorvevik.db.app.ooId new_info)
	{
		if (new_info == null) new_info = new ooId(0, 0, 0, 0, 0);
		activate();
		int succeeded = connection().Class_Object_nset_ooId(connectionId(), attr_name, array_index, (ooId) new_info);
		if (succeeded != 1)
			throw new ObjyRuntimeException("Class_Object.nset_ooId() failed.");
	}

	// creates a new Relationship_Object 
	private Relationship_Object createRelationshipObject(long nextID, String attribName)
	{
		Relationship_Object_persistor p = new Relationship_Object_persistor(session(),nextID,attribName);
		Relationship_Object v = new Relationship_Object(p);
		p.setTarget(v);
		p.setOwner(this);
		this.addToAttributeList(p);
		return v;
	}

	// Returns Relationship Objects //
	public Relationship_Object get_relationship(int position_number)
		{
		activate();
        long li_classObject = connection().Class_Object_get_relationship(connectionId(), position_number);
		if (li_classObject == 0) { return null; };
        String  s = attributeNameFromAttributePosition(position_number);
		return createRelationshipObject(li_classObject, s);
	}

	// Returns Relationship Objects //
	public Relationship_Object get_relationship(final Class_Position_persistor position)
	{
		activate();
        long li_classObject = connection().Class_Object_get_relationship(connectionId(), position.connectionId());
		if (li_classObject == 0) { return null; }
        // This result is discarded; only any exception it raises has an effect.
        type_of().attribute_at_position((Class_Position)position.getTarget());
        String  s = attributeNameFromClassPosition(position);
		return createRelationshipObject(li_classObject, s);
	}
	
	// Returns Relationship Objects //
	public Relationship_Object nget_relationship(final String attr_name)
		{
		activate();
        long li_classObject = connection().Class_Object_nget_relationship(connectionId(), attr_name);
		if (li_classObject == 0) { return null; }
		return createRelationshipObject(li_classObject, attr_name);
	}
	
	// creates a new String_Value object
	private String_Value createStringValue (long nextID, String attribName, long index)
	{
		String_Value_persistor p = new String_Value_persistor(session(), nextID, attribName, index);
		String_Value v = new String_Value(p);
		p.setTarget(v);
		p.setOwner(this);

		this.addToAttributeList(p);
		return v;
	}
	
	// Get attribute at a position ///
	public String_Value get_string(int position_number)
		{
		activate();
        long li_classObject = connection().Class_Object_get_string(connectionId(), position_number);
		if (li_classObject == 0) { return null; }
        String  s = attributeNameFromAttributePosition(position_number);
		return createStringValue(li_classObject, s, -1);
	}

	// Get attribute array element at a position and array index ///
	public String_Value get_string(int position_number, long array_index)
	{
		activate();
        long li_classObject = connection().Class_Object_get_string(connectionId(), position_number, array_index);
		if (li_classObject == 0) { return null; }
        String  s = attributeNameFromAttributePosition(position_number);
		return createStringValue(li_classObject, s, array_index);
	}

	// Get array attribute element at a position and array index ///
	public String_Value get_string(final Class_Position_persistor position, long array_index)
		{
		activate();
        long li_classObject = connection().Class_Object_get_string(connectionId(), position.connectionId(), array_index);
		if (li_classObject == 0) { return null; }
        String  s = attributeNameFromClassPosition(position);
		return createStringValue(li_classObject, s, array_index);
	}

	// Get array attribute element at a named attribute and array index ///
	public String_Value nget_string(final String attr_name, long array_index)
		{
		activate();
        long li_classObject = connection().Class_Object_nget_string(connectionId(), attr_name, array_index);
		if (li_classObject == 0) { return null; }
		return createStringValue(li_classObject, attr_name, array_index);
	}

	// creates a new VArray_Object 
	private VArray_Object createVArrayObject(long nextID, String attribName, long index)
	{
		VArray_Object_persistor p = new VArray_Object_persistor( session(),nextID,  attribName, index);
		VArray_Object v = new VArray_Object(p);
		p.setTarget(v);
		p.setOwner(this);
		this.addToAttributeList(p);
		return v;
	
	}	
	
	
	// Get attribute at a position ///
	public VArray_Object get_varray(int position_number)
		{
		activate();
        long li_classObject = connection().Class_Object_get_varray(connectionId(), position_number);
		if (li_classObject == 0) { return null; }
        String  s = attributeNameFromAttributePosition(position_number);
		return createVArrayObject(li_classObject, s, -1);
	}

	/// Get attribute array element at a position and array index ///
	public VArray_Object get_varray(int position_number, long array_index)
		{
		activate();
        long li_classObject = connection().Class_Object_get_varray(connectionId(), position_number, array_index);
		if (li_classObject == 0) { return null; }
        String  s = attributeNameFromAttributePosition(position_number);
		return createVArrayObject(li_classObject, s, array_index);
	}

	// Get array attribute element at a position and array index ///
	public VArray_Object get_varray(final Class_Position_persistor position, long array_index)
		{
		activate();
        long li_classObject = connection().Class_Object_get_varray(connectionId(), position.connectionId(), array_index);
		if (li_classObject == 0) { return null; }
        String  s = attributeNameFromClassPosition(position);
		return createVArrayObject(li_classObject, s, array_index);
	}

	// Get array attribute element at a named attribute and array index ///
	public VArray_Object nget_varray(final String attr_name, long array_index)
	{
		activate();
        long li_classObject = connection().Class_Object_nget_varray(connectionId(), attr_name, array_index);
		if (li_classObject == 0) { return null;  }
		return createVArrayObject(li_classObject, attr_name, array_index);
	}

	/**
	 * Returns the cached type when present. The lookup holds the session monitor while the d_Class
	 * wrapper is created, and the finally block releases it even when an early null return is
	 * taken.
	 */
	public d_Class type_of()
	{
		if (dClass!=null) return dClass;
		try
		{
			session().lockMonitor(); // lock the session while this type is being instantiated.
			activate();
            long li_id = connection().Class_Object_type_of(connectionId());
			if (li_id == 0)
				return null;
			
			// Metadata objects are supplied through the top-level module's session rather than
			// this object's own session.
			d_Class_persistor dcPersistor = (d_Class_persistor) d_Module.top_level().getPersistor().session().provide_d_Meta_Object(li_id);
				
			dClass = (d_Class)dcPersistor.getTarget();		
			return dClass;
		}
		finally
		{
			session().unlockMonitor();
		}
	}

	public Class_Object contained_in()
		{
		activate();
		// An embedded value reports its owning object; a value whose owner is a VArray has no
		// containing object, so null is returned.
		if (isEmbedded)
		{
			if (owner instanceof VArray_Object_persistor) return null; // return null if the owner is not an object. cannot test for object owner here because object has not been created when the owner is set.
			return (Class_Object) owner.getTarget();	
		}
		else
			return (Class_Object) this.getTarget();
	}

	public ooId objectID()
	{
	    ooId id = new ooId();
		activate();
		connection().Class_Object_objectID(connectionId(), id);
		return id;
	}

	/// Resolve attribute definition - returns NULL if not found ///
	public d_Attribute resolve_attribute(final String attrName)
	{
		try
		{
			session().lockMonitor(); // lock the session while this type is being instantiated.
			activate();
			long leid = connection().Class_Object_resolve_attribute(connectionId(), attrName);
			if (leid == 0)
				return null;
          	// Holds the same monitor as type_of while the attribute metadata wrapper is built; 0
          	// from the native call means the name was not found and gives null.
          	return (d_Attribute)((d_Attribute_persistor)session().provide_d_Meta_Object(leid)).getTarget();
		} finally
		{
			session().unlockMonitor();
		}
	}

	/// returns null if name is not found
	public Class_Position position_in_class(final String attr_name)
		{
		activate();
        long li_classPosition = connection().Class_Object_position_in_class(connectionId(), attr_name);
		if (li_classPosition == 0) { return null; };
		
		Class_Position_persistor p = new Class_Position_persistor(session(), li_classPosition);
		Class_Position v = new Class_Position(p);
		p.setTarget(v);
		return v;		
	}
	
	public void setOwner(Persistent_Data_Object_persistor owner){
		this.owner=owner;
	}
	
	@Override
	public void activate(){
		if (isActivated()) return;
        long oldId = connectionId();
		session((SessionPersistor) com.dorvevik.pm.Access.session_getCurrent().persistor());
        if (oldId == 0)
            connectionId(connection().Class_Object_create());
        else
            connectionId(connection().Class_Object_create(oldId));
        
		session().addToAsjPool(this);
		setActivate( true ); 
	}
	
	@Override
	public void deactivate()
	{
		// The order matters: the stored object id is read before the native handle is destroyed,
		// so a later activate can reattach to the same object.
		if (!isActivated()) return;
		// After the session ends, this rejoins through asjJoin so the connection is usable again
		// for cleanup.
		if (session().isTerminated()) session(SessionPersistor.asjJoin());
		long oid = 0;
		// When the session is still terminated after rejoining, the id stays 0 and the next
		// activate creates a new object.
		if (!session().isTerminated()) oid = objectID().getStoreLong();
		
		// Children are deactivated before this handle is destroyed, because they depend on this
		// object as owner.
		for (ASJPersistor a:this.getAttributeList()) a.deactivate();
		// getAttributeList above guarantees the list exists, so clear cannot hit null.
		attributeList.clear();
		connection().Class_Object_destruct( connectionId()); // call c function
		connectionId(oid);
		setActivate( false );
		// The type is dropped so it is resolved again against the next session.
		dClass=null;
	}

    private String attributeNameFromClassPosition(Class_Position_persistor position) {
        return connection().Class_Object_get_attributeName_from_Class_Position(connectionId(), position.connectionId());

     }

     private String attributeNameFromAttributePosition(int position) {
         return connection().Class_Object_get_attributeName_from_attributePosition(connectionId(), position);

      }

 
}
