package com.dorvevik.as;

/** A proposed module attempted to add a class with a name which duplicates an existing class. */
public final class NameAlreadyInModule extends asException
  {
  /**
   * The persistor holds both names, so this class keeps no state of its own.
   */
  public NameAlreadyInModule(com.dorvevik.pm.asexcep.NameAlreadyInModule_persistor p)
    {
    super(p);
    }

  /**
   * Name of the class that was already present in the module.
   */
  public java.lang.String class_name() { return ((com.dorvevik.pm.asexcep.NameAlreadyInModule_persistor)getPersistor()).class_name(); }

  public java.lang.String module_name() { return ((com.dorvevik.pm.asexcep.NameAlreadyInModule_persistor)getPersistor()).module_name(); }
  }
