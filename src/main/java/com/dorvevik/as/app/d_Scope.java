package com.dorvevik.as.app;

import java.util.Iterator;

/** 
 * d_Scope defines the interface Wrapper Class for 
 * resolving definitions across Schema Definition
 * boundaries.
 */
 
public interface d_Scope 
{ 
    /**  
     * The lastest version of the ADL is required.  
     */
    public static final int LAST_VERSION = 0;
    
    /** Resolve by name in LAST_VERSION
     * @return matching d_Meta_Object  
     */
    public d_Meta_Object resolve(String name);
    /** Resolve by name and version
     * @return first matching d_Meta_Object  
     */
    public d_Meta_Object resolve(String name, int version);
    /** Return first type in the class that matches name, version and namespace name or null.
     *  If namespace_name == null, name only or fully qualified name may be used. If ns_name is  
     *  non-null only the name may be fully qualified (namespace omitted) in the name argument.
     * @param namespace_name name of namespace
     * @return type associated with name else null
     */
    public d_Meta_Object resolve(String name, int version, String namespace_name);  
    /** Return defines  
     * @return defined type
     */
    public Iterator defines();    
}
