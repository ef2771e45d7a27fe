/*
 * Answers questions about a type for this object's connectionId. Three begin methods return
 * iterators over the collection types, reference types and properties that the connection lists
 * for this type. Each wraps a nonzero id in an iterator persistor linked to its iterator. The is_
 * methods turn an int from the Connection into a boolean, and defined_in_module maps the owning
 * module's id to its d_Module under the session monitor.
 */
package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.collection_type_Iterator;
import com.dorvevik.as.app.d_Module;
import com.dorvevik.as.app.property_Iterator;
import com.dorvevik.as.app.ref_type_Iterator;
import com.dorvevik.as.asException;
import com.dorvevik.pm.SessionPersistor;

import java.util.Iterator;

public abstract class d_Type_persistor extends d_Meta_Object_persistor {
    public d_Type_persistor(SessionPersistor sessionPersistor, long connectionId) {
        super(sessionPersistor, connectionId);
    }

    /**
     * A 0 result gives null rather than an empty iterator, so callers must check before iterating.
     * Otherwise the persistor is built first, the iterator is built around it, and setTarget
     * completes the back link.
     */
    public Iterator used_in_collection_type_begin() {
        long p = connection().d_Type_used_in_collection_type_begin(connectionId());
        if (p == 0) {
            return null;
        }
        collection_type_Iterator_persistor o_rslt = new collection_type_Iterator_persistor(session(), p);
        collection_type_Iterator obj = new collection_type_Iterator(o_rslt);
        o_rslt.setTarget(obj);
        return obj;
    }

    /**
     * Same pattern, yielding a ref_type_Iterator.
     */
    public Iterator used_in_ref_type_begin() {
        long p = connection().d_Type_used_in_ref_type_begin(connectionId());
        if (p == 0) {
            return null;
        }
        ref_type_Iterator_persistor o_rslt = new ref_type_Iterator_persistor(session(), p);
        ref_type_Iterator obj = new ref_type_Iterator(o_rslt);
        o_rslt.setTarget(obj);
        return obj;
    }

    /**
     * Same pattern, yielding a property_Iterator.
     */
    public Iterator used_in_property_begin() {
        long p = connection().d_Type_used_in_property_begin(connectionId());
        if (p == 0) {
            return null;
        }
        property_Iterator_persistor o_rslt = new property_Iterator_persistor(session(), p);
        property_Iterator obj = new property_Iterator(o_rslt);
        o_rslt.setTarget(obj);
        return obj;
    }

    /**
     * dimension and type_number return the connection's long unchanged, with no monitor and no 0
     * check.
     */
    public long dimension() {
        return connection().d_Type_dimension(connectionId());
    }

    public long type_number() {
        return connection().d_Type_type_number(connectionId());
    }

    /**
     * A 0 result returns null from inside try; the finally still releases the monitor.
     */
    public d_Module defined_in_module() throws asException {
        d_Module module = null;
        try {
            session().lockMonitor();
            long p = connection().d_Type_defined_in_module(connectionId());
            if (p == 0) {
                return null;
            }
            d_Meta_Object_persistor p_module = session().provide_d_Meta_Object(p);

            module = (d_Module) p_module.getTarget();
        } finally {
            session().unlockMonitor();
        }

        return module;
    }

    /**
     * Each is_ query below has this form: 0 gives false and any other int, such as 1 or -1, gives
     * true.
     */
    public boolean is_basic_type() {
        int p = connection().d_Type_is_basic_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    public boolean is_varray_type() {
        int p = connection().d_Type_is_varray_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    public boolean is_varray_basic_type() {
        int p = connection().d_Type_is_varray_basic_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    public boolean is_varray_embedded_class_type() {
        int p = connection().d_Type_is_varray_embedded_class_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    public boolean is_varray_ref_type() {
        int p = connection().d_Type_is_varray_ref_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    public boolean is_relationship_type() {
        int p = connection().d_Type_is_relationship_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    public boolean is_unidirectional_relationship_type() {
        int p = connection().d_Type_is_unidirectional_relationship_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    public boolean is_bidirectional_relationship_type() {
        int p = connection().d_Type_is_bidirectional_relationship_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    public boolean is_ref_type() {
        int p = connection().d_Type_is_ref_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

    public boolean is_string_type() {
        int p = connection().d_Type_is_string_type(connectionId());
        if (p == 0) {
            return false;
        }
        return true;
    }

}
