package com.dorvevik.as;

/** Proposed module contained an evolution and a version of the same class. */
public final class ProposeEvolAndVers extends asException
  {
  /**
   * Only the module name is exposed for the conflicting evolution and version.
   */
  public ProposeEvolAndVers(com.dorvevik.pm.asexcep.ProposeEvolAndVers_persistor p)
    {
    super(p);
    }

  public java.lang.String module_name() { return ((com.dorvevik.pm.asexcep.ProposeEvolAndVers_persistor)getPersistor()).module_name(); }
  }
