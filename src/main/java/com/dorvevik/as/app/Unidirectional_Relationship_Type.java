/*
 * Adds no behaviour to Relationship_Type. It passes its more specific persistor up, and the
 * inherited other_class works through that.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Unidirectional_Relationship_Type_persistor;

public final class Unidirectional_Relationship_Type extends Relationship_Type
{
    
    public Unidirectional_Relationship_Type(Unidirectional_Relationship_Type_persistor persistor)
    {
        super(persistor);
    }
    
}
