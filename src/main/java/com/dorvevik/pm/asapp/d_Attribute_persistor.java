package com.dorvevik.pm.asapp;

import com.dorvevik.as.app.Numeric_Value;
import com.dorvevik.as.app.d_Class;
import com.dorvevik.pm.SessionPersistor;

/**
 * Attribute metadata read through the native connection; each accessor queries it on every call
 * and caches nothing.
 */
public class d_Attribute_persistor extends d_Property_persistor {
    public d_Attribute_persistor(SessionPersistor s, long connectionId) {
        super(s, connectionId);
    }

    /**
    * Return the number of elements of the attribute.
    * This value will be non-zero when the attribute is a Varray.
    */
    public long array_size() {
        return connection().d_Attribute_array_size(connectionId());
    }

    /** Return the class that indicates any embedded storage */
    public d_Class class_type_of() {
        try {
            session().lockMonitor();

            // Zero means the attribute has no class type, and null is returned without touching
            // the session lookup.
            long proxyNumericId = connection().d_Attribute_class_type_of(connectionId());
            if (proxyNumericId == 0) {
                return null;
            }

            return (d_Class)((d_Class_persistor) session().provide_d_Meta_Object(proxyNumericId)).getTarget();
        } finally {
            session().unlockMonitor();
        }
    }

    public Numeric_Value default_value() {
        Numeric_Value_persistor x = new Numeric_Value_persistor();
        // The native call fills x and returns false when there is no default value; the persistor
        // and the Numeric_Value are then linked both ways so each can reach the other.
        if (false == connection().d_Attribute_default_value(connectionId(),x)) return null;
        Numeric_Value n = new Numeric_Value(x);
        x.setTarget(n);
        return n;
    }

    /**
    * Return the number of dimensions of the attribute.
    * When non-zero, this indicates a multi-dimensional attribute.
    */
    public long dimension() {
        return connection().d_Attribute_dimension(connectionId());
    }

    /** 
    * Returns the element size of the attribute, for example 32 bits. */
    public long element_size() {
        return connection().d_Attribute_element_size(connectionId());
    }

    /**
     * Equality is decided natively from the two connection ids, not by Java identity; this
     * overloads rather than overrides Object.equals.
     */
    public boolean equals(d_Attribute_persistor x) {
        return connection().d_Attribute_equals(connectionId(), x.connectionId());
    }
    
    public boolean has_default_value() {
        return connection().d_Attribute_has_default_value(connectionId());
    }
    
    public boolean is_base_class() {
        return connection().d_Attribute_is_base_class(connectionId());
    }
    
    public boolean is_read_only() {
        return connection().d_Attribute_is_read_only(connectionId());
    }

    public boolean is_static() {
        return connection().d_Attribute_is_static(connectionId());
    }

    public int position() {
        return connection().d_Attribute_position(connectionId());
    }
}
