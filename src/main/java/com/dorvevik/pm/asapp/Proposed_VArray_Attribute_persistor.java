package com.dorvevik.pm.asapp;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.pm.SessionPersistor;

/**
 * A persistency-enabled variant of the concrete class Proposed_VArray_Attribute.
 * A "Proposed VArray Attribute" represents a varray attribute in the
 * schema.
 */

public class Proposed_VArray_Attribute_persistor extends Proposed_Collection_Attribute_persistor
{
    /** 
     * Construct a persistent instance attached to a particular connection.
     */
    public Proposed_VArray_Attribute_persistor(
	    SessionPersistor session,
        long connectionId )
    {
	super( session, connectionId );
    }


    /**
     * This property refers to an existing embedded class name
     * @return name of embedded class
     */
    public String element_embedded_class_name()
    {
        // Meaningful when the varray holds embedded class elements; the value is returned exactly
        // as the connection reports it.
        return connection().Proposed_VArray_Attribute_element_embedded_class_name(connectionId());
        }


    /**
     * This property holds the name of the class referenced by the elements
     * @return name of reference class
     */
    public String element_referenced_class_name()
    {
        // Meaningful when the varray holds reference elements; the value is returned exactly as
        // the connection reports it.
        return connection().Proposed_VArray_Attribute_element_referenced_class_name(connectionId());
        }


    /**
     * This property would represent the physical type of a varray element
     * @return The physical type of a varray element
     */
    public int element_base_type() 
    {
        // An int code for the element's physical type, returned exactly as the connection reports
        // it.
        return connection().Proposed_VArray_Attribute_element_base_type(connectionId());
}


    /**
     * This property tells whether the element reference is a short reference
     * @return boolean indicating whether reference is short
     */
    public boolean element_is_short()
    {
        return connection().Proposed_VArray_Attribute_element_is_short(connectionId());
        }





    /**
     * Change_Base_Type changes the basic base type
     * of a varray element.
     */
    public void change_element_base_type(int var_base_element_type) 
    {
	    // The new type code is passed through unchecked; a 0 result from the connection becomes
	    // ObjyRuntimeException.
	    if (connection().Proposed_VArray_Attribute_change_element_base_type(connectionId(), var_base_element_type) == 0)
        {

		    throw new ObjyRuntimeException( "Proposed_VArray_Attribute.change_element_base_type() failed." );
		}
    }



    /**
     * Changes whether the element reference is a short reference.
     */
    public void change_element_short(boolean var_short) 
    {
	    // A 0 result from the connection becomes ObjyRuntimeException; otherwise the element short
	    // flag is changed.
	    if (connection().Proposed_VArray_Attribute_change_element_short(connectionId(), var_short) == 0)
        {

		    throw new ObjyRuntimeException( "Proposed_VArray_Attribute.change_element_short() failed." );
		}
    }
}
