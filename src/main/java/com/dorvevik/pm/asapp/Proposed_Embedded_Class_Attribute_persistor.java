package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

/**
 * A persistency-enabled variant of the concrete class Proposed_Embedded_Class_Attribute.
 * A "Proposed Embedded Class Attribute" represents an attribute that references
 * an embedded type in the schema.
 */

public class Proposed_Embedded_Class_Attribute_persistor extends Proposed_Attribute_persistor
{
    /** 
     * Construct a persistent instance attached to a particular connection.
     */
    public Proposed_Embedded_Class_Attribute_persistor(
	    SessionPersistor session,
        long connectionId )
    {
        super( session, connectionId );
    }


    /**
     * Accessor method - read-only attribute that holds the name of the class to which this attribute refers.
     * @return Name of the embedded class referenced by this attribute
     */
    public String embedded_class_name() 
    {
        // Returns the embedded class name exactly as the connection reports it, with no null check
        // here.
        return connection().Proposed_Embedded_Class_Attribute_embedded_class_name(connectionId());
}

}
