/*
 * Holds a String_Value_persistor in its own field rather than in a base class. It reads the
 * string's storage kind through type(), which maps the persistor's code via ooAsStringType.
 * set(String) and toString choose the persistor call from that kind. Only VSTRING and UTF8 values
 * can be written or read as Java strings; ST, OPTIMIZED and unrecognised kinds throw.
 */
package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.String_Value_persistor;

public final class String_Value
{
    
    public String_Value(String_Value_persistor persistor)
    {
        this._persistor = persistor;
    }
    
    /**
     * Obtains a persistor from the Access factory that is bound to this wrapper and stores it.
     */
    public String_Value()
    {
        setPersistor(com.dorvevik.pm.Access.new_String_Value_persistor(this));
    }
    
    public String_Value(String_Value p)
    {
        setPersistor(com.dorvevik.pm.Access.new_String_Value_persistor(this, p.getPersistor()));
    }
    
    public void set(String_Value p)
    {
        getPersistor().set(p.getPersistor());
    }
    
    /**
     * Queries the persistor on each call, so every is_ helper below costs one persistor call and
     * reflects the current kind.
     */
    public ooAsStringType type()
    {
        return ooAsStringType.kernelEnum2ooAsStringType(getPersistor().type());
    }
    
    public boolean is_vstring()
    {
        return (type() == ooAsStringType.VSTRING);
    }
    
    public boolean is_utf8string()
    {
        return (type() == ooAsStringType.UTF8);
    }
    
    public boolean is_ststring()
    {
        return (type() == ooAsStringType.ST);
    }
    
    public boolean is_optimized_string()
    {
        return (type() == ooAsStringType.OPTIMIZED);
    }
    
    /**
     * The kind is read once into t before branching, so exactly one persistor setter runs; a UTF8
     * value, for example, routes to setUTF8String.
     */
    public void set(String value)
    {
        String_Value_persistor persistor = getPersistor();
        ooAsStringType t = type();
        if (t == ooAsStringType.VSTRING)
            persistor.setVString(value);
        else if (t == ooAsStringType.UTF8)
            persistor.setUTF8String(value);
        else if (t == ooAsStringType.ST)
            throw new com.dorvevik.db.ObjyRuntimeException("Not supported for OoSTString");
        else if (t == ooAsStringType.OPTIMIZED)
            throw new com.dorvevik.db.ObjyRuntimeException("Not supported for optimized string");
        else
            throw new com.dorvevik.db.ObjyRuntimeException("Unrecognized string class");
    }
    
    public void update()
    {
        getPersistor().update();
    }
    
    
    /**
     * Throws for ST and optimized strings, so string concatenation or logging that calls toString
     * on such a value fails with ObjyRuntimeException.
     */
    public String toString()
    {
        String_Value_persistor persistor = getPersistor();
        ooAsStringType t = type();
        if (t == ooAsStringType.VSTRING)
            return persistor.getVString();
        else if (t == ooAsStringType.UTF8)
            return persistor.getUTF8String();
        else if (t == ooAsStringType.ST)
            throw new com.dorvevik.db.ObjyRuntimeException("Not supported for OoSTString");
        else if (t == ooAsStringType.OPTIMIZED)
            throw new com.dorvevik.db.ObjyRuntimeException("Not supported for optimized string");
        else
            throw new com.dorvevik.db.ObjyRuntimeException("Unrecognized string class");
    }
    
    public void setPersistor(String_Value_persistor persistor)
    {
        this._persistor = persistor;
    }
    
    public String_Value_persistor getPersistor()
    {
        return _persistor;
    }
    
    /*
     * state variables
     */
    private String_Value_persistor _persistor;
    
}
