/*
 * Exception for a failed module initialization; module_name() reads the name from its persistor,
 * cast to ModuleInitError_persistor on each call.
 */
package com.dorvevik.as;

/** An error occurred initializing a module. */
public final class ModuleInitError extends asException
  {
  public ModuleInitError(com.dorvevik.pm.asexcep.ModuleInitError_persistor p)
    {
    super(p);
    }

  public java.lang.String module_name() { return ((com.dorvevik.pm.asexcep.ModuleInitError_persistor)getPersistor()).module_name(); }
  }
