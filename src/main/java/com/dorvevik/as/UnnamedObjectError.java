package com.dorvevik.as;

/** An object's context is not known to AS. */
public final class UnnamedObjectError extends asException
  {
  public UnnamedObjectError(com.dorvevik.pm.asexcep.UnnamedObjectError_persistor p)
    {
    super(p);
    }

  /**
   * Context text for the object, read from the persistor.
   */
  public java.lang.String context_of() { return ((com.dorvevik.pm.asexcep.UnnamedObjectError_persistor)getPersistor()).context_of(); }
  }
