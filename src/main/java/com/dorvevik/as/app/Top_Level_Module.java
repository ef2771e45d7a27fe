package com.dorvevik.as.app;

import com.dorvevik.pm.asapp.Top_Level_Module_persistor;

/**
 * Module at the top of the schema; it adds only iteration over the named modules.
 */
public final class Top_Level_Module extends d_Module
{
    public Top_Level_Module(Top_Level_Module_persistor persistor)
    {
        super(persistor);
    }
    
    /**
     *  @pre  This class level/default or global module
     *  @post Pointers to the layer's collection of modules
     */
    public java.util.Iterator named_modules()
    {
        // Returns the iterator produced by the persistor's begin call.
        return ((Top_Level_Module_persistor)getPersistor()).named_modules_begin();
    }
    
}
