/*
 * Resolves the Proposed_Relationship behind a connection-side exception: the connection returns an
 * id, and the session maps it to a meta-object whose target is cast to Proposed_Relationship.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ProposeBadRel_persistor extends asException_persistor {
    public ProposeBadRel_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    public com.dorvevik.as.app.Proposed_Relationship proposed_relationship_of( )
    {
        try
        {
            // Held across both the connection call and the session lookup.
            session().lockMonitor();

        	long tObjID = connection().ProposeBadRel_proposed_relationship_of(connectionId());
            return (com.dorvevik.as.app.Proposed_Relationship)session().provide_d_Meta_Object( tObjID ).getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }
}
