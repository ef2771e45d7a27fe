package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.d_Collection_Type_persistor;

/**
 *   d_Collection_Type defines the d_Meta_Object Wrapper Class for a Attribute_Type such as d_List_Type, d_Array_Type, d_Set_Type, d_Dictionary_Type.
 */
public  abstract class d_Collection_Type extends Attribute_Type {
    /**
     * This is the constructor used by the Meta design pattern to wrap a Persistor.
     * @param type_persistor is the PM (persistence) mechanism used for a Collection Type.
     */
    public d_Collection_Type(d_Collection_Type_persistor type_persistor) {
        // The persistor must be a d_Collection_Type_persistor, because element_type casts to it.
        super(type_persistor);
    }

     /**
     * @return kind of collection type.
      *
     * This method returns the kind of the collection as an enumerated type.
     */
     public abstract d_Kind kind();

    /**
     * This method returns the element type for this collection as a meta-data object.
     * @return the element type as a Type meta-data object.
     */
    public d_Type element_type() {
        // The cast throws ClassCastException if a persistor of another kind was installed.
        return ((d_Collection_Type_persistor)getPersistor()).element_type();
    }

}
