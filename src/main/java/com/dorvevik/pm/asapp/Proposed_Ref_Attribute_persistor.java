package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

/**
 * A persistency-enabled variant of the concrete class Proposed_Ref_Attribute.
 * A "Proposed Ref Attribute" represents a reference attribute in the schema.
 */

public class Proposed_Ref_Attribute_persistor extends Proposed_Attribute_persistor
{
    /** 
     * Construct a persistent instance attached to a particular connection.
     */
    public Proposed_Ref_Attribute_persistor(
	    SessionPersistor session,
        long connectionId )
    {
	super( session, connectionId );
    }


    /**
     * Accessor method - read-only attribute referenced class of this Proposed Ref Attribute.
     * @return The name of the Class that is referenced by this attribute
     */
    public String referenced_class_name() 
    {
        // Returns the referenced class name exactly as the connection reports it, with no null
        // check here.
        return connection().Proposed_Ref_Attribute_referenced_class_name(connectionId());
}




    /**
     * This property tells whether the reference is a short reference
     * @return boolean indicating whether reference is short
     */
    public boolean is_short() 
    {
        return connection().Proposed_Ref_Attribute_is_short(connectionId());
    }



    /**
     * Changes whether the reference is a short reference.
     */
    public void change_short( boolean ispreferenceShort) 
    {
	    // A 0 result from the connection becomes ObjyRuntimeException; otherwise the short flag on
	    // the proposed attribute is changed.
	    if (connection().Proposed_Ref_Attribute_change_short(connectionId(), ispreferenceShort) == 0)
        {

		    throw new ObjyRuntimeException( "Proposed_Ref_Attribute.change_short() failed." );
		}
    }
}
