package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

/**
 * A persistency-enabled variant of the abstract class Proposed_Property.
 * A "Proposed Property" represents an attribute
 * or relationship in the schema.
 */

public abstract class Proposed_Property_persistor extends d_Meta_Object_persistor
{
    /** 
     * Construct a persistent instance attached to a particular connection.
     */
    public Proposed_Property_persistor(
	    SessionPersistor session,
        long connectionId )
    {
        super( session, connectionId );
    }


    /**
     * Access kind of this Proposed Property.
     * @return The access kind of this Proposed Property
     */
    public int access_kind() 
    {
        return connection().Proposed_Property_access_kind(connectionId());
    }


    /**
     * @return True if this property refers to a basic class type.
     */
    public boolean is_basic_type() 
    {
        return connection().Proposed_Property_is_basic_type(connectionId());
    }


    /**
     * @return True if this property refers to a relationship
     */
    public boolean is_relationship_type() 
    {
        return connection().Proposed_Property_is_relationship_type(connectionId());
    }


    /**
     * @return True if this property refers to a reference type
     */
    public boolean is_ref_type() 
    {
        return connection().Proposed_Property_is_ref_type(connectionId());
    }


    /**
     * @return True if this property refers to an embedded type
     */
    public boolean is_embedded_class_type() 
    {
        return connection().Proposed_Property_is_embedded_class_type(connectionId());
    }


    /**
     * @return True if this property refers to a varray type
     */
    public boolean is_varray_type() 
    {
        return connection().Proposed_Property_is_varray_type(connectionId());
    }


    /**
     * @return True if this property refers to a varray of a basic class type.
     */
    public boolean is_varray_basic_type() 
    {
        return connection().Proposed_Property_is_varray_basic_type(connectionId());
    }


    /**
     * @return True if this property refers to a varray of an embedded type
     */
    public boolean is_varray_embedded_class_type() 
    {
        return connection().Proposed_Property_is_varray_embedded_class_type(connectionId());
    }


    /**
     * @return True if this property refers to a varray of a reference type
     */
    public boolean is_varray_ref_type() 
    {
        return connection().Proposed_Property_is_varray_ref_type(connectionId());
    }




    /**
     * @return The array size of this property
     */
    public long array_size() 
    {
        return connection().Proposed_Property_array_size(connectionId());
    }




    /**
     * Accessor method - read-only attribute previous_name holds the name that the meta data has prior to update.
     * @return The String name associated with this property prior to update (read-only).
     */
    public String previous_name() 
    {
        return connection().Proposed_Property_previous_name(connectionId());
}



    /**
     * Renames this property.
     * @param new_name The String name associated with this property after update.
     */
    public void rename(String new_name) 
    {
	    // A 0 result from the connection is turned into an unchecked ObjyRuntimeException; the old
	    // name stays readable through previous_name.
	    if (connection().Proposed_Property_rename(connectionId(), new_name) == 0)
        {

	    	throw new ObjyRuntimeException( "Proposed_Property.rename() failed." );
        }

    }

    /**
     * Changes the access kind of this Proposed_Property.
     */

    public void change_access(int new_access_kind) 
    {
	    // A 0 result from the connection is turned into an unchecked ObjyRuntimeException.
	    if (connection().Proposed_Property_change_access(connectionId(), new_access_kind) == 0)
        {

   			throw new ObjyRuntimeException( "Proposed_Property.change_access() failed." );
		}
    }




    /**
     * @return The class this property is defined in, or null if there is none.
     */
    public com.dorvevik.as.app.Proposed_Class defined_in_class() throws com.dorvevik.as.asException
    {
        try{
        	// The monitor spans the id lookup and the conversion to a session object; the finally
        	// block releases it on every path, including the null return for a zero id.
        	session().lockMonitor();
        	long connectionId = connection().Proposed_Property_defined_in_class(connectionId());
            if( connectionId == 0)
                return null;
		    else {
				    // Try to find it in the session
			    com.dorvevik.as.app.Proposed_Class impl=null;
			    d_Meta_Object_persistor inst = session().provide_d_Meta_Object(connectionId);
			    // The cast assumes the owning id always refers to a Proposed_Class.
			    impl=(com.dorvevik.as.app.Proposed_Class)inst.getTarget();
			    return impl;
		    }
        }
        finally
        {
            session().unlockMonitor();
        }
    }




    /**
     * @return The position of this property in the enclosing class
     */
    public int position() 
    {
        return connection().Proposed_Property_position(connectionId());
}

    /**
    * Two persistors are equal when they share the same connection id.
    */
    public boolean equals( Proposed_Property_persistor other)
    {
        // This overloads rather than overrides Object.equals: only a call typed as
        // Proposed_Property_persistor compares connection ids, and a null other throws
        // NullPointerException.
        boolean result = ( this.connectionId() == other.connectionId() );
        return result;
    }

}
