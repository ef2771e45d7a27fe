/*
 * Final asException subtype carrying a proposed property, a proposed embedding class and a
 * position, each fetched from the persistor at call time.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.as.app.Proposed_Property;
import com.dorvevik.pm.asexcep.AddProposedPropertyErrorHi_persistor;

final public class AddProposedPropertyErrorHi extends asException {
    public AddProposedPropertyErrorHi(AddProposedPropertyErrorHi_persistor r) {
        super(r);
    }

    /**
     * Each accessor casts getPersistor() back to the persistor type the constructor accepted, so
     * the two types must stay matched.
     */
    public Proposed_Property proposed_property_of() {
        return ((AddProposedPropertyErrorHi_persistor) this.getPersistor()).proposed_property_of();
    }

    public Proposed_Class proposed_embedding_class_of() {
        return ((AddProposedPropertyErrorHi_persistor) this.getPersistor()).proposed_embedding_class_of();
    }

    public int position() {
        return ((AddProposedPropertyErrorHi_persistor) this.getPersistor()).position();
    }

}
