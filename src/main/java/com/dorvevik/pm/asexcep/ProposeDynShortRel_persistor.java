/*
 * Resolves the Proposed_Relationship behind a connection-side exception by passing the
 * connection's id to the session's meta-object lookup while the session monitor is held.
 */
package com.dorvevik.pm.asexcep;

import com.dorvevik.pm.SessionPersistor;

public final class ProposeDynShortRel_persistor extends asException_persistor {
    public ProposeDynShortRel_persistor(SessionPersistor s, long objID )
    { super(s, objID); }
	
    /**
     * Declares com.dorvevik.as.asException, so callers must catch or rethrow it, unlike the other
     * proposed_relationship_of.
     */
    public com.dorvevik.as.app.Proposed_Relationship proposed_relationship_of( )
        throws com.dorvevik.as.asException
    {
        try
        {
            // Locked inside try, so the finally unlock runs even when the connection call or the
            // cast fails.
            session().lockMonitor();

        	long tObjID = connection().ProposeDynShortRel_proposed_relationship_of(connectionId());
            return (com.dorvevik.as.app.Proposed_Relationship)session().provide_d_Meta_Object( tObjID ).getTarget();
        }
        finally
        {
            session().unlockMonitor();
        }
    }
}
