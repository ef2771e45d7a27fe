/*
 * Final asException subtype reporting a proposed base class, a proposed derived class and a
 * position, all delegated to the persistor passed at construction.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.Proposed_Base_Class;
import com.dorvevik.as.app.Proposed_Class;
import com.dorvevik.pm.asexcep.AddProposedBaseClassError_persistor;

final public class AddProposedBaseClassError extends asException {
    public AddProposedBaseClassError(AddProposedBaseClassError_persistor r) {
        super(r);
    }

    public Proposed_Base_Class proposed_base_class_of() {
        return ((AddProposedBaseClassError_persistor) this.getPersistor()).proposed_base_class_of();
    }

    public Proposed_Class proposed_derived_class_of() {
        return ((AddProposedBaseClassError_persistor) this.getPersistor()).proposed_derived_class_of();
    }

    /**
     * The int comes straight from the persistor; nothing here checks its range or sign.
     */
    public int position() {
        return ((AddProposedBaseClassError_persistor) this.getPersistor()).position();
    }

}
