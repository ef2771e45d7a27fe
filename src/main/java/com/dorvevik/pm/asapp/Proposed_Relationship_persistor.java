package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

/**
 * A persistency-enabled variant of the concrete class Proposed_Relationship.
 * A "Proposed Relationship" represents a relationship attribute in the
 * schema.
 */

public class Proposed_Relationship_persistor extends Proposed_Property_persistor
{
    /** 
     * Construct a persistent instance attached to a particular connection.
     */
    public Proposed_Relationship_persistor(
	    SessionPersistor session,
        long connectionId )
    {
        super( session, connectionId );
    }


    /**
     * Accessor method - read-only attribute related class of this Proposed Relationship.
     * @return The name of the Class to which this relationship refers
     */
    public String related_class_name() 
    {
        return connection().Proposed_Relationship_related_class_name(connectionId());
}


    /**
     * @return True if this property refers to a relationship
     */
    @Override
    public boolean is_relationship_type()
    {
        // Overridden to ask the relationship-specific connection call instead of the generic
        // property one, so the answer comes from the relationship's own entry.
        return connection().Proposed_Relationship_is_relationship_type(connectionId());
    }


    /**
     * This attribute indicates if this relationship is bidirectional (reciprocal)
     * @return The bi-directional aspect of this proposed relationship.
     */
    public boolean is_bidirectional() 
    {
        // Bidirectional relationships are the ones created with an inverse name and inverse
        // cardinality through add_bidirectional_relationship.
        return connection().Proposed_Relationship_is_bidirectional(connectionId());
    }
    



    /**
     * Accessor method - read-only attribute inline status of this Proposed Relationship.
     * @return The Inline status of the Proposed Relationship.
     */
    public boolean is_inline() 
    {
        return connection().Proposed_Relationship_is_inline(connectionId());
}



    /**
     * Accessor method - read-only attribute short reference status of this Proposed Relationship.
     * @return The short reference status.
     */
    public boolean is_short() 
    {
        return connection().Proposed_Relationship_is_short(connectionId());
}




    /**
     * This read-only attribute indicates if the reference is to a collection or non-collection.
     * @return to_many reference status
     */
    public boolean is_to_many() 
    {
        return connection().Proposed_Relationship_is_to_many(connectionId());
    }




    /**
     * This read-only attribute indicates the copy mode of the relationship.
     * @return Copy mode
     */
    public int copy_mode() 
    {
        return connection().Proposed_Relationship_copy_mode(connectionId());
}




    /**
     * This read-only attribute indicates the versioning mode of the relationship.
     * @return Versioning mode
     */
    public int versioning() 
    {
        return connection().Proposed_Relationship_versioning(connectionId());
}




    /**
     * This read-only attribute indicates the propagation mode of the relationship.
     * @return Propagation mode
     */
    public int propagation() 
    {
        return connection().Proposed_Relationship_propagation(connectionId());
}



    /**
     * Accessor method. Holds the name of the inverse relationship.
     * @return name of the inverse relationship
     */
    public String inverse_name() 
    {
        // Meaningful for bidirectional relationships; for others the value is whatever the
        // connection returns.
        return connection().Proposed_Relationship_inverse_name(connectionId());
        }




    /**
     * This indicates if the inverse relationship is proposed to be a to-many relationship.
     * @return to_many inverse cardinality
     */
    public boolean inverse_is_to_many() 
    {
        return connection().Proposed_Relationship_inverse_is_to_many(connectionId());
    }



    /**
     * @return The association number specified for this relationship
     */
    public long specified_assoc_number() 
    {
        // Returns the association number as specified when the relationship was added.
        return connection().Proposed_Relationship_specified_assoc_number(connectionId());
    }



    /*
    *    Operation:    change_inline
    */
    public void change_inline(boolean s) 
    {
	    // Each change_ method below raises ObjyRuntimeException when the connection returns 0, and
	    // changes nothing on the Java side.
	    if (connection().Proposed_Relationship_change_inline(connectionId(), s) == 0)
        {

		    throw new ObjyRuntimeException( "Proposed_Relationship.change_inline() failed." );
		}
    }




    /**
     * Changes whether this relationship uses short references.
     */
    public void change_short(boolean s) 
    {
	    if (connection().Proposed_Relationship_change_short(connectionId(), s) == 0)
        {

		    throw new ObjyRuntimeException( "Proposed_Relationship.change_short() failed." );
		}
    }



    /**
     * This operation changes the copy mode of a relationship for the participant involving this Proposed_Relationship object.
     * @param newMode proposed copy mode
     */
    public void change_copy_mode(int newMode) 
    {
	    // The new mode is passed through unchecked; the connection decides whether it is valid.
	    if (connection().Proposed_Relationship_change_copy_mode(connectionId(), newMode) == 0)
        {

		    throw new ObjyRuntimeException( "Proposed_Relationship.change_copy_mode() failed." );
		}
    }



    /**
     * This operation changes the propagation mode of a relationship for the participant involving this Proposed_Relationship object.
     * @param newMode proposed propagation mode
     */
    public void change_propagation(int newMode) 
    {
	    if (connection().Proposed_Relationship_change_propagation(connectionId(), newMode) == 0)
        {

		    throw new ObjyRuntimeException( "Proposed_Relationship.change_propagation() failed." );
		}
    }



    /**
     * This operation changes the versioning mode of a relationship for the participant involving this Proposed_Relationship object.
     * @param newMode proposed versioning mode
     */
    public void change_versioning(int newMode) 
    {
	    if (connection().Proposed_Relationship_change_versioning(connectionId(), newMode) == 0)
        {

		    throw new ObjyRuntimeException( "Proposed_Relationship.change_versioning() failed." );
		}
    }
}
