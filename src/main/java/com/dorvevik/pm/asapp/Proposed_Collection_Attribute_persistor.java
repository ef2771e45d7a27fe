package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
 * A persistency-enabled variant of the abstract class Proposed_Collection_Attribute.
 * A "Proposed Collection Attribute" represents a collection type attribute in
 * the schema.
 */

public abstract class Proposed_Collection_Attribute_persistor extends Proposed_Attribute_persistor
{
    /** 
     * Construct a persistent instance attached to a particular connection.
     */
    public Proposed_Collection_Attribute_persistor(
	    SessionPersistor session,
        long connectionId )
    {
	super( session, connectionId );
    }


    /**
     * Accessor method - read-only attribute array kind of this Proposed Attribute.
     * @return The kind of collection that this attribute is.
     */
    public int kind() 
    {
        // An int code for the collection kind, returned exactly as the connection reports it.
        return connection().Proposed_Collection_Attribute_kind(connectionId());
}

}
