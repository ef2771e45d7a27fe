package com.dorvevik.as;

/** An error occurred adding a new class to a proposed module. */
public final class NameAlreadyProposedInModule extends asException
  {
  /**
   * Raised when a name is already proposed in the module; both names come from the persistor.
   */
  public NameAlreadyProposedInModule(com.dorvevik.pm.asexcep.NameAlreadyProposedInModule_persistor p)
    {
    super(p);
    }

  /**
   * Name of the class already proposed in the module.
   */
  public java.lang.String class_name() { return ((com.dorvevik.pm.asexcep.NameAlreadyProposedInModule_persistor)getPersistor()).class_name(); }

  public java.lang.String module_name() { return ((com.dorvevik.pm.asexcep.NameAlreadyProposedInModule_persistor)getPersistor()).module_name(); }
  }
