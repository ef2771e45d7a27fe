/*
 * Wraps a Relationship_Object_persistor held by Persistent_Data_Object and forwards each operation
 * to it, casting getPersistor() to that type on every call. Methods that take an ooId check it for
 * null first and throw, so the persistor never receives a null id. New instances come either from
 * an existing persistor or by copying another Relationship_Object; the no-argument constructor
 * always throws.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Relationship_Object_persistor;

public final class Relationship_Object extends Persistent_Data_Object
{
    public Relationship_Object(Relationship_Object_persistor persistor)
    {
        super(persistor);
    }
    
    public Relationship_Object()
    {
        throw new com.dorvevik.db.ObjyRuntimeException("The constructor Relationship_Object() is deprecated. Please use the copy constructor 'Relationship_Object(Relationship_Object other)' instead.");
    }
    
    public Relationship_Object(Relationship_Object p)
    {
        Relationship_Object_persistor persistor = (Relationship_Object_persistor)(this.getPersistor());
        // Asks the Access factory for a persistor bound to this wrapper and built from p's
        // persistor, then installs it. p must not be null, because its persistor is read.
        setPersistor(com.dorvevik.pm.Access.new_Relationship_Object_persistor(this, (Relationship_Object_persistor)(p.getPersistor())));
    }
    
    /**
     * Hands p's persistor to this persistor's set, so the change happens inside the persistor
     * while this wrapper keeps its own persistor reference.
     */
    public void set(Relationship_Object p)
    {
        ((Relationship_Object_persistor)getPersistor()).set((Relationship_Object_persistor)(p.getPersistor()));
    }
    
    public void add(com.dorvevik.db.app.ooId oid)
    {
        if (oid == null)
            throw new com.dorvevik.db.ObjyRuntimeException("oid must not be a null reference");
        ((Relationship_Object_persistor)getPersistor()).add(oid);
    }
    
    public void clear()
    {
        ((Relationship_Object_persistor)getPersistor()).clear();
    }
    
    public Class_Object contained_in()
    {
        return ((Relationship_Object_persistor)getPersistor()).contained_in();
    }
    
    public boolean exists()
    {
        return ((Relationship_Object_persistor)getPersistor()).exists();
    }
    
    public void form(com.dorvevik.db.app.ooId oid)
    {
        if (oid == null)
            throw new com.dorvevik.db.ObjyRuntimeException("oid must not be a null reference");
        ((Relationship_Object_persistor)getPersistor()).form(oid);
    }
    
    public Class_Object get_class_obj()
    {
        return ((Relationship_Object_persistor)getPersistor()).get_class_obj();
    }
    
    public com.dorvevik.db.app.Iterator get_iterator()
    {
        return ((Relationship_Object_persistor)getPersistor()).get_iterator();
    }
    
    public com.dorvevik.db.app.ooId get_ooId()
    {
        return ((Relationship_Object_persistor)getPersistor()).get_ooId();
    }
    
    public boolean includes(com.dorvevik.db.app.ooId oid)
    {
        if (oid == null)
            throw new com.dorvevik.db.ObjyRuntimeException("oid must not be a null reference");
        return ((Relationship_Object_persistor)getPersistor()).includes(oid);
    }
    
    public d_Class other_class()
    {
        return ((Relationship_Object_persistor)getPersistor()).other_class();
    }
    
    public d_Relationship relationship()
    {
        return ((Relationship_Object_persistor)getPersistor()).relationship();
    }
    
    /**
     * The single-argument form forwards a count of 1, so it behaves like remove(oid, 1).
     */
    public void remove(com.dorvevik.db.app.ooId oid)
    {
        if (oid == null)
            throw new com.dorvevik.db.ObjyRuntimeException("oid must not be a null reference");
        ((Relationship_Object_persistor)getPersistor()).remove(oid, 1);
    }
    
    /**
     * The count n is passed through unchecked; any limits on it are left to the persistor.
     */
    public void remove(com.dorvevik.db.app.ooId oid, long n)
    {
        if (oid == null)
            throw new com.dorvevik.db.ObjyRuntimeException("oid must not be a null reference");
        ((Relationship_Object_persistor)getPersistor()).remove(oid, n);
    }
    
    public void setCapacity(int n)
    {
        ((Relationship_Object_persistor)getPersistor()).setCapacity(n);
    }
    
    public int capacity()
    {
        return ((Relationship_Object_persistor)getPersistor()).capacity();
    }
    
    public int size()
    {
        return ((Relationship_Object_persistor)getPersistor()).size();
    }
    
}
