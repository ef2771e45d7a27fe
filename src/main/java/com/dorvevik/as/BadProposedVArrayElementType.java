/*
 * Final asException subtype describing a proposed attribute by name, type, other class name,
 * visibility and array size, all held in its persistor and fetched per call.
 */
package com.dorvevik.as;

import com.dorvevik.as.app.d_Access_Kind;
import com.dorvevik.as.app.ooAsType;
import com.dorvevik.pm.asexcep.BadProposedVArrayElementType_persistor;

final public class BadProposedVArrayElementType extends asException {
    public BadProposedVArrayElementType(BadProposedVArrayElementType_persistor r) {
        super(r);
    }

    public String proposed_attribute_name() {
        return ((BadProposedVArrayElementType_persistor) this.getPersistor()).proposed_attribute_name();
    }

    /**
     * Type and visibility are stored as kernel enum values and pass through the matching
     * conversion helpers; the strings and the long size are returned unchanged.
     */
    public ooAsType proposed_type() {
        return ooAsType.kernelEnum2ooAsType(((BadProposedVArrayElementType_persistor) this.getPersistor()).proposed_type());
    }

    public String other_class_name() {
        return ((BadProposedVArrayElementType_persistor) this.getPersistor()).other_class_name();
    }

    public d_Access_Kind visibility() {
        return d_Access_Kind.kernelEnum2d_Access_Kind(((BadProposedVArrayElementType_persistor) this.getPersistor()).visibility());
    }

    public long array_size() {
        return ((BadProposedVArrayElementType_persistor) this.getPersistor()).array_size();
    }

}
