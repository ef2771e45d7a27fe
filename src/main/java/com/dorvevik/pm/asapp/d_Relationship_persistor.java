/*
 * Exposes relationship metadata for this object's connectionId. Flag and number queries forward
 * straight to the Connection. inverse() and other_class() turn a returned id into an object under
 * the session monitor and give null when the id is 0.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.d_Class;
import com.dorvevik.as.app.d_Relationship;
import com.dorvevik.pm.SessionPersistor;

public class d_Relationship_persistor extends d_Attribute_persistor {

    public d_Relationship_persistor(SessionPersistor sessionPersistor, long connectionId) {
        super(sessionPersistor, connectionId);
    }

    /**
     * Returns the relationship on the other side; a 0 result yields null after the monitor is
     * released.
     */
    public d_Relationship inverse() {
        d_Relationship dRel = null;
        try {
            session().lockMonitor();
            long p = connection().d_Relationship_inverse(connectionId());
            if (p == 0) {
                return null;
            }
            d_Relationship_persistor p_DRelationship = (d_Relationship_persistor) session()
                    .provide_d_Meta_Object(p);
            dRel = (d_Relationship) p_DRelationship.getTarget();
        } finally {
            session().unlockMonitor();
        }

        return dRel;
    }

    /**
     * Overrides the d_Property version so the answer comes from the relationship-specific
     * connection call.
     */
    @Override
    public boolean is_relationship() {
        return connection().d_Relationship_is_relationship(connectionId());
    }

    public boolean is_bidirectional() {
        return connection().d_Relationship_is_bidirectional(connectionId());
    }

    public boolean is_inline() {
        return connection().d_Relationship_is_inline(connectionId());
    }

    /**
     * Here the connection returns a boolean directly, unlike d_Ref_Type_persistor.is_short, which
     * converts an int.
     */
    public boolean is_short()
    {
        return connection().d_Relationship_is_short(connectionId());
    }

    public boolean is_to_many() {
        return connection().d_Relationship_is_to_many(connectionId());
    }

    /**
     * The persistor is cast to d_Class_persistor before getTarget, so the id must map to a class
     * or a ClassCastException follows.
     */
    public d_Class other_class() {
        d_Class dClass = null;
        try {
            session().lockMonitor();
            long p = connection().d_Relationship_other_class(connectionId());
            if (p == 0) {
                return null;
            }
            d_Class_persistor p_dClassPersistor = (d_Class_persistor) session().provide_d_Meta_Object(p);
            dClass = (d_Class) p_dClassPersistor.getTarget();
        } finally {
            session().unlockMonitor();
        }

        return dClass;
    }

    public long encoded_assoc_number() {
        return connection().d_Relationship_encoded_assoc_number(connectionId());
    }

    public int versioning() {
        return connection().d_Relationship_versioning(connectionId());
    }

    public int propagation() {
        return connection().d_Relationship_propagation(connectionId());
    }

    public int copy_mode() {
        return connection().d_Relationship_copy_mode(connectionId());
    }
}
