/*
 * Relationship type descriptor built on Property_Type. Its only own query, other_class, casts the
 * inherited persistor to Relationship_Type_persistor and forwards the call.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Relationship_Type_persistor;

public class Relationship_Type extends Property_Type
{
    
    public Relationship_Type(Relationship_Type_persistor persistor)
    {
        super(persistor);
    }
    
    
    
    public d_Class other_class()
    {
        return ((Relationship_Type_persistor)getPersistor()).other_class();
    }
    
}
