/*
 * Exception for a class name missing from a module; both names are fetched on each call from the
 * persistor, which must be a NameNotInModule_persistor or the cast fails.
 */
package com.dorvevik.as;

/** A class name was not found in a module. */
public final class NameNotInModule extends asException
  {
  public NameNotInModule(com.dorvevik.pm.asexcep.NameNotInModule_persistor p)
    {
    super(p);
    }

  public java.lang.String class_name() { return ((com.dorvevik.pm.asexcep.NameNotInModule_persistor)getPersistor()).class_name(); }

  public java.lang.String module_name() { return ((com.dorvevik.pm.asexcep.NameNotInModule_persistor)getPersistor()).module_name(); }
  }
