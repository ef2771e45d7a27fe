/*
 * Wraps a VArray_Object_persistor inherited from Collection_Object and forwards each call to it;
 * elements are addressed by a long index and held as Numeric_Value or ooId. Several methods are
 * aliases: cardinality, size and upper_bound all report the persistor's size, insert_element
 * simply calls extend, and remove_all is resize(0). The no-argument constructor always throws, so
 * instances come from a persistor or by copying.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.VArray_Object_persistor;

public final class VArray_Object extends Collection_Object
{
    public VArray_Object(VArray_Object_persistor persistor)
    {
        super(persistor);
    }
    
    public VArray_Object()
    {
        throw new com.dorvevik.db.ObjyRuntimeException("The constructor VArray_Object() is deprecated. Please use the copy constructor 'VArray_Object(VArray_Object other)' instead.");
    }
    
    public VArray_Object(VArray_Object p)
    {
        // Builds a persistor from p's through the Access factory and binds it to this wrapper; p
        // must not be null.
        setPersistor(com.dorvevik.pm.Access.new_VArray_Object_persistor(this, (VArray_Object_persistor)(p.getPersistor())));
    }
    
    public void set(VArray_Object p)
    {
        ((VArray_Object_persistor)getPersistor()).set((VArray_Object_persistor)(p.getPersistor()));
    }
    
    /**
     * The index is passed straight to the persistor; this class does no range check.
     */
    public Numeric_Value get_numeric(long n)
    {
        return ((VArray_Object_persistor)getPersistor()).get_numeric_value(n);
    }
    
    public Class_Object get_class_obj(long n)
    {
        return ((VArray_Object_persistor)getPersistor()).get_class_obj(n);
    }
    
    public com.dorvevik.db.app.ooId get_ooId(long n)
    {
        return ((VArray_Object_persistor)getPersistor()).get_ooId(n);
    }
    
    /**
     * Passes p's persistor rather than p itself, so p must not be null.
     */
    public void set_numeric(long n, Numeric_Value p)
    {
        ((VArray_Object_persistor)getPersistor()).set_numeric_value(n, p.getPersistor());
    }
    
    public void set_ooId(long n, com.dorvevik.db.app.ooId oid)
    {
        ((VArray_Object_persistor)getPersistor()).set_ooId(n, oid);
    }
    
    public long cardinality()
    {
        return ((VArray_Object_persistor)getPersistor()).size();
    }
    
    public long size()
    {
        return ((VArray_Object_persistor)getPersistor()).size();
    }
    
    public void extend(Numeric_Value p)
    {
        ((VArray_Object_persistor)getPersistor()).extend(p.getPersistor());
    }
    
    public void extend(com.dorvevik.db.app.ooId oid)
    {
        ((VArray_Object_persistor)getPersistor()).extend(oid);
    }
    
    /**
     * Appends through extend; there is no position argument.
     */
    public void insert_element(Numeric_Value p)
    {
        extend(p);
    }
    
    public void insert_element(com.dorvevik.db.app.ooId oid)
    {
        extend(oid);
    }
    
    public boolean is_empty()
    {
        return ((VArray_Object_persistor)getPersistor()).is_empty();
    }
    
    public void remove_all()
    {
        ((VArray_Object_persistor)getPersistor()).resize(0);
    }
    
    public void resize(long n)
    {
        ((VArray_Object_persistor)getPersistor()).resize(n);
    }
    
    public void update()
    {
        ((VArray_Object_persistor)getPersistor()).update();
    }
    
    /**
     * Same as size(): an array holding 3 elements reports 3.
     */
    public long upper_bound()
    {
        return size();
    }
    
    public d_Type type_of()
    {
        return ((VArray_Object_persistor)getPersistor()).type_of();
    }
    
    public Class_Object contained_in()
    {
        return ((VArray_Object_persistor)getPersistor()).contained_in();
    }
    
}
