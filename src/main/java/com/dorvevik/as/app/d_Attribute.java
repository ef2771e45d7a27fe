package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Attribute_persistor;

/**
 * An object of this class describes an attribute of a class. An attribute within
 * an Objectivity/C++ object of a persistent C++ object type can be in one of
 * the following three storage categories:
 * <UL>
 *   <LI>non-array
 *   <LI>fixed dimension array
 *   <LI>variable dimension array
 * </UL>
 */
public class d_Attribute extends d_Property
{
    /**
     * Normal constructor.
     */
    public d_Attribute(d_Attribute_persistor persistor)
    {
        super(persistor);
    }
    
    
    /**
     * @return the dimension of an attribute for an Objectivity/C++ object of a persistent C++ class.
     *
     * @pre this attribute
     *
     * @post dimension > 0
     */
    public long array_size()
    {
        return ((d_Attribute_persistor)getPersistor()).array_size();
    }
    
    /**
     *
     * This function returns a pointer to the d_Class of the attribute type.
     *
     */
    public d_Class class_type_of()
    {
        return ((d_Attribute_persistor)getPersistor()).class_type_of();
    }
    
    /**
     * This method will return the default value Numeric_ValueHandle.
     * of the d_Attribute. If the d_Attribute is a
     * string, a pointer is returned.
     */
    public Numeric_Value default_value()
    {
        return ((d_Attribute_persistor)getPersistor()).default_value();
    }
    
    
    /**
     * @return 0 if the attribute is not array.
     * @return dimension  (variable array) or -dimension (fixed array).
     *
     * dimension indicates the Objectivity/C++ storage category of an attribute of an Objectivity/C++ object of a persistent C++ object type.
     *
     * @pre this attribute
     *
     * @post any possible value
     */
    public long dimension()
    {
        return ((d_Attribute_persistor)getPersistor()).dimension();
    }
    
    /**
     *
     * If this attribute is an array, its element_size is the size
     * of each element in this attribute.
     * If this attribute is a string, its element_size is the length of the string.
     *
     */
    public long element_size()
    {
        return ((d_Attribute_persistor)getPersistor()).element_size();
    }
    
    /**
     * Queries whether these d_Attribute objects are the same.
     */
    public boolean equals(d_Attribute attribute)
    {
        return ((d_Attribute_persistor)getPersistor()).equals((d_Attribute_persistor)attribute.getPersistor());
    }
    
    /**
     * @return true if this attribute has a default value.
     *
     */
    public boolean has_default_value()
    {
        return ((d_Attribute_persistor)getPersistor()).has_default_value();
    }
    
    
    
    
    /**
     * Returns true if this is defined in the base class of the
     * index it was obtained from.
     */
    public boolean is_base_class()
    {
        return ((d_Attribute_persistor)getPersistor()).is_base_class();
    }
    
    
    /**
     * @return true if this attribute is declared with the const modifier or specifier.
     *
     */
    public boolean is_read_only()
    {
        return ((d_Attribute_persistor)getPersistor()).is_read_only();
    }
    
    /**
     * Reports whether the persistor marks the attribute as static.
     */
    public boolean is_static()
    {
        return ((d_Attribute_persistor)getPersistor()).is_static();
    }
    
    
    /**
     * Returns the attribute's position as reported by the persistor; no range check is done here.
     */
    public int position()
    {
        return ((d_Attribute_persistor)getPersistor()).position();
    }
    
    
}
