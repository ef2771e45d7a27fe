/*
 * Concrete relationship type persistor that adds no members of its own. All of its behaviour,
 * including other_class, comes from Relationship_Type_persistor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.pm.SessionPersistor;

public final class Unidirectional_Relationship_Type_persistor extends Relationship_Type_persistor
{
    public Unidirectional_Relationship_Type_persistor(SessionPersistor a_session, long a_connectionId)
    {
        super(a_session, a_connectionId);
    }
}
