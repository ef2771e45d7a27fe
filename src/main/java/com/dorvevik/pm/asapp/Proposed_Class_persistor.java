package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.proposed_base_class_Iterator;
import com.dorvevik.as.app.proposed_property_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.SessionPersistor;

/**
 * A persistency-enabled variant of the class Proposed_Class.
 * A "Proposed Class" represents a class in the schema.
 */

public final class Proposed_Class_persistor extends d_Meta_Object_persistor
{
    /**
     * Set only by the constructor that creates a new proposed class; the other constructor leaves
     * it null.
     */
    private Object target;

    /** 
     * Construct a persistent instance attached to a particular connection.
     */
    public Proposed_Class_persistor(
	    SessionPersistor session,
        long connectionId )
    {
    	super( session, connectionId );
    }


    /** 
     * Construct a new proposed class in the current session.
     */
    public Proposed_Class_persistor(
        Object target,
	    String namespace_name,
	    long specified_shape_number)
    {
    	// The superclass is first given no session and a zero id, because the real id exists only
    	// after the create call below, and that call needs the session set first.
    	super(null, 0);
        this.target = target;
        // The session must be set before connection() is used on the next line, since the
        // connection is reached through the session.
        session(( SessionPersistor ) Access.session_getCurrent().persistor());
            
        // The id returned by the create call becomes this persistor's identity; every later call
        // on this object passes it back.
        connectionId(this.connection().Proposed_Class_create(
            namespace_name,
            specified_shape_number ));

    }

    /**
     * Returns an iterator over the base classes of this class.
     * @return iterator over the base classes, or null if none could be obtained
     */
    public java.util.Iterator base_class_list_begin() throws asException
    {
	    // The local connectionId shadows the accessor of the same name, so connectionId() here
	    // still means this class's own id, while the local holds the new iterator's id.
	    long connectionId = connection().Proposed_Class_base_class_list_begin(connectionId());
        // A zero id means no iterator was produced, and the caller receives null rather than an
        // empty iterator.
        if (connectionId == 0) return null;

        // The persistor and its wrapper point at each other: the persistor is built first, the
        // wrapper takes it, then setTarget closes the loop so either side can reach the other.
        proposed_base_class_Iterator_persistor persistor = new proposed_base_class_Iterator_persistor(session(), connectionId);
        proposed_base_class_Iterator impl = new proposed_base_class_Iterator(persistor);
        persistor.setTarget(impl);
        return impl;
    }

    /**
     * Returns an iterator over the properties defined by this class.
     * @return iterator over the defined properties, or null if none could be obtained
     */
    public java.util.Iterator defines_property_begin() throws asException
    {
	    // Same pattern as base_class_list_begin: a zero id gives null, otherwise a linked
	    // persistor and iterator pair.
	    long connectionId = connection().Proposed_Class_defines_property_begin(connectionId());
        if (connectionId == 0) return null;

        proposed_property_Iterator_persistor persistor = new proposed_property_Iterator_persistor(session(), connectionId);
        proposed_property_Iterator impl = new proposed_property_Iterator(persistor);
        persistor.setTarget(impl);
        return impl;
    }


    /**
     * This read-only attribute references the module in which this meta object is proposed to be created.
     * @return The module this class will be created in, or null if there is none (read-only).
     */
    public com.dorvevik.as.app.d_Module proposed_in_module()
        throws com.dorvevik.as.asException
    {
        try{
        	// The monitor is held across the lookup and the provide_d_Meta_Object call, so the id
        	// is turned into a session object without another thread changing the session in
        	// between; the finally block releases it on every path, including the early null
        	// return.
        	session().lockMonitor();
        	long connectionId = connection().Proposed_Class_proposed_in_module(
                    connectionId());
            if( connectionId == 0)
                return null;
		    else {
				    // Try to find it in the session
			    com.dorvevik.as.app.d_Module impl=null;
			    // provide_d_Meta_Object returns the session's persistor for this id, and its
			    // target is the public object handed back; the cast assumes the id refers to a
			    // module.
			    d_Meta_Object_persistor inst = session().provide_d_Meta_Object(connectionId);
			    impl=(com.dorvevik.as.app.d_Module)inst.getTarget();
			    return impl;
		    }
        }
        finally
        {
            session().unlockMonitor();
        }
    }




    /**
     * Accessor method - read-only attribute previous_name holds the name that the meta data has prior to update.
     * @return The String name associated with this class prior to update (read-only).
     */
    public String previous_name() throws com.dorvevik.as.asException
    {
        // The value from the connection is returned unchanged, with no null check here.
        String result= 
            connection().Proposed_Class_previous_name(connectionId());
        return result;

}




    /**
     * @return The namespace name of this class.
     */
    public String namespace_name() throws com.dorvevik.as.asException
    {
        String result= 
            connection().Proposed_Class_namespace_name(connectionId());
        return result;

}




    /**
     * @return The namespace name of this class prior to update.
     */
    public String previous_namespace_name() throws com.dorvevik.as.asException
    {
        String result= 
            connection().Proposed_Class_previous_namespace_name(connectionId());
        return result;

}




    /**
     * Looks up a property of this class by name.
     * @return The matching property, or null if none is found.
     */
    public com.dorvevik.as.app.Proposed_Property resolve_property(String name)
        throws com.dorvevik.as.asException
    {
        try{
        	// Locked for the same reason as proposed_in_module; the unlock in finally also covers
        	// the null return and any exception.
        	session().lockMonitor();
        	long connectionId = connection().Proposed_Class_resolve_property(
               connectionId(), name);
            if( connectionId == 0)
                return null;
		    else {
				    // Try to find it in the session
			    com.dorvevik.as.app.Proposed_Property impl=null;
			    d_Meta_Object_persistor inst = session().provide_d_Meta_Object(connectionId);
			    // The cast assumes the resolved id always refers to a Proposed_Property; any other
			    // target type throws ClassCastException.
			    impl=(com.dorvevik.as.app.Proposed_Property)inst.getTarget();
			    return impl;
		    }
        }
        finally
        {
            session().unlockMonitor();
        }
    }




    /**
     * Looks up a base class of this class by namespace and name.
     * @return The matching base class, or null if none is found.
     */
    public com.dorvevik.as.app.Proposed_Base_Class resolve_base_class(String namespace_name, String base_class_name)
        throws com.dorvevik.as.asException
    {
        try{
        	// Same locked lookup as resolve_property, here keyed by both namespace and base class
        	// name.
        	session().lockMonitor();
        	long connectionId = connection().Proposed_Class_resolve_base_class(
               connectionId(), namespace_name , base_class_name);
            if( connectionId == 0)
                return null;
		    else {
				    // Try to find it in the session
			    com.dorvevik.as.app.Proposed_Base_Class impl=null;
			    d_Meta_Object_persistor inst = session().provide_d_Meta_Object(connectionId);
			    // The cast assumes the resolved id always refers to a Proposed_Base_Class.
			    impl=(com.dorvevik.as.app.Proposed_Base_Class)inst.getTarget();
			    return impl;
		    }
        }
        finally
        {
            session().unlockMonitor();
        }
    }




    /**
     * Accessor method - read-only attribute number of attribute positions in this class.
     * @return Number of attribute positions in this class.
     */
    public int number_of_attribute_positions() throws com.dorvevik.as.asException
    {
        int result= 
            connection().Proposed_Class_number_of_attribute_positions(connectionId());
        return result;

}




    /**
     * Accessor method - read-only attribute number of bases.  This is the number of direct base classes of this class.
     * @return Number of base classes for this class
     */
    public int number_of_base_classes() throws com.dorvevik.as.asException
    {
        int result= 
            connection().Proposed_Class_number_of_base_classes(connectionId());
        return result;

}




    /**
     * @return The shape number specified for this class.
     */
    public long specified_shape_number() throws com.dorvevik.as.asException
    {
        long result= 
            connection().Proposed_Class_specified_shape_number(connectionId());
        return result;

}




    /**
     * @return True if a virtual table has been added to this class.
     */
    public boolean has_added_virtual_table() throws com.dorvevik.as.asException
    {
        int kernelResult = 
            connection().Proposed_Class_has_added_virtual_table(connectionId());
        // The connection reports an int; any nonzero value counts as true and only 0 gives false.
        boolean result = true;
        if (kernelResult == 0) result = false;
        return result;

}




    /*
    *    Operation:    is_deleted
    */
    public boolean is_deleted() 
    {
        return connection().Proposed_Class_is_deleted(connectionId());
    }


    /*
    *    Operation:    Delete_Class
    */
    public void delete_class() 
    {
	    // Across this class, a 0 result from a mutating connection call means failure and becomes
	    // an unchecked ObjyRuntimeException, even where the method also declares asException.
	    if (connection().Proposed_Class_delete_class(connectionId()) == 0)
        {
	    	throw new ObjyRuntimeException( "Proposed_Class.delete_class() failed." );
	    }
    }




    /**
     * The add_basic_attribute operation simplifies the addition of basic attributes.
     */
    public void add_basic_attribute(int var_access_kind, int var_basic_base_type, String var_attribute_name, long var_array_size, int var_basic_initialize_type) throws com.dorvevik.as.asException
    {
	    // This overload passes no initial value; the others add a double, a long or a
	    // Numeric_Value_persistor, and Java overload resolution picks one by the static type of
	    // the last argument.
	    if (connection().Proposed_Class_add_basic_attribute(connectionId(),
            var_access_kind,
            var_basic_base_type,
            var_attribute_name,
            var_array_size,
            var_basic_initialize_type) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_basic_attribute() failed." );
        }

    }



    /**
     * The add_basic_attribute operation simplifies the addition of basic attributes.
     */
    public void add_basic_attribute(int var_access_kind, int var_basic_base_type, String var_attribute_name, long var_array_size, int var_basic_initialize_type, double var_initial_value) throws com.dorvevik.as.asException
    {
	    // The double and long initial values go to separate connection overloads, so the literal's
	    // static type decides which one runs: 5 selects the int-kind long overload, 5.0 the double
	    // one.
	    if (connection().Proposed_Class_add_basic_attribute(connectionId(),
            var_access_kind,
            var_basic_base_type,
            var_attribute_name,
            var_array_size,
            var_basic_initialize_type,
            var_initial_value) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_basic_attribute() failed." );
        }

    }



    /**
     * The add_basic_attribute operation simplifies the addition of basic attributes.
     */
    public void add_basic_attribute(int var_access_kind, int var_basic_base_type, String var_attribute_name, long var_array_size, int var_basic_initialize_type, long var_initial_value) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_basic_attribute(connectionId(),
            var_access_kind,
            var_basic_base_type,
            var_attribute_name,
            var_array_size,
            var_basic_initialize_type,
            var_initial_value) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_basic_attribute() failed." );
        }

    }



    /**
     * The add_basic_attribute operation simplifies the addition of basic attributes.
     */
    public void add_basic_attribute(int var_access_kind, int var_basic_base_type, String var_attribute_name, long var_array_size, Numeric_Value_persistor var_initial_value) throws com.dorvevik.as.asException
    {
	    // This overload takes no initialize-type argument, unlike the double and long forms.
	    if (connection().Proposed_Class_add_basic_attribute(connectionId(),
            var_access_kind,
            var_basic_base_type,
            var_attribute_name,
            var_array_size,
            var_initial_value) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_basic_attribute() failed." );
        }

    }




    /**
     * The add_base_class operation simplifies the addition of base classes.
     */
    public void add_base_class(int var_access_mode, int var_shape_mode, String var_base_class_name, String var_base_namespace)
    {
	    if (connection().Proposed_Class_add_base_class(connectionId(), var_access_mode, var_shape_mode, var_base_class_name, var_base_namespace) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_base_class() failed." );
        }

    }




    /**
     * Replaces a base class of this class.
     */
    public void change_base_class(String old_base_class_name, String old_base_namespace, String new_base_namespace)
    {
	    // This overload takes no new base class name, only a new namespace.
	    if (connection().Proposed_Class_change_base_class(connectionId(), old_base_class_name, old_base_namespace, new_base_namespace) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.change_base_class() failed." );
        }

    }




    /**
     * Replaces a base class of this class, giving both old and new namespaces.
     */
    public void change_base_class(String old_base_class_name, String old_base_class_name_space, String new_base_class_name, String new_base_class_name_space)
    {
	    // Both the old and the new base class are named by class name plus namespace.
	    if (connection().Proposed_Class_change_base_class(connectionId(), old_base_class_name, old_base_class_name_space, new_base_class_name, new_base_class_name_space) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.change_base_class() failed." );
        }

    }




    /**
     * Moves a base class to another position.
     */
    public void move_base_class(String base_class_name, int var_destination_position, String var_base_namespace)
    {
	    // Note the argument order: name, destination position, then namespace.
	    if (connection().Proposed_Class_move_base_class(connectionId(), base_class_name, var_destination_position, var_base_namespace) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.move_base_class() failed." );
        }

    }



    /**
     * The add_embedded_class_attribute operation simplifies the addition of embedded class attributes.
     */
    public void add_embedded_class_attribute(int var_access_kind, int var_array_kind, String var_attribute_name, long var_array_size, String var_embedded_class_name) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_embedded_class_attribute(connectionId(),
            var_access_kind,
            var_array_kind,
            var_attribute_name,
            var_array_size,
            var_embedded_class_name) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_embedded_class_attribute() failed." );
        }

    }



    /**
     * The add_embedded_class_attribute operation simplifies the addition of embedded class attributes.
     */
    public void add_embedded_class_attribute(int var_access_kind, int var_array_kind, String var_attribute_name, long var_array_size, String var_embedded_class_name, String var_embedded_class_namespace) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_embedded_class_attribute(connectionId(),
            var_access_kind,
            var_array_kind,
            var_attribute_name,
            var_array_size,
            var_embedded_class_name,
            var_embedded_class_namespace) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_embedded_class_attribute() failed." );
        }

    }



    /**
     * The add_unidirectional_relationship operation simplifies the addition of unidirectional relationships.
     */
    public void add_unidirectional_relationship(int access_mode, int array_kind, String name, String related_class_name, boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int versioning, int propagation, long assoc_number) throws com.dorvevik.as.asException
    {
	    // This overload gives no namespace for the related class; the next one adds it after the
	    // relationship name.
	    if (connection().Proposed_Class_add_unidirectional_relationship(connectionId(),
            access_mode,
            array_kind,
            name,
            related_class_name,
            is_inline,
            is_short,
            is_to_many,
            copy_mode,
            versioning,
            propagation,
            assoc_number) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_unidirectional_relationship() failed." );
        }

    }



    /**
     * The add_unidirectional_relationship operation simplifies the addition of unidirectional relationships.
     */
    public void add_unidirectional_relationship(int access_mode, int array_kind, String name, String namespace, String related_class_name, boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int versioning, int propagation, long assoc_number) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_unidirectional_relationship(connectionId(),
            access_mode,
            array_kind,
            name,
            namespace,
            related_class_name,
            is_inline,
            is_short,
            is_to_many,
            copy_mode,
            versioning,
            propagation,
            assoc_number) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_unidirectional_relationship() failed." );
        }

    }



    /**
     * The add_bidirectional_relationship operation simplifies the addition of bidirectional relationships.
     */
    public void add_bidirectional_relationship(int access_mode, int array_kind, String name, String related_class_name, boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int versioning, int propagation, String inverse_name, boolean inverse_is_to_many, long assoc_number) throws com.dorvevik.as.asException
    {
	    // The inverse name and its cardinality describe the other side of the relationship;
	    // assoc_number is passed through as given.
	    if (connection().Proposed_Class_add_bidirectional_relationship(connectionId(),
            access_mode,
            array_kind,
            name,
            related_class_name,
            is_inline,
            is_short,
            is_to_many,
            copy_mode,
            versioning,
            propagation,
            inverse_name,
            inverse_is_to_many,
            assoc_number) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_bidirectional_relationship() failed." );
        }

    }



    /**
     * The add_bidirectional_relationship operation simplifies the addition of bidirectional relationships.
     */
    public void add_bidirectional_relationship(int access_mode, int array_kind, String name, String related_class_name, String related_namespace, boolean is_inline, boolean is_short, boolean is_to_many, int copy_mode, int versioning, int propagation, String inverse_name, boolean inverse_is_to_many, long assoc_number) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_bidirectional_relationship(connectionId(),
            access_mode,
            array_kind,
            name,
            related_class_name,
            related_namespace,
            is_inline,
            is_short,
            is_to_many,
            copy_mode,
            versioning,
            propagation,
            inverse_name,
            inverse_is_to_many,
            assoc_number) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_bidirectional_relationship() failed." );
        }

    }



    /**
     * The add_ref_attribute operation simplifies the addition of reference attributes.
     */
    public void add_ref_attribute(int var_access_kind, int var_array_kind, String var_attribute_name, long var_array_size, String var_reference_class_name, boolean var_reference_is_short) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_ref_attribute(connectionId(),
            var_access_kind,
            var_array_kind,
            var_attribute_name,
            var_array_size,
            var_reference_class_name,
            var_reference_is_short) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_ref_attribute() failed." );
        }

    }



    /**
     * The add_ref_attribute operation simplifies the addition of reference attributes.
     */
    public void add_ref_attribute(int var_access_kind, int var_array_kind, String var_attribute_name, long var_array_size, String var_reference_class_name, String var_reference_namespace, boolean var_reference_is_short) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_ref_attribute(connectionId(),
            var_access_kind,
            var_array_kind,
            var_attribute_name,
            var_array_size,
            var_reference_class_name,
            var_reference_namespace,
            var_reference_is_short) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_ref_attribute() failed." );
        }

    }




    /*
    *    Operation:    move_property
    */
    public void move_property(String property, int var_destination_position) throws com.dorvevik.as.asException
    {
	    // Fails with ObjyRuntimeException when the connection reports 0, for example if the named
	    // property cannot be moved.
	    if (connection().Proposed_Class_move_property(connectionId(), property, var_destination_position) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.move_property() failed." );
        }

    }



    /**
     * The add_varray_attribute operation simplifies the addition of VArray attributes.
     */
    public void add_varray_attribute(int access_type, int varray_type, String attribute_name, long base_class_count, int basic_type) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_varray_attribute(connectionId(), access_type, varray_type, attribute_name, base_class_count, basic_type) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_varray_attribute() failed." );
        }

    }



    /**
     * The add_varray_attribute operation simplifies the addition of VArray attributes.
     */
    public void add_varray_attribute(int access_type, int varray_type, String attribute_name, long base_class_count, String class_name) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_varray_attribute(connectionId(), access_type, varray_type, attribute_name, base_class_count, class_name) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_varray_attribute() failed." );
        }

    }




    /**
     * The add_varray_attribute operation simplifies the addition of VArray attributes.
     */
    public void add_varray_attribute(int access_type, int varray_type, String attribute_name, long base_class_count, boolean is_short, String class_name) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_varray_attribute(connectionId(), access_type, varray_type, attribute_name, base_class_count, is_short, class_name) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_varray_attribute() failed." );
        }

    }




    /**
     * The add_varray_attribute operation simplifies the addition of VArray attributes.
     */
    public void add_varray_attribute(int access_type, int varray_type, String attribute_name, long base_class_count, boolean is_short, String class_name, String class_namespace) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_varray_attribute(connectionId(), access_type, varray_type, attribute_name, base_class_count, is_short, class_name, class_namespace) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_varray_attribute() failed." );
        }

    }




    /**
     * The add_varray_attribute operation simplifies the addition of VArray attributes.
     */
    public void add_varray_attribute(int access_type, int varray_type, String attribute_name, long base_class_count, String class_name, String class_namespace) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_varray_attribute(connectionId(), access_type, varray_type, attribute_name, base_class_count, class_name, class_namespace) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_varray_attribute() failed." );
        }

    }



    /*
    *    proxy_equals(Proposed_Class)
    */

    public boolean equals( Proposed_Class_persistor other)
    {
        // This overloads equals rather than overriding Object.equals, so collections and any call
        // through an Object reference still use identity; two persistors with the same connection
        // id match only through this typed call.
        boolean result = ( this.connectionId() == other.connectionId() );
        return result;
    }

    /*
    *    Operation:    persistent_capable
    */
    public boolean persistent_capable() 
    {
        return connection().Proposed_Class_persistent_capable(connectionId());
    }

    /*
    *    Operation:    position_in_class
    */
    public com.dorvevik.as.app.Class_Position position_in_class(String base_class_name) 
    {
        // A zero id means the base class has no position here and null is returned; otherwise a
        // new persistor and Class_Position pair is built on each call, linked both ways by
        // setTarget.
        long connectionId = connection().Proposed_Class_position_in_class(connectionId(),
            base_class_name);
        if( connectionId == 0)
            return null;
        else {
            Class_Position_persistor inst =
                new Class_Position_persistor(session(), connectionId);
            com.dorvevik.as.app.Class_Position impl =
                new com.dorvevik.as.app.Class_Position(inst);
            inst.setTarget( impl );
            return impl;
        }
    }

    /**
     * The add_property operation simplifies the addition of attributes and relationships.
     */
    public void add_property(int var_access_kind, int var_array_kind, d_Property_persistor var_property) throws com.dorvevik.as.asException
    {
	    // Only the property's connection id is passed, so var_property must already be attached to
	    // a connection; a null var_property throws NullPointerException here.
	    if (connection().Proposed_Class_add_property(connectionId(),
            var_access_kind,
            var_array_kind,
            var_property.connectionId()) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_property() failed." );
        }

    }




    /**
     * The delete_property operation removes an attribute or relationship.
     */
    public void delete_property(String var_property_name) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_delete_property(connectionId(), var_property_name) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.delete_property() failed." );
        }

    }




    /**
     * The delete_base_class operation removes a base class from among this class' bases.
     */
    public void delete_base_class(String var_base_class_name) throws com.dorvevik.as.asException
    {
	    // This overload names the base class without a namespace; the next overload adds one.
	    if (connection().Proposed_Class_delete_base_class(connectionId(), var_base_class_name) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.delete_base_class() failed." );
        }

    }



    /**
     * The delete_base_class operation removes a base class from among this class' bases.
     */
    public void delete_base_class(String var_base_class_name, String var_base_namespace) throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_delete_base_class(connectionId(), var_base_class_name, var_base_namespace) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.delete_base_class() failed." );
        }

    }




    /**
     * Renames this class.
     * @param old_name The String name associated with this class before update.
     * @param new_name The String name associated with this class after update.
     */
    public void rename(String old_name, String new_name) throws com.dorvevik.as.asException
    {
	    // Both the old and the new name are passed; a 0 result, such as a mismatch the connection
	    // rejects, raises ObjyRuntimeException.
	    if (connection().Proposed_Class_rename(connectionId(), old_name, new_name) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.rename() failed." );
        }

    }




    /**
     * Causes a public table to be added to this class.
     */
    public void add_public_table() throws com.dorvevik.as.asException
    {
	    if (connection().Proposed_Class_add_public_table(connectionId()) == 0)
        {

		     throw new ObjyRuntimeException( "Proposed_Class.add_public_table() failed." );
        }

    }



    /**
     * Set_Language sets the language for the Proposed_Class.
     */
    public void set_language(int var_language)
    {
	    // Unlike the other mutators, the result is not checked, so a failure here is silent.
	    connection().Proposed_Class_set_language(connectionId(), var_language);
    }

}
