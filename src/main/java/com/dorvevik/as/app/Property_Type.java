package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Property_Type_persistor;

/**
 * Immediate base classes: {@link com.dorvevik.as.app.d_Type d_Type}.
 */
public abstract class Property_Type extends d_Type
{
   /**
    * Holds its persistor through d_Type; subclasses supply the concrete persistor.
    */
   public
   Property_Type(Property_Type_persistor p){ super(p); }
}
